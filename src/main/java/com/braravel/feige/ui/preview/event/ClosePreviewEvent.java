package com.braravel.feige.ui.preview.event;

import com.braravel.feige.ui.home.model.FileInfoEntity;

/**
 * 关闭预览: the file whose preview closes and the tag of its floating window.
 */
public class ClosePreviewEvent {
    private FileInfoEntity fileInfoEntity;
    private String tag;

    public ClosePreviewEvent(FileInfoEntity fileInfoEntity, String tag) {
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
