/*
 * Lists, deletes and edits share links. Each method passes its parameter object to the matching
 * ApiManager method and returns that Observable. ShareListParams is imported from the model
 * package, not from params.
 */
package com.braravel.feige.ui.me.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.params.ShareEditParams;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.ui.me.model.ShareListParams;
import com.braravel.feige.ui.me.params.DeleteShareParams;

/**
 * Description: 分享仓库
 */
public class ShareRepository extends BaseRepository {

    /**
     * 获取分享列表
     */
    public Observable<BasePackage<BaseEntity<MyShareEntity>>> shareList(ShareListParams shareParams) {
        // Result is a BaseEntity of MyShareEntity inside a BasePackage, returned as ApiManager
        // gives it.
        return ApiManager.shareList(shareParams);
    }

    /**
     * 删除分享连接
     */
    public Observable<BasePackage<Object>> deleteShareUrl(DeleteShareParams deleteShareParams) {
        // Returns a BasePackage of Object, so callers get no typed data back from the deletion.
        return ApiManager.deleteShareUrl(deleteShareParams);
    }

    /**
     * 编辑分享链接
     */
    public Observable<BasePackage<Object>> editShareUrl(ShareEditParams shareEditParams) {
        // Takes ShareEditParams from the file params package and returns ApiManager's Observable
        // unchanged.
        return ApiManager.editShareUrl(shareEditParams);
    }
}
