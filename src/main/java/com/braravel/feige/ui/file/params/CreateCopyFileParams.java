/*
 * Carries a numeric file id and a scope, both fixed by the constructor and changeable through the
 * setters.
 */
package com.braravel.feige.ui.file.params;

public class CreateCopyFileParams {
    /**
     * fileId : 652$1346
     * scope : 0
     */

    private long fileId;
    /**
     * fileId is a long here, unlike the string ids used by the copy and move classes in this
     * package.
     */
    private int scope;


    public CreateCopyFileParams(long fileId, int scope) {
        this.fileId = fileId;
        this.scope = scope;
    }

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
