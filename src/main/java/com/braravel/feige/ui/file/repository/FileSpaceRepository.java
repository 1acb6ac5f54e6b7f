/*
 * Gathers the file-space operations into one class with no fields. These cover listing spaces and
 * reading permissions, download and distribution addresses, star and top, and share links. They
 * also cover opening parent folders, creating folders, and moving, copying, deleting and
 * duplicating files or folders. Every method passes its params object to a single ApiManager call
 * and returns the Observable unchanged, so response handling belongs to ApiManager and the
 * subscriber. Move and copy each have a check call, returning CheckMoveResult or CheckCopyResult,
 * and a separate call that takes the same check params type.
 */
package com.braravel.feige.ui.file.repository;

import android.app.Application;

import io.reactivex.Observable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.http.helper.ApiManager;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckCopyResult;
import com.braravel.feige.ui.file.model.CheckMoveResult;
import com.braravel.feige.ui.file.model.DistributeFileAddr;
import com.braravel.feige.ui.file.model.DownloadAddr;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.TopParam;
import com.braravel.feige.ui.file.params.AddFolderParams;
import com.braravel.feige.ui.file.params.CopyCheckParams;
import com.braravel.feige.ui.file.params.CopyParams;
import com.braravel.feige.ui.file.params.CreateCopyFileParams;
import com.braravel.feige.ui.file.params.CreateCopyParams;
import com.braravel.feige.ui.file.params.DeleteParams;
import com.braravel.feige.ui.file.params.DistributeFileAddParams;
import com.braravel.feige.ui.file.params.FileParam;
import com.braravel.feige.ui.file.params.FolderPermissionsParams;
import com.braravel.feige.ui.file.params.MoveCheckParams;
import com.braravel.feige.ui.file.params.MoveParams;
import com.braravel.feige.ui.file.params.OpenFolderParams;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.file.params.StarFram;
import com.braravel.feige.ui.home.DownloadFileParams;
import com.braravel.feige.ui.home.model.FileEntity;
import com.braravel.feige.ui.me.model.FolderPermission;

import java.util.List;

public class FileSpaceRepository extends BaseRepository<FileEntity> {
    public FileSpaceRepository(Application application) {
    }

    /**
     * Returns the distribution address payload as DistributeFileAddr. The ApiManager method it
     * calls drops the get prefix.
     */
    public Observable<BasePackage<DistributeFileAddr>> getDistributeFileAddr(
            DistributeFileAddParams distributeFileAddParams) {
        return ApiManager.distributeFileAddr(distributeFileAddParams);
    }

    /**
     * DownloadFileParams comes from the home package rather than file.params, unlike the other
     * parameter types here.
     */
    public Observable<BasePackage<DownloadAddr>> getDownloadFileAddr(
            DownloadFileParams downloadFileParams) {
        return ApiManager.getDownloadAddr(downloadFileParams);
    }

    /**
     * Each space prefix (Dp, Ep, Gp, Ps) maps to its own ApiManager listing call with identical
     * FileParam and FileSpaceEntity types. The compiler therefore cannot catch a call to the wrong
     * prefix.
     */
    public Observable<BasePackage<FileSpaceEntity>> getDpSpaceList(FileParam fileParam) {
        return ApiManager.getDpSpaceList(fileParam);
    }

    /**
     * Permission lookups follow the same prefix pattern for Dp, Ep and Gp and return a List of
     * FolderPermission from the me.model package.
     */
    public Observable<BasePackage<List<FolderPermission>>> getDpPermissions(
            FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getDpPermissions(folderPermissionsParams);
    }

    public Observable<BasePackage<FileSpaceEntity>> getEpSpaceList(FileParam fileParam) {
        return ApiManager.getEpSpaceList(fileParam);
    }

    public Observable<BasePackage<List<FolderPermission>>> getEpPermissions(
            FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getEpPermissions(folderPermissionsParams);
    }

    /**
     * Takes FileParam and returns FileSpaceEntity like the space lists. FileHistoryRepository
     * instead uses FileHistoryParams and FileInfoHistory.
     */
    public Observable<BasePackage<FileSpaceEntity>> getFileHistory(FileParam fileParam) {
        return ApiManager.getFileHistory(fileParam);
    }

    public Observable<BasePackage<List<FolderPermission>>> getGpPermissions(
            FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getGpPermissions(folderPermissionsParams);
    }

    public Observable<BasePackage<FileSpaceEntity>> getGpSpaceList(FileParam fileParam) {
        return ApiManager.getGpSpaceList(fileParam);
    }

    public Observable<BasePackage<FileSpaceEntity>> getPsSpaceList(FileParam fileParam) {
        return ApiManager.getPsSpaceList(fileParam);
    }

    /**
     * Star and top each exist in a folder and a file variant taking the same StarFram or TopParam
     * type. Only the ApiManager call differs, so the caller must pick the variant matching the
     * item.
     */
    public Observable<BasePackage<Object>> folderOperateStar(StarFram starFram) {
        return ApiManager.folderOperateStar(starFram);
    }

    public Observable<BasePackage<Object>> folderOperateTop(TopParam topParam) {
        return ApiManager.folderOperateTop(topParam);
    }

    /**
     * The file and folder share-link calls both take ShareParams and return ShareEntity, and
     * differ only in the ApiManager method used.
     */
    public Observable<BasePackage<ShareEntity>> fileOperateCreateShareLink(ShareParams shareParams) {
        return ApiManager.fileOperateCreateShareLink(shareParams);
    }

    public Observable<BasePackage<ShareEntity>> folderOperateCreateShareLink(ShareParams shareParams) {
        return ApiManager.folderOperateCreateShareLink(shareParams);
    }

    /**
     * Delegates to ApiManager.openParentFolder and returns a List of ParentFolder entries.
     */
    public Observable<BasePackage<List<ParentFolder>>> openCurentFolder(OpenFolderParams openFolderParams) {
        return ApiManager.openParentFolder(openFolderParams);
    }

    /**
     * Makes the same ApiManager.addFolder call as CreateFileRepository.createFolder.
     */
    public Observable<BasePackage<BaseEntity<Object>>> createFolder(AddFolderParams addFolderParams) {
        return ApiManager.addFolder(addFolderParams);
    }

    /**
     * Moves using MoveParams directly. fileOrFolderOperateMoveCheck and fileOrFolderMove form a
     * second path built on MoveCheckParams.
     */
    public Observable<BasePackage<Object>> fileOrFolderOperateMove(MoveParams moveParams) {
        return ApiManager.fileOrFolderOperateMove(moveParams);
    }

    /**
     * Copies using CopyParams directly. The check-based path below uses CopyCheckParams instead.
     */
    public Observable<BasePackage<Object>> fileOrFolderOperateCopy(CopyParams copyParams) {
        return ApiManager.fileOrFolderOperateCopy(copyParams);
    }

    /**
     * Like the other mutating calls here, the response payload is an untyped Object, so callers
     * can rely only on the BasePackage wrapper.
     */
    public Observable<BasePackage<Object>> fileOrFolderOperateDelete(DeleteParams deleteParams) {
        return ApiManager.fileOrFolderOperateDelete(deleteParams);
    }

    /**
     * Folder duplication uses CreateCopyParams, while fileOperateCreateCopy uses
     * CreateCopyFileParams.
     */
    public Observable<BasePackage<Object>> folderOperateCreateCopy(CreateCopyParams createCopyParams) {
        return ApiManager.folderOperateCreateCopy(createCopyParams);
    }

    public Observable<BasePackage<Object>> fileOperateStar(StarFram starFram) {
        return ApiManager.fileOperateStar(starFram);
    }

    public Observable<BasePackage<Object>> fileOperateTop(TopParam topParam) {
        return ApiManager.fileOperateTop(topParam);
    }

    /**
     * Takes the same MoveCheckParams type as fileOrFolderMove, so one instance can serve both the
     * check and the following call.
     */
    public Observable<BasePackage<CheckMoveResult>> fileOrFolderOperateMoveCheck(MoveCheckParams moveCheckParams) {
        return ApiManager.fileOrFolderOperateMoveCheck(moveCheckParams);
    }

    /**
     * Takes the same CopyCheckParams type as fileOrFolderCopy, and its result is typed
     * CheckCopyResult.
     */
    public Observable<BasePackage<CheckCopyResult>> fileOrFolderOperateCopyCheck(CopyCheckParams copyCheckParams) {
        return ApiManager.fileOrFolderOperateCopyCheck(copyCheckParams);
    }

    /**
     * Delegates to ApiManager.fileOrFoldeCopy with the CopyCheckParams type the copy check
     * accepts.
     */
    public Observable<BasePackage<Object>> fileOrFolderCopy(CopyCheckParams copyCheckParams) {
        return ApiManager.fileOrFoldeCopy(copyCheckParams);
    }

    public Observable<BasePackage<Object>> fileOrFolderMove(MoveCheckParams moveCheckParams) {
        return ApiManager.fileOrFolderMove(moveCheckParams);
    }

    /**
     * Takes CreateCopyFileParams, unlike the folder variant, which takes CreateCopyParams.
     */
    public Observable<BasePackage<Object>> fileOperateCreateCopy(CreateCopyFileParams createCopyParams) {
        return ApiManager.fileOperateCreateCopy(createCopyParams);
    }
}
