/*
 * Serializable record of one share link and the item it points to, with plain accessors and no
 * logic of its own. Ids, times and the link are Strings, while flags and counters are primitives,
 * so an unset counter or flag reads as 0 or false. Because it is Serializable, every field type
 * here (String, int, boolean) serializes with it.
 */
package com.braravel.feige.ui.me.model;

import java.io.Serializable;

public class MyShareEntity implements Serializable {

    //是否可以下载
    private boolean canDownload;

    //提取码
    private String code;

    //下载次数  点击下载一次剪一次  次数比如为0 的话代表无法下载
    private int countLimit;

    /**
     * Creation time stays unparsed text.
     */
    private String createTime;

    private String creatorName;

    //是否有提取码 有还是无
    private boolean hasCode;

    //是否有效
    private int isValid;

    //分享链接
    private String shareURL;

    //截止时间
    private String deadline;

    private int fileTypeId;

    /**
     * The item id is text here, unlike the Long item id in FileReceiveEntity.
     */
    private String itemId;

    //文件或文件夹名字
    private String itemName;

    //文件夹是否有效
    private int itemStatus;

    /**
     * Kept as a String; nothing in this class interprets its content.
     */
    private String latestVersionFlag;

    /**
     * The share id is also text and is never generated or checked here.
     */
    private String shareId;

    //判断是文件还是文件夹
    private boolean isFile;

    /**
     * Defaults to false like the other flags and is set independently of canDownload.
     */
    private boolean canView;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Nothing in this class lowers the count; a caller that tracks downloads must write the new
     * value back, e.g. setCountLimit(2) after one download from 3.
     */
    public int getCountLimit() {
        return countLimit;
    }

    public void setCountLimit(int countLimit) {
        this.countLimit = countLimit;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public boolean isHasCode() {
        return hasCode;
    }

    public void setHasCode(boolean hasCode) {
        this.hasCode = hasCode;
    }

    /**
     * Despite the flag-like name this is an int, so callers compare numbers; it is 0 until set.
     */
    public int getIsValid() {
        return isValid;
    }

    public void setIsValid(int isValid) {
        this.isValid = isValid;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }

    public String getDeadline() {
        return deadline;
    }

    public void setDeadline(String deadline) {
        this.deadline = deadline;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getItemStatus() {
        return itemStatus;
    }

    public void setItemStatus(int itemStatus) {
        this.itemStatus = itemStatus;
    }

    public String getLatestVersionFlag() {
        return latestVersionFlag;
    }

    public void setLatestVersionFlag(String latestVersionFlag) {
        this.latestVersionFlag = latestVersionFlag;
    }

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }

    /**
     * Bean naming sees this getter and setFile as a property called file, not isFile.
     */
    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public boolean isCanView() {
        return canView;
    }

    public void setCanView(boolean canView) {
        this.canView = canView;
    }
}
