package com.braravel.feige.ui.filepicker;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.upload.UploadTask;
import app.util.Md5Util;
import app.util.SpUtils;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseActivity;
import com.braravel.feige.core.http.helper.HttpConfig;
import com.braravel.feige.ui.FolderSelectActivity;
import com.braravel.feige.ui.file.SimpleUploadListener;
import com.braravel.feige.ui.file.event.FileChangedEvent;
import com.braravel.feige.ui.filepicker.event.PublishEvent;
import com.bumptech.glide.Glide;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.convert.StringConvert;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okserver.OkUpload;
import com.vincent.filepicker.filter.FileFilter;
import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.ImageFile;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Screen for picking local pictures and uploading them, one single-request upload task per picture,
 * into the folder given by the selected_folder_* extras or chosen with FolderSelectActivity. With
 * IsNeedCamera the photo at the imagePath extra is selected when the list arrives.
 */
public class ImagePickerActivity extends BaseActivity {
    private static final int REQ_SELECT_DIRECTORY = 100;
    public static final int DEFAULT_MAX_NUMBER = 100;

    public TextView tv_count;
    public LinearLayout ll_folder;
    public RelativeLayout rl_cancel;
    public TextView tvUploadFileDirectory;
    public RelativeLayout rlFileUploadPathLabel;
    public Button btnUpload;

    private final List<ImageFile> mImages = new ArrayList<>();
    private final ArrayList<ImageFile> mSelectedList = new ArrayList<>();
    private RecyclerView.Adapter<ImageHolder> mAdapter;
    private long folderId;
    private int scope = 1;
    private String filePath;
    private String takenPath;

    @Override
    public int getLayout() {
        return R.layout.activity_video_picker;
    }

    @Override
    public void initEventAndData() {
        String id = getIntent().getStringExtra("selected_folder_id");
        if (!TextUtils.isEmpty(id)) {
            folderId = Long.valueOf(id);
            scope = getIntent().getIntExtra("selected_scope", 1);
            filePath = getIntent().getStringExtra("selected_folder_name");
            tvUploadFileDirectory.setText(filePath);
        }
        if (getIntent().getBooleanExtra("IsNeedCamera", false)) {
            takenPath = getIntent().getStringExtra("imagePath");
        }
        RecyclerView recyclerView = findViewById(R.id.rv_video_picker);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        mAdapter = new RecyclerView.Adapter<ImageHolder>() {
            @NonNull
            @Override
            public ImageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_item_audio_pick, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull ImageHolder holder, int position) {
                ImageFile file = mImages.get(position);
                holder.title.setText(file.getName());
                Glide.with(ImagePickerActivity.this).load(new File(file.getPath())).into(holder.icon);
                holder.box.setChecked(file.isSelected());
                holder.box.setOnClickListener(v -> toggle(file, holder.box));
                holder.itemView.setOnClickListener(v -> holder.box.performClick());
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        };
        recyclerView.setAdapter(mAdapter);
        updateCount();
        final ProgressBar progressBar = findViewById(R.id.pb_video_picker);
        progressBar.setVisibility(View.VISIBLE);
        FileFilter.getImages(this, new FilterResultCallback<ImageFile>() {
            @Override
            public void onResult(List<Directory<ImageFile>> directories) {
                progressBar.setVisibility(View.GONE);
                mImages.clear();
                for (Directory<ImageFile> directory : directories) {
                    mImages.addAll(directory.getFiles());
                }
                for (ImageFile file : mImages) {
                    if (file.getPath().equals(takenPath) || mSelectedList.contains(file)) {
                        file.setSelected(true);
                        if (!mSelectedList.contains(file)) {
                            mSelectedList.add(file);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
                updateCount();
            }
        });
    }

    private void toggle(ImageFile file, CheckBox box) {
        if (!file.isSelected() && mSelectedList.size() >= DEFAULT_MAX_NUMBER) {
            box.setChecked(false);
            toastUtil.show(getString(R.string.vw_up_to_max));
            return;
        }
        file.setSelected(!file.isSelected());
        if (file.isSelected()) {
            mSelectedList.add(file);
        } else {
            mSelectedList.remove(file);
        }
        updateCount();
    }

    private void updateCount() {
        tv_count.setText(mSelectedList.size() + "/" + DEFAULT_MAX_NUMBER);
        btnUpload.setEnabled(!mSelectedList.isEmpty());
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_back:
            case R.id.rl_cancel:
                finish();
                break;
            case R.id.rl_file_upload_path_label:
                startActivityForResult(new Intent(this, FolderSelectActivity.class), REQ_SELECT_DIRECTORY);
                break;
            case R.id.btn_upload:
                if (TextUtils.isEmpty(filePath)) {
                    toastUtil.show(getString(R.string.hint_empty_upload_path));
                } else if (!mSelectedList.isEmpty()) {
                    startUpload();
                }
                break;
            default:
                break;
        }
    }

    private void startUpload() {
        for (ImageFile imageFile : mSelectedList) {
            File file = new File(imageFile.getPath());
            PostRequest<String> request = OkGo.<String>post(HttpConfig.getBaseUploadUrl())
                    .params("folderId", folderId)
                    .params("scope", scope)
                    .params("relativePath", file.getName())
                    .params("token", SpUtils.getString2("token"))
                    .params("file", file)
                    .params("clientOS", 2)
                    .params("operate", imageFile.getOperate())
                    .params("fileSize", imageFile.getSize())
                    .params("filePath", imageFile.getPath())
                    .params("identifier", Md5Util.fileMd5(file))
                    .converter(new StringConvert());
            imageFile.setUploadSavePath(filePath);
            String tag = UUID.randomUUID().toString().replaceAll("-", "");
            imageFile.setTag(tag);
            UploadTask<String> task = OkUpload.request(tag, request).setExtra1(imageFile).save2();
            task.addListener(new SimpleUploadListener(tag) {
                @Override
                public void onFinish(Object result, Progress progress) {
                    super.onFinish(result, progress);
                    EventBus.getDefault().post(new FileChangedEvent());
                }
            });
            task.start2();
        }
        toastUtil.show(getString(R.string.hint_upload_added));
        EventBus.getDefault().post(new PublishEvent());
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQ_SELECT_DIRECTORY && data != null) {
            scope = data.getIntExtra("file_scope", 1);
            folderId = data.getLongExtra("folder_id", 0);
            filePath = data.getStringExtra("folder_path");
            tvUploadFileDirectory.setText(filePath);
        }
    }

    public static String getFileSufix(String path) {
        if (null != path && !"".equals(path)) {
            int index = path.lastIndexOf(".") + 1;
            return path.substring(index);
        } else {
            return null;
        }
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final CheckBox box;
        final ImageView icon;
        final TextView title;

        ImageHolder(View itemView) {
            super(itemView);
            box = itemView.findViewById(R.id.check_box);
            icon = itemView.findViewById(R.id.iv_file_type);
            title = itemView.findViewById(R.id.tv_file_name);
        }
    }
}
