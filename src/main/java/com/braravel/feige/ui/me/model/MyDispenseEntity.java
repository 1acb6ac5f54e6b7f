/*
 * Plain bean for one dispense record with getters and setters only; text fields default to null,
 * numbers to 0 and isFile to false, and nothing validates what is stored.
 */
package com.braravel.feige.ui.me.model;

public class MyDispenseEntity {

    /**
     * Time is kept as unparsed text.
     */
    private String createTime;

    /**
     * All names are held in one String; this class does not split it.
     */
    private String dispenseNames;

    private String fileName;

    private boolean isFile;

    private int fileTypeId;

    /**
     * Primitive long, so an unset id reads as 0 rather than null, unlike a boxed Long.
     */
    private long objectId;

    private String path;

    private int scope;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDispenseNames() {
        return dispenseNames;
    }

    public void setDispenseNames(String dispenseNames) {
        this.dispenseNames = dispenseNames;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public long getObjectId() {
        return objectId;
    }

    public void setObjectId(long objectId) {
        this.objectId = objectId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    /**
     * Bean naming sees this getter and setFile as a property called file, while the field is
     * isFile.
     */
    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }
}
