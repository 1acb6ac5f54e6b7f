/*
 * Inflates the system notification item layout for each entry but binds no data, because convert
 * is empty, so every row shows the layout's defaults.
 */
package com.braravel.feige.ui.me.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.me.model.FileReceiveEntity;

import org.jetbrains.annotations.NotNull;

public class NotificationSystemAdapter extends BaseQuickAdapter<FileReceiveEntity, BaseViewHolder> {

    public NotificationSystemAdapter() {
        super(R.layout.fragment_item_system_notificion);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileReceiveEntity dispenseEntity) {
    }
}
