/*
 * Exposes the account calls: upload limits, logout, update check, user details by id, and storage
 * usage. Each method passes its parameter to the matching ApiManager method and returns that
 * Observable.
 */
package com.braravel.feige.ui.me.repository;

import android.app.Application;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.home.model.UserInfo;
import com.braravel.feige.ui.me.UpdateParams;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.model.UpdateEntity;
import com.braravel.feige.ui.me.model.UploadLimitInfo;
import com.braravel.feige.ui.me.params.StorageParams;
import com.braravel.feige.ui.me.params.UserInfoParams;

/**
 * Description: 用户仓库
 */
public class UserRepository extends BaseRepository<UserInfo>
{
    /**
     * The body is empty, so the Application argument is not kept.
     */
    public UserRepository(Application application) {
    }

    public Observable<BasePackage<UploadLimitInfo>> getUploadLimitInfo(UserInfoParams shareParams) {
        // Takes a UserInfoParams even though the parameter is named shareParams. The same type
        // also serves logout and getUserInfoById.
        return ApiManager.getUploadLimit(shareParams);
    }

    public Observable<BasePackage<Object>> logout(UserInfoParams shareParams) {
        // Returns a BasePackage of Object, so callers get no typed data back from logout.
        return ApiManager.logout(shareParams);
    }

    /**
     * UpdateParams comes from com.braravel.feige.ui.me, outside the params package.
     */
    public Observable<BasePackage<UpdateEntity>> checkUpdate(UpdateParams shareParams) {
        // Passes the parameter to ApiManager.checkUpdate, and the result is an UpdateEntity.
        return ApiManager.checkUpdate(shareParams);
    }

    public Observable<BasePackage<UserInfo>> getUserInfoById(UserInfoParams infoParam) {
        // Returns a single UserInfo, not wrapped in a BaseEntity.
        return ApiManager.getUserInfoById(infoParam);
    }

    //获取用户存储空间
    public Observable<BasePackage<BaseEntity<StorageInfo>>> getUserStorageInfo(StorageParams infoParam) {
        // Calls ApiManager.psSpaceUsageById. Unlike getUserInfoById, the StorageInfo comes wrapped
        // in a BaseEntity.
        return ApiManager.psSpaceUsageById(infoParam);
    }
}
