package com.braravel.feige.ui.file.repository;

import c.a.j_2;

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


    /**
     * This calls ApiManager.subFolderPrSpaceList; the Ps and Pr names differ but refer to the same
     * request.
     */
    public j_2<BasePackage<List<FolderEntity>>> subFolderPsSpaceList(SubFolderParams params) {
        return ApiManager.subFolderPrSpaceList(params);
    }

    public j_2<BasePackage<List<FolderEntity>>> subFolderEpSpaceList(SubFolderParams params) {
        return ApiManager.subFolderEpSpaceList(params);
    }

    public j_2<BasePackage<List<FolderEntity>>> subFolderGpSpaceList(SubFolderParams params) {
        return ApiManager.subFolderGpSpaceList(params);
    }

    public j_2<BasePackage<List<FolderEntity>>> subFolderDpSpaceList(SubFolderParams params) {
        return ApiManager.subFolderDpSpaceList(params);
    }

    /**
     * Creates a folder through the same ApiManager as the listings, so a caller can list a parent
     * and then add into it.
     */
    public j_2<BasePackage<BaseEntity<Object>>> addFolder(AddFolderParams folderParams) {
        return ApiManager.addFolder(folderParams);
    }


}
