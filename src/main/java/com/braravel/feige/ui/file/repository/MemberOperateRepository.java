/*
 * Forwards a depense request and a member list request to ApiManager, returning each Observable
 * unchanged.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.MemberBean;
import com.braravel.feige.ui.file.params.MemberParams;
import com.braravel.feige.ui.me.params.DepenseParams;

public class MemberOperateRepository extends BaseRepository {
    public Observable<BasePackage<Object>> depense(DepenseParams depenseParams) {
        return ApiManager.depense(depenseParams);
    }

    /**
     * Delegates to ApiManager.memberById, and the member list arrives wrapped in BaseEntity.
     */
    public Observable<BasePackage<BaseEntity<MemberBean>>> getMemberList(MemberParams memberParams) {
        return ApiManager.memberById(memberParams);
    }
}
