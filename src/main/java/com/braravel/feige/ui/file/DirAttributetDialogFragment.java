/*
 * Shows a bottom dialog with the attributes of a file or folder. It first fills the fields from
 * the entity passed in, then replaces them with details fetched through FileInfoViewModel. The
 * arguments must come from a newInstance method, because onViewCreated reads the entity from them
 * and uses it without a null check. Whether the entity is a file decides which request runs, which
 * title is shown, and whether the version row or the file-count row is visible. A failed response
 * shows a toast, and the dialog closes only when the outer code is successful but the inner code
 * is not.
 */
package com.braravel.feige.ui.file;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.ScreenUtils;
import app.util.ToastHelper;

import butterknife.BindView;
import butterknife.Unbinder;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseDialogFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.common.AutoStyleTextView;
import com.braravel.feige.ui.file.adapter.DirFileOperateMoreAdapter;
import com.braravel.feige.ui.file.viewmodel.FileInfoViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class DirAttributetDialogFragment extends BaseDialogFragment {

    /**
     * Argument keys shared by newInstance and onViewCreated. Changing one side alone breaks the
     * lookup.
     */
    private final static String FILE_ENTITY = "dir_entity";
    private final static String SCOPE = "scope";
    private Unbinder mUnBinder;
    private View mView;
    @BindView(R.id.tv_dir_name_label)
    public TextView tvDirNameLabel;
    @BindView(R.id.tv_dir_name)
    public TextView tvDirName;
    @BindView(R.id.tv_dir_path_label)
    public TextView tvDirPathLabel;
    @BindView(R.id.tv_dir_path)
    public AutoStyleTextView tvDirPath;
    @BindView(R.id.tv_dir_size_label)
    public TextView tvDirSizeLabel;
    @BindView(R.id.tv_dir_size)
    public TextView tvDirSize;
    @BindView(R.id.tv_dir_file_num_label)
    public TextView tvDirFileNumLabel;
    @BindView(R.id.tv_dir_file_num)
    public TextView tvDirFileNum;
    @BindView(R.id.tv_file_version_label)
    public TextView tvFileVersionLabel;
    @BindView(R.id.tv_file_version)
    public TextView tvFileVersion;
    @BindView(R.id.tv_dir_creator_label)
    public TextView tvDirCreatorLabel;
    @BindView(R.id.tv_dir_creator)
    public TextView tvDirCreator;
    @BindView(R.id.tv_dir_create_time_label)
    public TextView tvDirCreateTimeLabel;
    @BindView(R.id.tv_dir_create_time)
    public TextView tvDirCreateTime;
    @BindView(R.id.tv_dir_update_time_label)
    public TextView tvDirUpdateTimeLabel;
    @BindView(R.id.tv_dir_update_time)
    public TextView tvDirUpdateTime;
    @BindView(R.id.dialog_title)
    public TextView dialogTitle;
    @BindView(R.id.ll_cur_version)
    public LinearLayoutCompat llCurVersion;
    @BindView(R.id.ll_file_num)
    public LinearLayoutCompat llFileNum;
    private DirFileOperateMoreAdapter dirFileOperateMoreAdapter;
    private BottomSheetBehavior<FrameLayout> behavior;
    private FileInfoViewModel fileInfoViewModel;

    @Override
    public void initEventAndData() {
    }

    /**
     * Called twice: once with the passed-in entity and again with fetched data, so the second call
     * overwrites the first. The version is written only when it is non-empty, with a "V" prefix:
     * version "3" shows as "V3". An empty version leaves the earlier text in place.
     */
    private void initFileInfo(FileInfoEntity fileInfoEntity) {
        tvDirCreateTime.setText(fileInfoEntity.getCreateTime());
        tvDirCreator.setText(fileInfoEntity.getCreatorName());
        tvDirFileNum.setText(String.valueOf(fileInfoEntity.getCount()));
        tvDirPath.setMText(fileInfoEntity.getPath());
        tvDirName.setText(fileInfoEntity.getItemName());
        tvDirSize.setText(fileInfoEntity.getSize());
        tvDirUpdateTime.setText(fileInfoEntity.getUpdateTime());
        if (!TextUtils.isEmpty(fileInfoEntity.getVersion())) {
            tvFileVersion.setText("V" + fileInfoEntity.getVersion());
        }
    }


    /**
     * Leaves SCOPE unset, so onViewCreated reads 0 and falls back to the entity's own scope.
     */
    public static DirAttributetDialogFragment newInstance(FileInfoEntity fileInfo) {
        DirAttributetDialogFragment dirAttributetDialogFragment = new DirAttributetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, fileInfo);
        dirAttributetDialogFragment.setArguments(args);
        return dirAttributetDialogFragment;
    }

    /**
     * A scope of 0 behaves exactly like the one-argument factory. Only a non-zero value overrides
     * the entity's scope.
     */
    public static DirAttributetDialogFragment newInstance(FileInfoEntity fileInfo, int scope) {
        DirAttributetDialogFragment dirAttributetDialogFragment = new DirAttributetDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(FILE_ENTITY, fileInfo);
        args.putInt(SCOPE, scope);
        dirAttributetDialogFragment.setArguments(args);
        return dirAttributetDialogFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, which is why it is called here in
        // onCreate.
        setStyle(STYLE_NO_TITLE, R.style.AlertDialogStyle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.BOTTOM;
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Height is 70% of the screen height, cut down to an int: a 2341 px screen gives 1638.7,
        // stored as 1638.
        wl.height = (int) (ScreenUtils.getScreenHeight(mActivity) * 0.7);
        window.setAttributes(wl);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_item_dir_attribute__dialog;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The view model is scoped to this fragment, so it is created again only when the fragment
        // is.
        fileInfoViewModel = new ViewModelProvider(this).get(FileInfoViewModel.class);
        FileInfoEntity fileInfo = (FileInfoEntity) getArguments().getSerializable(FILE_ENTITY);
        // A value of 0 means "not given". For example, newInstance(entity) makes scope 0 here, so
        // the entity's getScope() is used instead.
        int scope = getArguments().getInt(SCOPE, 0);
        if (scope == 0) {
            scope = fileInfo.getScope();
        }
        // Starts the request before the observer below is registered. The observer handles
        // whatever result the view model publishes.
        if (fileInfo.isFile()) {
            fileInfoViewModel.getFileInfo(fileInfo.getItemId(), scope);
        } else {
            fileInfoViewModel.getFolderInfo(fileInfo.getItemId(), scope);
        }
        // Tied to the view lifecycle, so updates stop arriving once this dialog's view is
        // destroyed.
        fileInfoViewModel.getFileInfoEntityBasePackage().observe(getViewLifecycleOwner(), new Observer<BasePackage<FileInfoEntity>>() {
            @Override
            public void onChanged(BasePackage<FileInfoEntity> fileInfoEntityBasePackage) {
                // Success needs both the outer code and the inner data code to be "0000". Only
                // then does the fetched entity replace what is shown.
                if (fileInfoEntityBasePackage.getCode().equals("0000") && fileInfoEntityBasePackage.getData().getCode().equals("0000")) {
                    initFileInfo(fileInfoEntityBasePackage.getData().getResultData());
                } else if (fileInfoEntityBasePackage.getCode().equals("0000")) {
                    ToastHelper.showText(getContext(), fileInfoEntityBasePackage.getData().getResultMsg());
                    dismiss();
                } else {
                    ToastHelper.showText(getContext(), fileInfoEntityBasePackage.getMessage());
                }
            }
        });
        // A file shows the version row and hides the file-count row. A folder does the opposite.
        if (fileInfo.isFile()) {
            dialogTitle.setText(R.string.title_file_attribute);
            llFileNum.setVisibility(View.GONE);
            llCurVersion.setVisibility(View.VISIBLE);
        } else {
            dialogTitle.setText(R.string.title_folder_attribute);
            llFileNum.setVisibility(View.VISIBLE);
            llCurVersion.setVisibility(View.GONE);
        }
        // Fills the fields right away from the passed-in entity, so the dialog is not blank while
        // the request is pending.
        initFileInfo(fileInfo);
    }

}
