/*
 * Carries a file path that is set only in the constructor and has no setter, so an event keeps the
 * same path for its whole life.
 */
package com.braravel.feige.ui.file.model;

public class FileDeleteNotificationEvent {
    private String filePath;

    public FileDeleteNotificationEvent(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
