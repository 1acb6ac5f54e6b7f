/*
 * Lists members under letter headers and tracks which of them are selected, keyed by user id. A
 * row shows its header only when its word differs from the previous row's word, so each letter
 * appears once only if the data is sorted by word. setSelected toggles a member and redraws, and
 * convert then ticks each checkbox from the map.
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

public class AlphabetMemberAdapter extends BaseQuickAdapter<MemberBean, BaseViewHolder> {

    /**
     * LinkedHashMap keeps insertion order, so getSelectedMaps returns members in the order they
     * were picked.
     */
    private LinkedHashMap<String,MemberBean> selectedMaps;

    public AlphabetMemberAdapter() {
        super(R.layout.item_alphabet_search);
        addChildClickViewIds(R.id.ll_member);
        selectedMaps = new LinkedHashMap<>();
    }

    public LinkedHashMap<String, MemberBean> getSelectedMaps() {
        return selectedMaps;
    }

    public void reset(){
        selectedMaps.clear();
    }

    /**
     * Members with an empty user id, or whose id matches the stored "user_id" preference, are
     * never selectable. For anyone else the first call adds them and the next call removes them,
     * so tapping the same member twice restores the earlier selection.
     */
    public void setSelected(int position){
        MemberBean memberBean = getData().get(position);
        String userId = memberBean.getUserId();
        if(TextUtils.isEmpty(userId)){
            return;
        }
        String currentLoginUserId = SpUtils.getString2("user_id");
        if(userId.equals(currentLoginUserId)){
            return;
        }
        if(!selectedMaps.containsKey(userId)){
            selectedMaps.put(userId,getData().get(position));
        }else {
            selectedMaps.remove(userId);
        }
        // The whole list is redrawn because checkboxes are only updated in convert.
        notifyDataSetChanged();
    }

    @Override
    public void convert(BaseViewHolder holder, MemberBean item) {
        // The first row always shows its header, and later rows compare their word with the row
        // before. For example, words "A", "A", "B" show headers on rows 0 and 2 only.
        if (holder.getAdapterPosition() == 0) {
           holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
        } else {
            MemberBean memberBean = getData().get(holder.getAdapterPosition());
            MemberBean lastMemberBean = getData().get(holder.getAdapterPosition() - 1);
            if(memberBean.getWord().equals(lastMemberBean.getWord())){
                holder.getView(R.id.tv_key).setVisibility(View.GONE);
            }else {
                holder.getView(R.id.tv_key).setVisibility(View.VISIBLE);
            }
        }
        holder.setText(R.id.tv_key,item.getWord());
        holder.setText(R.id.tv_real_name,item.getRealname());
        holder.setText(R.id.tv_user_name,item.getUsername());
        CheckBox checkBox = holder.getView(R.id.check_box);
        // Both branches set the checkbox on every bind, so a recycled row does not keep an earlier
        // tick.
        if(selectedMaps.containsKey(item.getUserId())){
            checkBox.setChecked(true);
        }else {
            checkBox.setChecked(false);
        }
    }
}
