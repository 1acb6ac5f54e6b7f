/*
 * Renders a list of sort or style options, each row showing the bound label plus an icon taken
 * from the images array at the row's layout position. One row is marked as selected. The selected
 * position lives in a single-entry map under a fixed key and starts at 0. setSelectedItem replaces
 * it and redraws every row, and convert compares each row's adapter position with that value to
 * show the check mark and highlighted background.
 */
package com.braravel.feige.ui.file.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;

import org.jetbrains.annotations.NotNull;

public class FileSortAndStyleAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public String[] names;
    /**
     * Indexed by row position, so it needs at least as many entries as the bound data list, or
     * convert throws ArrayIndexOutOfBoundsException.
     */
    private final int[] images;
    private static final String SELECTED_ITEM = "selected_item";
    /**
     * Holds one entry, the selected position under SELECTED_ITEM; a new put replaces it instead of
     * adding a second selection.
     */
    private ArrayMap selectionMap = new ArrayMap();
    private int sortType;

    public FileSortAndStyleAdapter(String[] names, int[] images) {
        super(R.layout.fragment_item_file_sort);
        this.names = names;
        this.images = images;
        selectionMap.put(SELECTED_ITEM, 0);
    }

    public void setSelectedItem(int position) {
        selectionMap.put(SELECTED_ITEM, position);
        notifyDataSetChanged();
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, String s) {

        RelativeLayout layout = holder.getView(R.id.item_root_view);
        ImageView checked = holder.getView(R.id.iv_checked);
        holder.setImageResource(R.id.iv_sort_icon, images[holder.getLayoutPosition()]);
        TextView nameView = holder.getView(R.id.tv_sort_name);
        nameView.setText(s);

        // containsValue compares the stored boxed position with the boxed adapter position by
        // equals, so a stored 2 highlights only the row at position 2.
        if (selectionMap.size() > 0 && selectionMap.containsValue(holder.getAdapterPosition())) {
            checked.setVisibility(View.VISIBLE);
            layout.setBackgroundResource(R.drawable.bg_item_selected);

        } else {
            layout.setBackgroundResource(R.drawable.bg_item_normal);
            checked.setVisibility(View.GONE);
        }

    }


}
