/*
 * Binds received-file notifications into numbered rows with the item name, send time, formatted
 * sender and a type icon. The constructor registers the more button as a child click view, so taps
 * on it are delivered through the base adapter's child click listener rather than a listener set
 * here. convert numbers the rows from 1 and delegates the icon to initFileType.
 */
package com.braravel.feige.ui.me.adapter;

import android.widget.ImageView;

import app.util.LogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.me.model.FileReceiveEntity;

import org.jetbrains.annotations.NotNull;

public class NotificationFileReceiveAdapter extends BaseQuickAdapter<FileReceiveEntity, BaseViewHolder> {

    public NotificationFileReceiveAdapter() {
        super(R.layout.fragment_item_file_receive_notificion);
        addChildClickViewIds(R.id.iv_more);
    }

    /**
     * Sets the icon for file type ids 1 to 10, or the folder icon for non-files. Any other id for
     * a file sets the unknown-format icon.
     */
    public void initFileType(FileReceiveEntity itemFolder, ImageView ivFileType) {
        // Writes one debug line with the raw type id for every row bound.
        LogUtil.debug("filetype=========" + itemFolder.getFileType());
        if (itemFolder.isFile()) {

            int filetype = itemFolder.getFileType();
            switch (filetype) {
                case 1:
                    ivFileType.setImageResource(R.drawable.file_icon_word);
                    break;
                case 2:
                    ivFileType.setImageResource(R.drawable.file_icon_excel);
                    break;
                case 3:
                    ivFileType.setImageResource(R.drawable.file_icon_ppt);
                    break;
                case 4:
                    ivFileType.setImageResource(R.drawable.file_icon_pdf);
                    break;
                case 5:
                    ivFileType.setImageResource(R.drawable.file_icon_unknown_format);
                    break;
                case 6:
                    ivFileType.setImageResource(R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    ivFileType.setImageResource(R.drawable.file_icon_picture);
                    break;
                case 8:
                    ivFileType.setImageResource(R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    ivFileType.setImageResource(R.drawable.file_icon_ofd);
                    break;
                case 10:
                    ivFileType.setImageResource(R.drawable.file_icon_txt);
                    break;
                default:
                    ivFileType.setImageResource(R.drawable.file_icon_unknown_format);
                    break;
            }
        } else {
            ivFileType.setImageResource(R.drawable.file_icon_folder);
        }
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, FileReceiveEntity folderEntity) {
        // The adapter position is 0-based, so the first row shows 1. The number is fixed at bind
        // time and changes only when this row is rebound. A position that is not yet known is -1,
        // which shows as 0.
        holder.setText(R.id.tv_index, "" + (holder.getAdapterPosition() + 1));
        holder.setText(R.id.tv_file_name, folderEntity.getItemName());
        holder.setText(R.id.tv_file_create_time, folderEntity.getSendTime());
        // The sender name fills the placeholder of the format resource.
        holder.setText(R.id.tv_file_sender, String.format(getContext().getString(R.string.text_format_sender), folderEntity.getSenderName()));
        ImageView view = (ImageView) holder.findView(R.id.iv_file_type);
        initFileType(folderEntity, view);
    }
}
