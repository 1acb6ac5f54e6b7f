/*
 * Passes a copy-share-url request straight to ApiManager and returns its Observable unchanged,
 * leaving subscription, threads and errors to the caller.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.params.CopyShareUrlParam;

/**
 * 共享链接
 */
public class ShareLinkRepository extends BaseRepository {

    public Observable<BasePackage<Object>> copyShareUrl(CopyShareUrlParam copyShareUrlParam){
        return ApiManager.copyShareUrl(copyShareUrlParam);
    }



}
