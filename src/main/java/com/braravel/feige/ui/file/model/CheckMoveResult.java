/*
 * Carries the outcome of a duplicate-name check for one item being moved, with the same fields and
 * operation codes as the copy result but MoveCheckParams as its request parameters. It only stores
 * what callers set: flags start false, references start null, and no method runs any check.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.ui.file.params.MoveCheckParams;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class CheckMoveResult {
    /**
     * The codes are Strings, so compare them with equals. They are compile-time constants, read as
     * CheckMoveResult.MOVE_COPY_OPERATE.FILE_MERGE and so on with no instance. They are separate
     * from the constants of the same name in CheckCopyResult, so changing one set leaves the other
     * as it was.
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
    private MoveCheckParams copyCheckParams;

    /** 文件名 */
    private String fileName;

    private FileInfoEntity fileInfoEntity;

    /** 位置 */
    private int position;

    /** 是否有重名 */
    private boolean hasDupObj;

    /** 是否可以覆盖 */
    private boolean canReplace;

    /** 是否可以合并 */
    private boolean canMerge;

    /** 停止当前对象移动操作 */
    private boolean cancelCurObj;

    /** 停止所有对象移动操作 */
    private boolean cancelAll;

    /**
     * Returns the MoveCheckParams held for this move; the getter and setter keep the
     * copyCheckParams name even though their type is MoveCheckParams.
     */
    public MoveCheckParams getCopyCheckParams() {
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

    public void setCopyCheckParams(MoveCheckParams copyCheckParams) {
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
