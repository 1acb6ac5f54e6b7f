// Stand-in for MultiType-FilePicker's com.vincent.filepicker.adapter.OnSelectStateListener (the app's customised
// fork; not served by any registry).
package com.vincent.filepicker.adapter;

public interface OnSelectStateListener<T> {
    void OnSelectStateChanged(boolean state, T file);
}
