package com.braravel.feige.ui.preview.event;

import com.braravel.feige.ui.home.model.FileInfoEntity;

/**
 * 预览最小化: the file to keep in a floating window and the tag of that window.
 */
public class ScaleEvent {
    private FileInfoEntity fileInfoEntity;
    private String tag;

    public ScaleEvent(FileInfoEntity fileInfoEntity, String tag) {
        this.fileInfoEntity = fileInfoEntity;
        this.tag = tag;
    }

    public FileInfoEntity getFileInfoEntity() {
        return fileInfoEntity;
    }

    public String getTag() {
        return tag;
    }
}
