/*
 * Runs the file actions of a home screen (delete, star, pin, duplicate, share link, download
 * address, moving and copying) and its recent and starred file lists through two network
 * repositories, and keeps a local database record of downloaded files. Each action method builds a
 * parameter object, usually from a FileInfoEntity, and subscribes to the repository's Observable
 * on the io scheduler. It observes on the main thread and turns both the success value and the
 * ExceptionSubscriber error into the same LiveData type, so an observer reads one stream and tells
 * success from failure by its code and message. The LiveData fields are created once in the
 * constructor, and views read them through the getters.
 */
package com.braravel.feige.ui.home;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.DBController;
import com.braravel.feige.database.OnCallback;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.DownloadAddr;
import com.braravel.feige.ui.file.model.FileOperateStatus;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.model.TopParam;
import com.braravel.feige.ui.file.params.CopyParams;
import com.braravel.feige.ui.file.params.CreateCopyFileParams;
import com.braravel.feige.ui.file.params.CreateCopyParams;
import com.braravel.feige.ui.file.params.DeleteParams;
import com.braravel.feige.ui.file.params.MoveParams;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.file.params.StarFram;
import com.braravel.feige.ui.file.repository.FileSpaceRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.me.params.FileRecentParams;
import com.braravel.feige.ui.me.repository.PcLatestAndCollectRepository;
import com.braravel.feige.ui.preview.PreviewRepository;

import java.io.File;
import java.sql.SQLException;

/**
 * Repositories and LiveData live as long as the ViewModel, so results posted here survive
 * configuration changes until a view observes them.
 */
public class LatestAndCollectViewModel extends AndroidViewModel {
    //  供UI调用
    private MutableLiveData<RequestStatus> requestDeleteStatus;//  删除
    private MutableLiveData<RequestStatus> requestStatusLiveData;
    /**
     * Receives RequestStatus values built from error codes by topFolder, fileOrFolderDelete,
     * fileOrFolderMove and fileOrFolderCopy.
     */
    private MutableLiveData<RequestStatus> requestStatusMutableLiveData;
    /**
     * Holds the last page returned by getRecentFileList, or a package holding only an error code
     * and message when that request fails.
     */
    private MutableLiveData<BasePackage<BaseEntity<FileInfoEntity>>> recentUsedListMutableLiveData; // 最近使用列表
    private MutableLiveData<BasePackage<Object>> collectStatusMutableLiveData;// 收藏

    /**
     * Fed by both getDownloadFileAddres overloads; on code "0000" the payload also carries the
     * requesting entity and download type.
     */
    private MutableLiveData<BasePackage<DownloadAddr>> basePackageMutableLiveDataDownloadAddr;  //  获取下载地址
    /**
     * Used only by getFileInfoByUrl; it stays null when the constructor's try block fails.
     */
    private PreviewRepository previewRepository;
    /**
     * Result of getFileInfoByUrl: either the cached record or the caller's entity, always tagged
     * with the operate type the caller passed.
     */
    private MutableLiveData<FileInfoEntity> fileInfoEntityMutableLiveData;
    /**
     * Serves every single-item action and batchDelete; the list queries go to
     * pcLatestAndCollectRepository instead.
     */
    public FileSpaceRepository fileRepository;
    /**
     * Holds the last starred-list page from getListStar, or a package holding only an error code
     * and message.
     */
    private MutableLiveData<BasePackage<BaseEntity<FileInfoEntity>>> collectDataMutableLiveData;// 收藏
    public PcLatestAndCollectRepository pcLatestAndCollectRepository;
    /**
     * Local store of downloaded-file records, keyed by the url field of FileInfoEntity.
     */
    private DBController dbController;   //   操作文件
    private MutableLiveData<Boolean> mutableLiveDataStar;//收藏
    /**
     * Star and unstar results for both files and folders; each status carries the list position
     * and entity so the observer can tell which row it belongs to.
     */
    private MutableLiveData<RequestStatus> mutableLiveDataCollect;// 收藏
    /**
     * Share-link results from folderCreateShareLink and fileCreateShareLink share this one stream.
     */
    private MutableLiveData<ShareResultBean> mutableLiveDataShareBean;
    /**
     * Create-copy results for files and folders share this one stream, whether the request
     * succeeded or failed.
     */
    private MutableLiveData<BasePackage<Object>> basePackageMutableLiveDataCreateCopy;

    private MutableLiveData<FileOperateStatus> fileOPerateStatusMutableLiveData;

    /**
     * All LiveData objects are created here, before any request can run, so the getters never
     * return null and posting never meets a missing holder.
     */
    public LatestAndCollectViewModel(Application application) {
        super(application);
        fileRepository = new FileSpaceRepository(application);
        pcLatestAndCollectRepository = new PcLatestAndCollectRepository();
        recentUsedListMutableLiveData = new MutableLiveData<>();
        mutableLiveDataShareBean = new MutableLiveData<>();
        fileOPerateStatusMutableLiveData = new MutableLiveData<>();
        basePackageMutableLiveDataDownloadAddr = new MutableLiveData<>();
        mutableLiveDataStar = new MutableLiveData<>();
        requestDeleteStatus = new MutableLiveData<>();
        mutableLiveDataCollect = new MutableLiveData<>();
        basePackageMutableLiveDataCreateCopy = new MutableLiveData<>();
        collectDataMutableLiveData = new MutableLiveData<>();
        collectStatusMutableLiveData = new MutableLiveData<>();
        requestStatusLiveData = new MutableLiveData<>();
        fileInfoEntityMutableLiveData = new MutableLiveData<>();
        requestStatusMutableLiveData = new MutableLiveData<>();
        // DBController is built first; if it throws SQLException, PreviewRepository is never built
        // and both fields stay null. If only PreviewRepository throws, dbController is already
        // set.
        try {
            dbController = new DBController(application);
            previewRepository = new PreviewRepository(application);
        } catch (SQLException throwables) {
            // The error is only printed and construction goes on, so the ViewModel exists even
            // without its local database.
            throwables.printStackTrace();
        }
    }

    /**
     * Deletes several files and folders in one request; fileIds and folerID are passed through as
     * strings, neither split nor checked.
     */
    public void batchDelete(String fileIds, String folerID) {
        DeleteParams deleteParams = new DeleteParams();
        // TextUtils.isEmpty is true for null and for "", so a missing id list is left unset rather
        // than sent as an empty value; with both empty the request goes out with neither set.
        if (!TextUtils.isEmpty(fileIds)) {
            deleteParams.setFileIds(fileIds);
        }
        if (!TextUtils.isEmpty(folerID)) {
            deleteParams.setFolderIds(folerID);
        }
        // The network call runs on the io scheduler and the callbacks run on the main thread.
        fileRepository.fileOrFolderOperateDelete(deleteParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // Success and failure both become a RequestStatus of code and message, so
                        // the observer of requestDeleteStatus reads the server's code in either
                        // case.
                        RequestStatus requestStatus = new RequestStatus(basePackage.getCode(), basePackage.getMessage());
                        requestDeleteStatus.postValue(requestStatus);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        RequestStatus requestStatus = new RequestStatus(code, error);
                        requestDeleteStatus.postValue(requestStatus);
                    }

                }));

    }



    /**
     * Stores the download id in the url field, which deleteDownloadInfo and getFileInfoByUrl use
     * as the lookup key, together with the local file path of the download.
     */
    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, FileInfoEntity myCacheFile) {
        myCacheFile.setUrl(downloadInfo.getId());//  用地址唯一标示
        myCacheFile.setLocalUri(downloadInfo.getPath());
        dbController.saveFileInfo(myCacheFile);
    }

    /**
     * Builds a fresh record from a finished download; unlike the overload above, the key comes
     * from getUri(), not getId(), and the type id is fixed at 8.
     */
    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, String fileName) {
        FileInfoEntity myCacheFile = new FileInfoEntity();
        myCacheFile.setLocalUri(downloadInfo.getPath());
        myCacheFile.setUrl(downloadInfo.getUri());
        myCacheFile.setFileTypeId(8);
        myCacheFile.setItemName(fileName);
        dbController.saveFileInfo(myCacheFile);
    }
    /**
     * Saves the entity as given; the caller must already have set its url key and local path.
     */
    public void saveFileDownLoadInfo(FileInfoEntity myCacheFile) {
        dbController.saveFileInfo(myCacheFile);
    }

    /**
     * 删除缓存记录
     * @param downloadInfo
     */
    public void deleteDownloadInfo(FileInfoEntity downloadInfo) {
        // Deletes by the entity's url key; an SQLException is only printed, so the record may
        // remain and the caller is not told.
        try {
            dbController.deleteMyDownloadInfo(downloadInfo.getUrl());
        } catch (SQLException throwables) {
            throwables.printStackTrace();
        }
    }
    /**
     * Looks up the cached record for url and posts exactly one FileInfoEntity per call to
     * fileInfoEntityMutableLiveData, whether there is a cache hit, a miss or an error.
     * operateOpenForword is stored on whichever entity is posted, so the observer knows which
     * action asked for it.
     */
    public void getFileInfoByUrl(String url, FileInfoEntity downloadInfo, int operateOpenForword) {
        previewRepository.getFileInfoById(url, new OnCallback<FileInfoEntity>() {
            @Override
            public void onSuccess(FileInfoEntity cacheFile) {
                // Debug log of the cached path; the null check is needed because a miss reaches
                // onSuccess with null.
                if (cacheFile != null) {
                    LogUtil.debug("cached files find cacheFile"+cacheFile.getLocalUri());
                }
                if (cacheFile != null) {
                    // The stored path is copied onto the caller's entity before the existence
                    // check below runs.
                    downloadInfo.setLocalUri(cacheFile.getLocalUri());
                    // If the cached file no longer exists on disk, the posted record gets a null
                    // local path and its database row is removed, so the next lookup for this url
                    // is a miss.
                    if(! (new File(cacheFile.getLocalUri())).exists()) {
                        cacheFile.setLocalUri(null);
                        try {
                            //  如果文件不存在 同步删除数据库的缓存数据
                            dbController.deleteMyDownloadInfo(url);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }
                    // On a hit the cached record, not the caller's entity, is what observers
                    // receive.
                    cacheFile.setOperateDataType(operateOpenForword);
                    fileInfoEntityMutableLiveData.postValue(cacheFile);
                } else {
                    // On a miss the caller's own entity is posted, with no local path copied onto
                    // it.
                    downloadInfo.setOperateDataType(operateOpenForword);
                    fileInfoEntityMutableLiveData.postValue(downloadInfo);
                }
            }

            @Override
            public void error(String message) {
                BaseResult myFormatFileListBeanBaseResult = new BaseResult();
                myFormatFileListBeanBaseResult.setResultMsg(message);
                myFormatFileListBeanBaseResult.setCode("500");
                // A failed lookup is handled like a miss: the caller's entity is posted, so
                // observers get a value on every path.
                downloadInfo.setOperateDataType(operateOpenForword);
                fileInfoEntityMutableLiveData.postValue(downloadInfo);
            }
        });

    }


    /**
     * 收藏
     * @param fileEntity
     * @param position
     */
    public void starFile(FileInfoEntity fileEntity, int position) {
        // The star flag sent is the opposite of the current one: an entity with getStar() true
        // sends false, so the request unstars it.
        StarFram fram = new StarFram(fileEntity.getItemId(), fileEntity.getScope(), !fileEntity.getStar());

        // The file id is also set separately from the constructor argument.
        fram.setFileId(fileEntity.getItemId());
        fileRepository.fileOperateStar(fram).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // On success the code and message come from the nested data object
                        // (getData()), not from the top-level package, so the server response must
                        // include data.
                        RequestStatus status = new RequestStatus(basePackage.getData().getCode(), basePackage.getData().getResultMsg());
                        // Position and entity are attached so the observer can update the matching
                        // list row after the toggle.
                        status.setPosition(position);
                        status.setObject(fileEntity);
                        status.setBasePackage(basePackage);
                        // setValue is valid here because observeOn(mainThread) runs this consumer
                        // on the main thread, so the value is delivered at once.
                        mutableLiveDataCollect.setValue(status);

                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        RequestStatus status = new RequestStatus(code, error);
                        status.setPosition(position);
                        status.setObject(fileEntity);
                        // A package is built from the error code and message so getBasePackage()
                        // is non-null on both paths.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        status.setBasePackage(basePackage);
                        // postValue delivers later on the main thread, unlike the setValue on the
                        // success path.
                        mutableLiveDataCollect.postValue(status);
                    }


                }));
    }

    /**
     * 文件夹 收藏
     * @param fileEntity
     * @param position
     */
    public void starFolder(FileInfoEntity fileEntity, int position) {
        // Same flow as starFile, but the request goes by folder id through folderOperateStar and
        // fills the parameters through setters.
        StarFram fram = new StarFram();
        fram.setFolderId(fileEntity.getItemId());
        fram.setScope(fileEntity.getScope());
        fram.setStar(!fileEntity.getStar());//   相反的状态
        fileRepository.folderOperateStar(fram).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // As in starFile, the result code is read from the nested data object.
                        RequestStatus status = new RequestStatus(basePackage.getData().getCode(), basePackage.getData().getResultMsg());
                        status.setPosition(position);
                        status.setObject(fileEntity);
                        status.setBasePackage(basePackage);
                        // Runs on the main thread because of observeOn, so setValue is allowed.
                        mutableLiveDataCollect.setValue(status);

                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        RequestStatus status = new RequestStatus(code, error);
                        status.setPosition(position);
                        status.setObject(fileEntity);
                        // A package is built from the error code and message so the observer
                        // always finds a package on the status.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        status.setBasePackage(basePackage);
                        mutableLiveDataCollect.postValue(status);
                    }


                }));
    }

    /**
     * Sends the folder's id and scope to pin or unpin it.
     */
    public void topFolder(FileInfoEntity fileEntity, int position) {
        TopParam param = new TopParam();
        param.setFolderId(fileEntity.getItemId());
        param.setScope(fileEntity.getScope());
        // Toggles the current state: a folder with isTop() false is sent with top true.
        param.setTop(!fileEntity.isTop());
        fileRepository.folderOperateTop(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failures are reported as a RequestStatus on
                        // requestStatusMutableLiveData.
                        RequestStatus status = new RequestStatus(code, error);
                        requestStatusMutableLiveData.postValue(status);
                    }

                }));


    }


    /**
     * Asks the server to duplicate a folder, identified by item id and scope; file duplicates from
     * fileCreateCopy arrive on the same LiveData.
     */
    public void folderCreateCopy(FileInfoEntity fileInfoEntity) {
        CreateCopyParams param = new CreateCopyParams(fileInfoEntity.getItemId(), fileInfoEntity.getScope());
        fileRepository.folderOperateCreateCopy(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // The server package is passed through as is; the observer reads its code
                        // to tell success from failure.
                        basePackageMutableLiveDataCreateCopy.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // A package is built from the error code and message so observers handle
                        // failures the same way as server replies.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        basePackageMutableLiveDataCreateCopy.postValue(basePackage);

                    }

                }));
    }

    /**
     * File counterpart of folderCreateCopy, using CreateCopyFileParams and fileOperateCreateCopy.
     */
    public void fileCreateCopy(FileInfoEntity fileInfoEntity) {
        CreateCopyFileParams param = new CreateCopyFileParams(fileInfoEntity.getItemId(), fileInfoEntity.getScope());
        fileRepository.fileOperateCreateCopy(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // Passed through as is to the create-copy stream shared with folders.
                        basePackageMutableLiveDataCreateCopy.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failure becomes a package holding only code and message.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        basePackageMutableLiveDataCreateCopy.postValue(basePackage);

                    }

                }));
    }


    /**
     * Builds a share link for a folder. securityCode, expireDate and downloadTimes go to the
     * server as given, with no local checks. The returned link is bundled with the chosen options
     * so the observer can show both.
     */
    public void folderCreateShareLink(FileInfoEntity fileEntity, boolean isLastVersion, boolean canPreview,
                                      boolean canDownload, String securityCode, String expireDate, int downloadTimes) {
        ShareParams shareParams = new ShareParams();
        shareParams.setCanDownload(canDownload);
        shareParams.setCanView(canPreview);
        shareParams.setCountLimit(downloadTimes);
        shareParams.setCode(securityCode);
        shareParams.setLatestVersion(isLastVersion);//  设置最新版本
        // The numeric item id is sent as its decimal string.
        shareParams.setFolderId(String.valueOf(fileEntity.getItemId()));
        shareParams.setScope(fileEntity.getScope());
        shareParams.setDeadline(expireDate);
        fileRepository.folderOperateCreateShareLink(shareParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<ShareEntity>>() {
                    @Override
                    public void accept(BasePackage<ShareEntity> shareEntityBasePackage) throws Exception {
                        // The result bundles the server package with every option the caller
                        // chose, taken from the method's parameters rather than the response.
                        ShareResultBean shareResultBean = new ShareResultBean();
                        shareResultBean.setFileInfoEntity(fileEntity);
                        shareResultBean.setShareEntityBasePackage(shareEntityBasePackage);
                        shareResultBean.setFileInfoEntity(fileEntity);
                        shareResultBean.setCanDownload(canDownload);
                        shareResultBean.setDownloadTimes(downloadTimes);
                        shareResultBean.setCanPreview(canPreview);
                        shareResultBean.setExpireTime(expireDate);
                        shareResultBean.setSecurityCode(securityCode);
                        mutableLiveDataShareBean.postValue(shareResultBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // On failure only the entity and a code and message package are set; the
                        // share options are not copied into the bean.
                        ShareResultBean shareResultBean = new ShareResultBean();
                        shareResultBean.setFileInfoEntity(fileEntity);
                        BasePackage<ShareEntity> shareEntityBasePackage = new BasePackage<>();
                        shareEntityBasePackage.setMessage(error);
                        shareEntityBasePackage.setCode(code);
                        shareResultBean.setShareEntityBasePackage(shareEntityBasePackage);
                        mutableLiveDataShareBean.postValue(shareResultBean);
                    }

                }));


    }

    /**
     * File counterpart of folderCreateShareLink: the same options, but keyed by file id and sent
     * through fileOperateCreateShareLink.
     */
    public void fileCreateShareLink(FileInfoEntity fileEntity, boolean isLastVersion, boolean canPreview,
                                    boolean canDownload, String securityCode, String expireDate, int downloadTimes) {
        ShareParams shareParams = new ShareParams();
        shareParams.setCanDownload(canDownload);
        shareParams.setCanView(canPreview);
        shareParams.setCountLimit(downloadTimes);
        shareParams.setCode(securityCode);
        shareParams.setLatestVersion(isLastVersion);//  设置最新版本
        // The file id is sent as a string, with the folder id left unset.
        shareParams.setFileId(String.valueOf(fileEntity.getItemId()));
        shareParams.setDeadline(expireDate);
        shareParams.setScope(fileEntity.getScope());
        fileRepository.fileOperateCreateShareLink(shareParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<ShareEntity>>() {
                    @Override
                    public void accept(BasePackage<ShareEntity> shareEntityBasePackage) throws Exception {
                        // Same bundle as the folder version, posted to the same
                        // mutableLiveDataShareBean.
                        ShareResultBean shareResultBean = new ShareResultBean();
                        shareResultBean.setFileInfoEntity(fileEntity);
                        shareResultBean.setCanDownload(canDownload);
                        shareResultBean.setCanPreview(canPreview);
                        shareResultBean.setDownloadTimes(downloadTimes);
                        shareResultBean.setExpireTime(expireDate);
                        shareResultBean.setSecurityCode(securityCode);
                        shareResultBean.setShareEntityBasePackage(shareEntityBasePackage);
                        mutableLiveDataShareBean.postValue(shareResultBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failure carries only the entity and an error package, as in the folder
                        // version.
                        ShareResultBean shareResultBean = new ShareResultBean();
                        shareResultBean.setFileInfoEntity(fileEntity);
                        BasePackage<ShareEntity> shareEntityBasePackage = new BasePackage<>();
                        shareEntityBasePackage.setCode(code);
                        shareEntityBasePackage.setMessage(error);
                        shareResultBean.setShareEntityBasePackage(shareEntityBasePackage);
                        mutableLiveDataShareBean.postValue(shareResultBean);
                    }

                }));

    }

    /**
     * Returned as LiveData so views can observe it but cannot post to it.
     */
    public LiveData<BasePackage<BaseEntity<FileInfoEntity>>> getRecentUsedListMutableLiveData() {
        return recentUsedListMutableLiveData;
    }


    /**
     * Receives results from both share-link methods; the attached entity tells observers which
     * item the link is for.
     */
    public LiveData<ShareResultBean> getMutableLiveDataShareBeanList() {
        return mutableLiveDataShareBean;
    }

    /**
     * Returned as read-only LiveData.
     */
    public LiveData<BasePackage<Object>> getCollectStatusMutableLiveData() {
        return collectStatusMutableLiveData;
    }


    /**
     * Observers get one value per download-address request, success or failure.
     */
    public LiveData<BasePackage<DownloadAddr>> getBasePackageMutableLiveDataDownloadAddr() {
        return basePackageMutableLiveDataDownloadAddr;
    }

    /**
     * 获取文件下载地址
     * @param fileinfoType
     * @param fileId
     * @param scope
     * @param downloadType
     * @param fileInfoEntity
     */
    public void getDownloadFileAddres(int fileinfoType, String fileId, int scope, int downloadType, FileInfoEntity fileInfoEntity) {
        // Delegates with null outLinkCode and password.
        getDownloadFileAddres(fileinfoType, fileId, scope, null, null,downloadType, fileInfoEntity);
    }

    /**
     * 获取文件下载地址
     * @param fileinfoType
     * @param fileId
     * @param scope
     * @param outLinkCode
     * @param password
     * @param downloadType
     * @param fileInfoEntity
     */
    public void getDownloadFileAddres(int fileinfoType, String fileId, int scope, String outLinkCode, String password, int downloadType, FileInfoEntity fileInfoEntity) {
        // fileId is parsed with Integer.valueOf before any request starts, so null or non-numeric
        // text such as "12a" throws NumberFormatException in the calling thread.
        DownloadFileParams param = new DownloadFileParams(fileinfoType, Integer.valueOf(fileId), scope);
        fileRepository.getDownloadFileAddr(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<DownloadAddr>>() {
                    @Override
                    public void accept(BasePackage<DownloadAddr> downloadAddrBasePackage) throws Exception {
                        // Only a "0000" reply has its result data tagged with the requesting
                        // entity and download type; for example a "0000" reply for a preview
                        // download carries that entity back to the observer. Any other code is
                        // posted unchanged.
                        if (downloadAddrBasePackage.getCode().equals("0000")) {
                            downloadAddrBasePackage.getData().getResultData().setFileInfoEntity(fileInfoEntity);
                            downloadAddrBasePackage.getData().getResultData().setDownloadType(downloadType);
                        }
                        basePackageMutableLiveDataDownloadAddr.postValue(downloadAddrBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // The error path builds a fresh package and tags its data only if the
                        // package already has one.
                        BasePackage basePackage = new BasePackage();
                        if (basePackage.getData() != null) {
                            ((DownloadAddr) basePackage.getData().getResultData()).setFileInfoEntity(fileInfoEntity);
                            ((DownloadAddr) basePackage.getData().getResultData()).setDownloadType(downloadType);
                        }
                        // The error code and message are set so the observer can handle this like
                        // a server reply.
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        basePackageMutableLiveDataDownloadAddr.postValue(basePackage);
                    }

                }));

    }



    /**
     * Returned as read-only LiveData for observers of getListStar.
     */
    public LiveData<BasePackage<BaseEntity<FileInfoEntity>>> getCollectDataMutableLiveData() {
        return collectDataMutableLiveData;
    }

    /**
     * typeId is passed to the constructor and set again as content type, and pageNum is set again
     * as the page number; tag_id is sent as the search keyword.
     */
    public void getListStar(int typeId, int pageSize, int pageNum, String tag_id) {
        FileRecentParams param = new FileRecentParams(typeId, pageSize, pageNum);
        param.setContentType(typeId);
        param.setPageNum(pageNum);
        param.setKeyword(tag_id);
        pcLatestAndCollectRepository.getFileStarList(param)
        .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<FileInfoEntity>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<FileInfoEntity>> baseEntityBasePackage) throws Exception {
                        collectDataMutableLiveData.postValue(baseEntityBasePackage);// 发射请求结果
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failure becomes a package holding only code and message, posted to the
                        // same LiveData as the list pages.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        collectDataMutableLiveData.postValue(basePackage);
                    }

                }));
    }

    /**
     * 获取最近 使用文件列表
     * @param contentType
     * @param pageSize
     * @param pageSum
     */
    public void getRecentFileList(int contentType, int pageSize, int pageSum) {
        // pageSum is used as the page number, both in the constructor and in the setter below.
        FileRecentParams param = new FileRecentParams(contentType, pageSize, pageSum);
        param.setContentType(contentType);
        param.setPageNum(pageSum);
        pcLatestAndCollectRepository.recentUsedFileList(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<FileInfoEntity>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<FileInfoEntity>> baseEntityBasePackage) {
                        // Each call replaces the last posted page; observers that need several
                        // pages must gather them themselves.
                        recentUsedListMutableLiveData.postValue(baseEntityBasePackage);// 发射请求结果
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failure becomes a package holding only code and message, posted to the
                        // same LiveData as the pages.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        recentUsedListMutableLiveData.postValue(basePackage);
                    }
                }));

    }

    /**
     * Star results for both files and folders arrive here, with the list position set on each
     * status.
     */
    public LiveData<RequestStatus> getMutableLiveDataCollect() {
        return mutableLiveDataCollect;
    }

    public MutableLiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatusLiveData;
    }

    /**
     * Carries only batchDelete results.
     */
    public LiveData<RequestStatus> getRequestDeleteStatus() {
        return requestDeleteStatus;
    }

    /**
     * One value per getFileInfoByUrl call; read its operate type to tell which action asked for
     * it.
     */
    public LiveData<FileInfoEntity> getFileInfoEntityMutableLiveData() {
        return fileInfoEntityMutableLiveData;
    }

    public void createCopy(FileInfoEntity list) {
    }


    /**
     * 文件操作 删除
     * @param entity
     */
    public void fileOrFolderDelete(FileInfoEntity entity) {
        // isFile() decides whether the id goes into the file or the folder field, so exactly one
        // of them is set.
        DeleteParams param = new DeleteParams();
        if (entity.isFile()) param.setFileIds(String.valueOf(entity.getItemId()));
        else param.setFolderIds(String.valueOf(entity.getItemId()));
        // The source scope tells the server which space the item lives in.
        param.setSrcScope(entity.getScope());
        fileRepository.fileOrFolderOperateDelete(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        RequestStatus requestStatus = new RequestStatus(basePackage.getCode(), basePackage.getMessage());
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failures are reported on requestStatusMutableLiveData.
                        RequestStatus requestStatus = new RequestStatus(code, error);
                        requestStatusMutableLiveData.postValue(requestStatus);
                    }

                }));
    }

    public void fileOrFolderMove(FileInfoEntity entity) {
        MoveParams param = new MoveParams();//  创建移动对象 参数 完成移动
        // As in deletion, isFile() picks the file or folder id field.
        if (entity.isFile()) param.setFileIds(String.valueOf(entity.getItemId()));
        else param.setFolderIds(String.valueOf(entity.getItemId()));
        // The item's current parent and scope identify where it is moved from.
        param.setSrcParentId(entity.getParentId());
        param.setSrcScope(entity.getScope());
        fileRepository.fileOrFolderOperateMove(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())//  Android线程
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {

                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failures are reported on requestStatusMutableLiveData, the same stream
                        // as delete and copy errors.
                        RequestStatus requestStatus = new RequestStatus(code, error);
                        requestStatusMutableLiveData.postValue(requestStatus);
                    }

                }));
    }

    // File operations
    public void fileOrFolderCopy(FileInfoEntity entity) {
        // Builds copy parameters the same way as fileOrFolderMove: one id field chosen by
        // isFile(), plus source parent and scope.
        CopyParams param = new CopyParams();
        if (entity.isFile()) param.setFileIds(String.valueOf(entity.getItemId()));
        else param.setFolderIds(String.valueOf(entity.getItemId()));
        param.setSrcParentId(entity.getParentId());
        param.setSrcScope(entity.getScope());
        fileRepository.fileOrFolderOperateCopy(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {

                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Failures are reported on requestStatusMutableLiveData.
                        RequestStatus requestStatus = new RequestStatus(code, error);
                        requestStatusMutableLiveData.postValue(requestStatus);
                    }

                }));
    }
}
