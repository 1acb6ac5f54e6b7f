/*
 * Carries the duplicate-name result for one picked file to upload: its list position, whether a
 * same-named object exists, and whether it may be replaced.
 */
package com.braravel.feige.ui.file.model;

import com.vincent.filepicker.filter.entity.BaseFile;

public class CheckUploadResult {

    private BaseFile baseFile;

    /** 是否有重名 */
    private boolean hasDupObj;

    /** 是否可以覆盖 */
    private boolean canReplace=true;

    private int position;

    public BaseFile getBaseFile() {
        return baseFile;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns true unless setCanReplace(false) has been called, since the field starts as true.
     */
    public boolean isCanReplace() {
        return canReplace;
    }

    public boolean isHasDupObj() {
        return hasDupObj;
    }

    public void setBaseFile(BaseFile baseFile) {
        this.baseFile = baseFile;
    }

    public void setCanReplace(boolean canReplace) {
        this.canReplace = canReplace;
    }

    public void setHasDupObj(boolean hasDupObj) {
        this.hasDupObj = hasDupObj;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
