/*
 * Fetches file space listings for the Ep, Gp and Ps spaces. It hands the same FileParam type to
 * the matching ApiManager method and returns its Observable. The same three calls also appear in
 * FileSpaceRepository.
 */
package com.braravel.feige.ui.file.repository;

import android.app.Application;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.params.FileParam;
import com.braravel.feige.ui.home.model.FileEntity;

/**
 * BaseRepository is parameterized with FileEntity, though each method here returns an Observable
 * of FileSpaceEntity.
 */
public class FileRepository extends BaseRepository<FileEntity> {

    public FileRepository(Application application) {
    }

    public Observable<BasePackage<FileSpaceEntity>> getEpSpaceList(FileParam fileParam) {
        return ApiManager.getEpSpaceList(fileParam);
    }

    public Observable<BasePackage<FileSpaceEntity>> getGpSpaceList(FileParam fileParam) {
        return ApiManager.getGpSpaceList(fileParam);
    }

    public Observable<BasePackage<FileSpaceEntity>> getPsSpaceList(FileParam fileParam) {
        return ApiManager.getPsSpaceList(fileParam);
    }
}
