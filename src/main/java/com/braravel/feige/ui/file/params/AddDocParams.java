/*
 * Holds the four values used to add a document: a file type id, a target folder id, a scope and a
 * file name. Each one can be read and replaced through plain getters and setters.
 */
package com.braravel.feige.ui.file.params;

public class AddDocParams {

    private int fileTypeId;
    private String folderId;
    private String scope;
    private String fileName;


    public AddDocParams(int fileTypeId, String folderId, int scope, String fileName) {
        this.folderId = folderId;
        // The int scope is stored as its decimal string, so a scope of 0 becomes "0". setScope
        // takes a ready-made string and stores it unchanged.
        this.scope = String.valueOf(scope);
        this.fileTypeId = fileTypeId;
        this.fileName = fileName;
    }


    public String getFileName() {
        return fileName;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getScope() {
        return scope;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
