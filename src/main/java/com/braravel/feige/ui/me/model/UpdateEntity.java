/*
 * Describes one app release record: every field, codes included, is held as a String, with no
 * logic beyond the accessors.
 */
package com.braravel.feige.ui.me.model;

public class UpdateEntity {

    //App类型(1:Android Phone;2:iPhone;3: Window;4:MacOS)
    private String clientType;

    private String createTime;

    private String description;

    /**
     * The path is stored as given; nothing here builds or checks it.
     */
    private String downloadPath;

    //是否强制更新(非使用), 0:否；1:是
    private String forceUpdate;

    private String version;

    /**
     * Returned as text, so checks against the codes in the field note are string comparisons such
     * as "1".equals(getClientType()).
     */
    public String getClientType() {
        return clientType;
    }

    public void setClientType(String clientType) {
        this.clientType = clientType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    /**
     * Null until set, so put the constant on the left when comparing, e.g.
     * "1".equals(getForceUpdate()), to avoid a NullPointerException.
     */
    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
