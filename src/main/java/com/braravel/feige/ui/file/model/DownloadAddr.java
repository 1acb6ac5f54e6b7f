/*
 * Pairs a file address and an int download type with the entity of the file they belong to. It
 * only stores values and starts no download; fields are null or 0 until set.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.ui.home.model.FileInfoEntity;

public class DownloadAddr {

    // 文件地址
    private String addr;
    // 下载类型
    private int downloadType;

    private FileInfoEntity fileInfoEntity;

    public String getAddr() {
        return addr;
    }

    public int getDownloadType() {
        return downloadType;
    }

    public FileInfoEntity getFileInfoEntity() {
        return fileInfoEntity;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDownloadType(int downloadType) {
        this.downloadType = downloadType;
    }

    public void setFileInfoEntity(FileInfoEntity fileInfoEntity) {
        this.fileInfoEntity = fileInfoEntity;
    }
}
