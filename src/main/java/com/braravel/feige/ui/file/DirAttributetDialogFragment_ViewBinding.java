/*
 * Fills the nineteen view fields of DirAttributetDialogFragment that initFileInfo and
 * onViewCreated write to, and clears them again in unbind(). No view here has a click listener, so
 * the binding keeps only the target and stores no views of its own. Any missing id or wrong view
 * type makes the constructor throw an IllegalStateException that names the field.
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
import com.braravel.feige.ui.common.AutoStyleTextView;

public class DirAttributetDialogFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind() and used as the guard against a second unbind, which throws.
   */
  private DirAttributetDialogFragment target;

  /**
   * Lookup order has no effect. Each call checks both that the id exists and that the view has the
   * stated type, such as AutoStyleTextView for tvDirPath, which initFileInfo relies on for
   * setMText.
   */
  @UiThread
  public DirAttributetDialogFragment_ViewBinding(DirAttributetDialogFragment target, View source) {
    this.target = target;

    target.tvDirNameLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_name_label, "field 'tvDirNameLabel'", TextView.class);
    target.tvDirName = Utils.findRequiredViewAsType(source, R.id.tv_dir_name, "field 'tvDirName'", TextView.class);
    target.tvDirPathLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_path_label, "field 'tvDirPathLabel'", TextView.class);
    target.tvDirPath = Utils.findRequiredViewAsType(source, R.id.tv_dir_path, "field 'tvDirPath'", AutoStyleTextView.class);
    target.tvDirSizeLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_size_label, "field 'tvDirSizeLabel'", TextView.class);
    target.tvDirSize = Utils.findRequiredViewAsType(source, R.id.tv_dir_size, "field 'tvDirSize'", TextView.class);
    target.tvDirFileNumLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_file_num_label, "field 'tvDirFileNumLabel'", TextView.class);
    target.tvDirFileNum = Utils.findRequiredViewAsType(source, R.id.tv_dir_file_num, "field 'tvDirFileNum'", TextView.class);
    target.tvFileVersionLabel = Utils.findRequiredViewAsType(source, R.id.tv_file_version_label, "field 'tvFileVersionLabel'", TextView.class);
    target.tvFileVersion = Utils.findRequiredViewAsType(source, R.id.tv_file_version, "field 'tvFileVersion'", TextView.class);
    target.tvDirCreatorLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_creator_label, "field 'tvDirCreatorLabel'", TextView.class);
    target.tvDirCreator = Utils.findRequiredViewAsType(source, R.id.tv_dir_creator, "field 'tvDirCreator'", TextView.class);
    target.tvDirCreateTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_create_time_label, "field 'tvDirCreateTimeLabel'", TextView.class);
    target.tvDirCreateTime = Utils.findRequiredViewAsType(source, R.id.tv_dir_create_time, "field 'tvDirCreateTime'", TextView.class);
    target.tvDirUpdateTimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_dir_update_time_label, "field 'tvDirUpdateTimeLabel'", TextView.class);
    target.tvDirUpdateTime = Utils.findRequiredViewAsType(source, R.id.tv_dir_update_time, "field 'tvDirUpdateTime'", TextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", TextView.class);
    // The two row containers whose visibility onViewCreated switches, depending on whether the
    // entity is a file or a folder.
    target.llCurVersion = Utils.findRequiredViewAsType(source, R.id.ll_cur_version, "field 'llCurVersion'", LinearLayoutCompat.class);
    target.llFileNum = Utils.findRequiredViewAsType(source, R.id.ll_file_num, "field 'llFileNum'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clears target before touching any field, so a repeated call throws at the guard and changes
    // nothing.
    DirAttributetDialogFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the fragment's view fields are null. Code that runs after unbind and still uses
    // them, such as a late initFileInfo call, would throw a NullPointerException.
    target.tvDirNameLabel = null;
    target.tvDirName = null;
    target.tvDirPathLabel = null;
    target.tvDirPath = null;
    target.tvDirSizeLabel = null;
    target.tvDirSize = null;
    target.tvDirFileNumLabel = null;
    target.tvDirFileNum = null;
    target.tvFileVersionLabel = null;
    target.tvFileVersion = null;
    target.tvDirCreatorLabel = null;
    target.tvDirCreator = null;
    target.tvDirCreateTimeLabel = null;
    target.tvDirCreateTime = null;
    target.tvDirUpdateTimeLabel = null;
    target.tvDirUpdateTime = null;
    target.dialogTitle = null;
    target.llCurVersion = null;
    target.llFileNum = null;
  }
}
