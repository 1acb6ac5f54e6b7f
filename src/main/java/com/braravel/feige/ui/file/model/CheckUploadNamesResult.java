/*
 * Carries the name-clash result for one item picked for upload. It holds the item's name and
 * picked file, whether a same-named object exists and the id of a same-named folder, whether the
 * item may be replaced or merged, and a level, position, object type and operation code. The class
 * only stores values set on it.
 */
package com.braravel.feige.ui.file.model;

import com.vincent.filepicker.filter.entity.BaseFile;

public class CheckUploadNamesResult {

    /** 文件名 */
    private String name;

   /**文件夹ID*/
    private String sameFolderId;

    /**是否同名*/
    private boolean bIsSameName;
    /**同名文件夹文件夹是否可以合并*/
    private String canMerge;

    /**是否可以覆盖*/
    private boolean canReplace=true;
    private int level;

    private String operateCode;

    private int position;

    private BaseFile baseFile;

    private int objectType;

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public BaseFile getBaseFile() {
        return baseFile;
    }

    public void setBaseFile(BaseFile baseFile) {
        this.baseFile = baseFile;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getOperateCode() {
        return operateCode;
    }

    public void setOperateCode(String operateCode) {
        this.operateCode = operateCode;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }


    public String getSameFolderId() {
        return sameFolderId;
    }

    public void setSameFolderId(String sameFolderId) {
        this.sameFolderId = sameFolderId;
    }

    /**
     * Returns the merge flag as a String, null until set, so callers compare its text instead of
     * testing it as a boolean.
     */
    public String getCanMerge() {
        return canMerge;
    }

    public void setCanMerge(String canMerge) {
        this.canMerge = canMerge;
    }

    /**
     * Returns true by default because the field is initialised to true; only setCanReplace(false)
     * turns it off.
     */
    public boolean isCanReplace() {
        return canReplace;
    }

    public void setCanReplace(boolean canReplace) {
        this.canReplace = canReplace;
    }
    public boolean isbIsSameName() {
        return bIsSameName;
    }

    public void setbIsSameName(boolean bIsSameName) {
        this.bIsSameName = bIsSameName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
