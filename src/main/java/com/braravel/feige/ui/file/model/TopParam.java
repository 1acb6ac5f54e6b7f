/*
 * Holds a folder id and a file id as longs, an integer scope and a top flag. The ids default to 0
 * and the flag to false until their setters run.
 */
package com.braravel.feige.ui.file.model;

public class TopParam {

    private long folderId;
    private long fileId;
    private int scope;
    /**
     * Written by setTop; the accessor names drop the "is" prefix.
     */
    private boolean isTop;

    public long getFileId() {
        return fileId;
    }

    public long getFolderId() {
        return folderId;
    }

    public int getScope() {
        return scope;
    }

    public boolean isTop() {
        return isTop;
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

    public void setTop(boolean top) {
        isTop = top;
    }
}
