/*
 * Holds the folder id, an integer scope and the file name for an upload check. The constructor
 * sets all three, and each setter can replace its field afterward.
 */
package com.braravel.feige.ui.file.params;

public class UploadChackParams {
    private String fileName;
    private String folderId;
    /**
     * Scope is an int here, while SubFolderParams and UploadFileParams keep scope as a String.
     */
    private int scope;

    public UploadChackParams(String folderId, int scope, String fileName) {
        this.folderId = folderId;
        this.scope = scope;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFolderId() {
        return folderId;
    }

    public int getScope() {
        return scope;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
