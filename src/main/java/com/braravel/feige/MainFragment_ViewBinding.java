/*
 * Sets the fragment's pageNavigationView to the BottomBar with id page_bottom found under the
 * given root view, and nulls it on unbind.
 */
package com.braravel.feige;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.widget.BottomBar;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  @UiThread
  public MainFragment_ViewBinding(MainFragment mainFragment, View view) {
    this.target = mainFragment;
    mainFragment.pageNavigationView = Utils.findRequiredViewAsType(view, R.id.page_bottom, "field 'pageNavigationView'", BottomBar.class);
  }

  @Override // butterknife.Unbinder
  @CallSuper
  public void unbind() {
    MainFragment mainFragment = this.target;
    if (mainFragment != null) {
      this.target = null;
      mainFragment.pageNavigationView = null;
      return;
    }
    // Reached on a second unbind, because the first one already set target to null.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
