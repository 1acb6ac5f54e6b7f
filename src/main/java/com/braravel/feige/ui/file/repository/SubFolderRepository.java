/*
 * Forwards folder-listing and folder-creation requests to ApiManager without changing them. There
 * is one listing method per space kind, and each returns a list of FolderEntity inside a
 * BasePackage. Nothing is cached or scheduled here, so callers subscribe and choose threads.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.FolderEntity;
import com.braravel.feige.ui.file.params.AddFolderParams;
import com.braravel.feige.ui.file.params.SubFolderParams;

import java.util.List;

/**
 * 获取子目录
 */
public class SubFolderRepository extends BaseRepository {


    public Observable<BasePackage<List<FolderEntity>>> subFolderPsSpaceList(SubFolderParams params) {
        // Routes to ApiManager.subFolderPrSpaceList, whose Pr prefix differs from this method's
        // Ps.
        return ApiManager.subFolderPrSpaceList(params);
    }

    public Observable<BasePackage<List<FolderEntity>>> subFolderEpSpaceList(SubFolderParams params) {
        return ApiManager.subFolderEpSpaceList(params);
    }

    public Observable<BasePackage<List<FolderEntity>>> subFolderGpSpaceList(SubFolderParams params) {
        return ApiManager.subFolderGpSpaceList(params);
    }

    public Observable<BasePackage<List<FolderEntity>>> subFolderDpSpaceList(SubFolderParams params) {
        return ApiManager.subFolderDpSpaceList(params);
    }

    /**
     * Folder creation comes back as a BaseEntity wrapped in a BasePackage, unlike the list results
     * above.
     */
    public Observable<BasePackage<BaseEntity<Object>>> addFolder(AddFolderParams folderParams) {
        return ApiManager.addFolder(folderParams);
    }


}
