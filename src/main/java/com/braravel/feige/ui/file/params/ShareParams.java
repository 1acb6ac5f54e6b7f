/*
 * Holds the values for a share: a file id, folder id, share id, deadline, count limit, code,
 * description, three boolean options and a scope. With no constructor, the strings start null,
 * countLimit and scope start at 0, and the flags start false until the setters run.
 */
package com.braravel.feige.ui.file.params;

/**
 * 分享参数
 */

public class ShareParams {

    /**
     * Both fileId and folderId are present with no flag choosing between them, and this class lets
     * both be set at once.
     */
    private String fileId;
    private String folderId;
    private String shareId;
    private String deadline;
    private int countLimit;
    private String code;
    private String desc;
    /**
     * Read through isLatestVersion and written through setLatestVersion, so the setter name lacks
     * the field's "is" prefix.
     */
    private boolean isLatestVersion;
    private boolean canView;
    private boolean canDownload;
    /**
     * scope is the field ShareParams has that ShareEditParams lacks; ShareEditParams has itemId
     * and isFile instead.
     */
    private int scope;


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

    public int getScope() {
        return scope;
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

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setLatestVersion(boolean latestVersion) {
        isLatestVersion = latestVersion;
    }


    public void setScope(int scope) {
        this.scope = scope;
    }


    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
