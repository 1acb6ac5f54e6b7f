/*
 * Forwards document and folder creation requests to ApiManager and returns its Observables
 * unchanged. The caller subscribes and handles the response.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.params.AddDocParams;
import com.braravel.feige.ui.file.params.AddFolderParams;

public class CreateFileRepository extends BaseRepository {

    /**
     * The payload type here is plain Object, while createFolder wraps its payload in BaseEntity.
     */
    public Observable<BasePackage<Object>> createDocByType(AddDocParams params) {
        return ApiManager.addDoc(params);
    }

    public Observable<BasePackage<BaseEntity<Object>>> createFolder(AddFolderParams params) {
        return ApiManager.addFolder(params);
    }
}
