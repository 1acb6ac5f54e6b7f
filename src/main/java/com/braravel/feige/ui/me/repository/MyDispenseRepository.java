/*
 * Fetches the paged list of items the user has sent out, by passing a DispenseListParams straight
 * to ApiManager.dispenseList.
 */
package com.braravel.feige.ui.me.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.me.model.MyDispenseEntity;
import com.braravel.feige.ui.me.params.DispenseListParams;

/**
 * Description: 我分发仓库
 */
public class MyDispenseRepository extends BaseRepository {
    public Observable<BasePackage<BaseEntity<MyDispenseEntity>>> dispenseList(DispenseListParams params) {
        // Returns ApiManager's Observable unchanged. The caller subscribes and reads a BaseEntity
        // of MyDispenseEntity out of the BasePackage.
        return ApiManager.dispenseList(params);
    }
}
