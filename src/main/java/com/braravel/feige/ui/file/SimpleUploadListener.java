/*
 * Gives UploadListener an empty body for every callback, so a subclass overrides only the upload
 * events it needs.
 */
package com.braravel.feige.ui.file;

import com.lzy.okserver.upload.UploadListener;

import com.lzy.okgo.model.Progress;

public class SimpleUploadListener extends UploadListener {
    /**
     * The tag is passed to UploadListener unchanged.
     */
    public SimpleUploadListener(Object tag) {
        super(tag);
    }

    @Override
    public void onStart(Progress progress) {

    }

    @Override
    public void onProgress(Progress progress) {

    }

    @Override
    public void onError(Progress progress) {

    }

    @Override
    public void onFinish(Object t, Progress progress) {

    }

    @Override
    public void onRemove(Progress progress) {

    }
}
