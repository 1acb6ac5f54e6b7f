/*
 * Renders an operations menu whose rows take their label and icon from two parallel arrays by
 * adapter position. Each bind registers the ll_operate container with the base adapter's
 * child-click handling.
 */
package com.braravel.feige.ui.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;

import org.jetbrains.annotations.NotNull;

public class DirFileOperateMoreAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private int[] itemImage;

    private String[] itemName;

    /**
     * Both arrays need an entry for every data row, or convert indexes past their end.
     */
    public DirFileOperateMoreAdapter(String[] itemName, int[] resId) {
        super(R.layout.fragment_item_list_dialog_list_dialog_item);
        this.itemImage = resId;
        this.itemName = itemName;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, String s) {
        holder.setText(R.id.tv_operate_name, this.itemName[holder.getAdapterPosition()]);
        holder.setImageResource(R.id.iv_operate, this.itemImage[holder.getAdapterPosition()]);
        addChildClickViewIds(R.id.ll_operate);
    }
}
