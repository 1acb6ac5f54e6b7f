/*
 * Binds the activity's pageNavigationView field to the BottomBar with id page_bottom, and unbind
 * clears it again. The one-argument constructor searches the window's decor view. Unbind may run
 * only once, because the first call sets target to null.
 */
package com.braravel.feige;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.widget.BottomBar;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity mainActivity) {
    this(mainActivity, mainActivity.getWindow().getDecorView());
  }

  @Override // butterknife.Unbinder
  @CallSuper
  public void unbind() {
    MainActivity mainActivity = this.target;
    if (mainActivity != null) {
      this.target = null;
      mainActivity.pageNavigationView = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity mainActivity, View view) {
    this.target = mainActivity;
    // Throws if no view with that id exists under the given root, or if that view is not a
    // BottomBar.
    mainActivity.pageNavigationView = Utils.findRequiredViewAsType(view, R.id.page_bottom, "field 'pageNavigationView'", BottomBar.class);
  }
}
