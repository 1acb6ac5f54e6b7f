/*
 * Wraps one DownloadInfo reference as an event object; the public field, the getter and the setter
 * all read and write that same reference, which may be null.
 */
package com.braravel.feige.ui.trans.event;

import com.ixuea.android.downloader.domain.DownloadInfo;

public class DownloadDeleteEvent {

    public DownloadInfo downloadInfo;

    public DownloadDeleteEvent(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }
}
