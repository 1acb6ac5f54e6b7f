/*
 * Holds the values for a check that runs before files and folders are deleted: a scope number plus
 * comma-joined file and folder identifiers. The constructor sets only the scope, and the getters
 * return exactly what was stored.
 */
package com.braravel.feige.ui.me.params;

public class CheckDeleteParams {
    /**
     * 需要删除的文件的唯一标识，多个标识之间用逗号“,”分隔
     */
    private String fileIds;
    /**
     * 范围
     */
    private int scope;
    /**
     * 需要删除的文件夹的唯一标识，多个标识之间用逗号“,”分隔 folderIds为空时只判断文件文件，否则判断文件和文件夹
     */
    private String folderIds;

    /**
     * Only scope is assigned here (the parameter is named scop). fileIds and folderIds stay null
     * until their setters run, so a caller that never calls setFolderIds sends a null folderIds.
     */
    public CheckDeleteParams(int scop) {
        this.scope = scop;
    }

    public String getFileIds() {
        return fileIds;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public int getScope() {
        return scope;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
