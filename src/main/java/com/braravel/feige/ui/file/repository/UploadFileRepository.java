/*
 * Hands the upload flow to ApiManager: pre-upload and forward-save checks, name checks,
 * resource-id lookup, the multi-file upload and per-space storage usage. Each method returns
 * ApiManager's Observable unchanged, so subscription, threads, error handling and the order in
 * which checks run before an upload are all left to the caller.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckForwordSaveResult;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.model.ResourceResult;
import com.braravel.feige.ui.file.model.UploadNameCheckInfo;
import com.braravel.feige.ui.file.params.CopyCheckParams;
import com.braravel.feige.ui.file.params.ResourcesIdParams;
import com.braravel.feige.ui.file.params.UploadChackParams;
import com.braravel.feige.ui.file.params.UploadFileParams;
import com.braravel.feige.ui.file.params.UploadNamesCheckParams;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.params.StorageParams;

import java.io.File;
import java.util.List;

/**
 *   描述 上传文件
 */
public class UploadFileRepository extends BaseRepository {

    /**
     * The params and the whole file list go to ApiManager in one call; an empty list is passed
     * through as given.
     */
    public Observable<BasePackage<Object>> uploadFiles(UploadFileParams uploadFileParams, List<File> file) {
        return ApiManager.uploadFiles(uploadFileParams, file);
    }

    public Observable<BasePackage<ResourceResult>> getResourceIds(ResourcesIdParams resourcesIdParams) {
        // Delegates to ApiManager.getResouceIds with the params untouched.
        return ApiManager.getResouceIds(resourcesIdParams);
    }

    public Observable<BasePackage<CheckUploadResult>> uploadCheck4Mobile(UploadChackParams uploadChackParams){
        return  ApiManager.uploadCheck4Mobile(uploadChackParams);
    }

    public Observable<BasePackage<UploadNameCheckInfo>> uploadNameCheck(UploadNamesCheckParams uploadNamesCheckParams){
        return ApiManager.uploadNameCheck(uploadNamesCheckParams);
    }

    public Observable<BasePackage<CheckForwordSaveResult>> forwordSaveCheck4Mobile(CopyCheckParams copyCheckParams){
       return  ApiManager.forwordSaveCheck4Mobile(copyCheckParams);
    }

    /**
     * type is passed to spaceUsageBySpace beside the params without any check; this class gives it
     * no meaning.
     */
    public Observable<BasePackage<BaseEntity<StorageInfo>>> getStorageInfoBySpace(StorageParams storageParams, int type){
        return ApiManager.spaceUsageBySpace(storageParams,type);
    }

}
