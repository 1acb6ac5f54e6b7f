/*
 * Holds the same six values as CopyCheckParams: destination folder and scope, object id and type,
 * operation and source scope. No constructor is declared, so the fields are filled only through
 * the setters.
 */
package com.braravel.feige.ui.file.params;

public class MoveCheckParams {

    /**
     * destFolderId : 1$246209
     * destScope : 0
     * objId : 647$21909
     * objType : 1
     * operate : 1
     * srcScope : 0
     */

    private String destFolderId;
    private int destScope;
    private String objId;
    private int objType;
    /**
     * operate is a String while the scopes and objType are ints. The sample uses "1" here where
     * the copy-check sample uses "0", and objType 1 where that one uses 0.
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
