/*
 * Lists audio files through BaseQuickAdapter. Each row shows the name, a formatted date and a
 * music icon, with a checkbox for selection, and a tap on the row opens the file in an outside
 * player. Selection is kept in mSelectedFiles, keyed by adapter position, so the keys match rows
 * only while items are not inserted, removed or moved. The checkbox listener writes to that map,
 * and callers read it through getSelectedCount, getSelectedFiles and isUpToMax.
 */
package com.braravel.feige.ui.filepicker.adapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.core.content.FileProvider;

import app.util.DateFormatUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.vincent.filepicker.ToastUtil;
import com.vincent.filepicker.Util;
import com.vincent.filepicker.filter.entity.AudioFile;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public class AudioFilePickerAdapter extends BaseQuickAdapter<AudioFile, BaseViewHolder>{

    private int mCurrentNumber = 0;
    /**
     * Limit that isUpToMax compares against. With 0, the check is true even when nothing is
     * selected (0 >= 0).
     */
    private int mMaxNumber = 0;

    public AudioFilePickerAdapter(int maxNumber) {
        super(R.layout.fragment_item_audio_pick);
        this.mMaxNumber = maxNumber;
        this.mSelectedFiles = new ArrayMap<>();
    }

    /**
     * Maps an adapter position to its chosen file and is created in the constructor.
     * getSelectedFiles returns this same map, so edits made by a caller change the adapter's
     * selection.
     */
    private ArrayMap<Integer, AudioFile> mSelectedFiles;

    public int getSelectedCount() {
        return mSelectedFiles.size();
    }

    public ArrayMap<Integer, AudioFile> getSelectedFiles() {
        return mSelectedFiles;
    }

    public boolean isUpToMax() {
        return mSelectedFiles.size() >= mMaxNumber;
    }

    @Override
    public void convert(@NotNull final BaseViewHolder baseViewHolder, final AudioFile item) {
        baseViewHolder.setText(R.id.tv_file_name, item.getName());
        baseViewHolder.setText(R.id.tv_dir_create_time, DateFormatUtil.format(item.getDate(), "yyyy-MM-dd HH:mm:ss"));
        baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.common_music);

        CheckBox checkBox = baseViewHolder.getView(R.id.check_box);
        // The old listener is detached before setChecked. Otherwise restoring a recycled row's
        // state would fire that listener and add or remove a map entry.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(mSelectedFiles.containsKey(baseViewHolder.getAdapterPosition()));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mCurrentNumber++;
                    // The position is read when the box changes, not at bind time, so it matches
                    // the row's current place in the list.
                    mSelectedFiles.put(baseViewHolder.getAdapterPosition(), item);
                } else {
                    mCurrentNumber--;
                    mSelectedFiles.remove(baseViewHolder.getAdapterPosition());
                }
            }
        });

        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Intent.ACTION_VIEW);

                Uri uri = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { // 大于等于7.0
                    // 参数一：上下文, 参数二：Provider主机地址   参数三：共享的文件
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    File file = new File(item.getPath());
                    uri = FileProvider.getUriForFile(getContext(), getContext().getApplicationContext().getPackageName() + ".provider", file);
                } else {
                    uri = Uri.parse("file://"+ item.getPath());
                }

                // The MIME type is fixed to audio/mp3, whatever the file's actual format.
                intent.setDataAndType(uri, "audio/mp3");

                // The player starts only when detectIntent accepts the intent; otherwise a toast
                // is shown instead of launching.
                if (Util.detectIntent(getContext(), intent)) {
                    getContext().startActivity(intent);
                } else {
                    ToastUtil.getInstance(getContext()).showToast(getContext().getString(R.string.vw_no_audio_play_app));
                }
            }
        });
    }
}
