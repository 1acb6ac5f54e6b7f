/*
 * Shows past search terms, one per row, with the whole row registered as a child-click target so a
 * tap reaches the library's child-click listener with that row's position.
 */
package com.braravel.feige.ui.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.SearchHistoryEntity;

import org.jetbrains.annotations.NotNull;

public class SearchHistoryAdapter extends BaseQuickAdapter<SearchHistoryEntity, BaseViewHolder> {

    public SearchHistoryAdapter() {
        super(R.layout.fragment_item_search_history);
        addChildClickViewIds(R.id.root_view);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, SearchHistoryEntity item) {
        holder.setText(R.id.tv_search_content,item.getContent());

    }
}
