/*
 * Carries the state of one restore check: the recycled entry, the destination, what the check
 * found (duplicate, merge allowed, replace allowed) and the choice made. Every member is a plain
 * field with a getter and setter, so the rules in the field notes are kept by callers, not by this
 * class. An unset operate is 0, matching neither value its note lists.
 */
package com.braravel.feige.ui.me.model;

/**
 * 恢复检测
 */
public class RestoreCheckBean {

    /**
     * Holds the reference passed to the setter, with no copy made; it is null until set.
     */
    private RecycleEntity recycleEntity;

    //是否选择了替换或者合并  如果选择了替换或者合并不需要再次判断 直接按照规则去替换吧还是合并
    private boolean reselectFolder;

    //用作判断需要显示哪种弹框   true是替换   false是合并
    private boolean bHas;

    //个人和企业
    private int scope;

    /**
     * A String id, so it can hold either a folder or a file id without conversion.
     */
    private String destFolderId; //目标文件夹或者文件 id

    //    个人或者企业 个人名字 员工id    企业名字
    private String destScope;

    //是否具有同名文件或文件夹
    private boolean hasDupObj;
    //是否可以合并
    private boolean canMerge;
    //是否可以替换
    private boolean canReplace;

    //判断是文件还是文件夹
    private boolean isFile;

    private int operate; //是替换还是合并   1是合并   2是替换

    /**
     * Plain int, 0 until set; nothing checks it against any range.
     */
    private int position;

    /**
     * Stored apart from recycleEntity's own recycleId; setting one never updates the other.
     */
    private String recyclerId;


    public RecycleEntity getRecycleEntity() {
        return recycleEntity;
    }

    public void setRecycleEntity(RecycleEntity recycleEntity) {
        this.recycleEntity = recycleEntity;
    }

    public String getRecyclerId() {
        return recyclerId;
    }

    public void setRecyclerId(String recyclerId) {
        this.recyclerId = recyclerId;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getOperate() {
        return operate;
    }

    public void setOperate(int operate) {
        this.operate = operate;
    }

    public String getDestScope() {
        return destScope;
    }

    public void setDestScope(String destScope) {
        this.destScope = destScope;
    }

    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    /**
     * The accessor names come straight from the field bHas, giving isbHas and setbHas.
     */
    public boolean isbHas() {
        return bHas;
    }

    public void setbHas(boolean bHas) {
        this.bHas = bHas;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getDestFolderId() {
        return destFolderId;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public boolean isHasDupObj() {
        return hasDupObj;
    }

    public void setHasDupObj(boolean hasDupObj) {
        this.hasDupObj = hasDupObj;
    }

    public boolean isCanMerge() {
        return canMerge;
    }

    public void setCanMerge(boolean canMerge) {
        this.canMerge = canMerge;
    }

    public boolean isCanReplace() {
        return canReplace;
    }

    public void setCanReplace(boolean canReplace) {
        this.canReplace = canReplace;
    }

    public boolean isReselectFolder() {
        return reselectFolder;
    }

    public void setReselectFolder(boolean reselectFolder) {
        this.reselectFolder = reselectFolder;
    }
}
