/*
 * Binds the views of a file-operation dialog layout to the fields of a
 * FileOperateMoreListDownloadDialogFragment, and later releases them. The constructor takes a root
 * view, looks up twenty-five views by resource id and stores each one, cast to ImageView, TextView
 * or LinearLayoutCompat, in the matching field of the target. unbind sets the same twenty-five
 * fields to null and drops the target, so it must follow the constructor and run only once. No
 * click listeners are attached here.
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

public class FileOperateMoreListDownloadDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set from construction until unbind; a null value marks the bindings as already cleared.
     */
    private FileOperateMoreListDownloadDialogFragment target;

    /**
     * Must run on the UI thread. source must be an inflated root that contains every id below,
     * because a missing view or a view of another type makes the lookup throw instead of leaving
     * the field null.
     */
    @UiThread
    public FileOperateMoreListDownloadDialogFragment_ViewBinding(FileOperateMoreListDownloadDialogFragment target,
            View source) {
        this.target = target;

        // The quoted description names the target field and goes into the exception message when
        // the lookup fails, which shows which id the layout lacks.
        target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
        target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
        target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
        target.tvOperatePreview = Utils.findRequiredViewAsType(source, R.id.tv_operate_preview, "field 'tvOperatePreview'", TextView.class);
        // Each operation comes as an icon, label and container trio of ids; adding an operation to
        // the layout means binding its ids here and clearing them in unbind.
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
        // The open-folder container is bound here but its icon near the end; the lookups are
        // independent, so their order has no effect.
        target.llOperateOpenFolder = Utils.findRequiredViewAsType(source, R.id.ll_operate_open_folder, "field 'llOperateOpenFolder'", LinearLayoutCompat.class);
        target.ivOperateForward = Utils.findRequiredViewAsType(source, R.id.iv_operate_forward, "field 'ivOperateForward'", ImageView.class);
        target.tvOperateNameForward = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_forward, "field 'tvOperateNameForward'", TextView.class);
        target.llOperateForward = Utils.findRequiredViewAsType(source, R.id.ll_operate_forward, "field 'llOperateForward'", LinearLayoutCompat.class);
        target.ivOperateOpenByOther = Utils.findRequiredViewAsType(source, R.id.iv_operate_open_by_other, "field 'ivOperateOpenByOther'", ImageView.class);
        target.tvOperateNameOpenByOther = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_open_by_other, "field 'tvOperateNameOpenByOther'", TextView.class);
        target.tvOperateDelete = Utils.findRequiredViewAsType(source, R.id.tv_operate_delete, "field 'tvOperateDelete'", TextView.class);
        target.llOperateOpenByOther = Utils.findRequiredViewAsType(source, R.id.ll_operate_open_by_other, "field 'llOperateOpenByOther'", LinearLayoutCompat.class);
        target.llOperateDelete = Utils.findRequiredViewAsType(source, R.id.ll_operate_delete, "field 'llOperateDelete'", LinearLayoutCompat.class);
        target.ivOperateOpenFolder = Utils.findRequiredViewAsType(source, R.id.iv_operate_open_folder, "field 'ivOperateOpenFolder'", ImageView.class);
        target.ivOperateDelete = Utils.findRequiredViewAsType(source, R.id.iv_operate_delete, "field 'ivOperateDelete'", ImageView.class);
    }

    /**
     * CallSuper means a subclass that overrides unbind must still call this version.
     */
    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the fields can still be cleared after the member is reset.
        FileOperateMoreListDownloadDialogFragment target = this.target;
        // A second call fails at once instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Resetting the reference here is what makes any later call hit the check above.
        this.target = null;

        // Nulling every view field lets the views be collected once the dialog's view hierarchy is
        // gone, even if the fragment object lives on; after this the fragment reads null from
        // these fields.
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
        target.tvOperateDelete = null;
        target.llOperateOpenByOther = null;
        target.llOperateDelete = null;
        target.ivOperateOpenFolder = null;
        target.ivOperateDelete = null;
    }
}
