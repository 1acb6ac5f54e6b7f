package com.braravel.feige.ui.trans.event;

/**
 * 上传状态改变: the adapter position of the upload row whose task ended (finished or failed).
 */
public class UploadStatusChanged {
    private int position;

    public UploadStatusChanged(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
