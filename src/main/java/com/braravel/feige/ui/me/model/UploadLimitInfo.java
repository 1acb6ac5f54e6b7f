/*
 * Upload limit data: a size as a long and the personal limit as text.
 */
package com.braravel.feige.ui.me.model;

public class UploadLimitInfo {

    /**
     * 0 until set.
     */
    private long originalSize;

    /**
     * Kept as a String, so the values listed on its getter arrive as text and need parsing before
     * numeric use.
     */
    private String personalUploadLimit;

    public long getOriginalSize() {
        return originalSize;
    }

    public void setOriginalSize(long originalSize) {
        this.originalSize = originalSize;
    }

    /**
     * -1不限制大小   -100 限制大小
     */
    public String getPersonalUploadLimit() {
        return personalUploadLimit;
    }

    public void setPersonalUploadLimit(String personalUploadLimit) {
        this.personalUploadLimit = personalUploadLimit;
    }
}
