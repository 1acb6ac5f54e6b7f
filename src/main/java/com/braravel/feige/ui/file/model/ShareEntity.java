/*
 * Holds a share's id and URL as two strings. It implements Serializable, and both String fields
 * serialize directly.
 */
package com.braravel.feige.ui.file.model;

import java.io.Serializable;

public class ShareEntity implements Serializable {

    private String shareId;
    private String shareURL;

    public String getShareId() {
        return shareId;
    }

    public String getShareURL() {
        return shareURL;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setShareURL(String shareURL) {
        this.shareURL = shareURL;
    }
}
