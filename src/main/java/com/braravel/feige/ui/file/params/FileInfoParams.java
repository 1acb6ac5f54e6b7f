/*
 * Holds a numeric file id and a scope, which are set only by the constructor and have no accessors
 * in this class.
 */
package com.braravel.feige.ui.file.params;

public class FileInfoParams {
    /**
     * fileId : 658$61275
     * scope : 0
     */

    private long fileId;
    private int scope;


    public FileInfoParams(long fileId, int scope) {
        this.fileId = fileId;
        this.scope = scope;
    }

}
