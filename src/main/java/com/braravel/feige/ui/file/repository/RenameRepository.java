package com.braravel.feige.ui.file.repository;

import c.a.j_2;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.params.RenameFileParams;
import com.braravel.feige.ui.file.params.RenameFolderParams;

/**
 * File and folder renames use separate params types and separate ApiManager calls. Both return an
 * untyped Object result, and nothing is checked here.
 */
public class RenameRepository extends BaseRepository {

    public j_2<BasePackage<Object>> renameFile(RenameFileParams renameFileParams) {
        return ApiManager.renameFile(renameFileParams);
    }

    public j_2<BasePackage<Object>> renameFolder(RenameFolderParams renameFolderParams) {
        return ApiManager.renameFolder(renameFolderParams);
    }
}
