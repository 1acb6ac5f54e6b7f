/*
 * Holds a scope, a file id, a folder id and a star flag.
 */
package com.braravel.feige.ui.file.params;

/**
 * 对象：星标
 */

public class StarFram {
    private int scope;
    private long fileId;
    private long folderId;
    private boolean isStar;


    /**
     * Leaves every field at its default: 0 for the ids and scope, and false for isStar.
     */
    public StarFram() {
    }

    /**
     * Sets only fileId, scope and isStar; folderId stays 0 unless setFolderId is called.
     */
    public StarFram(long fileId, int scope, boolean isStar) {
        this.fileId = fileId;
        this.scope = scope;
        this.isStar = isStar;
    }


    public long getFileId() {
        return fileId;
    }

    public long getFolderId() {
        return folderId;
    }

    public int getScope() {
        return scope;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setStar(boolean star) {
        isStar = star;
    }
}
