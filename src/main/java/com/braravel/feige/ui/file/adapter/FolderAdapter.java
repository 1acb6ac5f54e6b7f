/*
 * Binds file and folder rows into the fragment_item_folder layout and keeps a multi-selection for
 * edit mode. Selection is held in two ArrayMaps, one for files and one for folders, each mapping
 * the adapter position at selection time to the item id. convert reads these maps back by id to
 * tick the checkbox and swap the row background. setEditStatus, checkAll, unCheckAll and setSelect
 * change that state and then ask the list to rebind, so rows reflect a change only after one of
 * those notifications. Row and more-button taps go to one OnFolderClickListener set from outside.
 */
package com.braravel.feige.ui.file.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.util.HighlightUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import org.jetbrains.annotations.NotNull;

public class FolderAdapter extends BaseQuickAdapter<FileInfoEntity, BaseViewHolder> {

    /**
     * Read on every bind; change it through setEditStatus so that all rows are redrawn together.
     */
    private boolean isEditStatus = false;// 是否为编辑状态
    public FileSpaceAdapter.OnFolderClickListener onFolderClickListener;
    /**
     * File selections: the key is the adapter position when the row was picked and the value is
     * the item id. Rendering and removal both match on the value, so a key that no longer matches
     * the row's position does not stop a row from showing as selected.
     */
    private ArrayMap<Integer, Long> arrayMapFileSelected = new ArrayMap<>();
    /**
     * Folder selections, laid out like the file map; setSelect and checkAll choose between the two
     * maps by whether the item is a file.
     */
    private ArrayMap<Integer, Long> arrayMapFolderSelected = new ArrayMap<>();
    private String keyWord;
    /**
     * Written by checkAll and unCheckAll; isSelectAll() recomputes its answer from the map sizes
     * instead of reading this flag.
     */
    private boolean isSelectAll;

    public FolderAdapter() {
        super(R.layout.fragment_item_folder);
        // Taps on the star icon arrive through the library's child-click listener, separate from
        // the row and more-button listener wired in convert.
        addChildClickViewIds(R.id.iv_file_collect_status);
    }

    /**
     * Stored for the next bind only, so existing rows keep their old highlight until rebound; null
     * turns highlighting off.
     */
    public void setkeyWords(String keyWord) {
        this.keyWord = keyWord;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, FileInfoEntity item) {
        final CheckBox mCheckBox = baseViewHolder.findView(R.id.check_box);
        final View mViewLine = baseViewHolder.findView(R.id.view_line);
        baseViewHolder.setText(R.id.tv_file_creator, item.getCreatorName());
        final ImageView moreButton = baseViewHolder.findView(R.id.iv_file_operate_more);
        baseViewHolder.setText(R.id.tv_file_create_time, item.getCreateTime());
        final View rootView = baseViewHolder.getView(R.id.root_view);

        // The keyword is split into single characters, so each character is highlighted on its own
        // wherever it occurs: "ab" becomes {"a", "b"}.
        if (keyWord != null) {
            baseViewHolder.setText(R.id.tv_file_name, HighlightUtil.highlightKeywords(item.getItemName(), keyWord.split("")));
        } else {
            baseViewHolder.setText(R.id.tv_file_name, item.getItemName());
        }

        baseViewHolder.setText(R.id.tv_file_create_time, item.getCreateTime());

        // The more button and the whole row call the same listener, which gets the tapped view to
        // tell them apart. The position is read when the tap happens, not captured at bind time,
        // so it follows later inserts and removals.
        baseViewHolder.getView(R.id.iv_file_operate_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null) {
                    onFolderClickListener.onFolderClickListener(FolderAdapter.this, v, baseViewHolder.getLayoutPosition());
                }
            }
        });
        if (item.isStar()) {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.GONE);
        }

        baseViewHolder.getView(R.id.root_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFolderClickListener != null)
                    onFolderClickListener.onFolderClickListener(FolderAdapter.this, v, baseViewHolder.getLayoutPosition());
            }
        });

        // Edit mode shows the checkbox and divider and hides the more button. Both branches set
        // all three views because a recycled holder keeps its last visibility.
        if (isEditStatus) {
            mCheckBox.setVisibility(View.VISIBLE);
            mViewLine.setVisibility(View.VISIBLE);
            moreButton.setVisibility(View.GONE);
        } else {
            mCheckBox.setVisibility(View.GONE);
            mViewLine.setVisibility(View.GONE);
            moreButton.setVisibility(View.VISIBLE);
        }
        if (item.isTop()) {
            baseViewHolder.getView(R.id.iv_top_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_top_status).setVisibility(View.GONE);
        }
        if (item.isStar()) {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.VISIBLE);
        } else {
            baseViewHolder.getView(R.id.iv_file_collect_status).setVisibility(View.GONE);
        }

        // Folders get the folder icon. Files are mapped by type id, and any id not listed, 5 among
        // them, falls to the unknown-format icon.
        if (item.getIsFile()) {
            switch (item.getFileTypeId()) {
                case 1:
                    //"Word";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_word);
                    break;
                case 2:
                    //"Excel";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_excel);
                    break;
                case 3:
                    //"PPT";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ppt);
                    break;
                case 4:
                    //"PDF";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_pdf);
                    break;
                case 6:
                    //"音视频";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_audio_and_video);
                    break;
                case 7:
                    //"图片";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_picture);
                    break;
                case 8:
                    //"ZIP/RAR";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_zip_rar);
                    break;
                case 9:
                    //"OFD";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_ofd);
                    break;
                case 10:
                    //"TXT";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_txt);
                    break;
                default:
                    //"其他";
                    baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_unknown_format);
                    break;
            }
        } else {
            baseViewHolder.setImageResource(R.id.iv_file_type, R.drawable.file_icon_folder);
        }

        // Files show a formatted version string, and folders clear it so a recycled file row's
        // text is not left behind. The checked state comes from looking up the item id among the
        // values of the matching selection map.
        if (item.isFile()) {
            baseViewHolder.setText(R.id.tv_file_version, String.format(getContext().getString(R.string.text_file_version), item.getVersion()));
            if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(item.getItemId())) {
                mCheckBox.setChecked(true);
                rootView.setBackgroundResource(R.drawable.bg_item_selected);
            } else {
                mCheckBox.setChecked(false);
                rootView.setBackgroundResource(R.drawable.bg_item_normal);
            }
        } else {
            baseViewHolder.setText(R.id.tv_file_version, "");
            if (arrayMapFolderSelected.size() > 0 && arrayMapFolderSelected.containsValue(item.getItemId())) {
                mCheckBox.setChecked(true);
                rootView.setBackgroundResource(R.drawable.bg_item_selected);
            } else {
                mCheckBox.setChecked(false);
                rootView.setBackgroundResource(R.drawable.bg_item_normal);
            }
        }
    }

    /**
     * Returns the live map itself, so a caller that edits it must notify the adapter before rows
     * show the change.
     */
    public ArrayMap<Integer, Long> getArrayMapFileSelected() {
        return arrayMapFileSelected;
    }

    public ArrayMap<Integer, Long> getArrayMapFolderSelected() {
        return arrayMapFolderSelected;
    }

    /**
     * Rebinds every row so checkboxes and more buttons switch at once; the selection maps are left
     * untouched.
     */
    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditStatus;
    }

    /**
     * True only when the two maps together hold as many entries as there are rows and the list is
     * not empty. Example: 3 files and 2 folders selected out of 5 rows gives true, while with 0
     * rows it is false even though 0 == 0.
     */
    public boolean isSelectAll() {
        return arrayMapFileSelected.size() + arrayMapFolderSelected.size() == getData().size() && getData().size() != 0;
    }


    /**
     * 全选操作
     */
    public void checkAll() {
        // Works as a toggle. If everything is already selected, it clears both maps and every
        // item's selected flag. Otherwise it marks each row and stores position → item id,
        // overwriting any entry already under that position.
        if (!isSelectAll()) {
            isSelectAll = true;
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelected(true);
                if (getData().get(i).isFile()) {
                    getArrayMapFileSelected().put(i, getData().get(i).getItemId());
                } else {
                    getArrayMapFolderSelected().put(i, getData().get(i).getItemId());
                }
            }
        } else {
            isSelectAll = false;
            for (int i = 0; i < getData().size(); i++) {
                getData().get(i).setSelected(false);
            }
            getArrayMapFileSelected().clear();
            getArrayMapFolderSelected().clear();
        }
        notifyDataSetChanged();
    }


    public void setOnFolderClickListener(FileSpaceAdapter.OnFolderClickListener onFolderClickListener) {
        this.onFolderClickListener = onFolderClickListener;
    }

    /**
     * Same toggle as checkAll(), but it also mirrors the selection into a caller-owned map keyed
     * by the item id as a string. On deselect that map is cleared entirely, including entries for
     * items outside this list.
     */
    public void checkAll(ArrayMap<String, FileInfoEntity> allCheckArray) {
        if (!isSelectAll()) {
            isSelectAll = true;
            for (int i = 0; i < getData().size(); i++) {
                allCheckArray.put(String.valueOf(getData().get(i).getItemId()), getData().get(i));
                getData().get(i).setSelected(true);
                if (getData().get(i).isFile()) {
                    getArrayMapFileSelected().put(i, getData().get(i).getItemId());
                } else {
                    getArrayMapFolderSelected().put(i, getData().get(i).getItemId());
                }
            }
        } else {
            isSelectAll = false;
            allCheckArray.clear();
            for (int i = 0; i < getData().size(); i++) {
                if (getData().size() <= 0) {
                    continue;
                }
                getData().get(i).setSelected(false);
            }
            getArrayMapFileSelected().clear();
            getArrayMapFolderSelected().clear();
        }
        notifyDataSetChanged();
    }


    /**
     * Unlike checkAll this never selects: it resets every item's flag and both maps, then rebinds
     * all rows.
     */
    public void unCheckAll() {
        isSelectAll = false;
        for (int i = 0; i < getData().size(); i++) {
            getData().get(i).setSelected(false);
        }
        arrayMapFileSelected.clear();
        arrayMapFolderSelected.clear();
        notifyDataSetChanged();
    }

    /**
     * Presence is tested by id, and removal drops the entry holding that id, whatever position it
     * was stored under.
     */
    public void setSelect(int position, long id, boolean isFile) {
        // A second call with an id already present toggles it off. Example: setSelect(2, 40, true)
        // stores 2→40; calling again with id 40 removes that entry and clears the flag of the item
        // at the position passed in.
        if (isFile) {
            if (arrayMapFileSelected.size() > 0 && arrayMapFileSelected.containsValue(id)) {
                arrayMapFileSelected.values().remove(id);
                getData().get(position).setSelected(false);
            } else {
                arrayMapFileSelected.put(position, id);
                getData().get(position).setSelected(true);
            }
        } else {
            if (arrayMapFolderSelected.size() > 0 && arrayMapFolderSelected.containsValue(id)) {
                arrayMapFolderSelected.values().remove(id);
                getData().get(position).setSelected(false);
            } else {
                arrayMapFolderSelected.put(position, id);
                getData().get(position).setSelected(true);
            }
        }
        // Only this one row is rebound; other rows keep their current bind.
        notifyItemChanged(position);
    }
}
