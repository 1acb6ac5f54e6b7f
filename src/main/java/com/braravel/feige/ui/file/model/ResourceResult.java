/*
 * Pairs a file-picker BaseFile with a list of resource id strings. Both are null until set, and
 * getResourceIds returns the stored list itself rather than a copy.
 */
package com.braravel.feige.ui.file.model;

import com.vincent.filepicker.filter.entity.BaseFile;

import java.util.List;

public class ResourceResult {

    private BaseFile baseFile;
    private List<String> resourceIds;

    public BaseFile getBaseFile() {
        return baseFile;
    }

    public List<String> getResourceIds() {
        return resourceIds;
    }

    public void setBaseFile(BaseFile baseFile) {
        this.baseFile = baseFile;
    }

    public void setResourceIds(List<String> resourceIds) {
        this.resourceIds = resourceIds;
    }
}
