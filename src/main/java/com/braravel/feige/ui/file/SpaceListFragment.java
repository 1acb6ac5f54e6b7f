/*
 * Lists the entries of the app-wide menu access list whose menu id is 10, 9, 4 or 16. When one is
 * tapped, it opens a SubFolderFragment for that entry and reports the entry to an optional
 * listener. The adapter is filled once in initEventAndData from
 * App.getInstance().getAllMenuAccess(). The click handler relies on that filter, since each id it
 * can receive has its own sub-folder index.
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

public class SpaceListFragment extends BaseSimpleFragment {
    private SpaceListAdapter spaceListAdapter;
    /**
     * Set through setOnSpaceSelectListener. It stays null until a caller registers one, and until
     * then a tap only navigates.
     */
    public OnSpaceSelectListener onSpaceSelectListener;
    @BindView(R.id.rv_space_list)
    public RecyclerView rvSpaceList;
    public static SpaceListFragment newInstance() {
        return new SpaceListFragment();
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
                // Maps the menu id to the second SubFolderFragment argument: 10 to 1, 9 to 2, 4 to
                // 3 and 16 to 4, always with "2" as the first argument. For example, tapping the
                // entry with id 4 calls start with newInstance("2",3). The listener is called
                // after start.
                if (list.getMenuId()==10){
                    start(SubFolderFragment.newInstance("2",1));
                }else if (list.getMenuId()==9){
                    start(SubFolderFragment.newInstance("2",2));
                }else if (list.getMenuId()==4){
                    start(SubFolderFragment.newInstance("2",3));
                }else if (list.getMenuId()==16){
                    start(SubFolderFragment.newInstance("2",4));
                }
                if (onSpaceSelectListener!=null){
                    onSpaceSelectListener.onSpaceSelectListener(list);
                }
            }
        });
        RecyclerUtils.setupRecyclerView(rvSpaceList,spaceListAdapter,false);
        List<AllMenuAccessList> allMenuAccessLists= App.getInstance().getAllMenuAccess();
        // Entries keep the order of the source list, and ids outside the four are skipped. An id
        // repeated in the source is added once per occurrence, and an empty source leaves the list
        // empty.
        for (int i=0;i<allMenuAccessLists.size();i++){
            if (allMenuAccessLists.get(i).getMenuId()==10){
                spaceListAdapter.addData(allMenuAccessLists.get(i));
            }else if (allMenuAccessLists.get(i).getMenuId()==9){
                spaceListAdapter.addData(allMenuAccessLists.get(i));
            }else if (allMenuAccessLists.get(i).getMenuId()==4) {
                spaceListAdapter.addData(allMenuAccessLists.get(i));
            }else if (allMenuAccessLists.get(i).getMenuId()==16) {
                spaceListAdapter.addData(allMenuAccessLists.get(i));
            }
        }
    }

    /**
     * These overrides only delegate to the base class.
     */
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
     * Receives the tapped entry after navigation has been started.
     */
    public interface OnSpaceSelectListener{
        void onSpaceSelectListener(AllMenuAccessList item);

    }
    public void setOnSpaceSelectListener(OnSpaceSelectListener onSpaceSelectListener){
        this.onSpaceSelectListener=onSpaceSelectListener;
    }
}
