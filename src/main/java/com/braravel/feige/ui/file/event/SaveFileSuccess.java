/*
 * Wraps one file-picker BaseFile, fixed at construction and read back through a getter, with no
 * setter.
 */
package com.braravel.feige.ui.file.event;

import com.vincent.filepicker.filter.entity.BaseFile;

public class SaveFileSuccess {

    private BaseFile baseFile;

    public SaveFileSuccess(BaseFile baseFile) {
        this.baseFile = baseFile;
    }

    public BaseFile getBaseFile() {
        return baseFile;
    }
}
