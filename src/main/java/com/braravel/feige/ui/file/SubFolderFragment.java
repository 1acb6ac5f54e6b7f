/*
 * Shows the child folders of one folder in a pull-to-refresh list and lets the user drill down
 * into deeper folders. initEventAndData reads the scope and folder from the arguments, and
 * getSpaceList asks the view model for that scope's listing. The LiveData result observed in
 * initEventAndData then fills the adapter or shows a message. Tapping a folder opens a new
 * instance of this fragment for that folder, with the current folder as its parent, and posts a
 * FolderSelectEvent. The list also reloads on pull-to-refresh and on a CreateFolderEvent whose
 * parent id matches the current folder.
 */
package com.braravel.feige.ui.file;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.RecyclerUtils;
import app.util.SpUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.file.adapter.SubFolderAdapter;
import com.braravel.feige.ui.file.model.CreateFolderEvent;
import com.braravel.feige.ui.file.model.FolderEntity;
import com.braravel.feige.ui.file.model.FolderSelectEvent;
import com.braravel.feige.ui.file.viewmodel.SubFolderViewModel;
import com.braravel.feige.ui.me.event.TokenExpireEvent;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import java.sql.SQLException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubFolderFragment extends BaseEventFragment implements OnRefreshListener {

    @BindView(R.id.rv_space_list)
    public RecyclerView rvSubFolder;

    @BindView(R.id.smart_layout)
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Created in initEventAndData and set as the adapter's empty view. It shows while the first
     * request is in flight and switches to its empty state when any response arrives.
     */
    public LoadingView loadingView;

    private SubFolderViewModel subFolderViewModel;

    private SubFolderAdapter subFolderAdapter;

    /**
     * Selects which view model request getSpaceList makes; only values 1 to 4 are handled, and any
     * other value sends no request at all.
     */
    private int scope;

    private String folderId;

    /**
     * Set only when the fragment was built with a parent_folder_id argument; otherwise getString
     * leaves it null.
     */
    private String parentFolderId;

    public String getFolderId() {
        return folderId;
    }

    public String getParentFolderId() {
        return parentFolderId;
    }

    /**
     * Read from the arguments only when scope is 3, and only the scope 3 request uses it. Every
     * folder tap overwrites it with the tapped entry's group id.
     */
    private String groupId;


    /**
     * The result is not returned here; it arrives through the LiveData observed in
     * initEventAndData. This method therefore needs subFolderViewModel to be assigned first.
     */
    private void getSpaceList() {
        switch (scope) {
            case 1:
                subFolderViewModel.getSubFolderEp(folderId, scope);
                break;
            case 2:
                subFolderViewModel.getSubFolderPs(folderId, scope);
                break;
            case 3:
                subFolderViewModel.getSubFolderGp(folderId, scope, groupId);
                break;
            case 4:
                subFolderViewModel.getSubFolderDp(folderId, scope);
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_space_folder_list;
    }

    /**
     * Each overload stores its values in the arguments bundle under the keys initEventAndData
     * reads back. A key an overload leaves out, such as parent_folder_id here, reads back as null.
     */
    public static SubFolderFragment newInstance(String folderId, int scope) {
        SubFolderFragment subFolderFragment = new SubFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folder_id", folderId);
        bundle.putInt("scope", scope);
        subFolderFragment.setArguments(bundle);
        return subFolderFragment;
    }


    /**
     * Adds group_id, which initEventAndData reads back only when scope is 3.
     */
    public static SubFolderFragment newInstance(String folderId, int scope, String groupId) {
        SubFolderFragment subFolderFragment = new SubFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folder_id", folderId);
        bundle.putInt("scope", scope);
        bundle.putString("group_id", groupId);
        subFolderFragment.setArguments(bundle);
        return subFolderFragment;
    }

    /**
     * Used when drilling down from a folder tap: parentFolder becomes the new fragment's
     * parentFolderId.
     */
    public static SubFolderFragment newInstance(String folderId, String parentFolder,int scope, String groupId) {
        SubFolderFragment subFolderFragment = new SubFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folder_id", folderId);
        bundle.putInt("scope", scope);
        bundle.putString("parent_folder_id", parentFolder);
        bundle.putString("group_id", groupId);
        subFolderFragment.setArguments(bundle);
        return subFolderFragment;
    }
    public static SubFolderFragment newInstance(String folderId, String parentFolder,int scope) {
        SubFolderFragment subFolderFragment = new SubFolderFragment();
        Bundle bundle = new Bundle();
        bundle.putString("folder_id", folderId);
        bundle.putInt("scope", scope);
        bundle.putString("parent_folder_id", parentFolder);
        subFolderFragment.setArguments(bundle);
        return subFolderFragment;
    }

    /**
     * The order of steps matters: the arguments and the view model are set up before the first
     * getSpaceList call. The observer is added right after that call, and LiveData still hands it
     * the latest value once the fragment is active.
     */
    @Override
    public void initEventAndData() throws SQLException {
        loadingView = new LoadingView(mContext);
        loadingView.startLoading();
        // getArguments() is dereferenced without a check, so the fragment has to be created
        // through one of the newInstance overloads.
        scope = getArguments().getInt("scope");
        folderId = getArguments().getString("folder_id");
        parentFolderId = getArguments().getString("parent_folder_id");
        if(scope == 3){
            groupId = getArguments().getString("group_id");
        }
        subFolderViewModel = new ViewModelProvider(this).get(SubFolderViewModel.class);
        subFolderAdapter = new SubFolderAdapter();

        subFolderAdapter.setEmptyView(loadingView);

        RecyclerUtils.setupRecycler(rvSubFolder, subFolderAdapter, false);

        smartRefreshLayout.setOnRefreshListener(this);

        getSpaceList();

        // The outer code is the package-level status and the inner data code is the service
        // result. Only "0000" on both replaces the adapter's list.
        subFolderViewModel.getBasePackageFolderMutableLiveData().observe(this, new Observer<BasePackage<List<FolderEntity>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderEntity>> folderEntityList) {
                // Runs before any code is checked, so the loading view and the refresh indicator
                // stop on failures as well as on success.
                loadingView.onEmpty();
                smartRefreshLayout.finishRefresh();
                if (folderEntityList.getCode().equals("0000")) {
                    if(folderEntityList.getData().getCode().equals("0000")){
                        subFolderAdapter.setNewInstance(folderEntityList.getData().getResultData());
                    }else {
                        // 未登录的错误提示
                        if(folderEntityList.getCode().equals("0000")){
                            // Outer status ok but inner code not "0000": the service's result
                            // message is shown to the user.
                            toastUtil.show(folderEntityList.getData().getResultMsg());
                            // Inner code "0001" also clears all stored preferences, finishes the
                            // host activity and posts TokenExpireEvent for other subscribers.
                            if(folderEntityList.getData().getCode().equals("0001")){
                                SpUtils.resetAll();
                                getActivity().finish();
                                EventBus.getDefault().post(new TokenExpireEvent());
                            }
                        }
                    }

                } else {
                    // Outer status not "0000": only the package message is shown, and the adapter
                    // keeps its previous list.
                    toastUtil.show(folderEntityList.getMessage());
                }
            }
        });

        subFolderAdapter.setOnFolderItemClickListener(new SubFolderAdapter.OnFolderItemClickListener() {
            @Override
            public void onFolderItemClickListener(BaseQuickAdapter adapter, View view, int position) {
                FolderEntity folderEntity = subFolderAdapter.getItem(position);
                // The tapped folder's group id goes into this fragment's groupId and is passed
                // both to the child fragment and on the event.
                groupId = folderEntity.getGroupId();
                start(SubFolderFragment.newInstance(folderEntity.getFolderId(), folderId, scope, groupId));
                // The event carries the tapped folder, the scope and this fragment's folderId as
                // the parent.
                FolderSelectEvent folderSelectEvent = new FolderSelectEvent(folderEntity, scope, folderId);
                folderSelectEvent.setGroupId(groupId);
                EventBus.getDefault().post(folderSelectEvent);
            }
        });
    }

    @Override
    public boolean onBackPressedSupport() {

        return super.onBackPressedSupport();
    }

    /**
     * Delivered on the main thread. folderId must be a decimal number, because Long.valueOf throws
     * NumberFormatException otherwise.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFolderCreatedEvent(CreateFolderEvent createFolderEvent) {
        if (createFolderEvent.getParentId() == Long.valueOf(folderId)) {
            getSpaceList();
        }
    }

    /**
     * The refresh indicator is not stopped here; finishRefresh in the observer stops it when the
     * response arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        getSpaceList();
    }
}
