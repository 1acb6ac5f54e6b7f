/*
 * Room entity for one menu entry tied to a user: menu name and id, a status flag, and the related
 * access ids kept as a single string. Room reads and writes the private fields through the getters
 * and setters. The composite index lists menuName first, so it helps queries that filter on
 * menuName alone or on menuName and menuId together.
 */
package com.braravel.feige.ui.home.model;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(indices = {@Index(value = {"menuName", "menuId"})})
public class AllMenuAccessList {
    private String menuAccessIds;

    private int menuId;

    private String menuName;

    private boolean status;

    private int userId;

    public String getMenuAccessIds() {
        return menuAccessIds;
    }

    public int getMenuId() {
        return menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    // getStatus and isStatus return the same field.
    public boolean getStatus() {
        return status;
    }

    public boolean isStatus() {
        return status;
    }

    public int getUserId() {
        return userId;
    }

    public void setMenuAccessIds(String menuAccessIds) {
        this.menuAccessIds = menuAccessIds;
    }

    public void setMenuId(int menuId) {
        this.menuId = menuId;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    // Leaves every field at its default: null strings, zero ids and false status.
    public AllMenuAccessList() {
    }

    public AllMenuAccessList(String menuName) {
        this.menuName = menuName;
    }

    public AllMenuAccessList(String menuName, int menuId) {
        this.menuName = menuName;
        this.menuId = menuId;
    }
}
