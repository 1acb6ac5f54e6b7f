/*
 * Pairs a BasePackage of FileInfoEntity with an int type. Both are set and read through plain
 * accessors; the package starts null and the type starts at 0.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class FileHistoryEntityWrap {

    private BasePackage<FileInfoEntity> baseEntityBasePackage;

    private int type;

    public BasePackage<FileInfoEntity> getBaseEntityBasePackage() {
        return baseEntityBasePackage;
    }

    public int getType() {
        return type;
    }

    public void setBaseEntityBasePackage(
            BasePackage<FileInfoEntity> baseEntityBasePackage) {
        this.baseEntityBasePackage = baseEntityBasePackage;
    }

    public void setType(int type) {
        this.type = type;
    }
}
