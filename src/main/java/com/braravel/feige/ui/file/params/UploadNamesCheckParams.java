/*
 * Holds a parent folder id, an integer scope, file names and folder names for a name check before
 * upload, each with a getter and a setter.
 */
package com.braravel.feige.ui.file.params;

public class UploadNamesCheckParams {
    /**
     * File names are carried as a single String, not a list; the code here sets no format for
     * joining several names.
     */
    private String fileNames;
    private String folderNames;
    private String parentFolderId;
    private int scope;

    /**
     * The constructor fills the parent folder id, scope and file names only. folderNames stays
     * null until setFolderNames is called.
     */
    public UploadNamesCheckParams(String parentFolderId, int scope, String fileNames) {
        this.parentFolderId = parentFolderId;
        this.scope = scope;
        this.fileNames = fileNames;
    }

    public String getFileNames() {
        return fileNames;
    }

    public String getFolderNames() {
        return folderNames;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    public int getScope() {
        return scope;
    }

    public void setFileNames(String fileNames) {
        this.fileNames = fileNames;
    }

    public void setFolderNames(String folderNames) {
        this.folderNames = folderNames;
    }

    public void setParentFolderId(String parentFolderId) {
        this.parentFolderId = parentFolderId;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
