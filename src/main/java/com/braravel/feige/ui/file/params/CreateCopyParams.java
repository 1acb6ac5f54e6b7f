/*
 * Carries a numeric folder id and a scope, set together in the constructor.
 */
package com.braravel.feige.ui.file.params;

public class CreateCopyParams {
    /**
     * folderId : 652$901
     * scope : 0
     */

    private long folderId;
    /**
     * Both values are required by the only constructor, so no instance exists with folderId or
     * scope left unset.
     */
    private int scope;


    public CreateCopyParams(long folderId, int scope) {
        this.folderId = folderId;
        this.scope = scope;
    }

    public long getFolderId() {
        return folderId;
    }

    public int getScope() {
        return scope;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
