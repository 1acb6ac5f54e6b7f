/*
 * Wires a floating preview window's content. When invoked with the window's view, it attaches a
 * header click listener that calls the activity's openClosePreviewWindow with the window, entity
 * and tag captured here.
 */
package com.braravel.feige;

import android.view.View;

import com.lzf.easyfloat.interfaces.OnInvokeView;

import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.widget.DocPreviewWindow;

public class PreviewBinder implements OnInvokeView {
  public final MainActivity activity;
  public final FileInfoEntity entity;
  public final String tag;
  public final DocPreviewWindow window;

  public PreviewBinder(
      MainActivity mainActivity,
      DocPreviewWindow docPreviewWindow,
      FileInfoEntity fileInfoEntity,
      String tag) {
    this.activity = mainActivity;
    this.window = docPreviewWindow;
    this.entity = fileInfoEntity;
    this.tag = tag;
  }

  @Override // OnInvokeView
  public void invoke(View view) {
    view.findViewById(R.id.ll_preview_header).setOnClickListener(new PreviewHeaderClickListener(this));
  }
}
