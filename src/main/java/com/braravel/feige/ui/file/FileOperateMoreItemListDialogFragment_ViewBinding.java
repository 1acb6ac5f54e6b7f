/*
 * Connects the views of FileOperateMoreItemListDialogFragment to its fields: the constructor looks
 * up each view by id in the root view and stores it in the matching field, and unbind sets every
 * one of those fields back to null. Most file operations are a group of three views (an icon, a
 * label and a LinearLayoutCompat container), with extra views for the file header and for space
 * usage. The constructor must run against an inflated view that holds every id, and unbind must be
 * called at most once.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class FileOperateMoreItemListDialogFragment_ViewBinding implements Unbinder {
  /**
   * Holds the dialog while bound; set back to null by unbind, which also marks the bindings as
   * cleared.
   */
  private FileOperateMoreItemListDialogFragment target;

  /**
   * Each lookup is required, so the layout must contain every id below with the stated type, or
   * construction fails on the first one that does not match.
   */
  @UiThread
  public FileOperateMoreItemListDialogFragment_ViewBinding(FileOperateMoreItemListDialogFragment target,
      View source) {
    this.target = target;

    // Header views: the file type icon and the file name.
    target.ivFileType = Utils.findRequiredViewAsType(source, R.id.iv_file_type, "field 'ivFileType'", ImageView.class);
    target.tvFileName = Utils.findRequiredViewAsType(source, R.id.tv_file_name, "field 'tvFileName'", TextView.class);
    // Preview group: icon, label and container.
    target.ivPreview = Utils.findRequiredViewAsType(source, R.id.iv_preview, "field 'ivPreview'", ImageView.class);
    target.tvOperatePreview = Utils.findRequiredViewAsType(source, R.id.tv_operate_preview, "field 'tvOperatePreview'", TextView.class);
    target.llPreview = Utils.findRequiredViewAsType(source, R.id.ll_preview, "field 'llPreview'", LinearLayoutCompat.class);
    // Download group; the label field is tvOperateNameDownlaod and its id is
    // tv_operate_name_downlaod, and both must stay spelled this way to match.
    target.ivOperateDownload = Utils.findRequiredViewAsType(source, R.id.iv_operate_download, "field 'ivOperateDownload'", ImageView.class);
    target.tvOperateNameDownlaod = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_downlaod, "field 'tvOperateNameDownlaod'", TextView.class);
    target.llOperateDownload = Utils.findRequiredViewAsType(source, R.id.ll_operate_download, "field 'llOperateDownload'", LinearLayoutCompat.class);
    // Star group and, after it, the top group, each with icon, label and container.
    target.ivOperateStar = Utils.findRequiredViewAsType(source, R.id.iv_operate_star, "field 'ivOperateStar'", ImageView.class);
    target.tvOperateNameStar = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_star, "field 'tvOperateNameStar'", TextView.class);
    target.llOperateStar = Utils.findRequiredViewAsType(source, R.id.ll_operate_star, "field 'llOperateStar'", LinearLayoutCompat.class);
    target.ivOperateTop = Utils.findRequiredViewAsType(source, R.id.iv_operate_top, "field 'ivOperateTop'", ImageView.class);
    target.tvOperateNameTop = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_top, "field 'tvOperateNameTop'", TextView.class);
    target.llOperateTop = Utils.findRequiredViewAsType(source, R.id.ll_operate_top, "field 'llOperateTop'", LinearLayoutCompat.class);
    // Share link group with icon, label and container.
    target.ivOperateCreateShareLink = Utils.findRequiredViewAsType(source, R.id.iv_operate_create_share_link, "field 'ivOperateCreateShareLink'", ImageView.class);
    target.tvOperateNameCreateShareLink = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_create_share_link, "field 'tvOperateNameCreateShareLink'", TextView.class);
    target.llOperateCreateShareLink = Utils.findRequiredViewAsType(source, R.id.ll_operate_create_share_link, "field 'llOperateCreateShareLink'", LinearLayoutCompat.class);
    // Attribute group with icon, label and container.
    target.ivOperateAttribute = Utils.findRequiredViewAsType(source, R.id.iv_operate_attribute, "field 'ivOperateAttribute'", ImageView.class);
    target.tvOperateNameAttribute = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_attribute, "field 'tvOperateNameAttribute'", TextView.class);
    target.llOperateAttribute = Utils.findRequiredViewAsType(source, R.id.ll_operate_attribute, "field 'llOperateAttribute'", LinearLayoutCompat.class);
    // History version group; its label field is tvOperateHistoryVersion, without the "Name" part
    // that most other labels have.
    target.ivOperateHistoryVersion = Utils.findRequiredViewAsType(source, R.id.iv_operate_history_version, "field 'ivOperateHistoryVersion'", ImageView.class);
    target.tvOperateHistoryVersion = Utils.findRequiredViewAsType(source, R.id.tv_operate_history_version, "field 'tvOperateHistoryVersion'", TextView.class);
    target.llOperateHistoryVersion = Utils.findRequiredViewAsType(source, R.id.ll_operate_history_version, "field 'llOperateHistoryVersion'", LinearLayoutCompat.class);
    // Create copy group, then forward and open-by-other groups, all with icon, label and
    // container.
    target.ivOperateCreateCopy = Utils.findRequiredViewAsType(source, R.id.iv_operate_create_copy, "field 'ivOperateCreateCopy'", ImageView.class);
    target.tvOperateNameCreateCopy = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_create_copy, "field 'tvOperateNameCreateCopy'", TextView.class);
    target.llOperateCreateCopy = Utils.findRequiredViewAsType(source, R.id.ll_operate_create_copy, "field 'llOperateCreateCopy'", LinearLayoutCompat.class);
    target.ivOperateForward = Utils.findRequiredViewAsType(source, R.id.iv_operate_forward, "field 'ivOperateForward'", ImageView.class);
    target.tvOperateNameForward = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_forward, "field 'tvOperateNameForward'", TextView.class);
    target.llOperateForward = Utils.findRequiredViewAsType(source, R.id.ll_operate_forward, "field 'llOperateForward'", LinearLayoutCompat.class);
    target.ivOperateOpenByOther = Utils.findRequiredViewAsType(source, R.id.iv_operate_open_by_other, "field 'ivOperateOpenByOther'", ImageView.class);
    target.tvOperateNameOpenByOther = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_open_by_other, "field 'tvOperateNameOpenByOther'", TextView.class);
    target.llOperateOpenByOther = Utils.findRequiredViewAsType(source, R.id.ll_operate_open_by_other, "field 'llOperateOpenByOther'", LinearLayoutCompat.class);
    // Move and copy bind their containers first and then their icons and labels; the order of
    // lookups does not change the result.
    target.llOperateMove = Utils.findRequiredViewAsType(source, R.id.ll_operate_move, "field 'llOperateMove'", LinearLayoutCompat.class);
    target.llOperateCopy = Utils.findRequiredViewAsType(source, R.id.ll_operate_copy, "field 'llOperateCopy'", LinearLayoutCompat.class);
    target.ivOperateMove = Utils.findRequiredViewAsType(source, R.id.iv_operate_move, "field 'ivOperateMove'", ImageView.class);
    target.tvOperateMove = Utils.findRequiredViewAsType(source, R.id.tv_operate_move, "field 'tvOperateMove'", TextView.class);
    target.tvOperateCopy = Utils.findRequiredViewAsType(source, R.id.tv_operate_copy, "field 'tvOperateCopy'", TextView.class);
    target.ivOperateCopy = Utils.findRequiredViewAsType(source, R.id.iv_operate_copy, "field 'ivOperateCopy'", ImageView.class);
    // Delete group; its container field llOperateDeleter is bound to the id ll_operate_delete.
    target.ivOperateDelete = Utils.findRequiredViewAsType(source, R.id.iv_operate_delete, "field 'ivOperateDelete'", ImageView.class);
    target.tvOperateNameDelete = Utils.findRequiredViewAsType(source, R.id.tv_operate_name_delete, "field 'tvOperateNameDelete'", TextView.class);
    target.llOperateDeleter = Utils.findRequiredViewAsType(source, R.id.ll_operate_delete, "field 'llOperateDeleter'", LinearLayoutCompat.class);
    // Only the container is bound for opening the folder, with field llOpenFolder and id
    // ll_operate_open_folder.
    target.llOpenFolder = Utils.findRequiredViewAsType(source, R.id.ll_operate_open_folder, "field 'llOpenFolder'", LinearLayoutCompat.class);
    // Rename group; the container field llRename uses the id ll_operate_change_name, while the
    // icon and label use rename ids.
    target.ivOperateRename = Utils.findRequiredViewAsType(source, R.id.iv_operate_rename, "field 'ivOperateRename'", ImageView.class);
    target.llRename = Utils.findRequiredViewAsType(source, R.id.ll_operate_change_name, "field 'llRename'", LinearLayoutCompat.class);
    target.tvRename = Utils.findRequiredViewAsType(source, R.id.tv_operate_rename, "field 'tvRename'", TextView.class);
    // The container field keeps the underscored name ll_operate_file_dynamic, the same as its id,
    // unlike the camel-case fields around it.
    target.ll_operate_file_dynamic = Utils.findRequiredViewAsType(source, R.id.ll_operate_file_dynamic, "field 'll_operate_file_dynamic'", LinearLayoutCompat.class);
    target.tvFileDynamic = Utils.findRequiredViewAsType(source, R.id.tv_operate_file_dynamic, "field 'tvFileDynamic'", TextView.class);
    target.ivFileDynamic = Utils.findRequiredViewAsType(source, R.id.iv_operate_file_dynamic, "field 'ivFileDynamic'", ImageView.class);
    // Space usage views: a RelativeLayout container, a capacity label and a ProgressBar whose id
    // is pb_storage_usage.
    target.rlSpaceUsage = Utils.findRequiredViewAsType(source, R.id.rl_space_usage, "field 'rlSpaceUsage'", RelativeLayout.class);
    target.tvSpaceStorageCapacity = Utils.findRequiredViewAsType(source, R.id.tv_space_storage_capacity, "field 'tvSpaceStorageCapacity'", TextView.class);
    target.spaceProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_storage_usage, "field 'spaceProgressBar'", ProgressBar.class);
    // Distribute files group: container, icon and label.
    target.llCreateDistributeFiles = Utils.findRequiredViewAsType(source, R.id.ll_operate_distribute_files, "field 'llCreateDistributeFiles'", LinearLayoutCompat.class);
    target.ivDistributeFiles = Utils.findRequiredViewAsType(source, R.id.iv_operate_distribute_files, "field 'ivDistributeFiles'", ImageView.class);
    target.tvOperateDistributeFiles = Utils.findRequiredViewAsType(source, R.id.tv_operate_distribute_files, "field 'tvOperateDistributeFiles'", TextView.class);
  }

  /**
   * Releases every view the constructor bound, so the dialog does not keep them after its view is
   * destroyed.
   */
  @Override
  @CallSuper
  public void unbind() {
    FileOperateMoreItemListDialogFragment target = this.target;
    // Calling unbind twice throws IllegalStateException rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are cleared in the same order they were bound; each one bound above must also be
    // cleared here, or the dialog keeps a reference to that view.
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
    target.ivOperateTop = null;
    target.tvOperateNameTop = null;
    target.llOperateTop = null;
    target.ivOperateCreateShareLink = null;
    target.tvOperateNameCreateShareLink = null;
    target.llOperateCreateShareLink = null;
    target.ivOperateAttribute = null;
    target.tvOperateNameAttribute = null;
    target.llOperateAttribute = null;
    target.ivOperateHistoryVersion = null;
    target.tvOperateHistoryVersion = null;
    target.llOperateHistoryVersion = null;
    target.ivOperateCreateCopy = null;
    target.tvOperateNameCreateCopy = null;
    target.llOperateCreateCopy = null;
    target.ivOperateForward = null;
    target.tvOperateNameForward = null;
    target.llOperateForward = null;
    target.ivOperateOpenByOther = null;
    target.tvOperateNameOpenByOther = null;
    target.llOperateOpenByOther = null;
    // The move and copy containers are cleared before their icons and labels, following the
    // binding order.
    target.llOperateMove = null;
    target.llOperateCopy = null;
    target.ivOperateMove = null;
    target.tvOperateMove = null;
    target.tvOperateCopy = null;
    target.ivOperateCopy = null;
    target.ivOperateDelete = null;
    target.tvOperateNameDelete = null;
    target.llOperateDeleter = null;
    target.llOpenFolder = null;
    target.ivOperateRename = null;
    target.llRename = null;
    target.tvRename = null;
    // The underscored field is cleared by its own name, like every other field.
    target.ll_operate_file_dynamic = null;
    target.tvFileDynamic = null;
    target.ivFileDynamic = null;
    // The space usage views are cleared last but for the distribute files group.
    target.rlSpaceUsage = null;
    target.tvSpaceStorageCapacity = null;
    target.spaceProgressBar = null;
    target.llCreateDistributeFiles = null;
    target.ivDistributeFiles = null;
    target.tvOperateDistributeFiles = null;
  }
}
