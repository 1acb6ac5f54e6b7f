/*
 * Connects FileStatisticsActivity's annotated fields and back-button handler to its views. The
 * constructor looks up each id in the source view, stores the view on the activity, and fails if
 * the view is missing or has the wrong type. unbind clears those fields and detaches the click
 * listener, and it may run only once.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FileStatisticsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null marks the bindings as cleared.
   */
  private FileStatisticsActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View backView;

  @UiThread
  public FileStatisticsActivity_ViewBinding(FileStatisticsActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's layout
    // are found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileStatisticsActivity_ViewBinding(final FileStatisticsActivity target, View source) {
    this.target = target;

    View view;
    target.tabLayout1 = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout1'", TabLayout.class);
    target.tabLayout2 = Utils.findRequiredViewAsType(source, R.id.tab_layout2, "field 'tabLayout2'", TabLayout.class);
    target.viewPager1 = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager1'", ViewPager2.class);
    target.viewPager2 = Utils.findRequiredViewAsType(source, R.id.view_pager2, "field 'viewPager2'", ViewPager2.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvTitle'", TextView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    backView = view;
    // The debouncing listener collapses rapid repeated taps into one call, so finish is not
    // triggered several times by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileStatisticsActivity target = this.target;
    // A second unbind throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout1 = null;
    target.tabLayout2 = null;
    target.viewPager1 = null;
    target.viewPager2 = null;
    target.tvTitle = null;
    target.smartRefreshLayout = null;

    // Removing the listener drops the view's reference to the activity through the anonymous
    // handler.
    backView.setOnClickListener(null);
    backView = null;
  }
}
