/*
 * A narrower twin of SpaceListFragment that shows only the app menu access entries with menu id 10
 * or 9. A tap on either opens a SubFolderFragment, and the tapped entry goes to an optional
 * listener through this class's own callback interface. The list is filled once in
 * initEventAndData, and it inflates the same layout as SpaceListFragment.
 */
package com.braravel.feige.ui.file;

import android.view.View;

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

public class SpaceListPersonalAndSpaceFragment extends BaseSimpleFragment {
    private SpaceListAdapter spaceListAdapter;
    /**
     * Set via setOnPersonalAndSpaceSelectListener. While it is null, a tap only navigates.
     */
    public OnSpaceSelectListener onSpaceSelectListener;
    @BindView(R.id.rv_space_list)
    public RecyclerView rvSpaceList;
    public static SpaceListPersonalAndSpaceFragment newInstance() {
        return new SpaceListPersonalAndSpaceFragment();
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_space_folder_list;
    }

    @Override
    public void initEventAndData() throws SQLException {
        spaceListAdapter=new SpaceListAdapter();

        spaceListAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@androidx.annotation.NonNull BaseQuickAdapter<?, ?> adapter, @androidx.annotation.NonNull View view, int position) {
                AllMenuAccessList list=(AllMenuAccessList)adapter.getItem(position);
                // Id 10 opens sub-folder index 1 and id 9 opens index 2, both with "2" as the
                // first argument. Because the adapter only ever holds these two ids, every tap
                // navigates.
                if (list.getMenuId()==10){
                    start(SubFolderFragment.newInstance("2",1));
                }else if (list.getMenuId()==9){
                    start(SubFolderFragment.newInstance("2",2));
                }
                if (onSpaceSelectListener!=null){
                    onSpaceSelectListener.onSpacePersonalAndEnterpriseSelectListener(list);
                }
            }
        });
        RecyclerUtils.setupRecyclerView(rvSpaceList,spaceListAdapter,false);
        List<AllMenuAccessList> allMenuAccessLists= App.getInstance().getAllMenuAccess();
        // Applies the same filter as SpaceListFragment but limited to ids 10 and 9. It keeps the
        // source order and adds duplicates once per occurrence.
        for (int i=0;i<allMenuAccessLists.size();i++){
            if (allMenuAccessLists.get(i).getMenuId()==10){
                spaceListAdapter.addData(allMenuAccessLists.get(i));
            }else if (allMenuAccessLists.get(i).getMenuId()==9){
                spaceListAdapter.addData(allMenuAccessLists.get(i));
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        return super.onBackPressedSupport();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * This interface is separate from SpaceListFragment.OnSpaceSelectListener, so one class can
     * implement both, each with its own method name.
     */
    public interface OnSpaceSelectListener{
        void onSpacePersonalAndEnterpriseSelectListener(AllMenuAccessList item);
    }

    public void setOnPersonalAndSpaceSelectListener(OnSpaceSelectListener onSpaceSelectListener){
        this.onSpaceSelectListener=onSpaceSelectListener;
    }
}
