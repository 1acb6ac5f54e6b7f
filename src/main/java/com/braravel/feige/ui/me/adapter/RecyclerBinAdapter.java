/*
 * Binds recycle bin entries into rows showing the name, delete time and a type icon, plus either a
 * more button or a selection checkbox depending on edit mode. The selection is a map from row
 * position to recycle id: checkAll fills it for every row, setSelect toggles one id, setEditStatus
 * empties it, and convert checks a row's box when its recycle id is among the map's values.
 * Expired entries get lighter text colors. Taps on the more button or on the whole row go to the
 * same folder click listener, together with this adapter, the tapped view and the layout position.
 */
package com.braravel.feige.ui.me.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.HighlightUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.me.model.RecycleEntity;

import org.jetbrains.annotations.NotNull;

public class RecyclerBinAdapter extends BaseQuickAdapter<RecycleEntity, BaseViewHolder> {

    public FileSpaceAdapter.OnFolderClickListener onFolderClickListener;
    private ArrayMap<Integer, String> arrayMapFileSelected = new ArrayMap<>();
    private boolean isEditStatus = false;
    private String keyWord;

    public RecyclerBinAdapter() {
        super(R.layout.fragment_item_folder);
    }


    /**
     * Puts every position from 0 to the item count minus one with that item's recycle id,
     * overwriting any id already stored at those keys. Example: with 3 items the map becomes
     * {0→id0, 1→id1, 2→id2}, and the full rebind then checks every row.
     */
    public void checkAll() {
        for (int i = 0; i < getItemCount(); i++) {

            RecycleEntity item = getItem(i);
            arrayMapFileSelected.put(i, item.getRecycleId());
        }
        notifyDataSetChanged();

    }

    /**
     * Returns the live map, so callers see, and can change, the current selection directly.
     */
    public ArrayMap<Integer, String> getArrayMapFileSelected() {
        return arrayMapFileSelected;
    }

    public boolean isEditable() {
        return isEditStatus;
    }

    public void setEditStatus(boolean isEditStatus) {
        // Changing mode in either direction clears the selection and rebinds all rows, because
        // convert reads both the mode and the map on each bind.
        this.isEditStatus = isEditStatus;
        arrayMapFileSelected.clear();
        notifyDataSetChanged();
    }

    public void setOnFolderClickListener(FileSpaceAdapter.OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    /**
     * Toggles by id. If the id is already anywhere in the map, the entry holding that id is
     * removed. Otherwise position to id is added. The selected argument is not read.
     */
    public void setSelect(int position, String id, boolean selected) {

        // Removing through the values view deletes only the first entry holding the id.
        if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(id)) {
            arrayMapFileSelected.values().remove(id);

        } else {
            arrayMapFileSelected.put(position, id);
        }


        // Rebinding this position is enough for its checkbox, because convert recomputes the
        // checked state from the map.
        notifyItemChanged(position);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, RecycleEntity folderEntity) {
        CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
        TextView tvCreateTime = (TextView) holder.getView(R.id.tv_file_create_time);

        ImageView ivFileOperateMore = (ImageView) holder.findView(R.id.iv_file_operate_more);
        // This field shows the entry's delete time.
        holder.setText(R.id.tv_file_create_time, folderEntity.getDeleteTime());

        TextView tvFileName = (TextView) holder.getView(R.id.tv_file_name);

        holder.setText(R.id.tv_file_name, HighlightUtil.highlightText(getContext().getResources().getColor(R.color.keyword_color), folderEntity.getItemName(), keyWord));
        holder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(RecyclerBinAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        // The whole row uses the same callback as the more button. The view passed here is the
        // root view, so the listener has to inspect it to know which part was tapped.
        holder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(RecyclerBinAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        // Colors are set in both branches so a recycled row does not keep the previous entry's
        // colors. Expired rows use the same light gray for both name and time.
        if (folderEntity.isExpired()) {
            tvFileName.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
            tvCreateTime.setTextColor(getContext().getResources().getColor(R.color.color_cccccc));
        } else {
            tvFileName.setTextColor(getContext().getResources().getColor(R.color.color_333333));
            tvCreateTime.setTextColor(getContext().getResources().getColor(R.color.color_B2B2B2));
        }
        // Edit mode swaps the more button for the checkbox. The mode is read from the field on
        // every bind, which is why setEditStatus rebinds all rows.
        if (isEditStatus) {
            checkBox.setVisibility(View.VISIBLE);
            ivFileOperateMore.setVisibility(View.GONE);

        } else {
            checkBox.setVisibility(View.GONE);
            ivFileOperateMore.setVisibility(View.VISIBLE);

        }
        // Non-files get the folder icon. Ids 1 to 10 choose an icon, and 5 and any unlisted id
        // show the unknown-format icon.
        if (folderEntity.isFile()) {
            int fileTypeId = folderEntity.getFileTypeId();


            switch (fileTypeId) {
                case 1:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);

                    break;
                case 2:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);

                    break;
                case 3:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);

                    break;
                case 4:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                    break;
                case 5:
                    //其他格式
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
                case 6:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                    break;
                case 8:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                    break;
                case 10:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                    break;
                default:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
            }
        } else {
            holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_folder);
        }


        // The checked state follows the recycle id, so after checkAll every row is checked. The
        // size test only skips the scan when the map is empty.
        if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(folderEntity.getRecycleId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }


    }
}
