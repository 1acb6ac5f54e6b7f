/*
 * Lists members grouped under an index word and ticks those that have been picked. The selection
 * lives in a map from user id to member, kept in picking order. setSelected toggles entries and
 * rebinds, and convert reads the map to set each checkbox.
 */
package com.braravel.feige.ui.file.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import app.util.SpUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.braravel.feige.R;
import com.braravel.feige.ui.file.model.MemberBean;

import java.util.LinkedHashMap;

public class SearchMemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {
    private LinkedHashMap<String, MemberBean> selectedMaps;

    public SearchMemberAdapter() {
        super(R.layout.item_alphabet_search);
        addChildClickViewIds(R.id.ll_member);
        selectedMaps = new LinkedHashMap<>();
    }

    @Override
    public void convert(BaseViewHolder holder, MemberBean item) {
        // The word header shows on the first row and wherever the word differs from the previous
        // row's. Data sorted by word therefore gets one header per group; for example, words A, A,
        // B show headers on rows 0 and 2.
        if (holder.getAdapterPosition() == 0) {
            holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        } else {
            if (getData().get(holder.getAdapterPosition()).getWord().equals(getData().get(holder.getAdapterPosition() - 1).getWord())) {
                holder.getView(R.id.tv_key).setVisibility(View.GONE);
            } else {
                holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
            }
        }
        holder.setText(R.id.tv_key, item.getWord());
        holder.setText(R.id.tv_real_name, item.getRealname());
        holder.setText(R.id.tv_user_name, item.getUsername());

        CheckBox mCheckBox = (CheckBox) holder.getView(R.id.check_box);
        // The checkbox is set in both branches so a recycled row does not keep another member's
        // tick.
        if (selectedMaps.containsKey(item.getUserId())) {
            mCheckBox.setChecked(true);
        } else {
            mCheckBox.setChecked(false);
        }
    }

    public LinkedHashMap<String, MemberBean> getSelectedMaps() {
        return selectedMaps;
    }

    /**
     * Clears the selection without rebinding, so visible checkboxes stay ticked until the next
     * notify.
     */
    public void reset() {
        selectedMaps.clear();
    }

    public void setSelected(int position) {
        final String userId = getData().get(position).getUserId();
        // Members with an empty user id, or with the id stored under "user_id" in SpUtils, are
        // skipped and can never be selected.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        if (userId.equals(SpUtils.getString2("user_id"))) {
            return;
        }
        if (!selectedMaps.containsKey(userId)) {
            selectedMaps.put(userId, getData().get(position));
        } else {
            selectedMaps.remove(userId);
        }
        notifyDataSetChanged();
    }
}
