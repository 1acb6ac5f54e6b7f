package com.braravel.feige.core.event;

import com.ixuea.android.downloader.domain.DownloadInfo;

/**
 * 下载状态改变: the download whose state changed.
 */
public class DownloadStatusChanged {
    private DownloadInfo downloadInfo;

    public DownloadStatusChanged(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }
}
