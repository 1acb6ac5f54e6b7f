/*
 * Renders file-type filter rows whose icon and name come from the two arrays at the row's layout
 * position, ignoring the bound string.
 */
package com.braravel.feige.ui.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;

import org.jetbrains.annotations.NotNull;

public class FileTypeFilterAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private String[] textNames;
    private int[] imageIds;

    public FileTypeFilterAdapter(String[] textNames, int[] imageIds) {
        super(R.layout.fragment_item_file_filter_type);
        this.textNames = textNames;
        this.imageIds = imageIds;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, String s) {
        // Both arrays need at least as many entries as the data list, or binding a later row
        // throws ArrayIndexOutOfBoundsException.
        holder.setImageResource(R.id.iv_image, imageIds[holder.getLayoutPosition()]);
        holder.setText(R.id.tv_name, textNames[holder.getLayoutPosition()]);
    }
}
