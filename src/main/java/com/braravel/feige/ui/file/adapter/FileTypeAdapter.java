/*
 * Shows a menu of file-type filters, drawing each row's bold label and icon from the name and
 * image arrays at the row's adapter position rather than from the bound string. One selected
 * position is kept in a single-entry map and starts at 0. setSelectedItem replaces it and redraws
 * every row, and convert highlights the matching row with a rounded background and blue text. Taps
 * on a row go to an optional listener with the adapter position read at tap time.
 */
package com.braravel.feige.ui.file.adapter;

import android.util.ArrayMap;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;

import org.jetbrains.annotations.NotNull;

public class FileTypeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int[] itemImage;
    private String[] itemName;
    private static final String SELECTED_ITEM = "selected_item";
    private ArrayMap selectionMap = new ArrayMap();

    public OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClickListener(BaseQuickAdapter adapter, View view, int position);
    }

    /**
     * Both arrays are indexed by adapter position, so each needs an entry for every bound row.
     */
    public FileTypeAdapter(String[] itemName, int[] itemImage) {
        super(R.layout.fragment_add_menu_list_filter_dialog_item);
        this.itemImage = itemImage;
        this.itemName = itemName;
        selectionMap.put(SELECTED_ITEM, 0);
    }

    public void setSelectedItem(int position) {
        selectionMap.put(SELECTED_ITEM, position);
        notifyDataSetChanged();
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, String s) {
        View layout = baseViewHolder.getView(R.id.ll_operate);
        TextView textView = baseViewHolder.getView(R.id.tv_operate_name);
        textView.getPaint().setFakeBoldText(true);
        // The bound string s goes unused; the label comes from itemName at this row's position.
        baseViewHolder.setText(R.id.tv_operate_name, itemName[baseViewHolder.getAdapterPosition()]);
        baseViewHolder.setImageResource(R.id.iv_operate, itemImage[baseViewHolder.getAdapterPosition()]);
        baseViewHolder.getView(R.id.ll_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClickListener(FileTypeAdapter.this, v, baseViewHolder.getAdapterPosition());
                }
            }
        });
        //设置选中
        if (selectionMap.size() > 0 && selectionMap.containsValue(baseViewHolder.getAdapterPosition())) {
            layout.setBackgroundResource(R.drawable.bg_item_selected_round);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_2567FF));
        } else {
            layout.setBackgroundResource(R.drawable.bg_item_normal);
            textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
        }

    }
}
