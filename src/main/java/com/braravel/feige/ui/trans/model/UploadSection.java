/*
 * One row of a sectioned upload list: a header row or an item row holding an UploadTask, flagged
 * as finished or not. The two-argument constructor leaves the task null. The uploaded and
 * uploading counters have no increment helpers and change only through their setters.
 */
package com.braravel.feige.ui.trans.model;

import app.upload.UploadTask;

public class UploadSection extends com.chad.library.adapter.base.entity.JSectionEntity {
    private boolean isHeader = false;
    private boolean isFinished = false;
    private int uploadedCount;

    private int uploadingCount;

    private UploadTask object ;

    public UploadSection(boolean isHeader, boolean isFinished, UploadTask object) {
        this.isHeader = isHeader;
        this.isFinished = isFinished;
        this.object = object;
    }

    public UploadSection(boolean isHeader, boolean isFinished) {
        this.isHeader = isHeader;
        this.isFinished = isFinished;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public UploadTask getObject() {
        return object;
    }

    public void setObject(UploadTask object) {
        this.object = object;
    }



    public int getUploadedCount() {
        return uploadedCount;
    }

    public void setUploadedCount(int uploadedCount) {
        this.uploadedCount = uploadedCount;
    }

    public int getUploadingCount() {
        return uploadingCount;
    }

    public void setUploadingCount(int uploadingCount) {
        this.uploadingCount = uploadingCount;
    }


    /**
     * Returns this object's own flag, so the row kind depends only on the constructor argument and
     * setHeader.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }


    /**
     * Adds nothing to the base class and returns its item type unchanged.
     */
    @Override
    public int getItemType() {
        return super.getItemType();
    }
}
