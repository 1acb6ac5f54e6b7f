/*
 * Serializable bean for one received item and the message that delivered it: every field has a
 * plain getter and setter, and no method checks, converts or derives a value. Unset primitives
 * read as 0 or false and unset references as null. A fresh instance therefore reports an unread,
 * non-file, non-downloadable entry until its setters are called.
 */
package com.braravel.feige.ui.me.model;

import java.io.Serializable;

public class FileReceiveEntity implements Serializable {

    /**
     * 内容
     */
    private String content;

    /**
     * 文件类型
     */
    private int fileType;

    /**
     * 文件或者文件夹id
     */
    private Long itemId;

    /**
     * 文件或者文件夹名字
     */
    private String itemName;

    /**
     * 消息id
     */
    private String messageId;

    /**
     * Kept as a raw int; nothing in this class maps it to named values.
     */
    private int objectType;

    /**
     * Raw int like objectType; it reads as 0 until set.
     */
    private int scope;

    /**
     * Held as text; no parsing or time handling happens in this class.
     */
    private String sendTime;

    /**
     * 发送者名字
     */
    private String senderName;

    /**
     * 0代表未读
     */
    private int status;

    /**
     * 版本
     */
    private String version;


    /**
     * 是否文件  是文件的话显示下载按钮
     */
    private boolean isFile;

    private boolean star; //是否星标接收

    private boolean canDownload; //是否可以下载

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Boxed Long, so the value is null until set; unboxing that null into a long throws
     * NullPointerException.
     */
    public Long getItemId() {
        return itemId;
    }

    public void setItemId(Long itemId) {
        this.itemId = itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public int getObjectType() {
        return objectType;
    }

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    /**
     * Defaults to 0, which the field note treats as unread, so an instance whose status was never
     * set counts as unread.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isStar() {
        return star;
    }

    public void setStar(boolean star) {
        this.star = star;
    }

    /**
     * Bean naming treats this getter and setFile as a property called file, though the field is
     * named isFile.
     */
    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public boolean isCanDownload() {
        return canDownload;
    }

    public void setCanDownload(boolean canDownload) {
        this.canDownload = canDownload;
    }
}
