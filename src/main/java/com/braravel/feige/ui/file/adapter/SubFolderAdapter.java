/*
 * Shows FolderEntity items as rows of the fragment_item_sub_filder layout, with each folder's name
 * in the text view. A tap on the row's root view becomes a call to an optional listener set
 * through the setter, which receives this adapter, the tapped view and the row's adapter position.
 */
package com.braravel.feige.ui.file.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.FolderEntity;

import org.jetbrains.annotations.NotNull;

public class SubFolderAdapter extends BaseQuickAdapter<FolderEntity, BaseViewHolder> {

    private OnFolderItemClickListener onFolderItemClickListener;

    public SubFolderAdapter() {
        super(R.layout.fragment_item_sub_filder);
    }

    public void setOnFolderItemClickListener(OnFolderItemClickListener onFolderItemClickListener) {
        this.onFolderItemClickListener = onFolderItemClickListener;
    }

    @Override
    public void convert(@NotNull final BaseViewHolder baseViewHolder, FolderEntity item) {
        baseViewHolder.setText(R.id.tv_folder_name, item.getFolderName());
        // A fresh click listener is attached at each bind and replaces any set earlier on a
        // recycled row. The position is read when the tap happens, not at bind time, so it follows
        // later moves of the item; a null listener means the tap is ignored.
        baseViewHolder.getView(R.id.rl_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFolderItemClickListener != null) {
                    onFolderItemClickListener.onFolderItemClickListener(SubFolderAdapter.this,view,baseViewHolder.getAdapterPosition());
                }
            }
        });
    }


    public interface OnFolderItemClickListener {
        void onFolderItemClickListener(BaseQuickAdapter adapter,View view,int position);
    }
}
