/*
 * Binds FileSearchActivity's views to its fields and sends clicks on four of them (the close icon,
 * the filter row, the history-delete icon and the search text) to the activity's one onClick
 * handler. The constructor finds each view under a root view and stores it on the activity, and
 * this class keeps its own references to the clickable ones. unbind nulls the activity's fields
 * and removes those listeners. Build it only after the layout is in place, and call unbind once,
 * because a second call throws.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.EditTextWithDel;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FileSearchActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets this to null, which is how a repeated unbind
   * is detected.
   */
  private FileSearchActivity target;

  /**
   * Held apart from the activity's field so that unbind can still remove the listener after it has
   * nulled the activity's fields.
   */
  private View ivCloseView;

  private View llSearchFilterView;

  private View ivHistoryDeleteView;

  private View tvSearchView;

  /**
   * Searches from the window's decor view, so the activity's content view must already be set or
   * the required lookups fail.
   */
  @UiThread
  public FileSearchActivity_ViewBinding(FileSearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FileSearchActivity_ViewBinding(final FileSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description in the message when the id is missing, so
    // every id bound here must exist in the inflated layout.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onClick'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    ivCloseView = view;
    // The debouncing listener drops rapid repeat taps and passes the clicked view to onClick,
    // which tells the sources apart by that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditTextWithDel.class);
    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", ImageView.class);
    target.rvSearch = Utils.findRequiredViewAsType(source, R.id.rv_search, "field 'rvSearch'", RecyclerView.class);
    target.smartLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartLayout'", SmartRefreshLayout.class);
    target.llSearchResult = Utils.findRequiredViewAsType(source, R.id.ll_search_result, "field 'llSearchResult'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.ll_search_filter, "field 'llSearchFilter' and method 'onClick'");
    target.llSearchFilter = Utils.castView(view, R.id.ll_search_filter, "field 'llSearchFilter'", LinearLayout.class);
    llSearchFilterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.tvSearchResultCount = Utils.findRequiredViewAsType(source, R.id.tv_search_result_count, "field 'tvSearchResultCount'", TextView.class);
    target.tvSearchByType = Utils.findRequiredViewAsType(source, R.id.tv_search_by_type, "field 'tvSearchByType'", TextView.class);
    target.llSearchHistory = Utils.findRequiredViewAsType(source, R.id.ll_search_history, "field 'llSearchHistory'", LinearLayout.class);
    target.rootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'rootView'", RelativeLayout.class);
    // Only the click handler is bound here. The activity has no field for this icon, so
    // ivHistoryDeleteView is the only reference to it.
    view = Utils.findRequiredView(source, R.id.iv_history_delete, "method 'onClick'");
    ivHistoryDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FileSearchActivity target = this.target;
    // The first unbind clears target, so a second call throws instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.etSearch = null;
    target.ivEdit = null;
    target.rvSearch = null;
    target.smartLayout = null;
    target.llSearchResult = null;
    target.llSearchFilter = null;
    target.rvSearchHistory = null;
    target.tvSearchResultCount = null;
    target.tvSearchByType = null;
    target.llSearchHistory = null;
    target.rootView = null;

    // The view references this class keeps are separate from the activity's fields, so they are
    // still set here after those fields were nulled.
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    llSearchFilterView.setOnClickListener(null);
    llSearchFilterView = null;
    ivHistoryDeleteView.setOnClickListener(null);
    ivHistoryDeleteView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
  }
}
