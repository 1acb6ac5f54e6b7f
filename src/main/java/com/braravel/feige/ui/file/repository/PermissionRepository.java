/*
 * Reads folder permission lists for the Dp, Ep and Gp spaces, each through its own ApiManager
 * call. All three share the FolderPermissionsParams type and a List of FolderPermission payload.
 * FileSpaceRepository exposes the same three calls, so either repository reaches the same
 * ApiManager methods.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.params.FolderPermissionsParams;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.List;

public class PermissionRepository extends BaseRepository {
    /**
     * The three methods differ only in which ApiManager call runs, so the caller must choose the
     * one matching the folder's space.
     */
    public Observable<BasePackage<List<FolderPermission>>> getDpPermissions(FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getDpPermissions(folderPermissionsParams);
    }

    public Observable<BasePackage<List<FolderPermission>>> getEpPermissions(FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getEpPermissions(folderPermissionsParams);
    }

    public Observable<BasePackage<List<FolderPermission>>> getGpPermissions(FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getGpPermissions(folderPermissionsParams);
    }
}
