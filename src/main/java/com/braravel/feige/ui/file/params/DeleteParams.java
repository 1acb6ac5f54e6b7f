/*
 * Holds file ids, folder ids and the source scope for a delete; the sample leaves folderIds empty
 * and names one file id.
 */
package com.braravel.feige.ui.file.params;

public class DeleteParams {


    /**
     * fileIds : 647$16645
     * folderIds :
     * srcScope : 0
     */

    private String fileIds;
    private String folderIds;
    /**
     * No destination fields exist here, and srcScope stays 0 until setSrcScope is called.
     */
    private int srcScope;

    public String getFileIds() {
        return fileIds;
    }

    public String getFolderIds() {
        return folderIds;
    }

    public int getSrcScope() {
        return srcScope;
    }

    public void setFileIds(String fileIds) {
        this.fileIds = fileIds;
    }

    public void setFolderIds(String folderIds) {
        this.folderIds = folderIds;
    }

    public void setSrcScope(int srcScope) {
        this.srcScope = srcScope;
    }
}
