/*
 * Binds each operation log entry to one row, showing who acted, the operation name and when it
 * happened; it handles no clicks of its own.
 */
package com.braravel.feige.ui.file.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.FileOperateLogEntity;

public class FileOperateLogAdapter extends BaseQuickAdapter<FileOperateLogEntity, BaseViewHolder> {

    public FileOperateLogAdapter() {
        super(R.layout.item_file_log);
    }

    /**
     * The three values are shown exactly as the entity's getters return them, with no formatting.
     */
    @Override
    public void convert(@NonNull BaseViewHolder holder, FileOperateLogEntity item) {
        holder.setText(R.id.tv_operator_user,item.getOperatorUser());
        holder.setText(R.id.tv_operate_name,item.getOperateName());
        holder.setText(R.id.tv_operate_time,item.getCreateTime());
    }
}
