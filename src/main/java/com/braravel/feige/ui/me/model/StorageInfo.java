/*
 * Holds one user's storage figures: the file count as an int, the sizes as floats and the names as
 * text. Unset or missing sizes therefore read as 0.0f rather than as a distinct undefined state.
 * Free size has two setters, one taking a float and one taking an int that widens to float.
 */
package com.braravel.feige.ui.me.model;

//字段值	含义	说明
// username	用户id	用户在系统内的唯一id
// realname	用户名	用户姓名，最大32个字符
//fileCount	文件数	暂不使用，可忽略
//totalSize	总容量	空域容量+文件容量，单位G无小数
//usedSize	占用容量	单位G，可能会有undefined情况，不可忽略
//freeSize	空闲容量	文件容量，单位G无小数，可能会有undefined情况，不可忽略

public class StorageInfo {

    /**
     * Plain int count, 0 when unset.
     */
    private int fileCount;

    private float freeSize;

    private String realname;

    private float totalSize;

    private float usedSize;

    private String username;

    public int getFileCount() {
        return fileCount;
    }

    public void setFileCount(int fileCount) {
        this.fileCount = fileCount;
    }

    public float getFreeSize() {
        return freeSize;
    }

    public void setFreeSize(float freeSize) {
        this.freeSize = freeSize;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public float getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(float totalSize) {
        this.totalSize = totalSize;
    }

    public float getUsedSize() {
        return usedSize;
    }

    public void setUsedSize(float usedSize) {
        this.usedSize = usedSize;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * An int argument such as 5 binds to this overload rather than the float one and stores 5.0f;
     * ints above 2^24 round, e.g. 16777217 is stored as 16777216.0f.
     */
    public void setFreeSize(int free_size) {
        this.freeSize = free_size;
    }
}
