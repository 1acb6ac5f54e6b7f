/*
 * Combines a BasePackage result, the FileInfoEntity it concerns and a boolean star flag.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class StarResultBean {

    /**
     * Uses the raw BasePackage type, so the compiler does not check its payload type here.
     */
    private BasePackage basePackage;
    private FileInfoEntity fileInfoEntity;
    /**
     * Because the field is named isStar, its accessors are isStar and setStar, following the
     * JavaBean rule for booleans.
     */
    private boolean isStar;

    public BasePackage getBasePackage() {
        return basePackage;
    }

    public FileInfoEntity getFileInfoEntity() {
        return fileInfoEntity;
    }

    public boolean isStar() {
        return isStar;
    }

    public void setBasePackage(BasePackage basePackage) {
        this.basePackage = basePackage;
    }

    public void setFileInfoEntity(FileInfoEntity fileInfoEntity) {
        this.fileInfoEntity = fileInfoEntity;
    }

    public void setStar(boolean star) {
        isStar = star;
    }
}
