/*
 * Gives a list entry an adapter item type and a selection flag. The no-argument constructor keeps
 * ITEM_NORMAL, and isSelected starts false.
 */
package com.braravel.feige.ui.file.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class MemberWrap implements Serializable, MultiItemEntity {

    public static final int ITEM_ADD = 1;
    public static final int ITEM_NORMAL = 2;
    private int itemType = ITEM_NORMAL;

    /**
     * Changed only through setSelected.
     */
    private boolean isSelected;

    public MemberWrap() {
    }

    public MemberWrap(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
