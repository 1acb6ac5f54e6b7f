/*
 * Holds four string fields: file name, folder id, scope and template id, each read and written
 * through its own getter and setter. Only the default constructor exists, so all four start null.
 */
package com.braravel.feige.ui.file.params;

public class addDocTemplateParams {
    private String fileName;
    private String folderId;
    private String scope;
    private String templateId;

    public String getFileName() {
        return fileName;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getScope() {
        return scope;
    }

    public String getTemplateId() {
        return templateId;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }
}
