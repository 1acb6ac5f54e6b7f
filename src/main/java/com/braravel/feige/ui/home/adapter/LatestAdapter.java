package com.braravel.feige.ui.home.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import org.jetbrains.annotations.NotNull;

/**
 * Shows recent files in a BaseQuickAdapter list built from the item_file row layout. convert fills
 * the name and operate time, shows or hides the collected icon, and picks a type icon from the
 * numeric file type id. Clicks on the more icon and on the whole row both go to one folder-click
 * listener, which may be null. Taps on the collect-status icon are registered as child clicks, so
 * they reach the adapter's child-click listener instead.
 */
public class LatestAdapter extends BaseQuickAdapter<FileInfoEntity, BaseViewHolder> {

    public FileSpaceAdapter.OnFolderClickListener onFolderClickListener;
    public FileSpaceAdapter.OnItemMoreClickListener onItemMoreClickListener;

    public LatestAdapter() {
        super(R.layout.item_file);
        // Registering the collect icon routes its taps through BaseQuickAdapter's child-click
        // callback rather than the row listener below.
        addChildClickViewIds(R.id.iv_file_collect_status);
    }

    public void setOnFolderClickListener(FileSpaceAdapter.OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FileInfoEntity item) {
        ImageView ivFileOperateMore = baseViewHolder.findView(R.id.iv_file_operate_more);
        baseViewHolder.setText(R.id.tv_file_name, item.getItemName());
        baseViewHolder.setText(R.id.tv_file_create_time, item.getOperateTime());
        // GONE rather than INVISIBLE, so a non-starred row takes no space for the icon.
        if (item.isStar()) {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.GONE);
        }
        // Each listed id picks its own icon; an id with no case, for example 0 or 5, falls to the
        // unknown-format icon.
        switch (item.getFileTypeId()) {
            case 1:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                break;
            case 2:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                break;
            case 3:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                break;
            case 4:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                break;
            case 10:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                break;
            case 8:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                break;
            case 9:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                break;
            case 7:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                break;
            case 6:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                break;
            default:
                baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
        }

        // The more icon and the row share one callback, so the receiver tells them apart by the
        // view passed in.
        baseViewHolder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    // The position is read when the click happens, not when the row is bound, so
                    // it stays right after items are inserted or removed above it.
                    onFolderClickListener.onFolderClickListener(LatestAdapter.this, v, baseViewHolder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(LatestAdapter.this, v, baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnFolderClickListener {
        void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }

}
