/*
 * Pairs an integer log type with its display name and a count for that type. The plain setters
 * enforce no link between the number and the name.
 */
package com.braravel.feige.ui.file.model;

public class FileStatisticsEntity {

    private int logCount;
    private int logType;
    private String logTypeName;

    public int getLogCount() {
        return logCount;
    }

    public int getLogType() {
        return logType;
    }

    public String getLogTypeName() {
        return logTypeName;
    }

    public void setLogCount(int logCount) {
        this.logCount = logCount;
    }

    public void setLogType(int logType) {
        this.logType = logType;
    }

    public void setLogTypeName(String logTypeName) {
        this.logTypeName = logTypeName;
    }
}
