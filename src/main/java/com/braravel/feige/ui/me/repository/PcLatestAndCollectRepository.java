/*
 * Lists recently used files and starred files through two ApiManager calls. Both take the same
 * FileRecentParams type and return a BaseEntity of FileInfoEntity.
 */
package com.braravel.feige.ui.me.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.params.FileRecentParams;

/**
 * Description: 最近使用和收藏文件仓库
 */
public class PcLatestAndCollectRepository extends BaseRepository {

    /**
     * 获取最近使用文件列表
     */
    public Observable<BasePackage<BaseEntity<FileInfoEntity>>> recentUsedFileList(FileRecentParams params) {
        // Passes params to ApiManager.recentUseList and returns its Observable unchanged.
        return ApiManager.recentUseList(params);
    }

    /**
     * 获取收藏文件列表
     */
    public Observable<BasePackage<BaseEntity<FileInfoEntity>>> getFileStarList(FileRecentParams params) {
        // Reuses FileRecentParams, so contentType, keyword and docTypeIds shape the starred list
        // the same way they shape the recent list.
        return ApiManager.listStar(params);
    }
}
