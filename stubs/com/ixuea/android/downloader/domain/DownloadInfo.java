// Stand-in for com.ixuea.android.downloader.domain.DownloadInfo (ixuea android-downloader; not served by any
// registry): one download (id, url, target path, size, progress, status) and its listener.
package com.ixuea.android.downloader.domain;

import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.Serializable;

/**
 * Holds one download's id, url, target path, size, progress, status code and listener as plain
 * fields with getters and setters. isPause() counts both the paused and the removed status as
 * paused. Builder.build() fills in the url, the path and the current time as the creation time,
 * and uses the url as the id when no id was set.
 */
public class DownloadInfo implements Serializable {
    public static final int STATUS_PREPARE_DOWNLOAD = 1;
    public static final int STATUS_DOWNLOADING = 2;
    public static final int STATUS_WAIT = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_COMPLETED = 5;
    public static final int STATUS_ERROR = 6;
    public static final int STATUS_REMOVED = 7;

    private String id;
    private String uri;
    private String path;
    private long size;
    private long progress;
    private volatile int status;
    private long createAt;
    private boolean supportRanges;
    private transient DownloadException exception;
    private transient volatile DownloadListener downloadListener;

    public DownloadInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getProgress() {
        return progress;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public boolean isSupportRanges() {
        return supportRanges;
    }

    public void setSupportRanges(boolean supportRanges) {
        this.supportRanges = supportRanges;
    }

    public void setException(DownloadException exception) {
        this.exception = exception;
    }

    public DownloadListener getDownloadListener() {
        return downloadListener;
    }

    /** The listener may be set (or cleared) after download(): callbacks read it when they are delivered. */
    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public boolean isPause() {
        return status == STATUS_PAUSED || status == STATUS_REMOVED;
    }

    public static class Builder {
        private String id;
        private String url;
        private String path;

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setPath(String path) {
            this.path = path;
            return this;
        }

        /** The id defaults to the url. */
        public DownloadInfo build() {
            DownloadInfo info = new DownloadInfo();
            info.setUri(url);
            info.setPath(path);
            info.setId(id != null ? id : url);
            info.setCreateAt(System.currentTimeMillis());
            return info;
        }
    }
}
