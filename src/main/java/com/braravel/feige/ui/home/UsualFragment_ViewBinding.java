/*
 * Binds the tab layout, pager, title and root view of a UsualFragment from the given view by id
 * into its public fields. unbind nulls those fields and the stored target, so the fragment no
 * longer holds views after its view is destroyed.
 */
package com.braravel.feige.ui.home;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.R;

public class UsualFragment_ViewBinding implements Unbinder {

    private UsualFragment target;

    @UiThread
    public UsualFragment_ViewBinding(UsualFragment target, View source) {
        this.target = target;

        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", LinearLayoutCompat.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UsualFragment target = this.target;
        // A second unbind finds the target already cleared and throws instead of repeating the
        // work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabLayout = null;
        target.viewPager = null;
        target.tvTitle = null;
        target.rootView = null;
    }
}
