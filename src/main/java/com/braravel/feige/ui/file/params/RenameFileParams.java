/*
 * Holds a file id, a new file name and a scope, all three required by the constructor.
 */
package com.braravel.feige.ui.file.params;

public class RenameFileParams {
    /**
     * fileId : 652$1531
     * fileName : 10ca7c1e-7aae-4b77-8920-574966652cbc.jpg
     * scope : 0
     */

    private String fileId;
    private String fileName;
    private int scope;

    /**
     * The argument order is id, scope, name, as in RenameFolderParams. Because id and name are
     * both strings, swapping them still compiles but stores the name as the id.
     */
    public RenameFileParams(String fileId, int scope, String fileName) {
        this.fileId = fileId;
        this.scope = scope;
        this.fileName = fileName;
    }

    public String getFileId() {
        return fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public int getScope() {
        return scope;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }
}
