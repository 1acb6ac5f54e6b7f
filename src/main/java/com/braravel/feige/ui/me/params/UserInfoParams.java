package com.braravel.feige.ui.me.params;

/**
 * 用户信息 入参, shared by logout, getUserInfoById and getUploadLimit. A null userId means the user
 * the token belongs to.
 */
public class UserInfoParams {
    /**
     * 用户的唯一标识
     */
    private String userId;

    public UserInfoParams(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
