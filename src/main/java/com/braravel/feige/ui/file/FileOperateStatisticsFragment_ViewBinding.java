/*
 * Binds the statistics fragment's one list view and clears it again. The constructor requires a
 * RecyclerView with id rv_list inside source, or Butter Knife throws naming the field. unbind
 * nulls the field so the fragment holds no view once its view is gone.
 */
package com.braravel.feige.ui.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

/**
 * Binds rvList from the fragment's view. unbind() nulls it and throws if called twice.
 */
public class FileOperateStatisticsFragment_ViewBinding implements Unbinder {
    private FileOperateStatisticsFragment target;

    @UiThread
    public FileOperateStatisticsFragment_ViewBinding(FileOperateStatisticsFragment target, View source) {
        this.target = target;

        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FileOperateStatisticsFragment target = this.target;
        // A second unbind throws because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
    }
}
