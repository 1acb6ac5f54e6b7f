/*
 * Passes FileHistoryParams straight to ApiManager.fileHistory and returns the resulting Observable
 * of a BaseEntity of FileInfoHistory. It adds no caching or transformation.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.FileInfoHistory;
import com.braravel.feige.ui.file.params.FileHistoryParams;

public class FileHistoryRepository extends BaseRepository {
    public Observable<BasePackage<BaseEntity<FileInfoHistory>>> getFileHistoryVersion(
            FileHistoryParams params) {
        return ApiManager.fileHistory(params);
    }
}
