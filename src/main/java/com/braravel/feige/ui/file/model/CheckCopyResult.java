/*
 * Carries the outcome of a duplicate-name check for one item being copied: the request parameters,
 * the item's name and entity, its position, and flags for a name clash and how it may be resolved
 * or cancelled. The class only stores what callers set and runs no check itself. Every boolean
 * flag starts false and every reference starts null.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.ui.file.params.CopyCheckParams;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class CheckCopyResult {
    /**
     * The codes are Strings, so compare them with equals rather than ==. Because they are
     * compile-time constants, this non-static inner class may declare them, and they are read as
     * CheckCopyResult.MOVE_COPY_OPERATE.FILE_REPLACE and so on without any instance.
     */
    public class MOVE_COPY_OPERATE {

        //默认处理
        public static final String DEFAULT = "0";
        //生成新文件
        public static final String FILE_GEN_NEW = "1";
        //替换文件
        public static final String FILE_REPLACE = "2";
        //合并文件
        public static final String FILE_MERGE = "3";

    }
    /** 网络请求参数 */
    private CopyCheckParams copyCheckParams;

    /** 文件名 */
    private String fileName;

    /**
     * Holds the entity of the item being checked, kept next to fileName and position; it is null
     * until setFileInfoEntity is called.
     */
    private FileInfoEntity fileInfoEntity;

    /** 位置 */
    private int position;

    /** 是否有重名 */
    private boolean hasDupObj;

    /** 是否可以覆盖 */
    private boolean canReplace;

    /** 是否可以合并 */
    private boolean canMerge;

    /** 停止当前对象复制操作 */
    private boolean cancelCurObj;

    /** 停止所有对象复制操作 */
    private boolean cancelAll;

    public CopyCheckParams getCopyCheckParams() {
        return copyCheckParams;
    }

    public FileInfoEntity getFileInfoEntity() {
        return fileInfoEntity;
    }

    public String getFileName() {
        return fileName;
    }

    public int getPosition() {
        return position;
    }

    public boolean isCanMerge() {
        return canMerge;
    }

    public boolean isCanReplace() {
        return canReplace;
    }

    public boolean isCancelAll() {
        return cancelAll;
    }

    public boolean isCancelCurObj() {
        return cancelCurObj;
    }

    public boolean isHasDupObj() {
        return hasDupObj;
    }

    public void setCanMerge(boolean canMerge) {
        this.canMerge = canMerge;
    }

    public void setCanReplace(boolean canReplace) {
        this.canReplace = canReplace;
    }

    public void setCancelAll(boolean cancelAll) {
        this.cancelAll = cancelAll;
    }

    public void setCancelCurObj(boolean cancelCurObj) {
        this.cancelCurObj = cancelCurObj;
    }

    public void setCopyCheckParams(CopyCheckParams copyCheckParams) {
        this.copyCheckParams = copyCheckParams;
    }

    public void setFileInfoEntity(FileInfoEntity fileInfoEntity) {
        this.fileInfoEntity = fileInfoEntity;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasDupObj(boolean hasDupObj) {
        this.hasDupObj = hasDupObj;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
