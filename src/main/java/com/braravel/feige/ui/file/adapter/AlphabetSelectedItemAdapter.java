/*
 * Shows selected members as a list of real names and holds an edit flag that callers can toggle
 * and query. Changing the flag rebinds every row. Binding a row sets the name and writes its
 * position to the debug log.
 */
package com.braravel.feige.ui.file.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import app.util.LogUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.MemberBean;

import org.jetbrains.annotations.NotNull;

public class AlphabetSelectedItemAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    /**
     * Starts false; setEditStatus changes it and isEditable reads it.
     */
    private boolean isEditStatus = false;

    public OnItemMoreClickListener onItemMoreClickListener;

    public interface OnItemMoreClickListener {
        void onItemChildClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }

    public interface OnFolderClickListener {

        void onFolderClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }

    public AlphabetSelectedItemAdapter() {
        super(R.layout.item_forward_obj);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }
    public boolean isEditable(){
        return isEditStatus;
    }

    /**
     * notifyDataSetChanged makes every visible row bind again after the flag changes.
     */
    public void setEditStatus(boolean isEdit) {
        this.isEditStatus = isEdit;
        notifyDataSetChanged();
    }

    public void setOnItemMoreClickListener(OnItemMoreClickListener onItemMoreClickListener) {
        this.onItemMoreClickListener = onItemMoreClickListener;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MemberBean item) {
        holder.setText(R.id.tv_real_name,item.getRealname());
        int layoutPosition = holder.getLayoutPosition();
        int itemViewType = holder.getItemViewType();
        // Debug output only; it has no effect on what the row shows.
        LogUtil.debug("current Position" + layoutPosition);
    }
}
