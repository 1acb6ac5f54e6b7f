/*
 * Looks up details of a single file or folder by handing its params object to the matching
 * ApiManager call and returning that Observable unchanged.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.params.FileInfoParams;
import com.braravel.feige.ui.file.params.FolderInfoParams;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class FileInfoRepository extends BaseRepository {

    public Observable<BasePackage<FileInfoEntity>> findFileInfoById(FileInfoParams params) {
        return ApiManager.findFileInfoById(params);
    }

    /**
     * Folder lookups take FolderInfoParams but yield the same FileInfoEntity payload type as file
     * lookups.
     */
    public Observable<BasePackage<FileInfoEntity>> findFolderInfoById(FolderInfoParams params) {
        return ApiManager.findFolderInfoById(params);
    }
}
