/*
 * Binds the list and the pull-to-refresh layout of a LatestFragment from its inflated view, then
 * clears them again. The constructor looks up each view by id and writes it straight into the
 * fragment's fields. unbind nulls those fields together with the stored target, so each binding
 * can be cleared once.
 */
package com.braravel.feige.ui.home;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class LatestFragment_ViewBinding implements Unbinder {

    private LatestFragment target;

    @UiThread
    public LatestFragment_ViewBinding(LatestFragment target, View source) {
        this.target = target;

        target.rvLatestAndCollect = Utils.findRequiredViewAsType(source, R.id.rv_latest_and_collect, "field 'rvLatestAndCollect'", RecyclerView.class);
        target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LatestFragment target = this.target;
        // Because target is nulled on the first unbind, a second call finds it null and throws
        // rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvLatestAndCollect = null;
        target.smartRefreshLayout = null;
    }
}
