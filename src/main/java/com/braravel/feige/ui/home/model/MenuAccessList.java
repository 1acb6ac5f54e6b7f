/*
 * Room entity for one menu permission: numeric id, name and status flag. The unique index on
 * menuAccessId makes a second insert with an existing id fail unless the insert names a conflict
 * strategy that replaces or ignores.
 */
package com.braravel.feige.ui.home.model;

import androidx.room.Entity;
import androidx.room.Index;

@Entity(indices = {@Index(value = "menuAccessId",unique = true)})
public class MenuAccessList {
    private int menuAccessId;

    private boolean status;

    private String menuAccessName;

    public int getMenuAccessId() {
        return menuAccessId;
    }

    public boolean getStatus() {
        return status;
    }

    public String getMenuAccessName() {
        return menuAccessName;
    }

    public void setMenuAccessId(int menuAccessId) {
        this.menuAccessId = menuAccessId;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setMenuAccessName(String menuAccessName) {
        this.menuAccessName = menuAccessName;
    }
}
