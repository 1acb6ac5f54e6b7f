/*
 * An event type with no fields, so only its class carries meaning.
 */
package com.braravel.feige.ui.trans.event;

/**
 * 上传完成
 */
public class UploadFinishEvent {


    public UploadFinishEvent() {
    }
}
