/*
 * Callback that reports switching into or out of edit mode as a single boolean.
 */
package com.braravel.feige.ui.file;

public interface OnEditListClickListener {
    void onEditClickListener(boolean isEdit);
}
