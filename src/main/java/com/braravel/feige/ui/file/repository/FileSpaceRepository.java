package com.braravel.feige.ui.file.repository;

import android.app.Application;

import c.a.j_2;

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

/**
 * Groups the file-space calls. Every method forwards its params to one ApiManager method and adds
 * no checks, so any validation has to happen before the call.
 */
public class FileSpaceRepository extends BaseRepository<FileEntity> {
    /**
     * The Application argument is ignored and nothing is kept from it.
     */
    public FileSpaceRepository(Application application) {
    }

    public j_2<BasePackage<DistributeFileAddr>> getDistributeFileAddr(
            DistributeFileAddParams distributeFileAddParams) {
        return ApiManager.distributeFileAddr(distributeFileAddParams);
    }

    public j_2<BasePackage<DownloadAddr>> getDownloadFileAddr(
            DownloadFileParams downloadFileParams) {
        return ApiManager.getDownloadAddr(downloadFileParams);
    }

    /**
     * The Dp, Ep, Gp and Ps variants share one FileParam type and one FileSpaceEntity result. Only
     * the method name decides which ApiManager call runs.
     */
    public j_2<BasePackage<FileSpaceEntity>> getDpSpaceList(FileParam fileParam) {
        return ApiManager.getDpSpaceList(fileParam);
    }

    /**
     * Permission lookups return a List of FolderPermission. PermissionRepository offers the same
     * three calls.
     */
    public j_2<BasePackage<List<FolderPermission>>> getDpPermissions(
            FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getDpPermissions(folderPermissionsParams);
    }

    public j_2<BasePackage<FileSpaceEntity>> getEpSpaceList(FileParam fileParam) {
        return ApiManager.getEpSpaceList(fileParam);
    }

    public j_2<BasePackage<List<FolderPermission>>> getEpPermissions(
            FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getEpPermissions(folderPermissionsParams);
    }

    /**
     * This history call takes a FileParam and returns FileSpaceEntity, unlike
     * FileHistoryRepository, which uses FileHistoryParams.
     */
    public j_2<BasePackage<FileSpaceEntity>> getFileHistory(FileParam fileParam) {
        return ApiManager.getFileHistory(fileParam);
    }

    public j_2<BasePackage<List<FolderPermission>>> getGpPermissions(
            FolderPermissionsParams folderPermissionsParams) {
        return ApiManager.getGpPermissions(folderPermissionsParams);
    }

    public j_2<BasePackage<FileSpaceEntity>> getGpSpaceList(FileParam fileParam) {
        return ApiManager.getGpSpaceList(fileParam);
    }

    public j_2<BasePackage<FileSpaceEntity>> getPsSpaceList(FileParam fileParam) {
        return ApiManager.getPsSpaceList(fileParam);
    }

    public j_2<BasePackage<Object>> folderOperateStar(StarFram starFram) {
        return ApiManager.folderOperateStar(starFram);
    }

    public j_2<BasePackage<Object>> folderOperateTop(TopParam topParam) {
        return ApiManager.folderOperateTop(topParam);
    }

    public j_2<BasePackage<ShareEntity>> fileOperateCreateShareLink(ShareParams shareParams) {
        return ApiManager.fileOperateCreateShareLink(shareParams);
    }

    public j_2<BasePackage<ShareEntity>> folderOperateCreateShareLink(ShareParams shareParams) {
        return ApiManager.folderOperateCreateShareLink(shareParams);
    }

    /**
     * Forwards to ApiManager.openParentFolder and returns a List of ParentFolder entries.
     */
    public j_2<BasePackage<List<ParentFolder>>> openCurentFolder(OpenFolderParams openFolderParams) {
        return ApiManager.openParentFolder(openFolderParams);
    }

    public j_2<BasePackage<BaseEntity<Object>>> createFolder(AddFolderParams addFolderParams) {
        return ApiManager.addFolder(addFolderParams);
    }

    public j_2<BasePackage<Object>> fileOrFolderOperateMove(MoveParams moveParams) {
        return ApiManager.fileOrFolderOperateMove(moveParams);
    }

    public j_2<BasePackage<Object>> fileOrFolderOperateCopy(CopyParams copyParams) {
        return ApiManager.fileOrFolderOperateCopy(copyParams);
    }

    public j_2<BasePackage<Object>> fileOrFolderOperateDelete(DeleteParams deleteParams) {
        return ApiManager.fileOrFolderOperateDelete(deleteParams);
    }

    public j_2<BasePackage<Object>> folderOperateCreateCopy(CreateCopyParams createCopyParams) {
        return ApiManager.folderOperateCreateCopy(createCopyParams);
    }

    public j_2<BasePackage<Object>> fileOperateStar(StarFram starFram) {
        return ApiManager.fileOperateStar(starFram);
    }

    public j_2<BasePackage<Object>> fileOperateTop(TopParam topParam) {
        return ApiManager.fileOperateTop(topParam);
    }

    /**
     * The check calls return CheckMoveResult or CheckCopyResult. fileOrFolderMove and
     * fileOrFolderCopy below take the same params types, so one params object can serve both the
     * check and the action.
     */
    public j_2<BasePackage<CheckMoveResult>> fileOrFolderOperateMoveCheck(MoveCheckParams moveCheckParams) {
        return ApiManager.fileOrFolderOperateMoveCheck(moveCheckParams);
    }

    public j_2<BasePackage<CheckCopyResult>> fileOrFolderOperateCopyCheck(CopyCheckParams copyCheckParams) {
        return ApiManager.fileOrFolderOperateCopyCheck(copyCheckParams);
    }

    /**
     * Forwards to ApiManager.fileOrFoldeCopy, with the name spelled as it stands there.
     */
    public j_2<BasePackage<Object>> fileOrFolderCopy(CopyCheckParams copyCheckParams) {
        return ApiManager.fileOrFoldeCopy(copyCheckParams);
    }

    public j_2<BasePackage<Object>> fileOrFolderMove(MoveCheckParams moveCheckParams) {
        return ApiManager.fileOrFolderMove(moveCheckParams);
    }

    /**
     * Takes CreateCopyFileParams, while folderOperateCreateCopy takes CreateCopyParams.
     */
    public j_2<BasePackage<Object>> fileOperateCreateCopy(CreateCopyFileParams createCopyParams) {
        return ApiManager.fileOperateCreateCopy(createCopyParams);
    }
}
