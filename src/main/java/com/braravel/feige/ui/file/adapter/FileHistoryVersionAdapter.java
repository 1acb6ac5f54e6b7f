/*
 * Lists the versions of a file; each row shows the update time, the updater's name and a version
 * label. A marker appears only on the latest version. Taps on the download icon and on the row
 * container go to one optional listener, typed as FileSpaceAdapter's interface. The receiver tells
 * the two apart by the view it is passed.
 */
package com.braravel.feige.ui.file.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.FileInfoHistory;

import org.jetbrains.annotations.NotNull;

public class FileHistoryVersionAdapter extends BaseQuickAdapter<FileInfoHistory, BaseViewHolder> {

    /**
     * Borrows FileSpaceAdapter.OnItemMoreClickListener rather than declaring its own; while it is
     * null, clicks are ignored.
     */
    public FileSpaceAdapter.OnItemMoreClickListener onItemMoreClickListener;

    public FileHistoryVersionAdapter() {
        super(R.layout.item_file_history);
    }

    public void setOnItemMoreClickListener(FileSpaceAdapter.OnItemMoreClickListener onItemMoreClickListener) {
        this.onItemMoreClickListener = onItemMoreClickListener;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileInfoHistory item) {
        holder.setText(R.id.tv_file_update_time,item.getUpdateTime());
        holder.setText(R.id.tv_update_user_name,item.getUpdater());
        // The version gets a "V " prefix, so version 3 shows as "V 3".
        holder.setText(R.id.tv_file_version,"V " + item.getVersion());
        holder.getView(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemMoreClickListener != null){
                    onItemMoreClickListener.onItemChildClickListener(FileHistoryVersionAdapter.this,v,holder.getAdapterPosition());
                }
            }
        });
        // Same callback as the download icon; here the view passed is the container, which is how
        // a row tap is told apart from a download.
        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemMoreClickListener != null){
                    onItemMoreClickListener.onItemChildClickListener(FileHistoryVersionAdapter.this,v,holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onItemMoreClickListener != null){
                    onItemMoreClickListener.onItemChildClickListener(FileHistoryVersionAdapter.this,v,holder.getAdapterPosition());
                }
            }
        });
        // Visibility is set both ways on every bind, so a recycled row from the latest version
        // does not keep the marker.
        if(item.isLatest()){
            holder.getView(R.id.iv_file_new_state).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_file_new_state).setVisibility(View.GONE);
        }
    }
}
