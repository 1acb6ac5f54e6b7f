/*
 * Lets the user pick a destination folder and upload album files handed in by the caller.
 * startUploadImageFile puts the files in a static field and starts the activity with an
 * operate-type code, and initEventAndData wraps them in FileItem objects when that code is 6.
 * Tapping the directory label opens FolderSelectActivity, whose result fills scope, folder id,
 * path and, for scope 3, group id. The upload button sends those values and the static album list
 * to the view model, and onDestroy releases the list.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;

import butterknife.BindView;
import butterknife.OnClick;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventActivity;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.LocalFileAdapter;
import com.braravel.feige.ui.file.adapter.FileTypeFilterAdapter;
import com.braravel.feige.ui.file.model.FileItem;
import com.braravel.feige.ui.file.viewmodel.FilePickerViewModel;
import com.braravel.feige.ui.home.model.FileEntity;
import com.yanzhenjie.album.AlbumFile;

import java.util.ArrayList;
import java.util.List;

public class FilePickerActivity extends BaseEventActivity {
    /**
     * Matched in onActivityResult to pick out the folder picker's result.
     */
    private static final int REQ_SELECT_DIRECTORY = 100;

    private FilePickerViewModel mViewModel;

    private LocalFileAdapter localFileAdapter;

    public LinearLayoutCompat llFileTypeDocument;

    private List<FileEntity> documentList = new ArrayList<>();

    private List<FileEntity> documentZipList = new ArrayList<>();

    private List<FileEntity> documentAudio = new ArrayList<>();

    private List<FileEntity> documentDownload = new ArrayList<>();

    private String[] fileFilterTypeNames;

    private int[] fileFilterType;

    private FileTypeFilterAdapter fileTypeFilterAdapter;

    @BindView(R.id.tv_common_back)
    public TextView tvCommonBack;

    @BindView(R.id.tv_right)
    public TextView tvRight;

    @BindView(R.id.rv_files)
    public RecyclerView rvFiles;

    @BindView(R.id.tv_upload_file_directory)
    public TextView tvUploadFileDirectory;

    @BindView(R.id.rl_file_upload_path_label)
    public RelativeLayout rlFileUploadPathLabel;

    @BindView(R.id.btn_upload)
    public Button btnUpload;

    private List<FileItem> mFileItems;

    /**
     * Static, so the list handed to startUploadImageFile is shared with the new activity without
     * passing through the Intent. It is released in onDestroy, except when the activity is only
     * recreated for a configuration change.
     */
    private static List<AlbumFile> mAlbumList;

    /**
     * Read from the intent extras, and 0 when the activity was started without one.
     */
    private int operateType;

    /**
     * Both stay null until a folder has been chosen.
     */
    private String filePath, groupId;

    /**
     * Both start at 0 and go to the upload unchanged if the user uploads before picking a folder.
     */
    private int scope, folderId;

    private static final String OPERATE_TYPE = "operate_type";

    /**
     * The static list is set before the activity starts, so the new instance finds it in
     * initEventAndData. Calling this again before the first activity is destroyed replaces the
     * list that both instances see.
     */
    public static void startUploadImageFile(Context context, List<AlbumFile> albumFiles, int operateType) {
        mAlbumList = albumFiles;
        Bundle bundle = new Bundle();
        bundle.putInt(OPERATE_TYPE, operateType);
        Intent intent = new Intent(context, FilePickerActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    public void initEventAndData() {
        localFileAdapter = new LocalFileAdapter();
        RecyclerUtils.setup(rvFiles, localFileAdapter, false);
        mViewModel = new ViewModelProvider(this).get(FilePickerViewModel.class);
        operateType = getIntent().getIntExtra(OPERATE_TYPE, 0);
        // For code 6, mAlbumList must be non-null, which holds when the activity is opened through
        // startUploadImageFile. Each album file gets its own FileItem, in the same order.
        if (operateType == 6) {
            mFileItems = new ArrayList<>();
            for (AlbumFile albumFile : mAlbumList) {
                FileItem fileItem = new FileItem();
                fileItem.setAlbumFile(albumFile);
                mFileItems.add(fileItem);
            }
        }
        mViewModel.getMutableLiveDataUploads().observe(this, new Observer<BasePackage<Object>>() {
            @Override
            public void onChanged(BasePackage<Object> listUploadFileBasePackage) {
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.file_picker_fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only a successful folder-picker result that carries data changes the destination; a
        // cancel keeps the previous choice. Missing extras fall back to scope 1 and folder id 0.
        if (requestCode == REQ_SELECT_DIRECTORY && resultCode == RESULT_OK && data != null) {
            //目录选择
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getIntExtra("folder_id", 0);
            filePath = data.getStringExtra("folder_path");
            // The group id is read only for scope 3, so with another scope it keeps whatever an
            // earlier pick stored.
            if (scope == 3) {
                groupId = data.getStringExtra("group_id");
            }
            // Shows the chosen path on the same label the user tapped to open the picker.
            tvUploadFileDirectory.setText(filePath);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.tv_upload_file_directory, R.id.btn_upload, R.id.iv_back})
    public void onClick(View view) {
        // Handles the three views wired up by the view binder; any other id falls through with no
        // effect.
        switch (view.getId()) {
            case R.id.tv_upload_file_directory:
                //选中拿从各自的folder_id folder_path
                Intent i = new Intent(this, FolderSelectActivity.class);
                // The result comes back in onActivityResult under REQ_SELECT_DIRECTORY.
                startActivityForResult(i, REQ_SELECT_DIRECTORY);
                break;
            case R.id.btn_upload:
                // Uploads the static album list, not mFileItems, along with the current
                // destination. The fourth argument is the current time in milliseconds as a
                // decimal string.
                mViewModel.uploadImageFiles(folderId, scope,
                        filePath, System.currentTimeMillis() + "", mAlbumList);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The static field holds the caller's own list object, so clear() also empties the list
        // the caller passed in. A recreated activity reads it again, so it stays for that.
        if (mAlbumList != null && !isChangingConfigurations()) {
            mAlbumList.clear();
            mAlbumList = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
