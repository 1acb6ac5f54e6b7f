/*
 * Asks a FolderViewModel for a folder's permission list and tells listeners whether one named
 * permission, or each of an array of permissions, is granted. initEventAndData reads the arguments
 * packed by a newInstance factory. For scope 1 or 3 it starts a request; for any other scope it
 * reports everything as granted at once, with no request. The answer arrives through the view
 * model's permissions LiveData. When the outer and inner codes are both "0000", the requested
 * names are matched against the list; otherwise every name is reported false and a toast explains
 * why. Listeners are read at call time, so for the immediate no-request report they must be set
 * before initEventAndData runs.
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

public class CommonPermissionCheckFragment extends BaseSimpleFragment {
    /**
     * Bundle keys written by the newInstance factories and read back in initEventAndData.
     */
    private static final String FOLDER_ID = "folder_id";
    private static final String SCOPE = "scope";
    private static final String PERMISSION = "permission";
    private static final String PERMISSIONS = "permissions";
    private static final String PARENT_ID = "parent_id";
    /**
     * Latest single-permission outcome, written by the observer; it is false after any failed
     * response.
     */
    private boolean hasPermission;
    public String parentId;
    public FolderViewModel folderViewModel;
    public OnPermissionCheckListener onPermissionCheckListener;
    public onPermissionGroupCheckListener onPermissionGroupCheckListener;
    private String permission;
    /**
     * When this array is non-empty, the observer answers per name through the group listener and
     * ignores permission.
     */
    private String[] permissions;

    @Override
    public int getLayout() {
        return R.layout.fragment_permission_check;
    }

    @Override
    public void initEventAndData() throws SQLException {
        String folderId = getArguments().getString(FOLDER_ID);
        // An absent scope falls back to 1, the first request branch.
        int scope = getArguments().getInt(SCOPE, 1);
        permission = getArguments().getString(PERMISSION);
        permissions = getArguments().getStringArray(PERMISSIONS);
        parentId = getArguments().getString(PARENT_ID);
        // The view model is scoped to this fragment, so each check instance has its own request
        // and LiveData.
        folderViewModel = new ViewModelProvider(this).get(FolderViewModel.class);
        // Only scopes 1 and 3 send a request, and their answer goes to the observer registered
        // below. LiveData hands an already-set value to an observer once it becomes active, so a
        // result posted before the observe call is not lost.
        if (scope == 1) {
            folderViewModel.geEpPermissionsSlight(null, folderId, parentId);
        } else if (scope == 3) {
            folderViewModel.geEgPermissionsSlight(null, folderId, parentId);
        } else {
            // other scopes grant every permission without a request
            if (onPermissionCheckListener != null) {
                onPermissionCheckListener.onPermissionCheckListener(true, true);
            }
            if (onPermissionGroupCheckListener != null) {
                HashMap<String, Boolean> permissionMap = new HashMap<>();
                // Each requested name maps to true, e.g. {A, B} gives {A=true, B=true}.
                for (int i = 0; i < permissions.length; i++) {
                    permissionMap.put(permissions[i], true);
                }
                onPermissionGroupCheckListener.onPermissionCheckListener(true, permissionMap);
            }
        }
        // The observer is bound to this fragment's lifecycle, so answers arrive only while the
        // fragment is started, and the observer is removed when it is destroyed.
        folderViewModel.getMutableLiveDataPermissions().observe(this, new Observer<BasePackage<List<FolderPermission>>>(){

            @Override
            public void onChanged(BasePackage<List<FolderPermission>> listBasePackage) {
                // "0000" marks success of both the request and its result
                if (listBasePackage.getCode().equals("0000") && listBasePackage.getData().getCode().equals("0000")) {
                    if (permissions != null && permissions.length > 0) {
                        HashMap<String, Boolean> permissionMap = new HashMap<>();
                        for (int i = 0; i < permissions.length; i++) {
                            // Example: names {A, B} checked against a list where A has access and
                            // B is absent give {A=true, B=false}.
                            boolean hasPermission = hasFolderPermission(listBasePackage.getData().getResultData(), permissions[i]);
                            permissionMap.put(permissions[i], hasPermission);
                        }
                        if (onPermissionGroupCheckListener != null) {
                            onPermissionGroupCheckListener.onPermissionCheckListener(true, permissionMap);
                        }
                    } else {
                        // A null permission, as from the folder-and-scope factory, matches no
                        // entry and so yields false.
                        hasPermission = hasFolderPermission(listBasePackage.getData().getResultData(), permission);
                        if (onPermissionCheckListener != null) {
                            onPermissionCheckListener.onPermissionCheckListener(true, hasPermission);
                        }
                    }
                } else {
                    // Any failure, at either code level, reports every requested name as false,
                    // with isSuccess false.
                    hasPermission = false;
                    if (permissions != null && permissions.length > 0) {
                        HashMap<String, Boolean> permissionMap = new HashMap<>();
                        for (int i = 0; i < permissions.length; i++) {
                            permissionMap.put(permissions[i], false);
                        }
                        if (onPermissionGroupCheckListener != null) {
                            onPermissionGroupCheckListener.onPermissionCheckListener(false, permissionMap);
                        }
                    } else {
                        if (onPermissionCheckListener != null) {
                            onPermissionCheckListener.onPermissionCheckListener(false, false);
                        }
                    }

                    // An outer "0000" here means the request went through but its result failed,
                    // so the inner result message is shown. Otherwise the outer message is shown,
                    // or the network-error hint when that message is empty.
                    if (listBasePackage.getCode().equals("0000")) {
                        ToastHelper.showText(mContext,listBasePackage.getData().getResultMsg());
                    } else {
                        if (!TextUtils.isEmpty(listBasePackage.getMessage())) {
                            ToastHelper.showText(mContext,listBasePackage.getMessage());
                        } else {
                            ToastHelper.showText(mContext,getString(R.string.hint_error_net));
                        }

                    }
                }
            }
        });
    }

    /**
     * Scans the list in order and returns true at the first entry whose name equals accessName and
     * has access. A matching entry without access is skipped, so a later duplicate can still
     * grant. An empty list gives false.
     */
    private boolean hasFolderPermission(List<FolderPermission> permissions, String accessName) {
        for (int i = 0; i < permissions.size(); i++) {
            if (permissions.get(i).getAccessName().equals(accessName)) {
                if (permissions.get(i).isHasAccess())
                    return true;
            }
        }
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the interface replaces any listener set through the
        // setter before attach.
        if (context instanceof OnPermissionCheckListener) {
            onPermissionCheckListener = (OnPermissionCheckListener) context;
        }
    }

    public void setOnPermissionCheckListener(OnPermissionCheckListener onPermissionCheckListener) {
        this.onPermissionCheckListener = onPermissionCheckListener;
    }

    public void setOnPermissionGroupCheckListener(CommonPermissionCheckFragment.onPermissionGroupCheckListener onPermissionGroupCheckListener) {
        this.onPermissionGroupCheckListener = onPermissionGroupCheckListener;
    }


    /**
     * Stores the numeric folder id as a string; with no array set, the observer takes the
     * single-permission path.
     */
    public static CommonPermissionCheckFragment newInstance(long folderId, String parentId, int scope,
                                                            String permission) {
        Bundle args = new Bundle();
        args.putString(FOLDER_ID, String.valueOf(folderId));
        args.putInt(SCOPE, scope);
        args.putString(PERMISSION, permission);
        args.putString(PARENT_ID, parentId);
        CommonPermissionCheckFragment commonPermissionCheckFragment = new CommonPermissionCheckFragment();
        commonPermissionCheckFragment.setArguments(args);
        return commonPermissionCheckFragment;
    }

    /**
     * Packs an array instead of one permission, so results go to the group listener as a map.
     */
    public static CommonPermissionCheckFragment newInstance(long folderId, String parentId, int scope,
                                                            String[] permissions) {
        Bundle args = new Bundle();
        args.putString(FOLDER_ID, String.valueOf(folderId));
        args.putInt(SCOPE, scope);
        args.putStringArray(PERMISSIONS, permissions);
        args.putString(PARENT_ID, parentId);
        CommonPermissionCheckFragment commonPermissionCheckFragment = new CommonPermissionCheckFragment();
        commonPermissionCheckFragment.setArguments(args);
        return commonPermissionCheckFragment;
    }

    /**
     * Sets neither a permission nor an array, so a successful response reports false to the single
     * listener.
     */
    public static CommonPermissionCheckFragment newInstance(long folderId, int scope) {
        Bundle args = new Bundle();
        args.putString(FOLDER_ID, String.valueOf(folderId));
        args.putInt(SCOPE, scope);
        CommonPermissionCheckFragment commonPermissionCheckFragment = new CommonPermissionCheckFragment();
        commonPermissionCheckFragment.setArguments(args);
        return commonPermissionCheckFragment;
    }

    /**
     * isSuccess is false when either response code is not "0000", and hasPermission is then false
     * too.
     */
    public interface OnPermissionCheckListener {
        void onPermissionCheckListener(boolean isSuccess, boolean hasPermission);
    }

    /**
     * The map holds one entry per requested name, all true for scopes that send no request.
     */
    public interface onPermissionGroupCheckListener {
        void onPermissionCheckListener(boolean isSuccess, HashMap<String, Boolean> permissionMap);
    }
}
