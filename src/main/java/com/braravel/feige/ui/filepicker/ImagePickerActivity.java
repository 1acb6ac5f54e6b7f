/*
 * Reuses VideoPickerActivity's screen and upload flow, but fills its list with device pictures
 * through its own adapter. initEventAndData finds the list views, creates the adapter, then runs
 * the parent's setup and installs this adapter. The selection lives in the inherited
 * mSelectedList. Each ImageFile's selected flag is kept equal to its membership there, and every
 * change ends in updateCount.
 */
package com.braravel.feige.ui.filepicker;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.SpUtils;

import com.braravel.feige.R;
import com.bumptech.glide.Glide;
import com.vincent.filepicker.filter.FileFilter;
import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.ImageFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking local pictures and uploading them: VideoPickerActivity with a picture list.
 * The folder permission check, the free space, the name check with the duplicate dialog and the
 * uploads are the video picker's; a picture over max_file_size can't be selected. With
 * IsNeedCamera the photo at the imagePath extra is selected when the list arrives.
 */
public class ImagePickerActivity extends VideoPickerActivity {

    /**
     * Refilled on each loadData. Adapter positions index into it.
     */
    private final List<ImageFile> mImages = new ArrayList<>();
    private RecyclerView.Adapter<ImageHolder> mAdapter;
    /**
     * Stays null unless the screen was opened with IsNeedCamera.
     */
    private String takenPath;

    @Override
    public void initEventAndData() {
        // ImagePickerActivity_ViewBinding binds neither the list nor its progress bar.
        mRecyclerView = findViewById(R.id.rv_video_picker);
        mProgressBar = findViewById(R.id.pb_video_picker);
        if (getIntent().getBooleanExtra("IsNeedCamera", false)) {
            takenPath = getIntent().getStringExtra("imagePath");
        }
        // Rows reuse the audio picker's item layout, with its icon showing a Glide thumbnail of
        // the picture.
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
                // Listeners are attached on every bind because holders are recycled. Each lambda
                // captures the file of the row now shown.
                holder.box.setOnClickListener(v -> toggle(file, holder.box));
                // A tap on the row clicks the box, so both paths go through toggle after the box
                // has flipped itself.
                holder.itemView.setOnClickListener(v -> holder.box.performClick());
            }

            @Override
            public int getItemCount() {
                return mImages.size();
            }
        };
        super.initEventAndData();
        // Set after the parent's setup, so it replaces any adapter the parent installed.
        mRecyclerView.setAdapter(mAdapter);
        // Shows the count at once, for example "0/100" with upload disabled while nothing is
        // selected.
        updateCount();
    }

    @Override
    void loadData() {
        mProgressBar.setVisibility(View.VISIBLE);
        FileFilter.getImages(this, new FilterResultCallback<ImageFile>() {
            @Override
            public void onResult(List<Directory<ImageFile>> directories) {
                mProgressBar.setVisibility(View.GONE);
                mImages.clear();
                for (Directory<ImageFile> directory : directories) {
                    mImages.addAll(directory.getFiles());
                }
                for (ImageFile file : mImages) {
                    // The camera photo is matched by exact path. Files already in mSelectedList
                    // stay selected across reloads, and contains relies on ImageFile.equals.
                    if (file.getPath().equals(takenPath) || mSelectedList.contains(file)) {
                        file.setSelected(true);
                        // Guarded so a reload or a repeated match does not add the same file
                        // twice.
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
        // The limits apply only to selecting, so deselecting is always allowed. With 100 already
        // selected, a tap on a new row unchecks the box the click had checked and shows a toast.
        if (!file.isSelected() && mSelectedList.size() >= DEFAULT_MAX_NUMBER) {
            box.setChecked(false);
            toastUtil.show(getString(R.string.vw_up_to_max));
            return;
        }
        // As the document pickers do: the limit saved at login, 50 * 1024 * 1024 bytes ("50.00M") if none is saved.
        if (!file.isSelected() && file.getSize() > SpUtils.getLong2("max_file_size", 50 * 1024 * 1024)) {
            // The click has already checked the box, so it is unchecked again to match the
            // unchanged flag.
            box.setChecked(false);
            String maxFileSizeMb = SpUtils.getString2("max_file_size_mb");
            // When max_file_size_mb is not saved, the message shows "50.00M".
            toastUtil.show(String.format(getString(R.string.max_file_size), TextUtils.isEmpty(maxFileSizeMb) ? "50.00M" : maxFileSizeMb));
            return;
        }
        // The flag flips first, then the list follows it.
        file.setSelected(!file.isSelected());
        if (file.isSelected()) {
            mSelectedList.add(file);
        } else {
            mSelectedList.remove(file);
        }
        updateCount();
    }

    private void updateCount() {
        // For example, 3 selected shows "3/100", and upload is enabled only while at least one
        // file is selected.
        tv_count.setText(mSelectedList.size() + "/" + DEFAULT_MAX_NUMBER);
        btnUpload.setEnabled(!mSelectedList.isEmpty());
    }

    /**
     * Caches the row's three views so binding does not look them up again.
     */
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
