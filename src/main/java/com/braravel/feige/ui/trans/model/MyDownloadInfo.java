/*
 * Persistent record of one download, stored by Room in the my_download_info table with one column
 * per field and read and written through plain getters and setters. The list of per-thread records
 * is marked @Ignore, so it is not stored in this table and has to be loaded and attached
 * separately.
 */
package com.braravel.feige.ui.trans.model;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.util.List;

@Entity(tableName = "my_download_info")
public class MyDownloadInfo {
    private String uri;
    private long progress;
    private long size;
    private int supportRanges;
    @PrimaryKey
    private int id;

    private String path;
    private String fileName;
    private String fileCreator;
    private long createAt;
    private int status;
    /**
     * fildId and visiable are stored as plain ints; no allowed values for them are defined or
     * checked here.
     */
    private int fildId;

    private int visiable;

    /**
     * Left out of the table, so after a query this stays null until setDownloadThreadInfos is
     * called.
     */
    @Ignore
    private List<MyDownloadThreadInfo> downloadThreadInfos;

    public long getCreateAt() {
        return createAt;
    }

    public List<MyDownloadThreadInfo> getDownloadThreadInfos() {
        return downloadThreadInfos;
    }

    public int getFildId() {
        return fildId;
    }

    public String getFileCreator() {
        return fileCreator;
    }

    public String getFileName() {
        return fileName;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    public long getProgress() {
        return progress;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public int getSupportRanges() {
        return supportRanges;
    }

    public String getUri() {
        return uri;
    }

    public int getVisiable() {
        return visiable;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public void setDownloadThreadInfos(List<MyDownloadThreadInfo> downloadThreadInfos) {
        this.downloadThreadInfos = downloadThreadInfos;
    }

    public void setFildId(int fildId) {
        this.fildId = fildId;
    }

    public void setFileCreator(String fileCreator) {
        this.fileCreator = fileCreator;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSupportRanges(int supportRanges) {
        this.supportRanges = supportRanges;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setVisiable(int visiable) {
        this.visiable = visiable;
    }
}
