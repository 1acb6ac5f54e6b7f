/*
 * Room entity for one login session, keyed by userId, holding the token, ip, real name, role id,
 * expiration and three flags as columns. The two menu access lists carry @Ignore, so Room neither
 * writes nor reads them: an instance loaded from the database has both lists null until the
 * setters fill them. Accessor names follow the field names, such as getIsAdminRole for
 * isAdminRole, which is how Room links each private field to its getter and setter.
 */
package com.braravel.feige.ui.home.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import java.io.Serializable;
import java.util.List;

@Entity
public class LoginInfo implements Serializable {

    @PrimaryKey
    @NonNull
    private String userId;

    private String token;

    private String ip;

    private String realname;

    private int roleId;

    private long expiration;

    private boolean isAdminRole;

    private boolean hasWatermark;

    private boolean isExptime;

    /**
     * Not a column; the list lives only on the in-memory object.
     */
    @Ignore
    private List<AllMenuAccessList> allMenuAccessList;

    @Ignore
    private List<MenuAccessList> menuAccessList;

    public String getIp() {
        return ip;
    }

    public long getExpiration() {
        return expiration;
    }

    public int getRoleId() {
        return roleId;
    }

    public String getRealname() {
        return realname;
    }

    public String getToken() {
        return token;
    }

    public List<AllMenuAccessList> getAllMenuAccessList() {
        return allMenuAccessList;
    }

    public List<MenuAccessList> getMenuAccessList() {
        return menuAccessList;
    }

    public String getUserId() {
        return userId;
    }

    public boolean getIsAdminRole() {
        return isAdminRole;
    }

    public boolean getIsExptime() {
        return isExptime;
    }

    /**
     * hasWatermark is read through isHasWatermark, the is-prefixed form of its field name.
     */
    public boolean isHasWatermark() {
        return hasWatermark;
    }

    public void setAllMenuAccessList(List<AllMenuAccessList> allMenuAccessList) {
        this.allMenuAccessList = allMenuAccessList;
    }

    public void setExpiration(long expiration) {
        this.expiration = expiration;
    }

    public void setHasWatermark(boolean hasWatermark) {
        this.hasWatermark = hasWatermark;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setIsAdminRole(boolean isAdminRole) {
        this.isAdminRole = isAdminRole;
    }

    public void setIsExptime(boolean isExptime) {
        this.isExptime = isExptime;
    }

    public void setMenuAccessList(List<MenuAccessList> menuAccessList) {
        this.menuAccessList = menuAccessList;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
