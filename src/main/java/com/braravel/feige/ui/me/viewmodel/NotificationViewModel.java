/*
 * Lists received-file notifications and acts on the files they refer to: checking whether one was
 * deleted, checking and then carrying out a forward-save to a destination folder, updating message
 * status, and storing a finished download in the local database. Each network action runs on the
 * io scheduler. It posts its result, or a failure package built from ExceptionSubscriber's code
 * and message, to its own LiveData, so observers tell the actions apart by which stream fires. The
 * forward-save check copies its request values onto the result, so an observer receives them
 * together with the answer. saveFileDownLoadInfo is the only synchronous call and the only one
 * that uses the DBController opened in the constructor.
 */
package com.braravel.feige.ui.me.viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.LogUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckForwordSaveResult;
import com.braravel.feige.ui.file.model.DeleteCheckResult;
import com.braravel.feige.ui.file.model.ForwardSaveParams;
import com.braravel.feige.ui.file.params.CopyCheckParams;
import com.braravel.feige.ui.file.repository.UploadFileRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.model.FileReceiveEntity;
import com.braravel.feige.ui.me.params.CheckDeleteParams;
import com.braravel.feige.ui.me.params.NotificationParams;
import com.braravel.feige.ui.me.params.UpdateStatusParams;
import com.braravel.feige.ui.me.repository.NotificationRepository;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class NotificationViewModel extends AndroidViewModel {
    private MutableLiveData<BasePackage<BaseEntity<FileReceiveEntity>>> mutableLiveDataList = new MutableLiveData<>();
    private MutableLiveData<BasePackage<DeleteCheckResult>> mutableLiveDataFileDeleted = new MutableLiveData<>();
    private NotificationRepository notificationRepository = new NotificationRepository();
    private UploadFileRepository uploadFileRepository = new UploadFileRepository();
    /**
     * Public, and also returned read-only by getMutableLiveDataUploadsCheck; the forward-save
     * stream below is exposed the same two ways.
     */
    public MutableLiveData<BasePackage<CheckForwordSaveResult>> mutableLiveDataUploadsCheck = new MutableLiveData<>();
    public MutableLiveData<BasePackage<Object>> mutableLiveDataForwardSave = new MutableLiveData<>();
    private MutableLiveData<BasePackage<Object>> mutableLiveDataUpdateMessageStatus = new MutableLiveData<>();
    /**
     * Opened in the constructor. It stays null if that throws SQLException, and it is used only by
     * saveFileDownLoadInfo.
     */
    private DBController dbController;

    public NotificationViewModel(@NotNull Application application) {
        super(application);
        // An SQLException is printed rather than rethrown, so the view model is still created.
        try {
            dbController = new DBController(application);
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }

    /**
     * Sends a delete check for a single file. Its scope goes to the constructor and its item id,
     * as a string, becomes fileIds, so an id of 15 is sent as "15".
     */
    public void checkFileDelete(FileInfoEntity fileInfoEntity) {
        CheckDeleteParams checkDeleteParams = new CheckDeleteParams(fileInfoEntity.getScope());
        checkDeleteParams.setFileIds(String.valueOf(fileInfoEntity.getItemId()));
        notificationRepository.checkFileDeleted(checkDeleteParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<DeleteCheckResult>>() {
                    @Override
                    public void accept(BasePackage<DeleteCheckResult> deleteCheckResultBasePackage) throws Exception {
                        // The same two-level "0000" test as elsewhere; when the envelope code
                        // fails, getData() is not read.
                        if (deleteCheckResultBasePackage.getCode().equals("0000") && deleteCheckResultBasePackage.getData().getCode().equals("0000")) {
                            // The checked entity is attached to the result so the observer knows
                            // which file the answer is about, even when several checks were
                            // started.
                            deleteCheckResultBasePackage.getData().getResultData().setFileInfoEntity(fileInfoEntity);
                            mutableLiveDataFileDeleted.postValue(deleteCheckResultBasePackage);
                        } else {
                            mutableLiveDataFileDeleted.postValue(deleteCheckResultBasePackage);
                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        BasePackage<DeleteCheckResult> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(error);
                        mutableLiveDataFileDeleted.postValue(basePackage);
                    }
                }));
    }

    /**
     * The parameters are final because the success consumer reads them after this method returns.
     * folderId is sent as objId and scope as srcScope.
     */
    public void checkForwordSaveFile(final String folderId, final int scope, final int objType, final String destFolderId, final int destScope) {
        CopyCheckParams copyCheckParams = new CopyCheckParams();
        copyCheckParams.setObjId(folderId);
        copyCheckParams.setDestFolderId(destFolderId);
        copyCheckParams.setDestScope(destScope);
        copyCheckParams.setObjType(objType);
        copyCheckParams.setSrcScope(scope);
        // No observeOn here, so the consumer runs on an io thread; postValue still delivers to
        // observers on the main thread.
        uploadFileRepository.forwordSaveCheck4Mobile(copyCheckParams)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BasePackage<CheckForwordSaveResult>>() {
                    @Override
                    public void accept(BasePackage<CheckForwordSaveResult> baseEntityBasePackage) {
                        if (baseEntityBasePackage.getCode().equals("0000") && baseEntityBasePackage.getData().getCode().equals("0000")) {
                            try {
                                // The request's source, destination and object type are copied
                                // onto the result so they arrive with the server's answer.
                                baseEntityBasePackage.getData().getResultData().setOriginScope(scope);
                                baseEntityBasePackage.getData().getResultData().setDestScope(destScope);
                                baseEntityBasePackage.getData().getResultData().setOriginFileId(folderId);
                                baseEntityBasePackage.getData().getResultData().setDestFolderId(destFolderId);
                                baseEntityBasePackage.getData().getResultData().setObjType(objType);
                                mutableLiveDataUploadsCheck.postValue(baseEntityBasePackage);
                            } catch (Exception e) {
                                LogUtil.debug("error:" + e.getMessage());
                                e.printStackTrace();
                                mutableLiveDataUploadsCheck.postValue(baseEntityBasePackage);
                            }
                        } else {
                            // Failed checks are posted unchanged, without the request values
                            // attached.
                            mutableLiveDataUploadsCheck.postValue(baseEntityBasePackage);
                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        BasePackage<CheckForwordSaveResult> basePackage = new BasePackage<>();
                        basePackage.setMessage(error);
                        basePackage.setCode(errorCode);
                        // When the package carries data, an empty CheckForwordSaveResult is attached
                        // so the failure carries result data in the same shape as a success.
                        if (basePackage.getData() != null) {
                            basePackage.getData().setResultData(new CheckForwordSaveResult());
                        }
                        mutableLiveDataUploadsCheck.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + error);
                    }
                }));
    }

    public void forwordSaveFileOrFolder(String folderId, int scope, int objType, String destFolderId, int destScope, int fileOrFolderId) {
        // The constructor order differs from this method's: objType comes before destFolderId and
        // scope before destScope. The int fileOrFolderId is sent as a string, so 42 becomes "42".
        ForwardSaveParams forwardSaveParams = new ForwardSaveParams(folderId, objType, destFolderId, scope, destScope, String.valueOf(fileOrFolderId));
        notificationRepository.forwordSaveParams(forwardSaveParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        // Posted whatever its codes; the observer checks them.
                        mutableLiveDataForwardSave.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // A stream error becomes a package with only a code and message, which is
                        // also logged.
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setMessage(error);
                        basePackage.setCode(errorCode);
                        mutableLiveDataForwardSave.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + error);
                    }
                }));
    }

    /**
     * Each getter below returns its field as read-only LiveData.
     */
    public LiveData<BasePackage<DeleteCheckResult>> getMutableLiveDataFileDeleted() {
        return mutableLiveDataFileDeleted;
    }

    public LiveData<BasePackage<Object>> getMutableLiveDataForwordSave() {
        return mutableLiveDataForwardSave;
    }

    public LiveData<BasePackage<BaseEntity<FileReceiveEntity>>> getMutableLiveDataList() {
        return mutableLiveDataList;
    }

    public LiveData<BasePackage<Object>> getMutableLiveDataUpdateMessageStatus() {
        return mutableLiveDataUpdateMessageStatus;
    }

    public LiveData<BasePackage<CheckForwordSaveResult>> getMutableLiveDataUploadsCheck() {
        return mutableLiveDataUploadsCheck;
    }

    public void getNotificationList(int curIndex, int pageSize) {
        // NotificationParams takes the page size first and the index second, the reverse of this
        // method's parameters.
        NotificationParams notificationParams = new NotificationParams(pageSize, curIndex);
        notificationRepository.getMessageList(notificationParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<FileReceiveEntity>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<FileReceiveEntity>> objectBasePackage) throws Exception {
                        mutableLiveDataList.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        // On a stream error the list stream gets a package with only a code and
                        // message and no page data.
                        BasePackage<BaseEntity<FileReceiveEntity>> failBasePackage = new BasePackage<>();
                        failBasePackage.setCode(errorCode);
                        failBasePackage.setMessage(error);
                        mutableLiveDataList.postValue(failBasePackage);
                    }
                }));
    }

    /**
     * Runs on the caller's thread. The caller's entity is changed in place: the downloader's id
     * goes into its url field and the downloaded file's path into localUri before it is saved.
     */
    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, FileInfoEntity fileInfoEntity) {
        fileInfoEntity.setUrl(downloadInfo.getId());
        fileInfoEntity.setLocalUri(downloadInfo.getPath());
        dbController.saveFileInfo(fileInfoEntity);
    }

    public void updateMessageStatus() {
        // No fields are set on the params here, so the request carries only what
        // UpdateStatusParams holds by default.
        UpdateStatusParams updateStatusParams = new UpdateStatusParams();
        notificationRepository.updateMessageStatus(updateStatusParams)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        // Posted whatever its codes; the observer checks them.
                        mutableLiveDataUpdateMessageStatus.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String error) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setMessage(error);
                        basePackage.setCode(errorCode);
                        mutableLiveDataUpdateMessageStatus.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + error);
                    }
                }));
    }
}
