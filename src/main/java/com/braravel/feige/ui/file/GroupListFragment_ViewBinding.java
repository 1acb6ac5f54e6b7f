/*
 * Binds the fragment's space list RecyclerView from a given root view and clears that field on
 * unbind. unbind throws if it has already run, because the first call sets target to null.
 */
package com.braravel.feige.ui.file;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class GroupListFragment_ViewBinding implements Unbinder {
    private GroupListFragment target;

    @UiThread
    public GroupListFragment_ViewBinding(GroupListFragment target, View source) {
        this.target = target;

        // Throws an error naming rvSpaceList if the id is missing or the view is not a
        // RecyclerView.
        target.rvSpaceList = Utils.findRequiredViewAsType(source, R.id.rv_space_list, "field 'rvSpaceList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GroupListFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSpaceList = null;
    }
}
