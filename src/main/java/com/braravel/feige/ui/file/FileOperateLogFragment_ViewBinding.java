/*
 * Binds the list and total-count views of FileOperateLogFragment from its root view into the
 * fragment's fields, and unbind later clears them.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class FileOperateLogFragment_ViewBinding implements Unbinder {
    private FileOperateLogFragment target;

    @UiThread
    public FileOperateLogFragment_ViewBinding(FileOperateLogFragment target, View source) {
        this.target = target;

        // Fails right away if a view with this id is missing or has a different type.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.tvTotalNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvTotalNum'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        FileOperateLogFragment target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        // Clearing the fields stops the fragment from holding views after they are gone.
        target.tvTotalNum = null;
    }

}
