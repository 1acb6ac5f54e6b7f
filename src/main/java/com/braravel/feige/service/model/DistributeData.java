package com.braravel.feige.service.model;

/**
 * 派发消息内容, the resultData of a pushed DistributeMessage. Stored embedded in the
 * distribute_message table, one column per field.
 */
public class DistributeData {
    private long id;
    private String content;
    /**
     * 发送人的唯一标识
     */
    private String fromId;
    /**
     * 接收人的唯一标识
     */
    private String receiverId;
    /**
     * 未读消息数
     */
    private int number;
    private String sendTime;

    public String getContent() {
        return content;
    }

    public String getFromId() {
        return fromId;
    }

    public long getId() {
        return id;
    }

    public int getNumber() {
        return number;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSendTime() {
        return sendTime;
    }

    @Override
    public String toString() {
        return "DistributeData{id=" + id + ", content='" + content + "', fromId='" + fromId
                + "', receiverId='" + receiverId + "', number=" + number + ", sendTime='" + sendTime + "'}";
    }
}
