/*
 * Request body for cancelling a share; shareId stays null until setShareId is called.
 */
package com.braravel.feige.ui.me.params;

/**
 * 我的分享-取消分享 入参
 */
public class DeleteShareParams {
    /**
     * 分享链接的唯一标识
     */
    private String shareId;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
