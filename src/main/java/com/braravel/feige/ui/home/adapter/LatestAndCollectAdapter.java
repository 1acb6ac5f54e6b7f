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
 * Shows recent or collected entries, both files and folders, in a BaseQuickAdapter list built from
 * the item_file row layout. convert fills the name, star time and creator. It shows or hides the
 * collected and pinned icons. A file gets a type icon chosen from its numeric type id, and a
 * folder gets a folder icon. Clicks on the more icon and on the row go to one folder-click
 * listener, which may be null, and taps on the collect-status icon go to the adapter's child-click
 * listener.
 */
public class LatestAndCollectAdapter extends BaseQuickAdapter<FileInfoEntity, BaseViewHolder> {

    public FileSpaceAdapter.OnFolderClickListener onFolderClickListener;
    public FileSpaceAdapter.OnItemMoreClickListener onItemMoreClickListener;

    public LatestAndCollectAdapter() {
        super(R.layout.item_file);
        // The collect icon is a registered child-click view, so its taps reach the adapter's
        // child-click listener, not the row listener.
        addChildClickViewIds(R.id.iv_file_collect_status);
    }

    public void setOnFolderClickListener(FileSpaceAdapter.OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FileInfoEntity item) {
        ImageView ivFileOperateMore = baseViewHolder.findView(R.id.iv_file_operate_more);
        baseViewHolder.setText(R.id.tv_file_name, item.getItemName());
        // This row shows the time the item was starred, unlike the recent list, which shows the
        // operate time.
        baseViewHolder.setText(R.id.tv_file_create_time, item.getStarTime());
        baseViewHolder.setText(R.id.tv_file_creator, item.getCreatorName());
        if (item.isStar()) {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.GONE);
        }
        // Pinned items show the top marker; others hide it with GONE, so no space is left.
        if (item.isTop()) {
            baseViewHolder.getView(R.id.iv_top_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_top_status).setVisibility(View.GONE);
        }
        // Only files use the type id; a folder always gets the folder icon, whatever its type id.
        if (item.getIsFile()) {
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
                // Type 5 is listed explicitly but shares the unknown-format icon with every
                // unmatched id.
                case 5:
                default:
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
            }
            baseViewHolder.setText(R.id.tv_file_creator, item.getCreatorName());

        } else {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.common_icon_folder);
        }
        // The more icon and the row share one callback, so the receiver tells them apart by the
        // view passed in.
        baseViewHolder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    // getLayoutPosition is evaluated at click time, so the index matches the
                    // current list even if rows shifted after binding.
                    onFolderClickListener.onFolderClickListener(LatestAndCollectAdapter.this, v, baseViewHolder.getLayoutPosition());
                }
            }
        });

        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap reports the same position as the more icon; the view argument is what
                // differs.
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(LatestAndCollectAdapter.this, v, baseViewHolder.getLayoutPosition());
                }
            }
        });
    }

    public interface OnFolderClickListener {
        void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }

}
