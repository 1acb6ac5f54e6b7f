/*
 * Shows one row per log type with its name, its count and an icon chosen by the numeric type.
 * Types 1 to 5 map in turn to the update, preview, download, collect and sharing icons.
 */
package com.braravel.feige.ui.file.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.FileStatisticsEntity;

public class FileOperateStatisticsAdapter extends BaseQuickAdapter<FileStatisticsEntity, BaseViewHolder> {

    public FileOperateStatisticsAdapter() {
        super(R.layout.item_file_statistic);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, FileStatisticsEntity item) {
        holder.setText(R.id.tv_operate_name, item.getLogTypeName());
        // The count is turned into text first, because an int passed to setText would be read as a
        // string resource id.
        holder.setText(R.id.tv_operate_time, String.valueOf(item.getLogCount()));
        // A type outside 1 to 5 sets no icon, so the ImageView keeps whatever its layout or a
        // recycled row last gave it.
        switch (item.getLogType()) {
            case 1:
                holder.setImageResource(R.id.iv_left, R.drawable.common_btn_file_dynamics_to_update);
                break;
            case 2:
                holder.setImageResource(R.id.iv_left, R.drawable.common_btn_file_dynamics_preview);
                break;
            case 3:
                holder.setImageResource(R.id.iv_left, R.drawable.common_btn_file_dynamics_download);
                break;
            case 4:
                holder.setImageResource(R.id.iv_left, R.drawable.common_btn_file_dynamics_collect);
                break;
            case 5:
                holder.setImageResource(R.id.iv_left, R.drawable.common_btn_file_dynamics_sharing);
                break;
        }
    }
}
