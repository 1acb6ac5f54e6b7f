/*
 * Holds the settings for one download request: a mode, a single file id, a scope and, optionally,
 * two id strings for files and folders. Every field can be read through a getter and changed
 * through a setter after construction.
 */
package com.braravel.feige.ui.home;

public class DownloadFileParams {

    private int mode;
    private int fileId;
    private int scope;
    private String fileIds;//当前要下载的文件id
    private String folderIds;//文件夹id

    /**
     * This form leaves fileIds and folderIds null, so code reading those getters must handle null.
     */
    public DownloadFileParams(int mode,int fileId,int scope){
        this.mode=mode;
        this.fileId=fileId;
        this.scope=scope;
    }

    /**
     * This form fills all five fields at once.
     */
    public DownloadFileParams(int mode,int fileId,String fileIds,String folderIds,int scope){
        this.mode=mode;
        this.fileId=fileId;
        this.fileIds=fileIds;
        this.folderIds=folderIds;
        this.scope=scope;
    }

    public int getFileId() {
        return fileId;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public int getMode() {
        return mode;
    }

    public int getScope() {
        return scope;
    }

    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
