/*
 * Gates file screens on read-external-storage permission before calling the subclass's
 * permissionGranted hook. readExternalStorage checks the permission and otherwise requests it. The
 * system result is passed through onRequestPermissionsResult to EasyPermissions, which calls
 * onPermissionsGranted or onPermissionsDenied. A denial finishes the host activity unless the
 * permission was permanently denied; then the app settings screen is offered and its result is
 * rechecked in onActivityResult.
 */
package com.braravel.feige.core.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braravel.feige.R;
import com.vincent.filepicker.FolderListHelper;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class BaseFileFragment extends BaseEventFragment
        implements EasyPermissions.PermissionCallbacks {
    public static final String IS_NEED_FOLDER_LIST = "isNeedFolderList";
    private static final String TAG = BaseFileFragment.class.getName();
    private static final int RC_READ_EXTERNAL_STORAGE = 123;
    public FolderListHelper mFolderHelper;
    public boolean isNeedFolderList;

    @AfterPermissionGranted(RC_READ_EXTERNAL_STORAGE)
    private void readExternalStorage() {
        if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            permissionGranted();
        } else {
            EasyPermissions.requestPermissions(mActivity, getString(R.string.vw_rationale_storage),
                    RC_READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            if (EasyPermissions.hasPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                permissionGranted();
            } else {
                // Returning from the settings screen still without the permission closes the host
                // activity.
                getActivity().finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here; a fragment created without arguments throws
        // NullPointerException.
        isNeedFolderList = getArguments().getBoolean(IS_NEED_FOLDER_LIST, false);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(mActivity, perms)) {
            new AppSettingsDialog.Builder(mActivity).build().show();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        permissionGranted();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    public abstract void permissionGranted();
}
