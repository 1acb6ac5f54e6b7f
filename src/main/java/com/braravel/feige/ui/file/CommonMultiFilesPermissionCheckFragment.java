/*
 * Works out which actions may be performed on a set of folder and file ids and reports a map of
 * permission name to flag through OnPermissionGroupCheckListener. Arguments arrive through
 * newInstance. For scope 1 or 3, initEventAndData asks FolderViewModel for permissions and the
 * observer turns the reply into the map. Any other scope builds the map locally without a request.
 * The listener must be set before initEventAndData runs, because the local branch calls it without
 * a null check.
 */
package com.braravel.feige.ui.file;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.util.ToastHelper;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseSimpleFragment;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;

public class CommonMultiFilesPermissionCheckFragment extends BaseSimpleFragment {

    /**
     * Bundle keys shared by newInstance and initEventAndData.
     */
    private final static String FOLDER_IDS = "folder_ids";
    private final static String FILE_IDS = "file_ids";
    private final static String SCOPE = "scope";
    private final static String PARENT_ID = "parent_id";
    public FolderViewModel folderViewModel;
    public String parentId;
    private boolean hasPermission;
    private OnPermissionGroupCheckListener onPermissionGroupCheckListener;

    @Override
    public int getLayout() {
        return R.layout.fragment_permission_check;
    }

    /**
     * True only if an entry with exactly this access name also has access; an empty list gives
     * false.
     */
    private boolean hasFolderPermission(List<FolderPermission> folderPermissions, String permissionName) {
        for (int i = 0; i < folderPermissions.size(); i++) {
            if (folderPermissions.get(i).getAccessName().equals(permissionName) && folderPermissions.get(i).isHasAccess()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The id strings are stored as given; scope chooses the branch taken in initEventAndData.
     */
    public static CommonMultiFilesPermissionCheckFragment newInstance(String folderIds, String fileIds, String parentId, int scope) {
        Bundle bundle = new Bundle();
        bundle.putString(FOLDER_IDS, folderIds);
        bundle.putString(FILE_IDS, fileIds);
        bundle.putInt(SCOPE, scope);
        bundle.putString(PARENT_ID, parentId);
        CommonMultiFilesPermissionCheckFragment fragment = new CommonMultiFilesPermissionCheckFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initEventAndData() throws SQLException {
        String folderIds = getArguments().getString(FOLDER_IDS);
        String fileIds = getArguments().getString(FILE_IDS);
        // Scope defaults to 1 when the argument is missing.
        int scope = getArguments().getInt(SCOPE, 1);
        parentId = getArguments().getString(PARENT_ID);
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
        // Scopes 1 and 3 call different view-model requests with the same arguments; both replies
        // come back through the permissions LiveData observed below.
        if (scope == 1) {
            folderViewModel.geEpPermissionsSlight(folderIds, fileIds, parentId);
        } else if (scope == 3) {
            folderViewModel.geEgPermissionsSlight(folderIds, fileIds, parentId);
        } else {
            HashMap<String, Boolean> permissionMap = new HashMap<>();
            // With no folder ids and no file ids, all four actions are off; if either is present,
            // all four are on. Example: folderIds "" and fileIds null give every flag false.
            if (TextUtils.isEmpty(folderIds) && TextUtils.isEmpty(fileIds)) {
                permissionMap.put("download",false);
                permissionMap.put("move",false);
                permissionMap.put("deleteFolder", false);
                permissionMap.put("deleteFile", false);
            } else {
                permissionMap.put("download",true);
                permissionMap.put("move",true);
                permissionMap.put("deleteFolder", true);
                permissionMap.put("deleteFile", true);
            }
            // Reported as success right away, without any request.
            onPermissionGroupCheckListener.onPermissionCheckListener(true, permissionMap);
        }
        folderViewModel.getMutableLiveDataPermissions().observe(this, new Observer<BasePackage<List<FolderPermission>>>() {
            @Override
            public void onChanged(BasePackage<List<FolderPermission>> listBasePackage) {
                if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0000")) {
                    HashMap<String, Boolean> permissionMap = new HashMap<>();
                    for (int i = 0; i < listBasePackage.getData().getResultData().size(); i++) {
                        // Each access name maps to its flag; if a name repeats, the later entry
                        // wins.
                        permissionMap.put(listBasePackage.getData().getResultData().get(i).getAccessName(), listBasePackage.getData().getResultData().get(i).isHasAccess());
                    }
                    if (onPermissionGroupCheckListener != null) {
                        onPermissionGroupCheckListener.onPermissionCheckListener(true, permissionMap);
                    }
                } else {
                    if (onPermissionGroupCheckListener != null) {
                        // On failure the listener receives an empty map, then one toast is shown:
                        // the inner message when only the inner code failed, otherwise the outer
                        // message, otherwise a generic network error text.
                        onPermissionGroupCheckListener.onPermissionCheckListener(false, new HashMap<>());
                    }
                    if (listBasePackage.getCode().equals("0000")) {
                        ToastHelper.showText(mContext, listBasePackage.getData().getResultMsg());
                    } else if (!TextUtils.isEmpty(listBasePackage.getMessage())) {
                        ToastHelper.showText(mContext, listBasePackage.getMessage());
                    } else {
                        ToastHelper.showText(mContext, getString(R.string.hint_error_net));
                    }
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setOnPermissionGroupCheckListener(OnPermissionGroupCheckListener onPermissionGroupCheckListener) {
        this.onPermissionGroupCheckListener = onPermissionGroupCheckListener;
    }

    public interface OnPermissionGroupCheckListener {
        void onPermissionCheckListener(boolean isSuccess, HashMap<String, Boolean> permission);
    }

}
