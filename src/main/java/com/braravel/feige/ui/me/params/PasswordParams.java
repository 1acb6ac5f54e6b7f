package com.braravel.feige.ui.me.params;

/**
 * 修改密码 入参
 */
public class PasswordParams {
    /**
     * 新密码
     */
    private String newPassword;
    /**
     * 确认密码
     */
    private String confirmPassword;
    /**
     * 原密码
     */
    private String oldPassword;

    /**
     * The arguments go new, confirm, old. Whether confirm matches new is left to the server.
     */
    public PasswordParams(String newPassword, String confirmPassword, String oldPassword) {
        this.newPassword = newPassword;
        this.confirmPassword = confirmPassword;
        this.oldPassword = oldPassword;
    }

    public String getConfirmPassword() {
        return confirmPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    public String getOldPassword() {
        return oldPassword;
    }
}
