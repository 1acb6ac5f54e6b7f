/*
 * Pairs a scope number with a folder id, both set at construction and replaceable through setters;
 * nothing here checks their values.
 */
package com.braravel.feige.ui.file.event;

public class UpdateTabEvent {

    private int currentScope;
    private String folderId;

    public UpdateTabEvent(int currentScope, String folderId) {
        this.currentScope = currentScope;
        this.folderId = folderId;
    }

    public int getCurrentScope() {
        return currentScope;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setCurrentScope(int currentScope) {
        this.currentScope = currentScope;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }
}
