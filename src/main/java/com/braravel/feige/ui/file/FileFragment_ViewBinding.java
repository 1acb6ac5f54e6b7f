/*
 * Binds the file screen's views to a FileFragment's fields and sends clicks on six of those views
 * to its one onClick method through debouncing listeners. The constructor finds each required view
 * by id and casts it to the field's type. For each clickable view it also keeps the view in a
 * private field, so unbind can detach the listener later. unbind must run once, after which the
 * fragment's view fields are null; a second call throws IllegalStateException.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.braravel.feige.R;
import com.braravel.feige.widget.NoScrollViewPager;

public class FileFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private FileFragment target;

  /**
   * Click targets are held only so unbind can remove their listeners; cancelClickView has no field
   * on the fragment, so this is the only reference kept to it.
   */
  private View editClickView;

  private View screenClickView;

  private View sortClickView;

  private View searchClickView;

  private View checkAllClickView;

  private View cancelClickView;

  /**
   * Utils.findRequiredView throws if an id is missing from source, naming the quoted field or
   * method in the message, so the layout must contain every id used here.
   */
  @UiThread
  public FileFragment_ViewBinding(final FileFragment target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    View view;
    // The one found view both fills the fragment field and receives the listener; castView checks
    // its type against the field's class.
    view = Utils.findRequiredView(source, R.id.iv_file_edit, "field 'ivFileEdit' and method 'onClick'");
    target.ivFileEdit = Utils.castView(view, R.id.iv_file_edit, "field 'ivFileEdit'", ImageView.class);
    editClickView = view;
    // A DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
    // reaches target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_screen, "field 'ivFileScreen' and method 'onClick'");
    target.ivFileScreen = Utils.castView(view, R.id.iv_file_screen, "field 'ivFileScreen'", ImageView.class);
    screenClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_file_sort, "field 'ivFileSort' and method 'onClick'");
    target.ivFileSort = Utils.castView(view, R.id.iv_file_sort, "field 'ivFileSort'", ImageView.class);
    sortClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step with findRequiredViewAsType.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    view = Utils.findRequiredView(source, R.id.lv_search, "field 'lvSearch' and method 'onClick'");
    target.lvSearch = Utils.castView(view, R.id.lv_search, "field 'lvSearch'", LinearLayoutCompat.class);
    searchClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
    target.rlMultiOperate = Utils.findRequiredViewAsType(source, R.id.rl_multi_operaate, "field 'rlMultiOperate'", RelativeLayout.class);
    target.rlSpaceTitle = Utils.findRequiredViewAsType(source, R.id.rl_space_title, "field 'rlSpaceTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_check_all, "field 'tvCheckAll' and method 'onClick'");
    target.tvCheckAll = Utils.castView(view, R.id.tv_check_all, "field 'tvCheckAll'", TextView.class);
    checkAllClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // tv_cancel is looked up only for its click; the fragment tells it apart from the other views
    // by v.getId().
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'onClick'");
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the fragment's view references so they do not outlive the view hierarchy, then detaches
   * each click listener, since every listener holds the fragment through target.onClick.
   */
  @Override
  @CallSuper
  public void unbind() {
    FileFragment target = this.target;
    // The target field doubles as the bound flag, so unbinding twice fails here before any field
    // is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivFileEdit = null;
    target.ivFileScreen = null;
    target.ivFileSort = null;
    target.tabLayout = null;
    target.lvSearch = null;
    target.viewPager = null;
    target.rlMultiOperate = null;
    target.rlSpaceTitle = null;
    target.tvCheckAll = null;

    editClickView.setOnClickListener(null);
    editClickView = null;
    screenClickView.setOnClickListener(null);
    screenClickView = null;
    sortClickView.setOnClickListener(null);
    sortClickView = null;
    searchClickView.setOnClickListener(null);
    searchClickView = null;
    checkAllClickView.setOnClickListener(null);
    checkAllClickView = null;
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
