/*
 * Holds a file address with a preview address, document type, title, an int operation code and a
 * reload flag. It only stores values: strings start null, operateCode starts at 0 and reload
 * starts false.
 */
package com.braravel.feige.ui.file.model;

public class DistributeFileAddr {
    private String addr;
    private String docType;
    /**
     * The operation code is an int here, while CheckUploadNamesResult keeps its operateCode as a
     * String, so the two are not directly comparable.
     */
    private int operateCode;
    private String previewAdd;
    private boolean reload;
    private String title;

    public String getAddr() {
        return addr;
    }

    public String getDocType() {
        return docType;
    }

    public int getOperateCode() {
        return operateCode;
    }

    public String getPreviewAdd() {
        return previewAdd;
    }

    public String getTitle() {
        return title;
    }

    public boolean isReload() {
        return reload;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setOperateCode(int operateCode) {
        this.operateCode = operateCode;
    }

    public void setPreviewAdd(String previewAdd) {
        this.previewAdd = previewAdd;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
