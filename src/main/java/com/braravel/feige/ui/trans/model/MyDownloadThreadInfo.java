/*
 * Persistent record of one download thread, stored by Room in the my_download_thread_info table
 * with start, end and progress kept as longs. It implements Serializable, so it can also travel in
 * Java-serialized form, for example inside an Intent or Bundle.
 */
package com.braravel.feige.ui.trans.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.io.Serializable;

@Entity(tableName = "my_download_thread_info")
public class MyDownloadThreadInfo implements Serializable {
    private String uri;
    /**
     * Links to its owning download by a String; the entity declares no Room foreign key, so
     * nothing here keeps the link consistent with the download table.
     */
    private String downloadInfoId;
    private int threadId;
    private long start;
    private long end;
    private long progress;
    @PrimaryKey
    private int id;

    public String getDownloadInfoId() {
        return downloadInfoId;
    }

    public long getEnd() {
        return end;
    }

    public int getId() {
        return id;
    }

    public long getProgress() {
        return progress;
    }

    public long getStart() {
        return start;
    }

    public int getThreadId() {
        return threadId;
    }

    public String getUri() {
        return uri;
    }

    public void setDownloadInfoId(String downloadInfoId) {
        this.downloadInfoId = downloadInfoId;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
