/*
 * Wraps a list of FileOperateLogEntity records. Because logs is public, it can be replaced without
 * going through the setter.
 */
package com.braravel.feige.ui.file.model;

import java.util.List;

public class OperateEntity {

    public List<FileOperateLogEntity> logs;

    public List<FileOperateLogEntity> getLogs() {
        return logs;
    }

    public void setLogs(List<FileOperateLogEntity> logs) {
        this.logs = logs;
    }
}
