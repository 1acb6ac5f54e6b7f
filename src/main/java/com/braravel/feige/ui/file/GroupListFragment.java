/*
 * Lists the group-space entries from the app-wide menu access list and reacts when the user taps
 * one. initEventAndData reads the group id from the arguments and keeps only the cached entries
 * whose menu id is 4. It then fills the adapter with them. A tap on an entry with menu id 4 opens
 * a SubFolderFragment for that group and then reports the entry to the listener given to
 * setOnSpaceSelectListener. That listener may stay null, in which case taps only navigate.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemClickListener;
import app.util.RecyclerUtils;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.App;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.file.adapter.SpaceListAdapter;
import com.braravel.feige.ui.home.model.AllMenuAccessList;

import java.sql.SQLException;
import java.util.List;

/***
 *
 * 文件夹列表
 * **/
public class GroupListFragment extends BaseSimpleFragment {

    @BindView(R.id.rv_space_list)
    public RecyclerView rvSpaceList;
    private SpaceListAdapter spaceListAdapter;

    /**
     * Argument key under which newInstance stores the group id and initEventAndData reads it back.
     */
    private static final String GROUP_ID = "group_id";
    private String groupId;

    public SpaceListFragment.OnSpaceSelectListener onSpaceSelectListener;

    public interface OnSpaceSelectListener {

        void onSpaceSelectListener(AllMenuAccessList spacePermission);

    }

    public static GroupListFragment newInstance(String groupId) {
        Bundle args = new Bundle();
        args.putString(GROUP_ID, groupId);
        GroupListFragment fragment = new GroupListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_space_folder_list;
    }

    @Override
    public void initEventAndData() throws SQLException {
        // Without arguments groupId stays null, and that null is what a later tap passes to
        // SubFolderFragment.
        if (getArguments() != null) {
            groupId = getArguments().getString(GROUP_ID);
        }
        showProgressDialog();
        spaceListAdapter = new SpaceListAdapter();
        spaceListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                AllMenuAccessList spacePermission = (AllMenuAccessList) adapter.getItem(position);
                // Only menu id 4 entries open the sub folder; any other entry is only reported to
                // the listener.
                if (spacePermission.getMenuId() == 4) {
                    start(SubFolderFragment.newInstance("2", 3, groupId));
                }
                if (onSpaceSelectListener != null) {
                    onSpaceSelectListener.onSpaceSelectListener(spacePermission);
                }
            }
        });
        //群空间
        RecyclerUtils.setupRecyclerView(rvSpaceList, spaceListAdapter, false);
        // The loop keeps the cached list's order and adds each matching entry. An empty list, or
        // one with no id 4 entries, leaves the list empty, and the progress dialog is still
        // dismissed.
        List<AllMenuAccessList> allMenuAccessList = App.getInstance().getAllMenuAccess();
        for (int i = 0; i < allMenuAccessList.size(); i++) {
            if (allMenuAccessList.get(i).getMenuId() == 4) {  //群空间数据
                spaceListAdapter.addData(allMenuAccessList.get(i));
            }
        }
        dimissProgressDialog();
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnSpaceSelectListener(SpaceListFragment.OnSpaceSelectListener onSpaceSelectListener) {
        this.onSpaceSelectListener = onSpaceSelectListener;
    }
}
