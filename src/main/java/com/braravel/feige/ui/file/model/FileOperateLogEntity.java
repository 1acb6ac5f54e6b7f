/*
 * Holds one operation log record as four independent values: a creation time and an operator, both
 * kept as text, an operation name, and an integer log type.
 */
package com.braravel.feige.ui.file.model;

public class FileOperateLogEntity {
    /**
     * Stored as a String, so any date parsing or ordering by time has to happen in the caller.
     */
    private String createTime;
    private int logType;
    private String operateName;
    private String operatorUser;

    public String getCreateTime() {
        return createTime;
    }

    public int getLogType() {
        return logType;
    }

    public String getOperateName() {
        return operateName;
    }

    public String getOperatorUser() {
        return operatorUser;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setOperateName(String operateName) {
        this.operateName = operateName;
    }

    public void setOperatorUser(String operatorUser) {
        this.operatorUser = operatorUser;
    }

}
