/*
 * Binds shared items into rows with a highlighted name, a create time, a status label, a type icon
 * and a selection checkbox, and keeps the selection for an edit mode. The selection is a map from
 * row position to item id. setSelect toggles an id in it, and convert checks a row's box when that
 * row's item id appears among the map's values, so the id decides the checked state, not the
 * position. setEditStatus empties the selection and rebinds every row. Taps on a row's more button
 * go to the registered folder click listener, along with this adapter, the tapped view and the
 * row's layout position.
 */
package com.braravel.feige.ui.me.adapter;

import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DateFormatUtil;
import app.util.HighlightUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.adapter.FileSpaceAdapter;
import com.braravel.feige.ui.me.model.MyShareEntity;

import org.jetbrains.annotations.NotNull;

public class MyShareAdapter extends BaseQuickAdapter<MyShareEntity, BaseViewHolder> {

    /**
     * May stay null; every tap checks for null before calling it.
     */
    public FileSpaceAdapter.OnFolderClickListener onFolderClickListener;
    /**
     * Keys are row positions at the time of selection and values are item ids. The getter hands
     * out this same map, so changes made by callers are seen by convert.
     */
    private ArrayMap<Integer, String> arrayMapFileSelected = new ArrayMap<>();
    private boolean isEditStatus = false;
    private String keyWord;

    public MyShareAdapter() {
        super(R.layout.fragment_item_my_share);
    }


    public void checkAll() {
        for (int i = 0; i < getItemCount(); i++) {
        }
        notifyDataSetChanged();

    }

    public ArrayMap<Integer, String> getArrayMapFileSelected() {
        return arrayMapFileSelected;
    }

    public boolean isEditable() {
        return isEditStatus;
    }

    /**
     * Any change of mode, in either direction, drops the current selection and rebinds all rows so
     * their checkboxes are redrawn.
     */
    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
        arrayMapFileSelected.clear();
        notifyDataSetChanged();
    }

    public void setOnFolderClickListener(FileSpaceAdapter.OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    /**
     * Toggles by id. If the id is already anywhere in the map, the entry holding that id
     * is removed. Otherwise position to id is added. The selected argument is not read. Only this
     * row is rebound.
     */
    public void setSelect(int position, String id, boolean selected) {

        // Both containsValue and the removal through the values view scan the entries, and the
        // removal deletes only the first entry holding the id.
        if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(id)) {
            arrayMapFileSelected.values().remove(id);

        } else {
            arrayMapFileSelected.put(position, id);
        }


        notifyItemChanged(position);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, MyShareEntity folderEntity) {
        CheckBox checkBox = (CheckBox) holder.findView(R.id.check_box);
        View rootView = holder.findView(R.id.root_view);

        ImageView ivFileOperateMore = (ImageView) holder.findView(R.id.iv_file_operate_more);
        holder.setText(R.id.tv_file_create_time, folderEntity.getCreateTime());

        TextView tvFileName = (TextView) holder.getView(R.id.tv_file_name);
        TextView tvCreateTime = (TextView) holder.getView(R.id.tv_file_create_time);

        // The name goes through the keyword highlighter with the keyword color resource.
        holder.setText(R.id.tv_file_name, HighlightUtil.highlightText(getContext().getResources().getColor(R.color.keyword_color), folderEntity.getItemName(), keyWord));
        holder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    // The layout position is read at tap time, not captured at bind, so it matches
                    // the row's current place after inserts or moves.
                    onFolderClickListener.onFolderClickListener(MyShareAdapter.this, v, holder.getLayoutPosition());
                }
            }
        });
        holder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(MyShareAdapter.this, v, holder.getLayoutPosition());
                }

            }
        });
        //设置过期状态
        if (folderEntity.getItemStatus() == 0) {
            // Status 0 shows the deleted label and takes priority over the deadline. This branch
            // sets the alpha values back to 1.0.
            holder.getView(R.id.tv_file_name).setAlpha(1.0f);
            holder.getView(R.id.tv_file_create_time).setAlpha(1.0f);
            holder.getView(R.id.tv_expired).setAlpha(1.0f);
            holder.getView(R.id.iv_file_type).setAlpha(1.0f);
            holder.getView(R.id.tv_expired).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_expired, getContext().getString(R.string.txt_deleted));
        } else if (!TextUtils.isEmpty(folderEntity.getDeadline()) && DateFormatUtil.isExpired(folderEntity.getDeadline())) {
            holder.getView(R.id.tv_expired).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_expired, getContext().getString(R.string.txt_expired));
            holder.getView(R.id.tv_file_name).setAlpha(0.46f);
            holder.getView(R.id.tv_file_create_time).setAlpha(0.46f);
            holder.getView(R.id.tv_expired).setAlpha(0.46f);
            holder.getView(R.id.iv_file_type).setAlpha(0.46f);

        } else {
            // Only this branch also resets the root view's alpha. Every branch sets the child
            // alphas, because rows are recycled and a dimmed row would otherwise stay dimmed for
            // the next item.
            rootView.setAlpha(1.0f);
            holder.getView(R.id.tv_file_name).setAlpha(1.0f);
            holder.getView(R.id.tv_file_create_time).setAlpha(1.0f);
            holder.getView(R.id.tv_expired).setAlpha(1.0f);
            holder.getView(R.id.iv_file_type).setAlpha(1.0f);
            holder.getView(R.id.tv_expired).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_expired, getContext().getString(R.string.txt_un_expired));
        }
        // Non-files get the folder icon. Ids 1 to 10 choose an icon, and 5 and any unlisted id
        // show the unknown-format icon. Cases 9 and 10 are listed in swapped order, which does not
        // change the result.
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
                case 10:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                    break;
                case 9:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                    break;
                default:
                    holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
            }
        } else {
            holder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_folder);
        }

        // The box is set in both directions on every bind, so a recycled row loses its previous
        // checked state. Example: with the map holding {3 → "a"}, the row whose item id is "a" is
        // checked wherever it now sits, and every other row is unchecked.
        if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(folderEntity.getItemId())) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }


    }
}
