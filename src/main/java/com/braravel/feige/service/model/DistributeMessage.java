package com.braravel.feige.service.model;

import androidx.annotation.NonNull;
import androidx.room.Embedded;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A websocket frame from the message server, also a row of distribute_message. messageType 1
 * confirms the auth message; 2 announces distributed files, with a DistributeData in resultData.
 * DistributeMessageDaoImpl binds the columns messageNo, messageType, resultCode, hasRead and then
 * the DistributeData fields, in that order.
 */
@Entity(tableName = "distribute_message")
public class DistributeMessage {
    @PrimaryKey
    @NonNull
    public String messageNo;
    public int messageType;
    public String resultCode;
    /**
     * Local state only: false for a message just received.
     */
    private boolean hasRead;
    @Embedded
    private DistributeData resultData;

    public DistributeData getResultData() {
        return resultData;
    }

    public boolean isHasRead() {
        return hasRead;
    }

    public void setHasRead(boolean hasRead) {
        this.hasRead = hasRead;
    }

    public void setResultData(DistributeData resultData) {
        this.resultData = resultData;
    }

    @Override
    public String toString() {
        return "DistributeMessage{messageNo='" + messageNo + "', messageType=" + messageType
                + ", resultCode='" + resultCode + "', hasRead=" + hasRead + ", resultData=" + resultData + "}";
    }
}
