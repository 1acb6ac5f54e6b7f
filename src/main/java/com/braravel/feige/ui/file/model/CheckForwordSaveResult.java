/*
 * Carries the outcome of a duplicate-name check for one item being saved from a source space into
 * a target folder. It holds the request parameters, the source file id and space, the target
 * folder id and space, the object type, the item's position, and flags for a name clash and its
 * resolution or cancellation. Unlike the copy and move results, it keeps ids and space numbers
 * instead of a file entity and defines no operation codes. Flags start false, ints at 0 and
 * strings null.
 */
package com.braravel.feige.ui.file.model;

import com.braravel.feige.ui.file.params.CopyCheckParams;

public class CheckForwordSaveResult {

    /** 网络请求参数 */
    private CopyCheckParams copyCheckParams;

    /** 文件名 */
    private String fileName;

    /**
     * Holds the id of the source file; it is null until setOriginFileId is called.
     */
    private String originFileId;

    /** 源空间 */
    private int originScope;

    /** 目标目录id */
    private String destFolderId;

    /** 目标空间 */
    private int destScope;

    /** 空间对象类型 */
    private int objType;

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

    public String getDestFolderId() {
        return destFolderId;
    }

    public int getDestScope() {
        return destScope;
    }

    public String getFileName() {
        return fileName;
    }

    public int getObjType() {
        return objType;
    }

    public String getOriginFileId() {
        return originFileId;
    }

    public int getOriginScope() {
        return originScope;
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

    /**
     * hasDupObj, canReplace and canMerge are independent booleans, and nothing here stops
     * canReplace or canMerge from being true while hasDupObj is false.
     */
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

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setDestScope(int destScope) {
        this.destScope = destScope;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setHasDupObj(boolean hasDupObj) {
        this.hasDupObj = hasDupObj;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setOriginFileId(String originFileId) {
        this.originFileId = originFileId;
    }

    public void setOriginScope(int originScope) {
        this.originScope = originScope;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
