/*
 * Binds a RecyclerView of video rows, optionally preceded by a camera row, and counts how many
 * rows are checked against a limit. onBindViewHolder maps adapter positions to mList indices by
 * subtracting one when the camera row is present, matching the extra slot in getItemCount. A
 * checkbox click flips the VideoFile's selected flag, adjusts mCurrentNumber and reports the
 * change to mListener, and a row click forwards to its checkbox. The hosting activity shares the
 * count through setCurrentNumber and isUpToMax, and mVideoPath is public and set before capture
 * starts.
 */
package com.braravel.feige.ui.filepicker.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.DateFormatUtil;

import com.braravel.feige.R;
import com.braravel.feige.ui.filepicker.VideoPickerActivity;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.Util;
import com.vincent.filepicker.adapter.BaseAdapter;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;

/**
 * Lists videos with a checkbox each; when isNeedCamera, position 0 is a "record" item that starts
 * the camera (request 513) into mVideoPath. A box can't be checked once mMaxNumber are selected.
 */
public class VideoPickerAdapter extends BaseAdapter<VideoFile, VideoPickerAdapter.VideoPickViewHolder> {
    private final VideoPickerActivity mActivity;
    private final boolean isNeedCamera;
    private final int mMaxNumber;
    /**
     * Number of selected files. It starts at 0 and changes only through checkbox clicks and
     * setCurrentNumber.
     */
    private int mCurrentNumber = 0;
    /**
     * Absolute path of the file the latest capture was asked to write; null until takeVideo runs.
     */
    public String mVideoPath;

    public VideoPickerAdapter(VideoPickerActivity activity, boolean needCamera, int max) {
        // The base adapter starts with a new empty list, so no rows show until mList is filled.
        super(activity, new ArrayList<VideoFile>());
        mActivity = activity;
        isNeedCamera = needCamera;
        mMaxNumber = max;
    }

    @NonNull
    @Override
    public VideoPickViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both row kinds share this layout; the camera row only hides the checkbox and blanks the
        // time.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_item_audio_pick, parent, false);
        return new VideoPickViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final VideoPickViewHolder holder, int position) {
        // Rows are recycled, so each branch sets every view it uses: the camera row hides the
        // checkbox, and file rows make it visible again.
        if (isNeedCamera && position == 0) {
            holder.mCbx.setVisibility(View.GONE);
            holder.mIcon.setImageResource(R.drawable.common_icon_audio_and_video);
            holder.mTitle.setText(R.string.vw_take_video);
            holder.mTime.setText("");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    takeVideo();
                }
            });
            return;
        }
        // With the camera row, position 3 reads mList.get(2); without it, position 3 reads
        // mList.get(3).
        final VideoFile file = isNeedCamera ? mList.get(position - 1) : mList.get(position);
        holder.mCbx.setVisibility(View.VISIBLE);
        holder.mIcon.setImageResource(R.drawable.common_icon_audio_and_video);
        holder.mTitle.setText(file.getName());
        holder.mTime.setText(DateFormatUtil.format(file.getDate(), "yyyy-MM-dd HH:mm:ss"));
        // Clearing any change listener first stops setChecked from firing a listener left on this
        // recycled holder by another file.
        holder.mCbx.setOnCheckedChangeListener(null);
        holder.mCbx.setChecked(file.isSelected());
        holder.mCbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // By the time onClick runs, the CheckBox has already toggled itself, so a blocked
                // selection is unchecked here by hand. For example, with max 3 and 3 chosen, a
                // fourth tap shows the toast and leaves the file unselected. Unchecking is never
                // blocked.
                if (!file.isSelected() && isUpToMax()) {
                    holder.mCbx.setChecked(false);
                    ToastUtil.getInstance(mContext).showToast(mContext.getString(R.string.vw_up_to_max));
                    return;
                }
                // The model flag, not the checkbox, decides whether the count goes up or down.
                file.setSelected(!file.isSelected());
                if (file.isSelected()) {
                    mCurrentNumber++;
                } else {
                    mCurrentNumber--;
                }
                if (mListener != null) {
                    mListener.OnSelectStateChanged(file.isSelected(), file);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // performClick runs the checkbox's own toggle and the limit check above, so
                // tapping the row acts like tapping the box.
                holder.mCbx.performClick();
            }
        });
    }

    /**
     * Names the file VID_<current millis>.mp4 in the app's external movies directory. It exposes
     * the file through FileProvider under the authority "<package name>.provider" and lets the
     * camera app write to it.
     */
    private void takeVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        File dir = mActivity.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        File file = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        // The path is stored even when no app can take the intent, so it can then name a file that
        // was never written.
        mVideoPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(mActivity, mActivity.getApplicationContext().getPackageName() + ".provider", file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // Capture starts with request code 513 only when Util.detectIntent accepts the intent;
        // otherwise a toast is shown.
        if (Util.detectIntent(mActivity, intent)) {
            mActivity.startActivityForResult(intent, 513);
        } else {
            ToastUtil.getInstance(mContext).showToast(mContext.getString(R.string.vw_no_video_app));
        }
    }

    @Override
    public int getItemCount() {
        // One extra slot for the camera row at position 0.
        return isNeedCamera ? mList.size() + 1 : mList.size();
    }

    public boolean isUpToMax() {
        // Uses >=, so once the count reaches the max, any new selection is refused; with a max of
        // 0, every new selection is refused.
        return mCurrentNumber >= mMaxNumber;
    }

    /**
     * Overwrites the count without touching any file's selected flag, so the caller must pass the
     * number actually selected.
     */
    public void setCurrentNumber(int number) {
        mCurrentNumber = number;
    }

    /**
     * Holds the four row views, looked up by id once per inflated row.
     */
    static class VideoPickViewHolder extends RecyclerView.ViewHolder {
        final CheckBox mCbx;
        final ImageView mIcon;
        final TextView mTitle;
        final TextView mTime;

        VideoPickViewHolder(View itemView) {
            super(itemView);
            mCbx = itemView.findViewById(R.id.check_box);
            mIcon = itemView.findViewById(R.id.iv_file_type);
            mTitle = itemView.findViewById(R.id.tv_file_name);
            mTime = itemView.findViewById(R.id.tv_dir_create_time);
        }
    }
}
