// Stand-in for com.ixuea.android.downloader.domain.DownloadThreadInfo (ixuea android-downloader; not served by
// any registry): the byte range [start, end] one download thread fetches, and how much of it it has.
package com.ixuea.android.downloader.domain;

import java.io.Serializable;

public class DownloadThreadInfo implements Serializable {
    private int threadId;
    private String downloadInfoId;
    private String uri;
    private long start;
    private long end;
    private long progress;

    public DownloadThreadInfo(int threadId, String downloadInfoId, String uri, long start, long end) {
        this.threadId = threadId;
        this.downloadInfoId = downloadInfoId;
        this.uri = uri;
        this.start = start;
        this.end = end;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getDownloadInfoId() {
        return downloadInfoId;
    }

    public String getUri() {
        return uri;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }
}
