/*
 * Serializable bean for one deleted file or folder listed for restore, with plain accessors only.
 * The fields recycleId, scope and size are declared after their accessors, which Java allows, and
 * the order changes nothing. Two sizes are held, size as text and fsize as a long, and nothing
 * here keeps them in step.
 */
package com.braravel.feige.ui.me.model;

import java.io.Serializable;

public class RecycleEntity implements Serializable {

    //子项数量
    private String count;

    /**
     * Both itemId and recycleId are held; the note on recycleId names it as the id restore needs,
     * so the two must not be confused.
     */
    private String itemId;

    private String itemName;

    //文件路径
    private String path;

    //删除时间
    private String deleteTime;

    //是否过期 如果是过期的话不让恢复到具体路径  需要选择文件夹进行恢复
    private boolean isExpired;

    //判断是文件还是文件夹   根据这个设置文件夹图标还是文件图标
    private boolean isFile;

    //操作人名字  操作人名下的 文件就不显示了 只显示别人的
    private String operatorName;

    //动态根据文件名字的后缀名判断出  图标根据此字段判断哪个图标
    private int fileTypeId;

    /**
     * Numeric size that is 0 until set, separate from the String size field.
     */
    private long fsize;

    /**
     * This getter and setExpired form a bean property called expired, while the field is
     * isExpired.
     */
    public boolean isExpired() {
        return isExpired;
    }

    public void setExpired(boolean expired) {
        isExpired = expired;
    }

    public String getRecycleId() {
        return recycleId;
    }

    public void setRecycleId(String recycleId) {
        this.recycleId = recycleId;
    }

    //恢复需要使用的文件或文件夹的id
    private String recycleId;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    //判断是前台的还是后台的
    private int scope;

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    //大小
    private String size;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    /**
     * The child count is stored as a String, so arithmetic on it needs parsing first.
     */
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDeleteTime() {
        return deleteTime;
    }

    public void setDeleteTime(String deleteTime) {
        this.deleteTime = deleteTime;
    }

    /**
     * Like expired, these accessors expose the field isFile as a property called file.
     */
    public boolean isFile() {
        return isFile;
    }

    public void setFile(boolean file) {
        isFile = file;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public int getFileTypeId() {
        return fileTypeId;
    }

    public void setFileTypeId(int fileTypeId) {
        this.fileTypeId = fileTypeId;
    }
}
