package com.braravel.feige;

import android.view.View;

/**
 * Forwards a header tap to the activity (PreviewBinder) or to MainFragment (PreviewHeaderBinder)
 * with the window, entity and tag the binder captured.
 */
public class PreviewHeaderClickListener implements View.OnClickListener {
  public final PreviewBinder binder;
  public final PreviewHeaderBinder headerBinder;

  public PreviewHeaderClickListener(PreviewBinder binder) {
    this.binder = binder;
    this.headerBinder = null;
  }

  public PreviewHeaderClickListener(PreviewHeaderBinder binder) {
    this.binder = null;
    this.headerBinder = binder;
  }

  @Override
  public void onClick(View view) {
    if (headerBinder != null) {
      headerBinder.fragment.openClosePreviewWindow(headerBinder.window, headerBinder.entity, headerBinder.tag);
      return;
    }
    PreviewBinder binder = this.binder;
    binder.activity.openClosePreviewWindow(binder.window, binder.entity, binder.tag);
  }
}
