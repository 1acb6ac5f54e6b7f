/*
 * Wraps a list of CheckUploadNamesResult entries together with an int position.
 */
package com.braravel.feige.ui.file.model;

import java.util.List;

public class UploadNameCheckInfo {

    /**
     * This field is public and has the same name as the class. The getter returns this same list,
     * not a copy.
     */
    public List<CheckUploadNamesResult> uploadNameCheckInfo;
    private int position;

    public int getPosition() {
        return position;
    }

    public List<CheckUploadNamesResult> getUploadNameCheckInfo() {
        return uploadNameCheckInfo;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUploadNameCheckInfo(List<CheckUploadNamesResult> uploadNameCheckInfo) {
        this.uploadNameCheckInfo = uploadNameCheckInfo;
    }
}
