/*
 * Groups a FileInfoEntity with share settings: a download count, an expiry time kept as text,
 * download and preview flags, and a security code. It also holds a BasePackage wrapping a
 * ShareEntity, so one object carries the settings and the share result together.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class ShareResultBean {

    private int downloadTimes;
    /**
     * Stored as given; no date parsing or format check happens here.
     */
    private String expireTime;
    /**
     * Both flags default to false, so a bean whose setters never run reports neither download nor
     * preview as enabled.
     */
    private boolean canDownload;
    private boolean canPreview;
    private FileInfoEntity fileInfoEntity;
    /**
     * Null unless set. This class treats an absent code no differently from an empty one.
     */
    private String securityCode;
    private BasePackage<ShareEntity> shareEntityBasePackage;

    public int getDownloadTimes() {
        return downloadTimes;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public FileInfoEntity getFileInfoEntity() {
        return fileInfoEntity;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public BasePackage<ShareEntity> getShareEntityBasePackage() {
        return shareEntityBasePackage;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public boolean isCanPreview() {
        return canPreview;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    public void setCanPreview(boolean canPreview) {
        this.canPreview = canPreview;
    }

    public void setDownloadTimes(int downloadTimes) {
        this.downloadTimes = downloadTimes;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setFileInfoEntity(FileInfoEntity fileInfoEntity) {
        this.fileInfoEntity = fileInfoEntity;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    public void setShareEntityBasePackage(BasePackage<ShareEntity> shareEntityBasePackage) {
        this.shareEntityBasePackage = shareEntityBasePackage;
    }
}
