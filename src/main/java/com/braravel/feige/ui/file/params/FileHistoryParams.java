/*
 * Holds a numeric file id and a scope; with no constructor, both start at 0 and must be set
 * through the setters before use.
 */
package com.braravel.feige.ui.file.params;

/**
 * 对象：文件操作记录
 */

public class FileHistoryParams {

    /**
     * fileId : 658$71471
     * scope : 0
     */

    private long fileId;
    private int scope;

    public long getFileId() {
        return fileId;
    }

    public int getScope() {
        return scope;
    }

    public void setFileId(long fileId) {
        this.fileId = fileId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
