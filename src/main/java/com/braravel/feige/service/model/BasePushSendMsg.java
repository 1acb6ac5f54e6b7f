package com.braravel.feige.service.model;

/**
 * Frame the app sends over the websocket: the client OS (2 = Android), the message type and a
 * payload of type T.
 */
public class BasePushSendMsg<T> {
    private int clientOS;
    private int type;
    private T data;

    public void setClientOS(int clientOS) {
        this.clientOS = clientOS;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setType(int type) {
        this.type = type;
    }
}
