/*
 * Renders a menu list whose rows take their label and icon from two parallel arrays by adapter
 * position, not from the String item itself. A row tap is forwarded to an optional
 * OnMenuItemClickListener with this adapter, the clicked view and the row position.
 */
package com.braravel.feige.ui.file.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;

import org.jetbrains.annotations.NotNull;

public class AddDialogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int[] itemImage;

    private String[] itemName;

    public OnMenuItemClickListener onMenuItemClickListener;

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener){

        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * Both arrays are read at the same position, so each must be at least as long as the data
     * list. For example, three data items need three names and three icon ids, or convert throws
     * ArrayIndexOutOfBoundsException.
     */
    public AddDialogAdapter(String[] itemName, int[] resId) {
        super(R.layout.fragment_add_menu_list_dialog_item);
        this.itemImage = resId;
        this.itemName = itemName;
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, String s) {
        TextView textView = holder.getView(R.id.tv_operate_name);
        textView.getPaint().setFakeBoldText(true);
        holder.setText(R.id.tv_operate_name, this.itemName[holder.getAdapterPosition()]);
        holder.setImageResource(R.id.iv_operate, this.itemImage[holder.getAdapterPosition()]);
        // The listener field and the position are both read when the click happens. A listener set
        // after binding still works, a move since binding is reflected in the position, and with
        // no listener a tap does nothing.
        holder.getView(R.id.ll_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onMenuItemClickListener != null){
                    onMenuItemClickListener.onMenuItemClickListener(AddDialogAdapter.this,v,holder.getAdapterPosition());
                }
            }
        });
    }

    public interface OnMenuItemClickListener{

        void onMenuItemClickListener(BaseQuickAdapter<?,?> adapter, View view, int position);
    }
}
