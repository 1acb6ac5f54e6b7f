/*
 * Holds one entry of a file's history: the file id, an update name, time, type and updater, a
 * version string, and a flag for the latest entry. It only stores values. Time and version are
 * kept as strings, so any ordering or comparison of entries is left to callers.
 */
package com.braravel.feige.ui.file.model;

public class FileInfoHistory {
    private String fileId;
    private String updateName;
    private String updateTime;
    private int updateType;
    private boolean isLatest;
    private String updater;
    private String version;

    public String getFileId() {
        return fileId;
    }

    public String getUpdateName() {
        return updateName;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public int getUpdateType() {
        return updateType;
    }

    public String getUpdater() {
        return updater;
    }

    public String getVersion() {
        return version;
    }

    public boolean isLatest() {
        return isLatest;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    /**
     * The accessors name the property latest while the field is named isLatest, so code that maps
     * by accessor name and code that maps by field name see different names.
     */
    public void setLatest(boolean latest) {
        isLatest = latest;
    }

    public void setUpdateName(String updateName) {
        this.updateName = updateName;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public void setUpdater(String updater) {
        this.updater = updater;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
