/*
 * Pairs a BasePackage with an int position through plain accessors; until set they read as null
 * and 0.
 */
package com.braravel.feige.ui.me.model;

import com.braravel.feige.core.base.BasePackage;

public class DeleteEntity {

    private BasePackage basePackage;

    private int position;

    public BasePackage getBasePackage() {
        return basePackage;
    }

    public int getPosition() {
        return position;
    }

    public void setBasePackage(BasePackage basePackage) {
        this.basePackage = basePackage;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
