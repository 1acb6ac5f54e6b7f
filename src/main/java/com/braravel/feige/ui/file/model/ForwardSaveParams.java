/*
 * Groups six values that the only constructor requires together: an object id and integer type, a
 * destination folder id, separate source and destination scopes, and an operate string. Every
 * instance therefore starts with all six supplied, although the setters can still replace any of
 * them later.
 */
package com.braravel.feige.ui.file.model;

public class ForwardSaveParams {

    private String objId;
    private int objType;
    private String destFolderId;
    /**
     * The source and destination scopes are held separately so the two can differ; nothing checks
     * whether they do.
     */
    private int srcScope;
    private int destScope;
    /**
     * Free-form text; this class does not restrict which values it accepts.
     */
    private String operate;

    public ForwardSaveParams(String objId, int objType, String destFolderId, int srcScope, int destScope, String operate) {
        this.objId = objId;
        this.objType = objType;
        this.destFolderId = destFolderId;
        this.srcScope = srcScope;
        this.destScope = destScope;
        this.operate = operate;
    }

    public String getDestFolderId() {
        return destFolderId;
    }

    public int getDestScope() {
        return destScope;
    }

    public String getObjId() {
        return objId;
    }

    public int getObjType() {
        return objType;
    }

    public String getOperate() {
        return operate;
    }

    public int getSrcScope() {
        return srcScope;
    }

    public void setDestFolderId(String destFolderId) {
        this.destFolderId = destFolderId;
    }

    public void setDestScope(int destScope) {
        this.destScope = destScope;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setObjType(int objType) {
        this.objType = objType;
    }

    public void setOperate(String operate) {
        this.operate = operate;
    }

    public void setSrcScope(int srcScope) {
        this.srcScope = srcScope;
    }
}
