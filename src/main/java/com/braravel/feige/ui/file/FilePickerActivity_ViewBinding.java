/*
 * Connects FilePickerActivity's fields and clicks to its layout. The constructors look up six
 * views by id, store them in the activity's fields, and attach debounced click listeners to the
 * directory label, the upload button and the back icon. All three listeners forward to the
 * activity's onClick. The three clicked views are also kept here so unbind can detach their
 * listeners after nulling the fields.
 */
package com.braravel.feige.ui.file;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.braravel.feige.R;

public class FilePickerActivity_ViewBinding implements Unbinder {
    private FilePickerActivity target;

    private View uploadDirectoryView;
    private View btnUploadView;
    private View ivBackView;

    @UiThread
    public FilePickerActivity_ViewBinding(FilePickerActivity target) {
        // For an activity, the window's decor view is the root in which the ids are looked up.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FilePickerActivity_ViewBinding(
            FilePickerActivity target, View source) {
        this.target = target;

        target.tvCommonBack = Utils.findRequiredViewAsType(source, R.id.tv_common_back, "field 'tvCommonBack'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.rvFiles = Utils.findRequiredViewAsType(source, R.id.rv_files, "field 'rvFiles'", RecyclerView.class);
        // Reused for the three views that need a listener, whether or not they also fill a field.
        View view;
        // Looked up as a plain View first, so the same reference can be cast for the field and
        // also get the listener; a missing view throws with this description.
        view = Utils.findRequiredView(source, R.id.tv_upload_file_directory, "field 'tvUploadFileDirectory' and method 'onClick'");
        target.tvUploadFileDirectory = Utils.castView(view, R.id.tv_upload_file_directory, "field 'tvUploadFileDirectory'", TextView.class);
        uploadDirectoryView = view;
        // The debouncing listener drops rapid repeated clicks, so a quick double tap reaches
        // onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.rlFileUploadPathLabel = Utils.findRequiredViewAsType(source, R.id.rl_file_upload_path_label, "field 'rlFileUploadPathLabel'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btnUpload' and method 'onClick'");
        target.btnUpload = Utils.castView(view, R.id.btn_upload, "field 'btnUpload'", Button.class);
        btnUploadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The back icon has no field in the activity. Only its click is bound, and it is still
        // kept so its listener can be removed.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FilePickerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvCommonBack = null;
        target.tvRight = null;
        target.rvFiles = null;
        target.tvUploadFileDirectory = null;
        target.rlFileUploadPathLabel = null;
        target.btnUpload = null;

        // Each listener reaches the activity through target, so removing them stops these views
        // from keeping the activity reachable.
        uploadDirectoryView.setOnClickListener(null);
        uploadDirectoryView = null;
        btnUploadView.setOnClickListener(null);
        btnUploadView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
