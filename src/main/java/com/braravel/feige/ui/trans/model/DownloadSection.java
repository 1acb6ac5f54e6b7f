/*
 * Represents one row of a sectioned download list: either a header row or an item row for a
 * download, flagged as finished or still in progress. Item rows can carry a DownloadInfo, a
 * DownloadTask or both, set through the constructors or the setters. The two counters record how
 * many downloads a row accounts for, and addDownloadFinishedCount moves one count from downloading
 * to finished.
 */
package com.braravel.feige.ui.trans.model;

import com.ixuea.android.downloader.domain.DownloadInfo;

import com.lzy.okserver.download.DownloadTask;

public class DownloadSection extends com.chad.library.adapter.base.entity.JSectionEntity {
    private boolean isHeader = false;
    private boolean isFinished = false;
    /**
     * Untyped slots, so callers must cast whatever they read back.
     */
    private Object fileObj ;
    private Object threadInfo;
    private int finishedCount;

    private int downloadingCount;


    private DownloadInfo downloadInfo;

    private DownloadTask downloadTask;

    public DownloadSection(boolean isHeader, boolean isFinished, DownloadInfo downloadInfo) {
        this.isHeader = isHeader;
        this.isFinished = isFinished;
        this.downloadInfo = downloadInfo;
    }



    public DownloadSection(boolean isHeader, boolean isFinished, DownloadTask downloadTask) {
        this.isHeader = isHeader;
        this.isFinished = isFinished;
        this.downloadTask = downloadTask;
    }


    public DownloadSection(boolean isHeader, boolean isFinished) {
        this.isHeader = isHeader;
        this.isFinished = isFinished;
    }

    public boolean isFinished() {
        return isFinished;
    }

    public void setFinished(boolean finished) {
        isFinished = finished;
    }

    public Object getFileObj() {
        return fileObj;
    }

    public void setFileObj(Object object) {
        this.fileObj = object;
    }



    public Object getThreadInfo() {
        return threadInfo;
    }

    public void setThreadInfo(Object threadInfo) {
        this.threadInfo = threadInfo;
    }

    public int getFinishedCount() {
        return finishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        this.finishedCount = finishedCount;
    }

    public int getDownloadingCount() {
        return downloadingCount;
    }

    public void setDownloadingCount(int downLoadingCount) {
        this.downloadingCount = downLoadingCount;
    }


    public void addDownLoadingCount(){
        this.downloadingCount++;
    }

    /**
     * The downloading count never drops below zero, while the finished count always grows by one.
     * With downloading 2 and finished 0 the result is 1 and 1; with downloading 0 it is 0 and 1.
     */
    public void addDownloadFinishedCount(){
        if (this.downloadingCount>0){
            this.downloadingCount--;
        }
        this.finishedCount++;
    }

    /**
     * Returns this object's own flag rather than any state in the base entity, so the row kind is
     * decided only by the constructors and setHeader.
     */
    @Override
    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public void setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }


    public DownloadTask getDownloadTask() {
        return downloadTask;
    }

    public void setDownloadTask(DownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }
}
