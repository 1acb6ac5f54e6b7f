/*
 * Holds the folder id, scope and group id for a subfolder request as mutable strings.
 */
package com.braravel.feige.ui.file.params;

public class SubFolderParams {
    private String folderId;
    private String groupId;
    private String scope;

    /**
     * Only folder id and scope are set here; groupId stays null until setGroupId is called.
     */
    public SubFolderParams(String folderId, String scope) {
        this.folderId = folderId;
        this.scope = scope;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getScope() {
        return scope;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }
}
