/*
 * Holds six values for a copy check: the destination folder and scope, the object id and type, the
 * operation and the source scope. The class declares no constructor, so every field starts at null
 * or 0 and is filled only through the setters.
 */
package com.braravel.feige.ui.file.params;

public class CopyCheckParams {

    /**
     * destFolderId : 647$3937
     * destScope : 1
     * objId : 638$49551
     * objType : 0
     * operate : 0
     * srcScope : 0
     */

    private String destFolderId;
    private int destScope;
    private String objId;
    private int objType;
    /**
     * operate is kept as a String while objType and both scopes are ints, so callers pass the
     * operation as text, such as "0" in the sample.
     */
    private String operate;
    private int srcScope;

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
