/*
 * Bean for one access entry: a name, a type string and a flag, each with plain accessors;
 * hasAccess defaults to false, so an unset entry reads as having no access.
 */
package com.braravel.feige.ui.me.model;

public class FolderPermission {
    private String accessName;
    /**
     * 权限
     */
    private String accessType;
    /**
     * 是否有权限
     */
    private boolean hasAccess;

    public String getAccessName() {
        return accessName;
    }

    public String getAccessType() {
        return accessType;
    }

    /**
     * The getter adds the prefix is to hasAccess, so bean tools see a property named hasAccess.
     */
    public boolean isHasAccess() {
        return hasAccess;
    }

    public void setAccessName(String accessName) {
        this.accessName = accessName;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public void setHasAccess(boolean hasAccess) {
        this.hasAccess = hasAccess;
    }
}
