/*
 * Request body naming one share link by its id. The id is set once in the constructor and only
 * read afterwards.
 */
package com.braravel.feige.ui.file.params;

/**
 * 复制分享链接 入参
 */
public class CopyShareUrlParam {
    /**
     * 分享链接的唯一标识
     */
    private String shareId;

    public CopyShareUrlParam(String shareId) {
        this.shareId = shareId;
    }

    public String getShareId() {
        return shareId;
    }
}
