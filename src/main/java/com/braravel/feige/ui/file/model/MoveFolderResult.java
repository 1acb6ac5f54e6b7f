/*
 * Pairs a BasePackage<Object> result with the id, name and integer scope of a destination folder.
 * Each field starts as null or 0 until its setter runs.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.core.base.BasePackage;

public class MoveFolderResult {

    private String destFolderId;
    private String destFolderName;
    private int destScope;

    /**
     * The Object type argument leaves the payload type unchecked at compile time, so a reader must
     * cast it.
     */
    private BasePackage<Object> basePackage;

    public BasePackage<Object> getBasePackage() {
        return basePackage;
    }

    public String getDestFolderId() {
        return destFolderId;
    }

    public String getDestFolderName() {
        return destFolderName;
    }

    public int getDestScope() {
        return destScope;
    }

    public void setBasePackage(BasePackage<Object> basePackage) {
        this.basePackage = basePackage;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setDestFolderName(String destFolderName) {
        this.destFolderName = destFolderName;
    }

    public void setDestScope(int destScope) {
        this.destScope = destScope;
    }
}
