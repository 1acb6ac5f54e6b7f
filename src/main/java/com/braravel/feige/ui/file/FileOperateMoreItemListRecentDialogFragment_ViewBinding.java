/*
 * Copies view references from an inflated layout into 25 view fields of the target dialog
 * fragment, then clears them again on unbind. The constructor looks up each view by resource id
 * and casts it to the field's type. unbind() releases the target and nulls every field it set. The
 * two must be called in that order, and unbind() only once.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

/**
 * Keeps the target only between construction and unbind(). A null target means the bindings have
 * already been cleared.
 */
public class FileOperateMoreItemListRecentDialogFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind(). unbind() uses it to find the fields to
     * null and to detect a second call.
     */
    private FileOperateMoreItemListRecentDialogFragment target;

    /**
     * Fills the fields in the order written. Each lookup throws if its id is missing from source
     * or the view cannot be cast to the field's type, so a layout lacking any of these ids fails
     * here instead of leaving a null field. Each quoted string names the field in that failure
     * message.
     */
    @UiThread
    public FileOperateMoreItemListRecentDialogFragment_ViewBinding(FileOperateMoreItemListRecentDialogFragment target, View source) {
        this.target = target;

        // Source must be the root of the inflated layout, or a view that contains these ids.
        // Lookups search only beneath it.
        target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        target.tvOperatePreview = Utils.findRequiredViewAsType(source, R.id.tv_operate_preview, "field 'tvOperatePreview'", TextView.class);
        target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", LinearLayoutCompat.class);
        target.ivOperateDownload = Utils.findRequiredViewAsType(source, R.id.iv_operate_download, "field 'ivOperateDownload'", ImageView.class);
        target.tvOperateNameDownlaod = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_downlaod, "field 'tvOperateNameDownlaod'", TextView.class);
        target.llOperateDownload = Utils.findRequiredViewAsType(source, R.id.ll_operate_download, "field 'llOperateDownload'", LinearLayoutCompat.class);
        target.ivOperateStar = Utils.findRequiredViewAsType(source, R.id.iv_operate_star, "field 'ivOperateStar'", ImageView.class);
        target.tvOperateNameStar = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_star, "field 'tvOperateNameStar'", TextView.class);
        target.llOperateStar = Utils.findRequiredViewAsType(source, R.id.ll_operate_star, "field 'llOperateStar'", LinearLayoutCompat.class);
        target.ivOperateCreateShareLink = Utils.findRequiredViewAsType(source, R.id.iv_operate_create_share_link, "field 'ivOperateCreateShareLink'", ImageView.class);
        target.tvOperateNameCreateShareLink = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_create_share_link, "field 'tvOperateNameCreateShareLink'", TextView.class);
        target.llOperateCreateShareLink = Utils.findRequiredViewAsType(source, R.id.ll_operate_create_share_link, "field 'llOperateCreateShareLink'", LinearLayoutCompat.class);
        // The open-folder row container is bound here, but its icon is bound further down, after
        // the open-by-other views. Order does not matter, since each lookup is independent.
        target.llOperateOpenFolder = Utils.findRequiredViewAsType(source, R.id.ll_operate_open_folder, "field 'llOperateOpenFolder'", LinearLayoutCompat.class);
        target.ivOperateForward = Utils.findRequiredViewAsType(source, R.id.iv_operate_forward, "field 'ivOperateForward'", ImageView.class);
        target.tvOperateNameForward = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_forward, "field 'tvOperateNameForward'", TextView.class);
        target.llOperateForward = Utils.findRequiredViewAsType(source, R.id.ll_operate_forward, "field 'llOperateForward'", LinearLayoutCompat.class);
        target.ivOperateOpenByOther = Utils.findRequiredViewAsType(source, R.id.iv_operate_open_by_other, "field 'ivOperateOpenByOther'", ImageView.class);
        target.tvOperateNameOpenByOther = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_open_by_other, "field 'tvOperateNameOpenByOther'", TextView.class);
        target.llOperateOpenByOther = Utils.findRequiredViewAsType(source, R.id.ll_operate_open_by_other, "field 'llOperateOpenByOther'", LinearLayoutCompat.class);
        target.ivOperateOpenFolder = Utils.findRequiredViewAsType(source, R.id.iv_operate_open_folder, "field 'ivOperateOpenFolder'", ImageView.class);
        target.ivOperateAttribute = Utils.findRequiredViewAsType(source, R.id.iv_operate_attribute, "field 'ivOperateAttribute'", ImageView.class);
        target.tvOperateNameAttribute = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_attribute, "field 'tvOperateNameAttribute'", TextView.class);
        target.llOperateAttribute = Utils.findRequiredViewAsType(source, R.id.ll_operate_attribute, "field 'llOperateAttribute'", LinearLayoutCompat.class);
    }

    /**
     * Releases view references so the fragment no longer holds the view tree after its views are
     * gone. Subclasses overriding this must call super so these fields are still cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        FileOperateMoreItemListRecentDialogFragment target = this.target;
        // A second unbind() reaches this line with a null target and throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields so the binding itself drops its reference even
        // though the fields are nulled afterwards.
        this.target = null;

        // Nulls exactly the fields assigned in the constructor, so adding a binding there needs a
        // matching line here.
        target.ivFileType = null;
        target.tvFileName = null;
        target.ivPreview = null;
        target.tvOperatePreview = null;
        target.llPreview = null;
        target.ivOperateDownload = null;
        target.tvOperateNameDownlaod = null;
        target.llOperateDownload = null;
        target.ivOperateStar = null;
        target.tvOperateNameStar = null;
        target.llOperateStar = null;
        target.ivOperateCreateShareLink = null;
        target.tvOperateNameCreateShareLink = null;
        target.llOperateCreateShareLink = null;
        target.llOperateOpenFolder = null;
        target.ivOperateForward = null;
        target.tvOperateNameForward = null;
        target.llOperateForward = null;
        target.ivOperateOpenByOther = null;
        target.tvOperateNameOpenByOther = null;
        target.llOperateOpenByOther = null;
        target.ivOperateOpenFolder = null;
        target.ivOperateAttribute = null;
        target.tvOperateNameAttribute = null;
        target.llOperateAttribute = null;
    }
}
