/*
 * Connects the eight views that ShareLinkFragmentV2 declares with @BindView to its inflated
 * layout, and clears them again on unbind. The constructor looks up each id in the source view and
 * assigns the fragment's field directly. unbind drops its fragment reference first, so a second
 * call fails at once, and then nulls every field.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class ShareLinkFragmentV2_ViewBinding implements Unbinder {
  private ShareLinkFragmentV2 target;

  @UiThread
  public ShareLinkFragmentV2_ViewBinding(ShareLinkFragmentV2 target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type. The quoted
    // field name appears in the error message.
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    target.tvPermission = Utils.findRequiredViewAsType(source, R.id.tv_permission, "field 'tvPermission'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'tvTitle'", TextView.class);
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_pick_up_code, "field 'tvCode'", TextView.class);
    target.tvExpireTime = Utils.findRequiredViewAsType(source, R.id.tv_file_expire_time, "field 'tvExpireTime'", TextView.class);
    target.tvShareLink = Utils.findRequiredViewAsType(source, R.id.tv_share_link, "field 'tvShareLink'", TextView.class);
    target.tvDownloadTimes = Utils.findRequiredViewAsType(source, R.id.tv_download_times, "field 'tvDownloadTimes'", TextView.class);
    target.llDownloadTimes = Utils.findRequiredViewAsType(source, R.id.ll_download_times, "field 'llDownloadTimes'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareLinkFragmentV2 target = this.target;
    // Unbinding twice is treated as an error and reported rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before nulling the fields is what makes any later unbind reach the
    // check above.
    this.target = null;

    target.tvFileName = null;
    target.tvPermission = null;
    target.tvTitle = null;
    target.tvCode = null;
    target.tvExpireTime = null;
    target.tvShareLink = null;
    target.tvDownloadTimes = null;
    target.llDownloadTimes = null;
  }
}
