/*
 * Wires a ShareDialogFragment to its layout. The constructor finds the share list, the page
 * indicator and the cancel text by id and stores them in the fragment's fields. It also sends
 * clicks on the cancel view to the fragment's onClick. unbind clears those fields and the
 * listener, and it may be called only once.
 */
package com.braravel.feige.widget;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;
import com.braravel.feige.widget.page.RecyclerViewIndicator;

public class ShareDialogFragment_ViewBinding implements Unbinder {
  private ShareDialogFragment target;

  private View cancelView;

  @UiThread
  public ShareDialogFragment_ViewBinding(final ShareDialogFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_share_list, "field 'recyclerView'", RecyclerView.class);
    target.horizontalIndicator = Utils.findRequiredViewAsType(source, R.id.recyclerViewIndicator, "field 'horizontalIndicator'", RecyclerViewIndicator.class);
    // The cancel view is looked up once and serves as both the tvCancel field and the click
    // source. It is kept in cancelView so that unbind can detach the listener later.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onClick'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialogFragment target = this.target;
    // The first unbind sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.horizontalIndicator = null;
    target.tvCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
