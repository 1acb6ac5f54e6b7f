/*
 * Shows each picked FileItem as one row of the file picker's item layout. BaseQuickAdapter
 * inflates the layout passed to super and calls convert for every row. The row's check box is
 * hidden because this list only displays files.
 */
package com.braravel.feige.ui;

import android.view.View;

import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.FileItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Lists picked local files by name, with no selection box.
 */
public class LocalFileAdapter extends BaseQuickAdapter<FileItem, BaseViewHolder> {

    public LocalFileAdapter() {
        super(R.layout.fragment_item_file_picker);
    }

    @Override
    protected void convert(@NotNull BaseViewHolder holder, FileItem item) {
        // A FileItem with no album file, or with a null path, gets an empty title instead of
        // failing. For "/sdcard/DCIM/a.jpg" the title is "a.jpg".
        String path = item.getAlbumFile() == null ? null : item.getAlbumFile().getPath();
        holder.setText(R.id.tv_file_title, path == null ? "" : new File(path).getName());
        holder.getView(R.id.check_box).setVisibility(View.GONE);
    }
}
