/*
 * Holds the folder id, identifier, relative path and scope of an upload as strings. Only the
 * default constructor exists, so every field stays null until its setter runs.
 */
package com.braravel.feige.ui.file.params;

public class UploadFileParams {
    private String folderId;
    private String identifier;
    private String relativePath;
    /**
     * Scope is a String here, unlike the int scope of UploadChackParams and
     * UploadNamesCheckParams.
     */
    private String scope;

    public String getFolderId() {
        return folderId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getRelativePath() {
        return relativePath;
    }

    public String getScope() {
        return scope;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setRelativePath(String relativePath) {
        this.relativePath = relativePath;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
