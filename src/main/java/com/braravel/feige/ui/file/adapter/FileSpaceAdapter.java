/*
 * Lists the files and folders of a file space, binding each FileInfoEntity row with its name,
 * time, creator, type icon, version, and star and top markers. In edit mode a row shows a checkbox
 * and divider in place of the more button. Selection is kept in two places: a selected flag on
 * each entity, and two maps from row position to item id, one for files and one for folders.
 * selectAll, setSelect and unSelectAll update both, while convert reads the maps, matching by item
 * id, to check the box and set the background. Taps on a row or on its more button go to optional
 * listeners along with the row's layout position.
 */
package com.braravel.feige.ui.file.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import org.jetbrains.annotations.NotNull;

public class FileSpaceAdapter extends BaseQuickAdapter<FileInfoEntity, BaseViewHolder> {

    /**
     * Toggled by setEditStatus; convert reads it to show either the checkbox and divider or the
     * more button.
     */
    private boolean isEditStatus = false;

    //文件选中的状态
    private ArrayMap<Integer, Long> arrayMapFileSelected = new ArrayMap<>();
    //文件夹选中的状态
    private ArrayMap<Integer, Long> arrayMapFolderSelected = new ArrayMap<>();

    public FileSpaceAdapter() {
        super(R.layout.item_file_space);
        // Registers the collect-status icon for the base adapter's child-click handling, separate
        // from the click listeners attached in convert.
        addChildClickViewIds(R.id.iv_file_collect_status);

    }

    /**
     * Returns the adapter's own map rather than a copy, so callers see and can change the file
     * selection directly.
     */
    public ArrayMap<Integer, Long> getArrayMapFileSelected() {
        return arrayMapFileSelected;
    }

    public ArrayMap<Integer, Long> getArrayMapFolderSelected() {
        return arrayMapFolderSelected;
    }

    public boolean isEditable(){
        return  isEditStatus;
    }

    /**
     * True when the two map sizes add up to the data size and the list is not empty; e.g. 3 files
     * and 2 folders selected out of 5 rows gives true, while an empty list gives false even though
     * 0 equals 0.
     */
    public boolean isSelectAll() {
        return arrayMapFileSelected.size() + arrayMapFolderSelected.size() == this.getData().size() && this.getData().size() != 0;
    }

    /**
     * Sets the item flags, fills the selection maps and redraws the rows.
     */
    public void selectAll() {
        // Each position up to getItemCount is flagged, and its id is put under that position in
        // the map matching isFile, so repeated calls overwrite the same keys instead of growing
        // the maps.
        for (int i = 0; i < getItemCount(); i++) {
            if (this.getData().size() > 0) {
                this.getData().get(i).setSelected(true);
                if (this.getData().get(i).isFile()) {
                    arrayMapFileSelected.put(i, this.getData().get(i).getItemId());
                } else {
                    arrayMapFolderSelected.put(i, this.getData().get(i).getItemId());
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the checkbox and more-button swap in convert takes effect on visible
     * rows at once.
     */
    public void setEditStatus(boolean status) {
        this.isEditStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Optional; the row click handler checks for null, so leaving it unset makes row taps do
     * nothing.
     */
    public OnFolderClickListener onFolderClickListener;

    public void setOnFolderClickListener(OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    public interface OnFolderClickListener {
        void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }

    /**
     * Optional; convert checks it for null before forwarding taps on the more button.
     */
    public OnItemMoreClickListener onItemMoreClickListener;

    public void setOnItemMoreClickListener(OnItemMoreClickListener onItemMoreClickListener) {
        this.onItemMoreClickListener = onItemMoreClickListener;
    }

    public interface OnItemMoreClickListener {
        void onItemChildClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }

    /**
     * 选择或取消选择
     *
     * @param position
     * @param itemId
     * @param isFile
     */
    public void setSelect(int position, long itemId, boolean isFile) {
        // Toggles selection: if the item's id is already a value in the map for its kind, the
        // entry at this position is removed and the flag cleared, otherwise the id is stored under
        // the position and the flag set; e.g. two calls for a file at position 2 with id 40 first
        // add 2→40 and then remove key 2. Only this row is redrawn.
        if (isFile) {
            //选中时，再次点击则取消已选
            if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(itemId)) {
                arrayMapFileSelected.remove(position);
                getData().get(position).setSelected(false);
            } else {
                arrayMapFileSelected.put(position, itemId);
                getData().get(position).setSelected(true);

            }
        } else {
            if (arrayMapFolderSelected.size() > 0 && arrayMapFolderSelected.containsValue(itemId)) {
                arrayMapFolderSelected.remove(position);
                getData().get(position).setSelected(false);
            } else {
                arrayMapFolderSelected.put(position, itemId);
                getData().get(position).setSelected(true);
            }
        }

        notifyItemChanged(position);

    }

    /**
     * 取消选中样式
     */
    public void unSelectAll() {
        // An empty list returns early and leaves both maps untouched.
        if (getData().size() < 1) {
            return;
        }
        // Clears the item flags and both selection maps.
        arrayMapFileSelected.clear();
        arrayMapFolderSelected.clear();
        for (int i = 0; i < getData().size(); i++) {
            if (getData().size() > 0) {
                getData().get(i).setSelected(false);
            }
        }
        notifyDataSetChanged();

    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, final FileInfoEntity item) {
        CheckBox checkBox = helper.findView(R.id.check_box);
        View lineView = helper.findView(R.id.view_line);
        ImageView moreView = helper.findView(R.id.iv_file_operate_more);

        helper.setText(R.id.tv_file_name, item.getItemName());
        helper.setText(R.id.tv_file_create_time, item.getCreateTime());
        View view = helper.getView(R.id.root_view);


        // Both branches set all three views, so a recycled row never keeps the mode it had when
        // last bound.
        if (isEditStatus) {
            checkBox.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            moreView.setVisibility(View.GONE);
        } else {
            checkBox.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            moreView.setVisibility(View.VISIBLE);
        }

        if (item.isStar()) {
            helper.getView(R.id.iv_file_collect_status).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_file_collect_status).setVisibility(View.GONE);
        }

        if (item.isTop()) {
            helper.getView(R.id.iv_top_status).setVisibility(View.VISIBLE);
        } else {
            helper.getView(R.id.iv_top_status).setVisibility(View.GONE);
        }

        // Files take an icon chosen by getFileTypeId: ids 1 to 10 each have a case, and any other
        // id falls back to the unknown-format icon that 5 also uses. Folders take the folder icon.
        if (item.getIsFile()) {
            //set file type
            switch (item.getFileTypeId()) {
                case 1:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                    break;
                case 2:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                    break;
                case 3:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                    break;
                case 4:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                    break;
                case 5:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
                case 6:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                    break;
                case 8:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                    break;
                case 10:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                    break;
                default:
                    helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
            }
            helper.setText(R.id.tv_file_creator, item.getCreatorName());
        } else {
            helper.setImageResource(R.id.iv_file_type, R.drawable.file_icon_folder);
            helper.setText(R.id.tv_file_creator, item.getCreatorName());
        }

        //file
        if (item.isFile()) {
            // The version string resource acts as a format pattern with the version as its
            // argument; folders clear this field so a recycled view does not keep a file's
            // version.
            helper.setText(R.id.tv_file_version, String.format(getContext().getString(R.string.text_file_version), item.getVersion()));
            // The checked state comes from whether the item's id appears among the map's values,
            // not from the entity's selected flag or its position.
            if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(item.getItemId())) {
                checkBox.setChecked(true);
                view.setBackgroundResource(R.drawable.bg_item_selected);
            } else {
                checkBox.setChecked(false);
                view.setBackgroundResource(R.drawable.bg_item_normal);
            }


        } else {
            helper.setText(R.id.tv_file_version, "");
            if (arrayMapFolderSelected.size() > 0 && arrayMapFolderSelected.containsValue(item.getItemId())) {
                checkBox.setChecked(true);
                view.setBackgroundResource(R.drawable.bg_item_selected);

            } else {
                checkBox.setChecked(false);
                view.setBackgroundResource(R.drawable.bg_item_normal);

            }
        }

        // The listeners are set again on every bind and read getLayoutPosition at tap time, so the
        // reported position is where the row is when it is tapped.
        helper.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemMoreClickListener != null) {
                    onItemMoreClickListener.onItemChildClickListener(FileSpaceAdapter.this, v, helper.getLayoutPosition());
                }
            }
        });

        helper.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(FileSpaceAdapter.this, v, helper.getLayoutPosition());
                }

            }
        });
    }
}
