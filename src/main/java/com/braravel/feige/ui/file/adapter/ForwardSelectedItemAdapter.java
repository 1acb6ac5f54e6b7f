/*
 * Shows the chosen forward targets with two row types: type 1 draws an add button and type 2 draws
 * a member's real name. The library picks the layout from each item's type. Taps on the add icon
 * and on a name arrive as child clicks, and deleteItem drops a row with a removal animation.
 */
package com.braravel.feige.ui.file.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.util.DensityUtils;
import app.util.LogUtil;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.MemberBean;

import org.jetbrains.annotations.NotNull;

public class ForwardSelectedItemAdapter extends BaseMultiItemQuickAdapter<MemberBean, BaseViewHolder> {
    private boolean isEditStatus = false;


    public ForwardSelectedItemAdapter() {
        addItemType(1, R.layout.item_forward_obj_add);
        addItemType(2, R.layout.item_forward_obj_v2);
        addChildClickViewIds(R.id.iv_add, R.id.tv_real_name);
    }

    public void deleteItem(int position) {
        // Removes from the backing list first so the item count is already correct when the
        // removal is notified.
        getData().remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MemberBean getItem(int position) {
        // Reads straight from the backing list, so a position outside it throws
        // IndexOutOfBoundsException.
        return getData().get(position);
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public void setEditStatus(boolean isEditStatus) {
        this.isEditStatus = isEditStatus;
        notifyDataSetChanged();
    }

    public boolean isEditable() {
        return isEditStatus;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, MemberBean item) {
        int currentPosition = baseViewHolder.getLayoutPosition();
        switch (baseViewHolder.getItemViewType()) {
            case 1:
                final ImageView mAddObjView = baseViewHolder.getView(R.id.iv_add);
                // When the add button is the only row it gets 10dp of top padding instead of 5dp;
                // the bottom padding stays 5dp either way.
                if (getItemCount() == 1) {
                    mAddObjView.setPadding(0, DensityUtils.dp2px(getContext(), 10.0F), 0, DensityUtils.dp2px(getContext(), 5.0F));
                } else {
                    mAddObjView.setPadding(0, DensityUtils.dp2px(getContext(), 5.0F), 0, DensityUtils.dp2px(getContext(), 5.0F));
                }
                break;
            case 2:
                baseViewHolder.setText(R.id.tv_real_name, item.getRealname());
                break;
        }
        LogUtil.debug("current Position" + currentPosition);
    }

    public interface OnItemMoreClickListener {
        void onItemChildClickListener(BaseQuickAdapter adapter, @NonNull @NotNull View view, int position);
    }


}
