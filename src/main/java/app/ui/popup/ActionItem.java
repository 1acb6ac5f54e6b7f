/*
 * Holds one popup action: an integer action id, its display text and an optional drawable resource
 * id, each changeable through setters.
 */
package app.ui.popup;

import androidx.annotation.DrawableRes;

public class ActionItem {
    @DrawableRes
    private int resId;
    private int actionId;
    private String text;

    public ActionItem(int actionId, String text, int resId) {
        this.actionId = actionId;
        this.text = text;
        this.resId = resId;
    }

    /**
     * Without an icon, resId keeps the int default of 0, so getResId returns 0 for text-only
     * items.
     */
    public ActionItem(int actionId, String text) {
        this.actionId = actionId;
        this.text = text;
    }

    public int getResId() {
        return resId;
    }

    public int getActionId() {
        return actionId;
    }

    public String getText() {
        return text;
    }

    public void setResId(@DrawableRes int resId) {
        this.resId = resId;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        // Only text and resId are printed; actionId is left out of the string.
        return "ActionItem{" +
                "text='" + text + '\'' +
                ", resId=" + resId +
                '}';
    }
}
