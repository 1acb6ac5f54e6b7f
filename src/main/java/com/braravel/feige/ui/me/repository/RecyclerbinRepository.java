/*
 * Exposes the recycle bin operations: listing, permanent deletion, restoring, and three status
 * checks. Each takes one of the recycler parameter classes and passes it straight to ApiManager.
 * restoreCheck and checkParentStatus take RecyclerParams, checkObjStatus takes
 * RecyclerDestFolderParams, and all three return a RestoreCheckBean.
 */
package com.braravel.feige.ui.me.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.me.model.RecycleEntity;
import com.braravel.feige.ui.me.model.RestoreCheckBean;
import com.braravel.feige.ui.me.params.RecyclerDeleteParams;
import com.braravel.feige.ui.me.params.RecyclerDestFolderParams;
import com.braravel.feige.ui.me.params.RecyclerListParams;
import com.braravel.feige.ui.me.params.RecyclerParams;

/**
 * Description: 回收站仓库
 */
public class RecyclerbinRepository extends BaseRepository {
    /**
     * 获取回收站列表
     */
    public Observable<BasePackage<BaseEntity<RecycleEntity>>> recycleList(RecyclerListParams recyclerParams) {
        // RecyclerListParams supplies the page, size, scope and optional keyword.
        return ApiManager.recyclerList(recyclerParams);
    }

    /**
     * 彻底删除文件
     */
    public Observable<BasePackage<Object>> recycleDestory(RecyclerDeleteParams recyclerParams) {
        // Takes RecyclerDeleteParams, whose identifiers field is the plural recycleIds, and passes
        // it to ApiManager.recyclerDestory.
        return ApiManager.recyclerDestory(recyclerParams);
    }

    /**
     * 回收站恢复文件
     */
    public Observable<BasePackage<Object>> recycleRestore(RecyclerParams recyclerParams) {
        // Takes RecyclerParams. Its destFolderId and destScope are only sent if they were set
        // before this call.
        return ApiManager.recyclerRestore(recyclerParams);
    }

    /**
     * 还原文件路径检查
     */
    public Observable<BasePackage<RestoreCheckBean>> restoreCheck(RecyclerParams recyclerParams) {
        // Passes the same RecyclerParams type as recycleRestore to ApiManager.recyclerCheck and
        // returns its RestoreCheckBean result.
        return ApiManager.recyclerCheck(recyclerParams);
    }

    /**
     * Same parameter and result types as restoreCheck, but it goes to
     * ApiManager.checkParentStatus.
     */
    public Observable<BasePackage<RestoreCheckBean>> checkParentStatus(RecyclerParams recyclerParams) {
        return ApiManager.checkParentStatus(recyclerParams);
    }

    /**
     * The only method here that takes RecyclerDestFolderParams, whose constructor requires the
     * recycle id, a numeric destination scope and a folder.
     */
    public Observable<BasePackage<RestoreCheckBean>> checkObjStatus(RecyclerDestFolderParams params) {
        return ApiManager.checkObjStatus(params);
    }
}
