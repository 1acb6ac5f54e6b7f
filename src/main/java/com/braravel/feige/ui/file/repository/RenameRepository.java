/*
 * Sends file and folder rename requests to ApiManager and returns each Observable unchanged, with
 * an untyped Object payload.
 */
package com.braravel.feige.ui.file.repository;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.params.RenameFileParams;
import com.braravel.feige.ui.file.params.RenameFolderParams;

public class RenameRepository extends BaseRepository {

    public Observable<BasePackage<Object>> renameFile(RenameFileParams renameFileParams) {
        return ApiManager.renameFile(renameFileParams);
    }

    /**
     * Folders use RenameFolderParams and files use RenameFileParams, so the two cannot share one
     * params instance.
     */
    public Observable<BasePackage<Object>> renameFolder(RenameFolderParams renameFolderParams) {
        return ApiManager.renameFolder(renameFolderParams);
    }
}
