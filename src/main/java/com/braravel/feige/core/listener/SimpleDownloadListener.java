/*
 * Implements each DownloadListener callback it declares with an empty body, so subclasses can
 * override only the download events they need, such as progress, success or failure.
 */
package com.braravel.feige.core.listener;

import com.ixuea.android.downloader.callback.DownloadListener;

import com.ixuea.android.downloader.exception.DownloadException;

public class SimpleDownloadListener implements DownloadListener {

    @Override
    public void onDownloading(long currentSize, long totalSize) {

    }

    @Override
    public void onDownloadSuccess() {

    }

    @Override
    public void onDownloadFailed(DownloadException e) {

    }

    @Override
    public void onWaited() {

    }

    @Override
    public void onRemoved() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onPaused() {

    }
}
