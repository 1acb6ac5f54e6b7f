/*
 * Binds the trans fragment's title text, right-hand edit icon, tab strip and pager from an
 * inflated view into its fields, and clears those fields again on unbind.
 */
package com.braravel.feige.ui.trans;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.R;

public class TransFragment_ViewBinding implements Unbinder {
  private TransFragment target;

  @UiThread
  public TransFragment_ViewBinding(TransFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivFileEdit = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivFileEdit'", ImageView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransFragment target = this.target;
    // A second unbind throws, because the first one nulls the stored target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivFileEdit = null;
    target.tabLayout = null;
    target.viewPager = null;
  }
}
