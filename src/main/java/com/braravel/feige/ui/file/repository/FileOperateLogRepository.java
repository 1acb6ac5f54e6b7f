/*
 * Fetches the operation log of files by passing a FileOperateParams object to ApiManager. One call
 * returns per-record entries and the other returns statistics. Each method returns ApiManager's
 * Observable unchanged, so the repository holds no state.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.FileOperateLogEntity;
import com.braravel.feige.ui.file.model.FileStatisticsEntity;
import com.braravel.feige.ui.file.params.FileOperateParams;

import java.util.List;

public class FileOperateLogRepository extends BaseRepository {

    public Observable<BasePackage<BaseEntity<FileOperateLogEntity>>> getFileOperateRecords(
            FileOperateParams fileOperateParams) {
        return ApiManager.fileOperateRecords(fileOperateParams);
    }

    /**
     * Statistics come back as a bare List, while records are wrapped in BaseEntity. Both calls
     * accept the same FileOperateParams type, so one instance can serve both.
     */
    public Observable<BasePackage<List<FileStatisticsEntity>>> getFileOperateStatistics(
            FileOperateParams fileOperateParams) {
        return ApiManager.fileOperateStatistics(fileOperateParams);
    }
}
