/*
 * Connects FilePreviewWebViewActivity to its layout: the constructor looks up each view by id,
 * stores it in the activity's matching field, and gives eight of those views a click listener that
 * calls the activity's onClick. unbind undoes both steps, clearing the fields and removing the
 * eight listeners, and may run only once per binding. The activity's view fields are usable from
 * construction until unbind. In between, the binding holds the activity and the eight clickable
 * views.
 */
package com.braravel.feige.ui.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

/**
 * Binds the preview screen's 25 views into FilePreviewWebViewActivity's fields and sends taps on the
 * back, minimise and bottom-bar buttons to onClick.
 */
public class FilePreviewWebViewActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields this binding fills. unbind sets it to null, which is how a second
   * unbind is detected.
   */
  private FilePreviewWebViewActivity target;

  /**
   * These eight views carry click listeners. They are kept apart from the activity's fields so
   * unbind can still reach them to remove the listeners after those fields are cleared.
   */
  private View ivBackClickView;
  private View ivScaleClickView;
  private View llPreviewShareClickView;
  private View llPreviewCollectClickView;
  private View llPreviewForwardClickView;
  private View llPreviewOpenByOtherClickView;
  private View llPreviewDownloadClickView;
  private View btnViewWithOtherAppClickView;

  @UiThread
  public FilePreviewWebViewActivity_ViewBinding(FilePreviewWebViewActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's window can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FilePreviewWebViewActivity_ViewBinding(final FilePreviewWebViewActivity target, View source) {
    this.target = target;

    // Each lookup throws, with a message naming the field, if the id is missing or the view has a
    // different type. A layout change that drops or retypes one of these views therefore fails at
    // bind time rather than later.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.llProgressBar = Utils.findRequiredViewAsType(source, R.id.ll_progress_bar, "field 'llProgressBar'", LinearLayout.class);
    target.llPreviewCollect = Utils.findRequiredViewAsType(source, R.id.ll_preview_collect, "field 'llPreviewCollect'", LinearLayoutCompat.class);
    target.llPreviewForword = Utils.findRequiredViewAsType(source, R.id.ll_preview_forward, "field 'llPreviewForword'", LinearLayoutCompat.class);
    target.llPreviewOpenByOther = Utils.findRequiredViewAsType(source, R.id.ll_preview_open_by_other, "field 'llPreviewOpenByOther'", LinearLayoutCompat.class);
    target.llPreviewDownload = Utils.findRequiredViewAsType(source, R.id.ll_preview_download, "field 'llPreviewDownload'", LinearLayoutCompat.class);
    target.llPreviewShare = Utils.findRequiredViewAsType(source, R.id.ll_preview_share, "field 'llPreviewShare'", LinearLayoutCompat.class);
    target.layoutCompatBottomOperateMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_file_operate, "field 'layoutCompatBottomOperateMenu'", LinearLayoutCompat.class);
    target.errorHandleLayout = Utils.findRequiredViewAsType(source, R.id.ll_error_handle, "field 'errorHandleLayout'", ViewGroup.class);
    // The view with id btn_view_with_other_app is bound here as a field and given a click listener
    // further down. Both refer to the same view.
    target.tvRetrtOtherApp = Utils.findRequiredViewAsType(source, R.id.btn_view_with_other_app, "field 'tvRetrtOtherApp'", TextView.class);
    target.rootViewParent = Utils.findRequiredViewAsType(source, R.id.rl_container, "field 'rootViewParent'", RelativeLayout.class);
    target.tvErrorFile = Utils.findRequiredViewAsType(source, R.id.tv_error_file, "field 'tvErrorFile'", TextView.class);
    target.ivScale = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'ivScale'", ImageView.class);
    target.progressBarWebview = Utils.findRequiredViewAsType(source, R.id.pb_webview, "field 'progressBarWebview'", ProgressBar.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvShare = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tvShare'", TextView.class);
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.tvCollect = Utils.findRequiredViewAsType(source, R.id.tv_collect, "field 'tvCollect'", TextView.class);
    target.ivCollect = Utils.findRequiredViewAsType(source, R.id.iv_collect, "field 'ivCollect'", ImageView.class);
    target.tvForword = Utils.findRequiredViewAsType(source, R.id.tv_forword, "field 'tvForword'", TextView.class);
    target.ivForword = Utils.findRequiredViewAsType(source, R.id.iv_forward, "field 'ivForword'", ImageView.class);
    target.tvOpenByOther = Utils.findRequiredViewAsType(source, R.id.tv_open_by_other, "field 'tvOpenByOther'", TextView.class);
    target.ivOpenByOther = Utils.findRequiredViewAsType(source, R.id.iv_open_by_other, "field 'ivOpenByOther'", ImageView.class);
    target.ivDownload = Utils.findRequiredViewAsType(source, R.id.iv_download, "field 'ivDownload'", ImageView.class);
    target.tvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'tvDownload'", TextView.class);
    // One local is reused for each click target, and each view is also saved in its own field so
    // unbind can reach it.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackClickView = view;
    // DebouncingOnClickListener ignores taps on any debounced view until the main thread has
    // finished handling the current one. A quick double tap therefore reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All eight views call the same onClick with the tapped view, so that view is the only
        // thing that tells the taps apart.
        target.onClick(v);
      }
    });
    // iv_scale is bound as ivScale above and made clickable here. Both refer to the same view.
    view = Utils.findRequiredView(source, R.id.iv_scale, "method 'onClick'");
    ivScaleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The five bottom-bar rows are bound as fields above and made clickable here, and each pair
    // refers to the same view.
    view = Utils.findRequiredView(source, R.id.ll_preview_share, "method 'onClick'");
    llPreviewShareClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_preview_collect, "method 'onClick'");
    llPreviewCollectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_preview_forward, "method 'onClick'");
    llPreviewForwardClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_preview_open_by_other, "method 'onClick'");
    llPreviewOpenByOtherClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_preview_download, "method 'onClick'");
    llPreviewDownloadClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_view_with_other_app, "method 'onClick'");
    btnViewWithOtherAppClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * CallSuper means a subclass that overrides unbind must still run this body.
   */
  @Override
  @CallSuper
  public void unbind() {
    FilePreviewWebViewActivity target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else leaves the binding marked as cleared even if a later
    // step fails.
    this.target = null;

    // Dropping these references lets the view tree be released while the activity object lives on.
    // Code that reads these fields after unbind gets null.
    target.webView = null;
    target.llProgressBar = null;
    target.llPreviewCollect = null;
    target.llPreviewForword = null;
    target.llPreviewOpenByOther = null;
    target.llPreviewDownload = null;
    target.llPreviewShare = null;
    target.layoutCompatBottomOperateMenu = null;
    target.errorHandleLayout = null;
    target.tvRetrtOtherApp = null;
    target.rootViewParent = null;
    target.tvErrorFile = null;
    target.ivScale = null;
    target.progressBarWebview = null;
    target.tvFileName = null;
    target.tvShare = null;
    target.ivShare = null;
    target.tvCollect = null;
    target.ivCollect = null;
    target.tvForword = null;
    target.ivForword = null;
    target.tvOpenByOther = null;
    target.ivOpenByOther = null;
    target.ivDownload = null;
    target.tvDownload = null;

    // Removing each listener breaks the link from the view back to the activity and stops taps
    // from arriving after unbind.
    ivBackClickView.setOnClickListener(null);
    ivBackClickView = null;
    ivScaleClickView.setOnClickListener(null);
    ivScaleClickView = null;
    llPreviewShareClickView.setOnClickListener(null);
    llPreviewShareClickView = null;
    llPreviewCollectClickView.setOnClickListener(null);
    llPreviewCollectClickView = null;
    llPreviewForwardClickView.setOnClickListener(null);
    llPreviewForwardClickView = null;
    llPreviewOpenByOtherClickView.setOnClickListener(null);
    llPreviewOpenByOtherClickView = null;
    llPreviewDownloadClickView.setOnClickListener(null);
    llPreviewDownloadClickView = null;
    btnViewWithOtherAppClickView.setOnClickListener(null);
    btnViewWithOtherAppClickView = null;
  }
}
