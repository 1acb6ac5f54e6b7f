/*
 * Binds AllMenuAccessList items into rows of the fragment_item_space layout. Each row's folder
 * name text shows the item's menu name, and the folder icon is chosen from the item's menu id.
 */
package com.braravel.feige.ui.file.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.home.model.AllMenuAccessList;

import org.jetbrains.annotations.NotNull;

public class SpaceListAdapter extends BaseQuickAdapter<AllMenuAccessList, BaseViewHolder> {

    public SpaceListAdapter() {
        super(R.layout.fragment_item_space);
    }

    @Override
    public void convert(@NotNull BaseViewHolder holder, AllMenuAccessList item) {
        holder.setText(R.id.tv_folder_name, item.getMenuName());
        // The menu id picks the drawable: 10 gets common_icon_public_space, 9 personal, 4 group
        // and 16 department. Any other id sets no image here, so the image view keeps whatever it
        // already holds.
        if (item.getMenuId() == 10) {
            holder.setImageResource(R.id.iv_folder_icon, R.drawable.common_icon_public_space);
        } else if (item.getMenuId() == 9) {
            holder.setImageResource(R.id.iv_folder_icon, R.drawable.common_icon_personal_space);
        } else if (item.getMenuId() == 4) {
            holder.setImageResource(R.id.iv_folder_icon, R.drawable.common_icon_group_space);
        } else if (item.getMenuId() == 16) {
            holder.setImageResource(R.id.iv_folder_icon, R.drawable.common_icon_department_space);
        }
    }
}
