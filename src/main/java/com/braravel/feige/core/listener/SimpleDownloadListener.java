package com.braravel.feige.core.listener;

import b.f.a.a.c.b_2;

import com.ixuea.android.downloader.exception.DownloadException;

public class SimpleDownloadListener implements b_2 {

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
