/*
 * Holds the settings of an existing share: the item it covers, the share id, a deadline, a count
 * limit, a code, a description and several boolean options. Three id fields exist (folderId,
 * fileId and itemId), and isFile records the item's kind; this class sets each of them
 * independently. There is no constructor, so every field starts as null, 0 or false.
 */
package com.braravel.feige.ui.file.params;

/**
 * 编辑分享
 */

public class ShareEditParams {


    /**
     * folderId : 721$48543<folderId>
     * shareId : <shareId>
     * deadline : 2016-07-01 23:59
     * countLimit : 0
     * code : <code>
     * desc :32431
     * isLatestVersion : true
     * canView : true
     * canDownload : true
     * isFile : false
     */

    private String folderId;
    private String fileId;
    private String shareId;
    private String itemId;
    /**
     * Kept as plain text; this class neither parses nor checks its format.
     */
    private String deadline;
    /**
     * Defaults to 0 and is passed through as given; the sample also shows 0.
     */
    private int countLimit;
    private String code;
    private String desc;
    private boolean isLatestVersion;
    private boolean canView;
    private boolean canDownload;
    /**
     * The boolean getters are isFile and isLatestVersion, while the setters drop the prefix as
     * setFile and setLatestVersion, so the accessor names do not match the field names.
     */
    private boolean isFile;

    public String getCode() {
        return code;
    }

    public int getCountLimit() {
        return countLimit;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getDesc() {
        return desc;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getShareId() {
        return shareId;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public boolean isCanView() {
        return canView;
    }

    public boolean isFile() {
        return isFile;
    }

    public boolean isLatestVersion() {
        return isLatestVersion;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setLatestVersion(boolean latestVersion) {
        isLatestVersion = latestVersion;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
