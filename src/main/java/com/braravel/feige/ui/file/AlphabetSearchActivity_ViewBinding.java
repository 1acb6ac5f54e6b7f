/*
 * Binds the activity's views and click handlers. The constructor looks up each required view under
 * the source view, assigns it to the activity's fields, and routes clicks on tv_department,
 * btn_confirm and iv_back to onClick through debouncing listeners. unbind may run once after
 * binding: it clears every assigned field and detaches the three listeners, and a second call
 * throws IllegalStateException.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.sidebar.SideBarLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AlphabetSearchActivity_ViewBinding implements Unbinder {
  private AlphabetSearchActivity target;

  /**
   * The clicked views are kept so that unbind can remove their listeners.
   */
  private View tvDepartmentView;

  private View btnConfirmView;

  private View ivBackView;

  @UiThread
  public AlphabetSearchActivity_ViewBinding(AlphabetSearchActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlphabetSearchActivity_ViewBinding(final AlphabetSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.rvMemberList = Utils.findRequiredViewAsType(source, R.id.rv_member_list, "field 'rvMemberList'", RecyclerView.class);
    target.rvMemberListSearch = Utils.findRequiredViewAsType(source, R.id.rv_member_list_search, "field 'rvMemberListSearch'", RecyclerView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    // Looked up once, then cast and given a listener, because this view is both a field and a
    // click target.
    view = Utils.findRequiredView(source, R.id.tv_department, "field 'tvDepartment' and method 'onClick'");
    target.tvDepartment = Utils.castView(view, R.id.tv_department, "field 'tvDepartment'", TextView.class);
    tvDepartmentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.sideBarLayout = Utils.findRequiredViewAsType(source, R.id.sidebar_layout, "field 'sideBarLayout'", SideBarLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvLabelSelectedMembers = Utils.findRequiredViewAsType(source, R.id.tv_label_selected_members, "field 'tvLabelSelectedMembers'", TextView.class);
    target.rvSelectedMembers = Utils.findRequiredViewAsType(source, R.id.rv_selected_members, "field 'rvSelectedMembers'", RecyclerView.class);
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.smartRefreshSearch = Utils.findRequiredViewAsType(source, R.id.smart_layout_search, "field 'smartRefreshSearch'", SmartRefreshLayout.class);
    // iv_back has no field; the view is kept only so its listener can be attached here and removed
    // in unbind.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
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
    AlphabetSearchActivity target = this.target;
    // target is nulled right after this check, so any later call to unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMemberList = null;
    target.rvMemberListSearch = null;
    target.etSearch = null;
    target.tvDepartment = null;
    target.sideBarLayout = null;
    target.btnConfirm = null;
    target.tvLabelSelectedMembers = null;
    target.rvSelectedMembers = null;
    target.smartRefreshLayout = null;
    target.smartRefreshSearch = null;

    // Removing the listeners stops the views from holding references back to the activity.
    tvDepartmentView.setOnClickListener(null);
    tvDepartmentView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
  }
}
