/*
 * Collects the recipients and permissions for sending out one object. Recipients are given as
 * comma-joined user or department identifiers, selected by type. A scope number and the object
 * identifier go with them, plus two flags for reading and downloading. The constructor fills the
 * recipient fields and scope; objectId and the two flags must be set afterwards through setters.
 */
package com.braravel.feige.ui.me.params;

public class DepenseParams {
    /**
     * 分发对象的参照条件 如果为0，那么接收人为userIds中的用户，否则为depIds中部门下的用户
     */
    private int type;
    /**
     * 接收文件的用户的唯一标识，多个标识之间用逗号“,”分隔
     */
    private String userIds;
    /**
     * 接收文件的部门节点的唯一标识，多个标识之间用逗号“,”分隔
     */
    private String depIds;
    /**
     * 范围
     */
    private int scope;
    /**
     * 分发对象的唯一标识
     */
    private Long objectId;
    /**
     * 接收人是否可读
     */
    private boolean isRead;
    /**
     * 接收人是否允许下载
     */
    private boolean isDownload;




    /**
     * The parameters come in the order userIds, depIds, type, scope, which is not the order the
     * fields are declared in. Both identifier strings are stored whatever type is, so (null,
     * "4,9", 1, s) keeps userIds null. objectId stays null, and isRead and isDownload stay false,
     * until their setters run.
     */
    public DepenseParams(String userIds, String depIds, int type, int scope) {
        this.userIds = userIds;
        this.depIds = depIds;
        this.type = type;
        this.scope = scope;
    }

    /**
     * The getter takes the field's own name, isDownload. Its setter, setDownload, drops the "is".
     */
    public boolean isDownload() {
        return isDownload;
    }

    public String getDepIds() {
        return depIds;
    }

    public Long getObjectId() {
        return objectId;
    }

    public int getScope() {
        return scope;
    }

    public int getType() {
        return type;
    }

    public String getUserIds() {
        return userIds;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setDepIds(String depIds) {
        this.depIds = depIds;
    }

    /**
     * Writes isDownload, so true here is what isDownload() returns next.
     */
    public void setDownload(boolean download) {
        isDownload = download;
    }

    public void setObjectId(Long objectId) {
        this.objectId = objectId;
    }

    /**
     * Writes isRead, the field behind isRead().
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserIds(String userIds) {
        this.userIds = userIds;
    }
}
