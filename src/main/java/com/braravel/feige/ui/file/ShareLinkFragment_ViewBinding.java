/*
 * Connects the seven @BindView fields of ShareLinkFragment to the source view and nulls them on
 * unbind. Unlike the V2 binding it has no title field. It also expects the download-times row to
 * be a LinearLayoutCompat.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class ShareLinkFragment_ViewBinding implements Unbinder {
  private ShareLinkFragment target;

  @UiThread
  public ShareLinkFragment_ViewBinding(ShareLinkFragment target, View source) {
    this.target = target;

    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_code, "field 'tvCode'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_file_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvShareLink = Utils.findRequiredViewAsType(source, R.id.tv_share_link, "field 'tvShareLink'", TextView.class);
    target.tvDownloadTimes = Utils.findRequiredViewAsType(source, R.id.tv_download_times, "field 'tvDownloadTimes'", TextView.class);
    // If the layout declares this row as some other view type, the lookup throws when binding
    // rather than failing later.
    target.llDownloadTimes = Utils.findRequiredViewAsType(source, R.id.ll_download_times, "field 'llDownloadTimes'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLinkFragment target = this.target;
    // The target is cleared first, so any further unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field lets the views be released once the binding is gone.
    target.tvFileName = null;
    target.tvPermission = null;
    target.tvCode = null;
    target.tvExpireTime = null;
    target.tvShareLink = null;
    target.tvDownloadTimes = null;
    target.llDownloadTimes = null;
  }
}
