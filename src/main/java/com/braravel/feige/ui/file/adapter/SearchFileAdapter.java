/*
 * Lists file search results in the item_file layout and registers the more icon for child clicks.
 * convert fills no views, so rows show what the layout itself contains.
 */
package com.braravel.feige.ui.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileEntity;

import org.jetbrains.annotations.NotNull;

public class SearchFileAdapter extends BaseQuickAdapter<FileEntity, BaseViewHolder> {

    public SearchFileAdapter() {
        super(R.layout.item_file);
        addChildClickViewIds(R.id.iv_file_operate_more);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileEntity item) {
        addChildClickViewIds(R.id.iv_file_operate_more);
    }
}
