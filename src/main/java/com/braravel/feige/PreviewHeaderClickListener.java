package com.braravel.feige;

import android.view.View;

/**
 * Forwards a header tap to the activity with the window, entity and tag the binder captured.
 */
public class PreviewHeaderClickListener implements View.OnClickListener {
  public final PreviewBinder binder;

  public PreviewHeaderClickListener(PreviewBinder binder) {
    this.binder = binder;
  }

  @Override
  public void onClick(View view) {
    PreviewBinder binder = this.binder;
    binder.activity.openClosePreviewWindow(binder.window, binder.entity, binder.tag);
  }
}
