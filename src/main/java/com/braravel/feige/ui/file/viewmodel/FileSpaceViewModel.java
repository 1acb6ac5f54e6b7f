/*
 * Connects the file-space screens to the network repositories and to the local download database.
 * Each public action builds a request parameter object, runs the repository call on the RxJava IO
 * scheduler, switches back to the Android main thread, and posts the reply into one of the
 * MutableLiveData fields that screens read through the LiveData getters. Failures arrive at an
 * ExceptionSubscriber, and their code and message are wrapped into a value of the same type as a
 * success reply, so an observer handles both cases the same way. Several actions copy the caller's
 * list position, destination or options into the posted value, which lets the observer tie a reply
 * to the row or dialog that started it. checkCopy and checkMove attach their parameter objects to
 * their results, and those objects have the types that fileCopy(CopyCheckParams, String) and
 * fileMove(MoveCheckParams, String) take. Downloaded-file records are written through DBController
 * and looked up through PreviewRepository.
 */
package com.braravel.feige.ui.file.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.LogUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.DBController;
import com.braravel.feige.database.OnCallback;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckCopyResult;
import com.braravel.feige.ui.file.model.CheckMoveResult;
import com.braravel.feige.ui.file.model.FileOperateStatus;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.MoveFolderResult;
import com.braravel.feige.ui.file.model.ParentFolder;
import com.braravel.feige.ui.file.model.PermissionBean;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.model.TopParam;
import com.braravel.feige.ui.file.params.CopyCheckParams;
import com.braravel.feige.ui.file.params.CopyParams;
import com.braravel.feige.ui.file.params.CreateCopyFileParams;
import com.braravel.feige.ui.file.params.CreateCopyParams;
import com.braravel.feige.ui.file.params.DeleteParams;
import com.braravel.feige.ui.file.params.FileParam;
import com.braravel.feige.ui.file.params.FolderPermissionsParams;
import com.braravel.feige.ui.file.params.MoveCheckParams;
import com.braravel.feige.ui.file.params.MoveParams;
import com.braravel.feige.ui.file.params.OpenFolderParams;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.file.params.StarFram;
import com.braravel.feige.ui.file.repository.FileSpaceRepository;
import com.braravel.feige.ui.file.repository.PermissionRepository;
import com.braravel.feige.ui.file.repository.UploadFileRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.DeleteEntity;
import com.braravel.feige.ui.me.model.FolderPermission;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.params.StorageParams;
import com.braravel.feige.ui.preview.PreviewRepository;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Extends AndroidViewModel to get the Application, which the repositories and database helpers
 * need when the constructor creates them. Because a ViewModel outlives configuration changes, a
 * reply that arrives after the screen is recreated still lands in the same LiveData, and the new
 * screen reads it from there.
 */
public class FileSpaceViewModel extends AndroidViewModel {

    /**
     * Public, so code outside this class can reach the repository directly. It is created once, in
     * the constructor, and is used by almost every network action here.
     */
    public FileSpaceRepository fileRepository;
    public UploadFileRepository uploadFileRepository;
    /**
     * Shared by getPersonalSpaceList, getEpSpaceList, getDpSpaceList and getGpSpaceList. Whichever
     * of those requests answers last overwrites the value, so the value alone does not show which
     * loader produced it.
     */
    private MutableLiveData<BasePackage<FileSpaceEntity>> mutableLiveDataFileSpaceList;
    private MutableLiveData<RequestStatus> requestStatusMutableLiveData;
    private MutableLiveData<ShareResultBean> mutableLiveDataShareBean;
    private MutableLiveData<FileOperateStatus> fileOPerateStatusMutableLiveData;
    private LiveData<BasePackage<Object>> basePackageLiveDataStar;
    /**
     * Receives the replies of both starFile and starFolder. Each value carries the row position,
     * the entity and the package, so the list can update just that row.
     */
    private MutableLiveData<RequestStatus> mutableLiveDataStar;
    private MutableLiveData<RequestStatus> requestDeleteStatus;
    /**
     * Receives the replies of both topFile and topFolder. Each value carries the row position and
     * the entity that was toggled.
     */
    private MutableLiveData<RequestStatus> mutableLiveDataTop;
    private MutableLiveData<BasePackage<Object>> basePackageMutableLiveDataCreateCopy;
    private MutableLiveData<BasePackage<Object>> basePackageMutableLiveDataFolderCreateCopy;
    /**
     * Filled only by fileOrFolderDelete. Each value pairs the reply with the list position of the
     * deleted row.
     */
    private MutableLiveData<DeleteEntity> deleteEntityMutableLiveData;
    /**
     * Output of the batch fileCopy overload that takes id strings. It carries the destination id,
     * name and scope with the reply.
     */
    private MutableLiveData<MoveFolderResult> basePackageMutableLiveDataCopyFile;
    /**
     * Output of fileOrFolderMove, the batch move that takes id strings.
     */
    private MutableLiveData<MoveFolderResult> basePackageMutableLiveDataMoveFile;
    /**
     * Output of fileMove, the move that takes the MoveCheckParams produced by checkMove.
     */
    private MutableLiveData<MoveFolderResult> basePackageMutableLiveDataMoveFileOrFolder;
    private MutableLiveData<BasePackage<List<ParentFolder>>> basePackageMutableLiveDataParentFolder;
    private MutableLiveData<BasePackage<Object>> packageMutableLiveDataBachDelete;
    /**
     * Output of batchDelete. Both getPackageMutableLiveDataBachDelete and
     * getBasePackageMutableLiveDataDeleteBatch return this same object.
     */
    private MutableLiveData<BasePackage<Object>> basePackageMutableLiveDataDeleteBatch;
    /**
     * Successful replies of the five-argument permission overloads, which also carry the ids and
     * an operation code.
     */
    private MutableLiveData<PermissionBean> mutableLiveDataPermissionsMulti;
    /**
     * Replies of the four-argument permission overloads, which carry only the package and a
     * position.
     */
    private MutableLiveData<PermissionBean> mutableLiveDataPermissions;
    /**
     * checkCopy posts here. When the result codes allow it, the value carries the position, the
     * destination name and the CopyCheckParams.
     */
    private MutableLiveData<BasePackage<CheckCopyResult>> checkCopyResultMutableLiveData;
    private MutableLiveData<BasePackage<CheckMoveResult>> checkMoveResultMutableLiveData;
    /**
     * Output of fileCopy(CopyCheckParams, String). This keeps the copy that follows checkCopy
     * apart from the batch copy channel.
     */
    private MutableLiveData<MoveFolderResult> basePackageMutableLiveDataCopyMoveFile;
    private PermissionRepository permissionRepository;
    /**
     * Output of getFileInfoByUrl. The posted entity is either the cached database record or the
     * caller's own item, tagged with the operation type.
     */
    private MutableLiveData<FileInfoEntity> fileInfoEntityMutableLiveData;
    private PreviewRepository previewRepository;

    /**
     * Stays null if the constructor's database setup throws. Every saveFileDownLoadInfo overload
     * and getFileInfoByUrl go through it.
     */
    private DBController dbController;

    /**
     * Public and mutable, unlike most channels. getUserStorageBySpace posts the storage reply
     * here.
     */
    public MutableLiveData<BasePackage<BaseEntity<StorageInfo>>> userStorageInfoLiveData;

    private MutableLiveData<RequestStatus> requestStatusLiveData;

    private MutableLiveData<RequestStatus> requestTopStatusLiveData;

    /**
     * Creates every LiveData up front, so the getters never return null and observers can attach
     * before any request has been made.
     */
    public FileSpaceViewModel(@NonNull @NotNull Application application) {
        super(application);
        fileRepository = new FileSpaceRepository(application);
        uploadFileRepository = new UploadFileRepository();
        mutableLiveDataFileSpaceList = new MutableLiveData<>();
        requestStatusMutableLiveData = new MutableLiveData<>();
        mutableLiveDataShareBean = new MutableLiveData<>();
        fileOPerateStatusMutableLiveData = new MutableLiveData<>();
        basePackageLiveDataStar = new MutableLiveData<>();
        mutableLiveDataStar = new MutableLiveData<>();
        requestDeleteStatus = new MutableLiveData<>();
        mutableLiveDataTop = new MutableLiveData<>();
        basePackageMutableLiveDataCreateCopy = new MutableLiveData<>();
        basePackageMutableLiveDataFolderCreateCopy = new MutableLiveData<>();
        deleteEntityMutableLiveData = new MutableLiveData<>();
        basePackageMutableLiveDataCopyFile = new MutableLiveData<>();
        basePackageMutableLiveDataMoveFile = new MutableLiveData<>();
        basePackageMutableLiveDataMoveFileOrFolder = new MutableLiveData<>();
        basePackageMutableLiveDataParentFolder = new MutableLiveData<>();
        packageMutableLiveDataBachDelete = new MutableLiveData<>();
        basePackageMutableLiveDataDeleteBatch = new MutableLiveData<>();
        mutableLiveDataPermissionsMulti = new MutableLiveData<>();
        mutableLiveDataPermissions = new MutableLiveData<>();
        checkCopyResultMutableLiveData = new MutableLiveData<>();
        checkMoveResultMutableLiveData = new MutableLiveData<>();
        basePackageMutableLiveDataCopyMoveFile = new MutableLiveData<>();
        permissionRepository = new PermissionRepository();
        fileInfoEntityMutableLiveData = new MutableLiveData<>();
        userStorageInfoLiveData = new MutableLiveData<>();
        requestStatusLiveData = new MutableLiveData<>();
        requestTopStatusLiveData = new MutableLiveData<>();
        // DBController and PreviewRepository can throw SQLException. The exception is only
        // printed, so if DBController fails, neither field is assigned and both stay null. The
        // download-record methods further down depend on this setup having succeeded.
        try {
            dbController = new DBController(application);
            previewRepository = new PreviewRepository(application);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }


    /*批量删除*/
    public void batchDelete(String folderIds, String fileIds, int srcScope) {
        // Either id string may be empty, and only non-empty ones are set. For example, an empty
        // folderIds with a non-empty fileIds sends file ids alone, and the source scope is always
        // sent.
        DeleteParams params = new DeleteParams();
        if (!TextUtils.isEmpty(folderIds))
            params.setFolderIds(folderIds);
        if (!TextUtils.isEmpty(fileIds))
            params.setFileIds(fileIds);
        params.setSrcScope(srcScope);
        // subscribeOn moves the repository call onto the IO pool, and observeOn brings both
        // callbacks back to the main thread. postValue then queues the value for delivery to
        // observers on that thread.
        fileRepository.fileOrFolderOperateDelete(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        basePackageMutableLiveDataDeleteBatch.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // In place of the reply, a raw BasePackage holding only the code and
                        // message is posted. Observers can then check success and failure through
                        // the same getCode call.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        basePackageMutableLiveDataDeleteBatch.postValue(basePackage);
                    }
                }));
    }


    /**
     * Asks the server whether objId may be copied into destFolderId. position and destFolderName
     * are not sent; they are written into the result so the observer can link the answer to the
     * chosen row and show the target's name.
     */
    public void checkCopy(String objId, int objType, int srcScope, String destFolderId, int destScope, String destFolderName, int position) {
        CopyCheckParams copyFileParams = new CopyCheckParams();
        copyFileParams.setObjId(objId);
        copyFileParams.setDestFolderId(destFolderId);
        copyFileParams.setDestScope(destScope);
        copyFileParams.setObjType(objType);
        copyFileParams.setSrcScope(srcScope);
        fileRepository.fileOrFolderOperateCopyCheck(copyFileParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<CheckCopyResult>>() {
                    @Override
                    public void accept(BasePackage<CheckCopyResult> checkCopyResultMBaseResult) throws Exception {
                        // Both the package code and the inner result code must equal "0000" before
                        // the result is decorated. The && short-circuits, so getData() is read
                        // only when the outer code matched. For example, outer "0000" with inner
                        // "1001" takes the else branch, which posts the package undecorated.
                        if (checkCopyResultMBaseResult.getCode().equals("0000") && checkCopyResultMBaseResult.getData().getCode().equals("0000")) {
                            // The result body may be absent even on success, so the decoration is
                            // skipped when it is null. The package is still posted on the next
                            // line.
                            if (checkCopyResultMBaseResult.getData().getResultData() != null) {
                                checkCopyResultMBaseResult.getData().getResultData().setPosition(position);
                                checkCopyResultMBaseResult.getData().getResultData().setFileName(destFolderName);
                                // Stores this very params object in the result. Its type is what
                                // fileCopy(CopyCheckParams, String) accepts, so the copy can
                                // follow a confirmed check without rebuilding the request.
                                checkCopyResultMBaseResult.getData().getResultData().setCopyCheckParams(copyFileParams);
                            }
                            checkCopyResultMutableLiveData.postValue(checkCopyResultMBaseResult);
                        } else checkCopyResultMutableLiveData.postValue(checkCopyResultMBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // Builds an empty CheckCopyResult inside a BaseResult so the error value
                        // has the same shape as a reply and can still carry the position. The null
                        // check below always passes because the result was set just above.
                        BasePackage<CheckCopyResult> basePackage = new BasePackage<>();
                        CheckCopyResult checkCopyResult = new CheckCopyResult();
                        BaseResult<CheckCopyResult> baseResult = new BaseResult<>();
                        baseResult.setResultData(checkCopyResult);
                        basePackage.setData(baseResult);
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        if (basePackage.getData().getResultData() != null)
                            basePackage.getData().getResultData().setPosition(position);
                        checkCopyResultMutableLiveData.postValue(basePackage);

                    }
                }));
    }

    /**
     * 移动检测
     */
    public void checkMove(String objId, int objType, int srcScope, String destFolderId, int destScope, String destFolderName, int position) {
        // Same request fields as checkCopy, but for a move. The success branch decorates the
        // result on every reply with no code or null check, so each reply must include data and a
        // result body.
        MoveCheckParams copyFileParams = new MoveCheckParams();
        copyFileParams.setObjId(objId);
        copyFileParams.setDestFolderId(destFolderId);
        copyFileParams.setDestScope(destScope);
        copyFileParams.setObjType(objType);
        copyFileParams.setSrcScope(srcScope);
        fileRepository.fileOrFolderOperateMoveCheck(copyFileParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<CheckMoveResult>>() {
                    @Override
                    public void accept(BasePackage<CheckMoveResult> checkCopyResultMBaseResult) throws Exception {
                        checkCopyResultMBaseResult.getData().getResultData().setPosition(position);
                        checkCopyResultMBaseResult.getData().getResultData().setFileName(destFolderName);
                        checkCopyResultMBaseResult.getData().getResultData().setCopyCheckParams(copyFileParams);
                        checkMoveResultMutableLiveData.postValue(checkCopyResultMBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // Failure value that mirrors a reply: the code and message sit on the
                        // package, and an empty CheckMoveResult carries only the position. It has
                        // no destination name and no params.
                        BasePackage<CheckMoveResult> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        CheckMoveResult checkMoveResult = new CheckMoveResult();
                        BaseResult<CheckMoveResult> baseResult = new BaseResult<>();
                        baseResult.setResultData(checkMoveResult);
                        basePackage.setData(baseResult);
                        basePackage.getData().getResultData().setPosition(position);
                        checkMoveResultMutableLiveData.postValue(basePackage);
                    }
                }));
    }

    /**
     * 文件复制
     */
    public void fileCopy(String fileIds, String folderIds, int srcScope, String srcParentId, String destFolderId, int destScope, String destFolderName) {
        // Copies a batch of files and folders in one request. The destination id, name and scope
        // are copied into a MoveFolderResult on both success and failure, so the observer always
        // receives the target together with the outcome.
        CopyParams params = new CopyParams();
        params.setFileIds(fileIds);
        params.setFolderIds(folderIds);
        params.setDestFolderId(destFolderId);
        params.setDestScope(destScope);
        params.setSrcParentId(srcParentId);
        params.setSrcScope(srcScope);
        fileRepository.fileOrFolderOperateCopy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        // The server reply is kept whole inside the result, so its own code and
                        // message are still available to the observer.
                        MoveFolderResult folderResult = new MoveFolderResult();
                        folderResult.setBasePackage(objectBasePackage);
                        folderResult.setDestScope(destScope);
                        folderResult.setDestFolderName(destFolderName);
                        folderResult.setDestFolderId(destFolderId);
                        basePackageMutableLiveDataCopyFile.postValue(folderResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // The error package is wrapped in the same MoveFolderResult shape as a
                        // success, with the same destination fields, and posted to the same
                        // channel.
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        MoveFolderResult moveFolderResult = new MoveFolderResult();
                        moveFolderResult.setDestScope(destScope);
                        moveFolderResult.setDestFolderName(destFolderName);
                        moveFolderResult.setDestFolderId(destFolderId);
                        moveFolderResult.setBasePackage(basePackage);
                        basePackageMutableLiveDataCopyFile.postValue(moveFolderResult);
                    }
                }));
    }

    /**
     * Takes the CopyCheckParams that checkCopy attaches to its result and sends them to the copy
     * endpoint. The destination scope and id are read back from those params, and only the display
     * name is passed in separately.
     */
    public void fileCopy(CopyCheckParams copyCheckParams, String destFolderName) {
        fileRepository.fileOrFolderCopy(copyCheckParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        MoveFolderResult folderResult = new MoveFolderResult();
                        folderResult.setBasePackage(objectBasePackage);
                        folderResult.setDestScope(copyCheckParams.getDestScope());
                        folderResult.setDestFolderName(destFolderName);
                        folderResult.setDestFolderId(copyCheckParams.getDestFolderId());
                        basePackageMutableLiveDataCopyMoveFile.postValue(folderResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // On failure the destination is still taken from the params, so the
                        // observer can report which folder the copy was aimed at.
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        MoveFolderResult moveFolderResult = new MoveFolderResult();
                        moveFolderResult.setDestScope(copyCheckParams.getDestScope());
                        moveFolderResult.setDestFolderName(destFolderName);
                        moveFolderResult.setDestFolderId(copyCheckParams.getDestFolderId());
                        moveFolderResult.setBasePackage(basePackage);
                        basePackageMutableLiveDataCopyMoveFile.postValue(moveFolderResult);
                    }
                }));
    }

    /*创建文件副本*/
    public void fileCreateCopy(FileInfoEntity fileEntity) {
        // Requests a duplicate of a single file, identified by its item id and scope. The reply,
        // or an error package, is posted unchanged.
        CreateCopyFileParams params = new CreateCopyFileParams(fileEntity.getItemId(), fileEntity.getScope());
        fileRepository.fileOperateCreateCopy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        basePackageMutableLiveDataCreateCopy.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        basePackageMutableLiveDataCreateCopy.postValue(basePackage);
                    }
                }));
    }


    /**
     * Builds a share request from the dialog options. canPreview is sent as the view flag,
     * downloadTimes as the count limit and expireDate as the deadline. The file id is sent as a
     * string and the scope is the entity's own.
     */
    public void fileCreateShareLink(FileInfoEntity fileEntity, boolean latestVersion, boolean canPreview, boolean canDownload,
                                    String securityCode, String expireDate, int downloadTimes) {
        ShareParams params = new ShareParams();
        params.setCanDownload(canDownload);
        params.setCanView(canPreview);
        params.setCountLimit(downloadTimes);
        params.setCode(securityCode);
        params.setLatestVersion(latestVersion);
        params.setFileId(String.valueOf(fileEntity.getItemId()));
        params.setDeadline(expireDate);
        params.setScope(fileEntity.getScope());

        fileRepository.fileOperateCreateShareLink(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackage<ShareEntity>>() {
            @Override
            public void accept(BasePackage<ShareEntity> shareEntityBasePackage) throws Exception {
                // On success the options the caller chose are echoed into the ShareResultBean
                // beside the reply, so the observer can show the link together with its terms.
                ShareResultBean resultBean = new ShareResultBean();
                resultBean.setFileInfoEntity(fileEntity);
                resultBean.setCanDownload(canDownload);
                resultBean.setCanPreview(canPreview);
                resultBean.setExpireTime(expireDate);
                resultBean.setSecurityCode(securityCode);
                resultBean.setDownloadTimes(downloadTimes);
                resultBean.setShareEntityBasePackage(shareEntityBasePackage);
                mutableLiveDataShareBean.postValue(resultBean);
            }
        }, new ExceptionSubscriber(new OnExceptionListener() {
            @Override
            public void onError(String code, String message) {
                // On failure only the entity and the error package are filled. Option fields such
                // as the security code or download limit are left unset, so they are meaningful
                // only after a successful code.
                ShareResultBean resultBean = new ShareResultBean();
                resultBean.setFileInfoEntity(fileEntity);
                BasePackage<ShareEntity> shareEntityBasePackage = new BasePackage<>();
                shareEntityBasePackage.setMessage(message);
                shareEntityBasePackage.setCode(code);
                resultBean.setShareEntityBasePackage(shareEntityBasePackage);
                mutableLiveDataShareBean.postValue(resultBean);
            }
        }));
    }

    /**
     * Move step that takes the MoveCheckParams attached by checkMove. The destination scope and id
     * come from those params, and the result goes to basePackageMutableLiveDataMoveFileOrFolder.
     */
    public void fileMove(MoveCheckParams copyCheckParams, String destFolderName) {
        fileRepository.fileOrFolderMove(copyCheckParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        MoveFolderResult folderResult = new MoveFolderResult();
                        folderResult.setBasePackage(objectBasePackage);
                        folderResult.setDestScope(copyCheckParams.getDestScope());
                        folderResult.setDestFolderName(destFolderName);
                        folderResult.setDestFolderId(copyCheckParams.getDestFolderId());
                        basePackageMutableLiveDataMoveFileOrFolder.postValue(folderResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        MoveFolderResult moveFolderResult = new MoveFolderResult();
                        moveFolderResult.setDestScope(copyCheckParams.getDestScope());
                        moveFolderResult.setDestFolderName(destFolderName);
                        moveFolderResult.setDestFolderId(copyCheckParams.getDestFolderId());
                        moveFolderResult.setBasePackage(basePackage);
                        basePackageMutableLiveDataMoveFileOrFolder.postValue(moveFolderResult);
                    }
                }));
    }

    /**
     * Deletes one item. isFile decides whether its id goes into the file list or the folder list,
     * and the item's own scope is sent as the source scope.
     */
    public void fileOrFolderDelete(FileInfoEntity fileEntity, int position) {
        DeleteParams params = new DeleteParams();
        if (fileEntity.isFile())
            params.setFileIds(String.valueOf(fileEntity.getItemId()));
        else params.setFolderIds(String.valueOf(fileEntity.getItemId()));
        params.setSrcScope(fileEntity.getScope());
        fileRepository.fileOrFolderOperateDelete(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        RequestStatus<Object> requestStatus =
                                new RequestStatus<>(objectBasePackage.getData().getCode(),
                                        objectBasePackage.getData().getResultMsg());
                        requestStatus.setPosition(position);
                        // The position travels with the reply inside the DeleteEntity, so the
                        // observer can remove exactly that row.
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setPosition(position);
                        deleteEntity.setBasePackage(objectBasePackage);
                        deleteEntityMutableLiveData.postValue(deleteEntity);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        // The failure value has the same DeleteEntity shape and still carries the
                        // position, so the row that failed is known.
                        DeleteEntity deleteEntity = new DeleteEntity();
                        deleteEntity.setBasePackage(basePackage);
                        deleteEntity.setPosition(position);
                        deleteEntityMutableLiveData.postValue(deleteEntity);
                    }
                }));

    }


    /**
     * Batch move that takes id strings and posts to basePackageMutableLiveDataMoveFile. The source
     * parent id and scope are sent along with the destination.
     */
    public void fileOrFolderMove(String fileIds, String folderIds, int srcScope, String destFolderId, int destScope, String srcParentId, String folderName) {
        MoveParams params = new MoveParams();
        params.setFileIds(fileIds);
        params.setFolderIds(folderIds);
        params.setDestFolderId(destFolderId);
        params.setDestScope(destScope);
        params.setSrcParentId(srcParentId);
        params.setSrcScope(srcScope);
        fileRepository.fileOrFolderOperateMove(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        // The success value carries the destination id, name and scope, so the
                        // observer can refer to the target folder.
                        MoveFolderResult moveFolderResult = new MoveFolderResult();
                        moveFolderResult.setDestFolderId(destFolderId);
                        moveFolderResult.setDestFolderName(folderName);
                        moveFolderResult.setBasePackage(objectBasePackage);
                        moveFolderResult.setDestScope(destScope);
                        basePackageMutableLiveDataMoveFile.postValue(moveFolderResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        // The failure value carries only the error package, so its destination
                        // fields keep their default values.
                        MoveFolderResult folderResult = new MoveFolderResult();
                        folderResult.setBasePackage(basePackage);
                        basePackageMutableLiveDataMoveFile.postValue(folderResult);
                    }
                }));
    }

    /**
     * Folder counterpart of fileCreateCopy. It uses CreateCopyParams and the folder endpoint, and
     * posts to its own LiveData, so folder duplicates and file duplicates are observed separately.
     */
    public void folderCreateCopy(FileInfoEntity fileEntity) {
        CreateCopyParams params = new CreateCopyParams(fileEntity.getItemId(), fileEntity.getScope());
        fileRepository.folderOperateCreateCopy(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        basePackageMutableLiveDataFolderCreateCopy.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        basePackageMutableLiveDataFolderCreateCopy.postValue(basePackage);
                    }
                }));
    }


    /**
     * Folder counterpart of fileCreateShareLink: the item id goes into the folder id and the
     * folder endpoint is called. It posts into the same mutableLiveDataShareBean, so one observer
     * handles both file and folder share links.
     */
    public void folderCreateShareLink(FileInfoEntity fileEntity, boolean latestVersion, boolean canPreview, boolean canDownload,
                                      String securityCode, String expireDate, int downloadTimes) {
        ShareParams params = new ShareParams();
        params.setCanDownload(canDownload);
        params.setCanView(canPreview);
        params.setCountLimit(downloadTimes);
        params.setCode(securityCode);
        params.setLatestVersion(latestVersion);
        params.setFolderId(String.valueOf(fileEntity.getItemId()));
        params.setScope(fileEntity.getScope());
        params.setDeadline(expireDate);
        fileRepository.folderOperateCreateShareLink(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackage<ShareEntity>>() {
            @Override
            public void accept(BasePackage<ShareEntity> shareEntityBasePackage) throws Exception {
                ShareResultBean resultBean = new ShareResultBean();
                resultBean.setFileInfoEntity(fileEntity);
                resultBean.setCanDownload(canDownload);
                resultBean.setCanPreview(canPreview);
                resultBean.setExpireTime(expireDate);
                resultBean.setSecurityCode(securityCode);
                resultBean.setDownloadTimes(downloadTimes);
                resultBean.setShareEntityBasePackage(shareEntityBasePackage);
                resultBean.setShareEntityBasePackage(shareEntityBasePackage);
                mutableLiveDataShareBean.postValue(resultBean);
            }
        }, new ExceptionSubscriber(new OnExceptionListener() {
            @Override
            public void onError(String code, String message) {
                // Same failure shape as the file version: only the entity and the error package,
                // with no echoed options.
                ShareResultBean resultBean = new ShareResultBean();
                resultBean.setFileInfoEntity(fileEntity);
                BasePackage<ShareEntity> shareEntityBasePackage = new BasePackage<>();
                shareEntityBasePackage.setMessage(message);
                shareEntityBasePackage.setCode(code);
                resultBean.setShareEntityBasePackage(shareEntityBasePackage);
                mutableLiveDataShareBean.postValue(resultBean);
            }
        }));
    }

    /**
     * Requests permissions through getDpPermissions. Folder ids are sent only when non-empty, and
     * parentId only together with non-empty file ids. For example, a non-empty folderIds with an
     * empty fileIds sends folder ids alone and no parent.
     */
    public void geDpPermissions(String fileIds, String folderIds, String parentId, int position) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderIds))
            params.setFolderIds(folderIds);
        if (!TextUtils.isEmpty(fileIds)) {
            params.setFileIds(fileIds);
            params.setParentId(parentId);
        }
        permissionRepository.getDpPermissions(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> folderPermissionBaseResult) throws Exception {
                        // The reply and the caller's position go into a PermissionBean, so the
                        // observer knows which row asked.
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(folderPermissionBaseResult);
                        permissionBean.setPosition(position);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(basePackage);
                        permissionBean.setPosition(position);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }));
    }

    /**
     * Same parameter rules as geDpPermissions, but it calls getGpPermissions. It posts into the
     * same mutableLiveDataPermissions, so a value does not show which of the three permission
     * sources answered.
     */
    public void geEgPermissions(String fileIds, String folderIds, String parentId, int position) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderIds))
            params.setFolderIds(folderIds);
        if (!TextUtils.isEmpty(fileIds)) {
            params.setFileIds(fileIds);
            params.setParentId(parentId);
        }
        permissionRepository.getGpPermissions(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> folderPermissionBaseResult) throws Exception {
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(folderPermissionBaseResult);
                        permissionBean.setPosition(position);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setPosition(position);
                        permissionBean.setBasePackage(basePackage);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }));
    }

    /**
     * Same parameter rules again, calling getEpPermissions, with results on
     * mutableLiveDataPermissions.
     */
    public void geEpPermissions(String fileIds, String folderIds, String parentId, int position) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderIds))
            params.setFolderIds(folderIds);
        if (!TextUtils.isEmpty(fileIds)) {
            params.setFileIds(fileIds);
            params.setParentId(parentId);
        }
        permissionRepository.getEpPermissions(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> folderPermissionBaseResult) throws Exception {
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(folderPermissionBaseResult);
                        permissionBean.setPosition(position);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(basePackage);
                        permissionBean.setPosition(position);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }));
    }

    /**
     * Five-argument overload for a single file id or folder id plus an operation code. A
     * successful reply goes to mutableLiveDataPermissionsMulti together with the ids and
     * operateCode that were asked about.
     */
    public void geDpPermissions(String fileId, String folderId, String parentId, int position, int operateCode) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderId))
            params.setFolderIds(folderId);
        if (!TextUtils.isEmpty(fileId)) {
            params.setFileIds(fileId);
            params.setParentId(parentId);
        }
        permissionRepository.getDpPermissions(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> folderPermissionBaseResult) throws Exception {
                        // Copies the ids and the operation code into the bean alongside the reply,
                        // so the observer can act on the same items without keeping its own record
                        // of them.
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(folderPermissionBaseResult);
                        permissionBean.setPosition(position);
                        permissionBean.setFileIds(fileId);
                        permissionBean.setOperateCode(operateCode);
                        permissionBean.setFolderIds(folderId);
                        mutableLiveDataPermissionsMulti.postValue(permissionBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setPosition(position);
                        permissionBean.setFileIds(fileId);
                        permissionBean.setFolderIds(folderId);
                        permissionBean.setOperateCode(operateCode);
                        permissionBean.setBasePackage(basePackage);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }));
    }

    /**
     * Same as the five-argument geDpPermissions, but it queries getGpPermissions. Its successful
     * replies also go to mutableLiveDataPermissionsMulti.
     */
    public void geEgPermissions(String fileId, String folderId, String parentId, int position, int operateCode) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderId))
            params.setFolderIds(folderId);
        if (!TextUtils.isEmpty(fileId)) {
            params.setFileIds(fileId);
            params.setParentId(parentId);
        }
        permissionRepository.getGpPermissions(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> folderPermissionBaseResult) throws Exception {
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(folderPermissionBaseResult);
                        permissionBean.setPosition(position);
                        permissionBean.setFileIds(fileId);
                        permissionBean.setOperateCode(operateCode);
                        permissionBean.setFolderIds(folderId);
                        mutableLiveDataPermissionsMulti.postValue(permissionBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setPosition(position);
                        permissionBean.setFileIds(fileId);
                        permissionBean.setFolderIds(folderId);
                        permissionBean.setOperateCode(operateCode);
                        permissionBean.setBasePackage(basePackage);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }));
    }

    /**
     * Same as the other five-argument overloads, but it queries getEpPermissions.
     */
    public void geEpPermissions(String fileId, String folderId, String parentId, int position, int operateCode) {
        FolderPermissionsParams params = new FolderPermissionsParams();
        if (!TextUtils.isEmpty(folderId))
            params.setFolderIds(folderId);
        if (!TextUtils.isEmpty(fileId)) {
            params.setFileIds(fileId);
            params.setParentId(parentId);
        }
        permissionRepository.getEpPermissions(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderPermission>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderPermission>> folderPermissionBaseResult) throws Exception {
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setBasePackage(folderPermissionBaseResult);
                        permissionBean.setPosition(position);
                        permissionBean.setFileIds(fileId);
                        permissionBean.setOperateCode(operateCode);
                        permissionBean.setFolderIds(folderId);
                        mutableLiveDataPermissionsMulti.postValue(permissionBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<List<FolderPermission>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        PermissionBean permissionBean = new PermissionBean();
                        permissionBean.setPosition(position);
                        permissionBean.setFileIds(fileId);
                        permissionBean.setFolderIds(folderId);
                        permissionBean.setOperateCode(operateCode);
                        permissionBean.setBasePackage(basePackage);
                        mutableLiveDataPermissions.postValue(permissionBean);
                    }
                }));
    }


    /**
     * Returned as the read-only LiveData type, so observers cannot post into it.
     */
    public LiveData<BasePackage<Object>> getBasePackageLiveDataStar() {
        return basePackageLiveDataStar;
    }

    /**
     * Channel that both topFile and topFolder post to.
     */
    public LiveData<RequestStatus> getMutableLiveDataTop() {
        return mutableLiveDataTop;
    }

    public LiveData<BasePackage<Object>> getBasePackageMutableLiveDataCreateCopy() {
        return basePackageMutableLiveDataCreateCopy;
    }

    public LiveData<BasePackage<Object>> getBasePackageMutableLiveDataFolderCreateCopy() {
        return basePackageMutableLiveDataFolderCreateCopy;
    }

    /**
     * Both share-link methods post here, for files and for folders alike.
     */
    public LiveData<ShareResultBean> getMutableLiveDataShareBeanList() {
        return mutableLiveDataShareBean;
    }

    public LiveData<DeleteEntity> getDeleteEntityMutableLiveData() {
        return deleteEntityMutableLiveData;
    }

    public LiveData<MoveFolderResult> getBasePackageMutableLiveDataCopyFile() {
        return basePackageMutableLiveDataCopyFile;
    }

    public LiveData<MoveFolderResult> getBasePackageMutableLiveDataMoveFile() {
        return basePackageMutableLiveDataMoveFile;
    }

    /**
     * Returns basePackageMutableLiveDataDeleteBatch, the same object that
     * getBasePackageMutableLiveDataDeleteBatch returns.
     */
    public LiveData<BasePackage<Object>> getPackageMutableLiveDataBachDelete() {
        return basePackageMutableLiveDataDeleteBatch;
    }

    public LiveData<BasePackage<List<ParentFolder>>> getBasePackageMutableLiveDataParentFolder() {
        return basePackageMutableLiveDataParentFolder;
    }

    public LiveData<BasePackage<Object>> getBasePackageMutableLiveDataDeleteBatch() {
        return basePackageMutableLiveDataDeleteBatch;
    }

    public LiveData<RequestStatus> getRequestStatusMutableLiveData() {
        return requestStatusMutableLiveData;
    }

    public LiveData<FileInfoEntity> getFileInfoEntityMutableLiveData() {
        return fileInfoEntityMutableLiveData;
    }

    /**
     * Successful replies of the five-argument permission overloads arrive here.
     */
    public LiveData<PermissionBean> getMutableLiveDataPermissionsMulti() {
        return mutableLiveDataPermissionsMulti;
    }

    /**
     * Replies of the four-argument permission overloads arrive here.
     */
    public LiveData<PermissionBean> getMutableLiveDataPermissions() {
        return mutableLiveDataPermissions;
    }

    public LiveData<MoveFolderResult> getBasePackageMutableLiveDataMoveFileOrFolder() {
        return basePackageMutableLiveDataMoveFileOrFolder;
    }

    /**
     * Results of fileCopy(CopyCheckParams, String) arrive here.
     */
    public LiveData<MoveFolderResult> getBasePackageMutableLiveDataCopyMoveFile() {
        return basePackageMutableLiveDataCopyMoveFile;
    }

    public LiveData<BasePackage<CheckCopyResult>> getCheckCopyResultMutableLiveData() {
        return checkCopyResultMutableLiveData;
    }

    public LiveData<BasePackage<CheckMoveResult>> getCheckMoveResultMutableLiveData() {
        return checkMoveResultMutableLiveData;
    }


    /**
     * Has the same name as the loader overload further down. This one only returns the list
     * LiveData shared by all four space-list loaders.
     */
    public LiveData<BasePackage<FileSpaceEntity>> getPersonalSpaceList() {
        return mutableLiveDataFileSpaceList;
    }

    public LiveData<BasePackage<BaseEntity<StorageInfo>>> getUserStorageInfoLiveData() {
        return userStorageInfoLiveData;
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatusLiveData;
    }

    public LiveData<RequestStatus> getPackageMutableLiveDataTop() {
        return requestTopStatusLiveData;
    }

    /**
     * Replies of starFile and starFolder, each with the position, entity and package.
     */
    public LiveData<RequestStatus> getMutableLiveDataStar() {
        return mutableLiveDataStar;
    }

    public LiveData<RequestStatus> getRequestDeleteStatus() {
        return requestDeleteStatus;
    }

    /**
     * Loads the parent-folder chain of folderId. isShowLoading is passed into OpenFolderParams
     * together with the ids, and scope is a string here rather than an int.
     */
    public void getParentFolderList(String folderId, String scope, boolean isShowLoading) {
        OpenFolderParams params = new OpenFolderParams(folderId, scope, isShowLoading);
        fileRepository.openCurentFolder(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<ParentFolder>>>() {
                    @Override
                    public void accept(BasePackage<List<ParentFolder>> listBaseResult) throws Exception {
                        // The list reply is posted as is; on failure the raw BasePackage with code
                        // and message takes its place.
                        basePackageMutableLiveDataParentFolder.postValue(listBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        basePackageMutableLiveDataParentFolder.postValue(basePackage);
                    }
                }));
    }


    /**
     * Page number and size are sent as strings. An empty orderField or fileTypeId leaves the sort
     * or the type filter unset. For example, pageNum 2, pageSize 20 and orderField "x" send
     * pageNum "2", pageSize "20" and orderLst {"x"}.
     */
    public void getPersonalSpaceList(String folderId, String scope, int pageSize, int pageNum, String isFile, String extra2,
                                     String extra3, String orderField, String fileTypeId) {

        FileParam fileParam = new FileParam();
        fileParam.setFolderId(folderId);
        fileParam.setPageNum(String.valueOf(pageNum));
        fileParam.setPageSize(String.valueOf(pageSize));
        fileParam.setScope(scope);
        if (!TextUtils.isEmpty(orderField))
            fileParam.setOrderLst(new String[]{orderField});
        if (!TextUtils.isEmpty(fileTypeId))
            fileParam.setFileTypes(fileTypeId);
        fileRepository.getPsSpaceList(fileParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileSpaceEntityBaseResult) throws Exception {
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // Logs the failure before posting it into the shared list LiveData.
                        LogUtil.debug("refreshListError:code:" + code + "--->msg:" + message);
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        mutableLiveDataFileSpaceList.postValue(basePackage);
                    }
                }));


    }

    /**
     * Builds the same FileParam as getPersonalSpaceList but calls getEpSpaceList. The result lands
     * in the shared list LiveData.
     */
    public void getEpSpaceList(String folderId, String scpoe, int pageSize, int pageNum, String isFile, String extra2,
                               String extra3, String orderField, String fileTypeId) {

        FileParam fileParam = new FileParam();
        fileParam.setFolderId(folderId);
        fileParam.setPageNum(String.valueOf(pageNum));
        fileParam.setPageSize(String.valueOf(pageSize));
        fileParam.setScope(scpoe);

        if (!TextUtils.isEmpty(orderField))
            fileParam.setOrderLst(new String[]{orderField});
        if (!TextUtils.isEmpty(fileTypeId))
            fileParam.setFileTypes(fileTypeId);
        fileRepository.getEpSpaceList(fileParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileSpaceEntityBaseResult) throws Exception {
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        LogUtil.debug("code:" + code + "message:" + message);
                        BasePackage fileSpaceEntityBaseResult = new BasePackage();
                        fileSpaceEntityBaseResult.setCode(code);
                        fileSpaceEntityBaseResult.setMessage(message);
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }));

    }

    /**
     * Builds the same FileParam again but calls getDpSpaceList, with the result in the shared list
     * LiveData.
     */
    public void getDpSpaceList(String folderId, String scope, int pageSize, int pageNum, String isFile, String extra2,
                               String extra3, String orderField, String fileTypeId) {

        FileParam fileParam = new FileParam();
        fileParam.setFolderId(folderId);
        fileParam.setPageNum(String.valueOf(pageNum));
        fileParam.setPageSize(String.valueOf(pageSize));
        fileParam.setScope(scope);
        if (!TextUtils.isEmpty(orderField))
            fileParam.setOrderLst(new String[]{orderField});
        if (!TextUtils.isEmpty(fileTypeId))
            fileParam.setFileTypes(fileTypeId);
        fileRepository.getDpSpaceList(fileParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileSpaceEntityBaseResult) throws Exception {
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        LogUtil.debug("code:" + code + "message:" + message);
                        BasePackage fileSpaceEntityBaseResult = new BasePackage();

                        fileSpaceEntityBaseResult.setCode(code);
                        fileSpaceEntityBaseResult.setMessage(message);
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }));

    }

    /**
     * Takes one extra string argument compared with the other loaders, but builds the same
     * FileParam and calls getGpSpaceList.
     */
    public void getGpSpaceList(String folderId, String scope, int pageSize, int pageNum, String isFile, String extra1,
                               String extra2, String extra3, String orderField, String fileTypeId) {

        FileParam fileParam = new FileParam();
        fileParam.setFolderId(folderId);
        fileParam.setPageNum(String.valueOf(pageNum));
        fileParam.setPageSize(String.valueOf(pageSize));
        fileParam.setScope(scope);
        if (!TextUtils.isEmpty(orderField))
            fileParam.setOrderLst(new String[]{orderField});
        if (!TextUtils.isEmpty(fileTypeId))
            fileParam.setFileTypes(fileTypeId);
        fileRepository.getGpSpaceList(fileParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileSpaceEntityBaseResult) throws Exception {
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage fileSpaceEntityBaseResult = new BasePackage();
                        fileSpaceEntityBaseResult.setCode(code);
                        fileSpaceEntityBaseResult.setMessage(message);
                        mutableLiveDataFileSpaceList.postValue(fileSpaceEntityBaseResult);
                    }
                }));


    }

    /**
     * Requests storage usage for a space. groupId is attached only when it is non-empty, not "0",
     * and space equals 3. For example, space 3 with groupId "12" sends it; space 3 with "0", or
     * space 2 with "12", sends no group.
     */
    public void getUserStorageBySpace(int space, String groupId) {
        StorageParams storageParams = new StorageParams();
        LogUtil.debug("storage space:====" + space);
        if (!TextUtils.isEmpty(groupId) && !groupId.equals("0") && space == 3)
            storageParams.setGroupId(groupId);
        // The space number is passed beside the params, so the repository receives both.
        uploadFileRepository.getStorageInfoBySpace(storageParams, space)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<StorageInfo>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<StorageInfo>> entityBaseResult) throws Exception {
                        userStorageInfoLiveData.postValue(entityBaseResult);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        userStorageInfoLiveData.postValue(basePackage);
                    }
                }));

    }

    /**
     * Toggles a file's pinned state by sending the opposite of its current getIsTop value. For
     * example, an entity now pinned sends top false. The position and the entity come back with
     * the reply.
     */
    public void topFile(FileInfoEntity fileEntity, int position) {
        TopParam param = new TopParam();
        param.setFileId(fileEntity.getItemId());
        param.setScope(fileEntity.getScope());
        param.setTop(!fileEntity.getIsTop());

        fileRepository.fileOperateTop(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> booleanBaseResult) throws Exception {
                        // The status code and message are taken from the inner result, not from
                        // the outer package.
                        RequestStatus requestStatus =
                                new RequestStatus<>(booleanBaseResult.getData().getCode(),
                                        booleanBaseResult.getData().getResultMsg());
                        requestStatus.setPosition(position);
                        requestStatus.setObject(fileEntity);
                        // setValue is allowed here because observeOn has already moved this
                        // callback to the main thread. The error branch below uses postValue
                        // instead.
                        mutableLiveDataTop.setValue(requestStatus);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        RequestStatus requestStatus =
                                new RequestStatus<>(code, message);
                        requestStatus.setPosition(position);
                        requestStatus.setObject(fileEntity);
                        mutableLiveDataTop.postValue(requestStatus);
                    }
                }));

    }

    /**
     * Folder version of topFile. The item id goes into the folder id, and the inverse of isTop()
     * is sent.
     */
    public void topFolder(FileInfoEntity fileEntity, int position) {
        TopParam param = new TopParam();
        param.setFolderId(fileEntity.getItemId());
        param.setScope(fileEntity.getScope());
        param.setTop(!fileEntity.isTop());

        fileRepository.folderOperateTop(param).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> booleanBaseResult) throws Exception {
                        RequestStatus requestStatus =
                                new RequestStatus<>(booleanBaseResult.getData().getCode(),
                                        booleanBaseResult.getData().getResultMsg());
                        requestStatus.setPosition(position);
                        requestStatus.setObject(fileEntity);
                        mutableLiveDataTop.setValue(requestStatus);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        RequestStatus requestStatus =
                                new RequestStatus<>(code, message);
                        requestStatus.setPosition(position);
                        requestStatus.setObject(fileEntity);
                        mutableLiveDataTop.postValue(requestStatus);
                    }
                }));
    }

    /**
     * Toggles a file's star flag. The StarFram constructor receives the item id, the scope and the
     * inverse of getStar(), so a starred file is sent false.
     */
    public void starFile(FileInfoEntity fileEntity, int position) {
        StarFram starFram = new StarFram(fileEntity.getItemId(), fileEntity.getScope(), !fileEntity.getStar());

        fileRepository.fileOperateStar(starFram).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackage<Object>>() {
            @Override
            public void accept(BasePackage<Object> booleanBaseResult) throws Exception {
                RequestStatus requestStatus = new RequestStatus<>(booleanBaseResult.getData().getCode(),
                        booleanBaseResult.getData().getResultMsg());
                requestStatus.setPosition(position);
                requestStatus.setObject(fileEntity);
                // The whole reply is attached as well, so an observer can read more than the inner
                // code and message.
                requestStatus.setBasePackage(booleanBaseResult);
                mutableLiveDataStar.setValue(requestStatus);

            }
        }, new ExceptionSubscriber(new OnExceptionListener() {
            @Override
            public void onError(String code, String message) {
                // The failure value mirrors a success: it has the same position and entity, and an
                // error package built from the code and message.
                RequestStatus requestStatus = new RequestStatus<>(code, message);
                requestStatus.setPosition(position);
                requestStatus.setObject(fileEntity);
                BasePackage<Object> basePackage = new BasePackage<>();
                basePackage.setCode(code);
                basePackage.setMessage(message);
                requestStatus.setBasePackage(basePackage);
                mutableLiveDataStar.postValue(requestStatus);
            }
        }));
    }

    /**
     * Folder version of starFile. It fills StarFram through setters, using the folder id and the
     * inverse of getStar().
     */
    public void starFolder(FileInfoEntity fileEntity, int position) {
        StarFram starFram = new StarFram();
        starFram.setFolderId(fileEntity.getItemId());
        starFram.setScope(fileEntity.getScope());
        starFram.setStar(!fileEntity.getStar());
        fileRepository.folderOperateStar(starFram).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BasePackage<Object>>() {
            @Override
            public void accept(BasePackage<Object> booleanBaseResult) throws Exception {
                RequestStatus requestStatus = new RequestStatus<>(booleanBaseResult.getData().getCode(),
                        booleanBaseResult.getData().getResultMsg());
                requestStatus.setPosition(position);
                requestStatus.setObject(fileEntity);
                requestStatus.setBasePackage(booleanBaseResult);
                mutableLiveDataStar.setValue(requestStatus);

            }
        }, new ExceptionSubscriber(new OnExceptionListener() {
            @Override
            public void onError(String code, String message) {
                RequestStatus requestStatus = new RequestStatus<>(code, message);
                requestStatus.setPosition(position);
                BasePackage<Object> basePackage = new BasePackage<>();
                basePackage.setCode(code);
                basePackage.setMessage(message);
                requestStatus.setObject(fileEntity);
                requestStatus.setBasePackage(basePackage);
                mutableLiveDataStar.postValue(requestStatus);
            }
        }));
    }

    /*保存本地下载后文件地址*/

    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, FileInfoEntity fileInfoEntity) {
        // Writes the download's id into the url field and its path into the local uri before
        // saving the caller's entity. The two overloads below write the download's uri into the
        // url field instead.
        fileInfoEntity.setUrl(downloadInfo.getId());
        fileInfoEntity.setLocalUri(downloadInfo.getPath());
        dbController.saveFileInfo(fileInfoEntity);
    }

    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, String itemName) {

        // Creates a fresh record that holds only the local path, the source uri, a type id and a
        // name. No item id or scope is copied from any listing.
        FileInfoEntity fileInfoEntity = new FileInfoEntity();
        fileInfoEntity.setLocalUri(downloadInfo.getPath());
        fileInfoEntity.setUrl(downloadInfo.getUri());
        // This overload always records type id 8. The three-argument overload below lets the
        // caller choose the type.
        fileInfoEntity.setFileTypeId(8);
        fileInfoEntity.setItemName(itemName);
        dbController.saveFileInfo(fileInfoEntity);
    }

    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, String itemName, int fileTypeId) {

        FileInfoEntity fileInfoEntity = new FileInfoEntity();
        fileInfoEntity.setLocalUri(downloadInfo.getPath());
        fileInfoEntity.setUrl(downloadInfo.getUri());
        fileInfoEntity.setFileTypeId(fileTypeId);
        fileInfoEntity.setItemName(itemName);
        dbController.saveFileInfo(fileInfoEntity);
    }

    /**
     * Saves the entity exactly as given, with no fields filled from a download.
     */
    public void saveFileDownLoadInfo(FileInfoEntity fileInfoEntity) {
        dbController.saveFileInfo(fileInfoEntity);
    }

    /*根据url检查本地是否有此文件，有则返回本地文件信息*/
    public void getFileInfoByUrl(String url, FileInfoEntity itemInfo, int operateType) {
        // Looks up a cached download record for url. The observer always receives exactly one
        // entity, tagged with operateType, whether a record was found, was missing, or the lookup
        // failed.
        previewRepository.getFileInfoById(url, new OnCallback<FileInfoEntity>() {
            @Override
            public void onSuccess(FileInfoEntity entity) {
                if (entity != null) {
                    LogUtil.debug("cached files find cacheFile" + entity.getLocalUri());
                }
                if (entity != null) {
                    // The caller's item receives the cached path before the existence check, so it
                    // keeps that path even if the file turns out to be gone.
                    itemInfo.setLocalUri(entity.getLocalUri());
                    // When the recorded file no longer exists on disk, the entity's local uri is
                    // cleared and the database record for this url is deleted. The next lookup
                    // then finds no record.
                    if (!new File(entity.getLocalUri()).exists()) {
                        entity.setLocalUri(null);
                        try {
                            dbController.deleteMyDownloadInfo(url);
                        } catch (SQLException throwable) {
                            throwable.printStackTrace();
                        }
                    }
                    // The cached entity is posted instead of the caller's item, tagged with the
                    // operation the caller asked for.
                    entity.setOperateDataType(operateType);
                    fileInfoEntityMutableLiveData.postValue(entity);
                } else {
                    // No cached record exists, so the caller's own item is posted with the
                    // operation type.
                    itemInfo.setOperateDataType(operateType);
                    fileInfoEntityMutableLiveData.postValue(itemInfo);
                }
            }

            @Override
            public void error(String msg) {
                BaseResult<Boolean> baseResult = new BaseResult<>();
                baseResult.setResultMsg(msg);
                baseResult.setCode("500");
                // On a lookup error the caller's item is posted with the operation type, just as
                // when no record exists.
                itemInfo.setOperateDataType(operateType);
                fileInfoEntityMutableLiveData.postValue(itemInfo);

            }
        });
    }


}
