/*
 * Carries the outcome of deleting one item: its entity, whether it was deleted, whether all files
 * were deleted, and lists of strings for deleted files and folders. Unlike the other results its
 * fields are public, so code may read or change them directly and bypass the accessors.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.util.List;

public class DeleteCheckResult {

    public FileInfoEntity fileInfoEntity;

    /** 是否删除 */
    public boolean hasDeleted;

    /** 全部文件是否删除 */
    public boolean allDeleted;

    /**
     * Both lists are null until set, and the setters store the given list itself, so later changes
     * to it show up here.
     */
    public List<String> delFiles;

    public List<String> delFolders;

    public List<String> getDelFiles() {
        return delFiles;
    }

    public List<String> getDelFolders() {
        return delFolders;
    }

    public FileInfoEntity getFileInfoEntity() {
        return fileInfoEntity;
    }

    public boolean isAllDeleted() {
        return allDeleted;
    }

    public boolean isHasDeleted() {
        return hasDeleted;
    }

    public void setAllDeleted(boolean allDeleted) {
        this.allDeleted = allDeleted;
    }

    public void setDelFiles(List<String> delFiles) {
        this.delFiles = delFiles;
    }

    public void setDelFolders(List<String> delFolders) {
        this.delFolders = delFolders;
    }

    public void setFileInfoEntity(FileInfoEntity fileInfoEntity) {
        this.fileInfoEntity = fileInfoEntity;
    }

    public void setHasDeleted(boolean hasDeleted) {
        this.hasDeleted = hasDeleted;
    }
}
