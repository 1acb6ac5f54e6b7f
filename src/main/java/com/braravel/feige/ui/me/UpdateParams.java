/*
 * Request body for the update check; its only value is the current version string, set once in the
 * constructor.
 */
package com.braravel.feige.ui.me;

/**
 * 检查更新 入参
 */
public class UpdateParams {
    /**
     * 当前版本号，如 2.4.5
     */
    private String version;

    public UpdateParams(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
