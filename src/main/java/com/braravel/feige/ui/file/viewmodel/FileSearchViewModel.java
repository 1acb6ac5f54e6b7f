/*
 * Backs a file search screen. It runs paged keyword searches in four spaces and a paged full-text
 * search, saves and reads search history, and runs copy, share-link, delete, star and pin-to-top
 * operations on result items, plus a cache lookup before opening a file. Each remote operation
 * builds a params object from a FileInfoEntity or from its arguments, subscribes to the
 * repository's Rx stream on the IO scheduler and posts to the LiveData for that operation. On
 * failure most of them post an object of the same type that carries only an error code and
 * message, so one observer handles both outcomes. Local download records go through dbController,
 * and cached-file lookups go through previewRepository.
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
import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BasePackageExpand;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.DBController;
import com.braravel.feige.database.OnCallback;
import com.braravel.feige.ui.file.model.FileOperateStatus;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.model.SearchHistoryEntity;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.model.TopParam;
import com.braravel.feige.ui.file.params.CreateCopyFileParams;
import com.braravel.feige.ui.file.params.CreateCopyParams;
import com.braravel.feige.ui.file.params.DeleteParams;
import com.braravel.feige.ui.file.params.FolderParams;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.file.params.StarFram;
import com.braravel.feige.ui.file.params.TextSearchParam;
import com.braravel.feige.ui.file.repository.FileSpaceRepository;
import com.braravel.feige.ui.file.repository.SearchFileRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.preview.PreviewRepository;

import java.io.File;
import java.sql.SQLException;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * An AndroidViewModel, so it has the Application it needs to build its repositories and the
 * database controller.
 */
public class FileSearchViewModel extends AndroidViewModel {

    private SearchFileRepository searchFileRepository;
    /**
     * Receives full-text search pages from textSearch. On failure it gets a BasePackageExpand that
     * holds only the result code and message.
     */
    private MutableLiveData<BasePackageExpand<List<FileContentEntity>>> searchTextMutableLiveData;
    /**
     * Shared by all four space searches, so an observer gets whichever page is posted last. Their
     * errors are posted to requestStatusMutableLiveData, not here.
     */
    private MutableLiveData<BasePackage<FileSpaceEntity>> searchMutableLiveData;
    private LiveData<List<SearchHistoryEntity>> searchHistoryMutableLiveData;
    /**
     * Error sink for the space searches and for topFolder failures. requestStatusLiveData refers
     * to the same object.
     */
    private MutableLiveData<RequestStatus> requestStatusMutableLiveData;
    private FileSpaceRepository fileRepository;
    /**
     * Share results for both files and folders. The FileInfoEntity inside each bean tells which
     * item it belongs to.
     */
    private MutableLiveData<ShareResultBean> mutableLiveDataShareBean;
    private MutableLiveData<FileOperateStatus> fileOPerateStatusMutableLiveData;
    /**
     * Star results from both starFile and starFolder.
     */
    private MutableLiveData<RequestStatus> mutableLiveDataStar;
    /**
     * Delete results. On success each one carries the list position of the deleted item.
     */
    private MutableLiveData<RequestStatus> requestDeleteStatus;
    /**
     * Pin results from topFile only.
     */
    private MutableLiveData<RequestStatus> mutableLiveDataTop;
    private LiveData<RequestStatus> requestStatusLiveData;
    /**
     * Copy results for files. Folder copies use the next field, so the two are observed apart.
     */
    private MutableLiveData<BasePackage<Object>> basePackageMutableLiveDataCreateCopy;
    private MutableLiveData<BasePackage<Object>> basePackageMutableLiveDataFolderCreateCopy;
    /**
     * The entity to open after getFileInfoByUrl checks the download cache. It holds either the
     * cached record or the caller's entity.
     */
    private MutableLiveData<FileInfoEntity> fileInfoEntityMutableLiveData;
    /**
     * Set only if the constructor's try block gets past this line. It stays null if an
     * SQLException is thrown there.
     */
    private DBController dbController;
    /**
     * Built after dbController inside the same try, so it is also null if the dbController
     * constructor throws.
     */
    private PreviewRepository previewRepository;


    public FileSearchViewModel(@NonNull @NotNull Application application) {
        super(application);
        searchFileRepository = new SearchFileRepository(application);
        searchTextMutableLiveData = new MutableLiveData<>();
        searchMutableLiveData = new MutableLiveData<>();
        requestStatusMutableLiveData = new MutableLiveData<>();
        // Aliases the mutable field, so getRequestStatusLiveData and
        // getRequestStatusMutableLiveData return one object and observe the same values.
        requestStatusLiveData = requestStatusMutableLiveData;
        fileRepository = new FileSpaceRepository(application);
        mutableLiveDataShareBean = new MutableLiveData<>();
        fileOPerateStatusMutableLiveData = new MutableLiveData<>();
        mutableLiveDataStar = new MutableLiveData<>();
        requestDeleteStatus = new MutableLiveData<>();
        mutableLiveDataTop = new MutableLiveData<>();
        basePackageMutableLiveDataCreateCopy = new MutableLiveData<>();
        basePackageMutableLiveDataFolderCreateCopy = new MutableLiveData<>();
        fileInfoEntityMutableLiveData = new MutableLiveData<>();
        // Only the database-backed pieces can throw SQLException. The exception is printed and
        // construction goes on, which leaves both fields null and makes every method that uses
        // them depend on this succeeding.
        try {
            dbController = new DBController(application);
            previewRepository = new PreviewRepository(application);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to the repository. Nothing is posted from here.
     */
    public void deleteHistory() {
        searchFileRepository.deleteHistory();
    }


    /**
     * Copies a single file identified by item id and scope. On success the server package is
     * posted as is. On failure a BasePackage holding only code and message is posted to the same
     * LiveData, so the observer checks the code to tell the two apart.
     */
    public void fileCreateCopy(FileInfoEntity entity) {
        CreateCopyFileParams params = new CreateCopyFileParams(entity.getItemId(), entity.getScope());
        // subscribeOn puts the request on an IO thread and observeOn delivers both callbacks on
        // the main thread.
        fileRepository.fileOperateCreateCopy(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        basePackageMutableLiveDataCreateCopy.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BasePackage bp = new BasePackage();
                        bp.setCode(errorCode);
                        bp.setMessage(errorMsg);
                        basePackageMutableLiveDataCreateCopy.postValue(bp);
                    }
                }));
    }

    /**
     * Creates a share link for a file. The params take the preview, download, count, code, expiry
     * and latest-version choices. On success the result bean echoes these back with the server
     * response, so the observer can show the link details without keeping its own copy.
     * latestVersion is sent but not echoed.
     */
    public void fileCreateShareLink(final FileInfoEntity fileEntity, boolean latestVersion, final boolean canPreview, final boolean canDownload, String securityCode, final String expireDate, final int downloadTimes) {
        ShareParams params = new ShareParams();
        params.setCanDownload(canDownload);
        params.setCanView(canPreview);
        params.setCountLimit(downloadTimes);
        params.setCode(securityCode);
        params.setLatestVersion(latestVersion);
        // The item id goes out as a string file id. The folder variant sets a folder id instead.
        params.setFileId(String.valueOf(fileEntity.getItemId()));
        params.setDeadline(expireDate);
        params.setScope(fileEntity.getScope());

        // The request runs on an IO thread and the callbacks run on the main thread, where the
        // bean below is built and posted.
        fileRepository.fileOperateCreateShareLink(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<ShareEntity>>() {
                    @Override
                    public void accept(BasePackage<ShareEntity> basePackage) throws Exception {
                        ShareResultBean bean = new ShareResultBean();
                        bean.setFileInfoEntity(fileEntity);
                        bean.setCanDownload(canDownload);
                        bean.setCanPreview(canPreview);
                        bean.setExpireTime(expireDate);
                        bean.setDownloadTimes(downloadTimes);
                        bean.setSecurityCode(securityCode);
                        bean.setShareEntityBasePackage(basePackage);
                        mutableLiveDataShareBean.postValue(bean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On failure only the entity and an error package are set. The option
                        // fields of the bean are left as the bean's own defaults.
                        ShareResultBean bean = new ShareResultBean();
                        bean.setFileInfoEntity(fileEntity);
                        final BasePackage<ShareEntity> basePackage = new BasePackage<>();
                        basePackage.setMessage(errorMsg);
                        basePackage.setCode(errorCode);
                        bean.setShareEntityBasePackage(basePackage);
                        mutableLiveDataShareBean.postValue(bean);
                    }
                }));


    }

    /**
     * Deletes one item. isFile picks the field: a folder with itemId 42 gets folderIds "42" and
     * fileIds is left unset, while a file gets fileIds "42". The source scope is always sent.
     */
    public void fileOrFolderDelete(FileInfoEntity entity, final int position) {
        DeleteParams params = new DeleteParams();
        if (entity.isFile()) {
            params.setFileIds(String.valueOf(entity.getItemId()));
        } else {
            params.setFolderIds(String.valueOf(entity.getItemId()));
        }
        params.setSrcScope(entity.getScope());
        fileRepository.fileOrFolderOperateDelete(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // The result code and message come from basePackage.getData(), so this
                        // path needs non-null data in the response. The position lets the list
                        // observer remove the right row.
                        RequestStatus requestStatus = new RequestStatus(basePackage.getData().getCode(), basePackage.getData().getResultMsg());
                        requestStatus.setPosition(position);
                        requestStatus.setBasePackage(basePackage);
                        requestDeleteStatus.postValue(requestStatus);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // On the failure path no position is set, and the error is wrapped both in
                        // the status and in a BasePackage for observers that read either one.
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        BasePackage basePackage = new BasePackage();
                        basePackage.setMessage(errorMsg);
                        basePackage.setCode(errorCode);
                        requestStatus.setBasePackage(basePackage);
                        requestDeleteStatus.postValue(requestStatus);
                    }
                }));
    }


    /**
     * Folder counterpart of fileCreateCopy. It uses CreateCopyParams and posts to its own
     * LiveData, with the same code-and-message fallback on failure.
     */
    public void folderCreateCopy(FileInfoEntity entity) {
        CreateCopyParams params = new CreateCopyParams(entity.getItemId(), entity.getScope());
        fileRepository.folderOperateCreateCopy(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        basePackageMutableLiveDataFolderCreateCopy.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BasePackage bp = new BasePackage();
                        bp.setCode(errorCode);
                        bp.setMessage(errorMsg);
                        basePackageMutableLiveDataFolderCreateCopy.postValue(bp);
                    }
                }));
    }

    /**
     * Folder counterpart of fileCreateShareLink. It sets a folder id and calls the folder
     * endpoint, but posts to the same mutableLiveDataShareBean, so file and folder share results
     * arrive in one stream.
     */
    public void folderCreateShareLink(final FileInfoEntity fileEntity, boolean latestVersion, final boolean canPreview, final boolean canDownload, String securityCode, final String expireDate, final int downloadTimes) {
        ShareParams params = new ShareParams();
        params.setCanDownload(canDownload);
        params.setCanView(canPreview);
        params.setCountLimit(downloadTimes);
        params.setCode(securityCode);
        params.setLatestVersion(latestVersion);
        params.setFolderId(String.valueOf(fileEntity.getItemId()));
        params.setScope(fileEntity.getScope());
        params.setDeadline(expireDate);

        fileRepository.folderOperateCreateShareLink(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<ShareEntity>>() {
                    @Override
                    public void accept(BasePackage<ShareEntity> basePackage) throws Exception {
                        // As in the file variant, the requested options are copied into the bean
                        // next to the server package.
                        ShareResultBean bean = new ShareResultBean();
                        bean.setFileInfoEntity(fileEntity);
                        bean.setCanDownload(canDownload);
                        bean.setCanPreview(canPreview);
                        bean.setExpireTime(expireDate);
                        bean.setDownloadTimes(downloadTimes);
                        bean.setSecurityCode(securityCode);
                        bean.setShareEntityBasePackage(basePackage);

                        mutableLiveDataShareBean.postValue(bean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // A failed folder share carries only the entity and the error package.
                        ShareResultBean bean = new ShareResultBean();
                        bean.setFileInfoEntity(fileEntity);
                        final BasePackage<ShareEntity> basePackage = new BasePackage<>();
                        basePackage.setMessage(errorMsg);
                        basePackage.setCode(errorCode);
                        bean.setShareEntityBasePackage(basePackage);
                        mutableLiveDataShareBean.postValue(bean);
                    }
                }));
    }

    /**
     * Exposed as LiveData so observers read values but can't post them.
     */
    public LiveData<BasePackage<Object>> getBasePackageMutableLiveDataCreateCopy() {
        return basePackageMutableLiveDataCreateCopy;
    }

    public LiveData<BasePackage<Object>> getBasePackageMutableLiveDataFolderCreateCopy() {
        return basePackageMutableLiveDataFolderCreateCopy;
    }

    /**
     * Checks the download cache for url before a file is opened. operateOpenForword is stored on
     * whichever entity is posted through setOperateDataType, so the observer knows what to do with
     * it. A hit posts the cached record and a miss posts the caller's entity.
     */
    public void getFileInfoByUrl(final String url, final FileInfoEntity fileEntity, final int operateOpenForword) {
        previewRepository.getFileInfoById(url, new OnCallback<FileInfoEntity>() {
            @Override
            public void onSuccess(FileInfoEntity cacheFile) {
                // Logs only on a cache hit.
                if (cacheFile != null) {
                    LogUtil.debug("cached files find cacheFile" + cacheFile.getLocalUri());
                }
                // On a hit the caller's entity takes the cached local path even if that file turns
                // out to be missing below, but the object posted is cacheFile, not fileEntity.
                if (cacheFile != null) {
                    fileEntity.setLocalUri(cacheFile.getLocalUri());
                    // the cached file was removed from disk: drop its download record
                    if (!new File(cacheFile.getLocalUri()).exists()) {
                        // Example: the cached localUri points to a deleted file. cacheFile is then
                        // posted with a null localUri and the download record for url is removed,
                        // while fileEntity keeps the old path.
                        cacheFile.setLocalUri(null);
                        try {
                            dbController.deleteMyDownloadInfo(url);
                        } catch (SQLException e) {
                            e.printStackTrace();
                        }
                    }

                    cacheFile.setOperateDataType(operateOpenForword);
                    fileInfoEntityMutableLiveData.postValue(cacheFile);
                } else {
                    // Cache miss: the caller's entity is posted unchanged apart from the operation
                    // tag.
                    fileEntity.setOperateDataType(operateOpenForword);
                    fileInfoEntityMutableLiveData.postValue(fileEntity);
                }
            }

            // A lookup failure is handled like a miss: the caller's entity is posted with the
            // operation tag, so the observer still gets an entity to act on.
            @Override
            public void error(String msg) {
                BaseResult baseResult = new BaseResult();
                baseResult.setResultMsg(msg);
                baseResult.setCode("500");
                fileEntity.setOperateDataType(operateOpenForword);
                fileInfoEntityMutableLiveData.postValue(fileEntity);

            }
        });

    }

    /**
     * Raw LiveData. The values posted to it are FileInfoEntity objects from getFileInfoByUrl.
     */
    public LiveData getFileInfoEntityMutableLiveData() {
        return fileInfoEntityMutableLiveData;
    }

    public LiveData<ShareResultBean> getMutableLiveDataShareBeanList() {
        return mutableLiveDataShareBean;
    }

    public LiveData<RequestStatus> getMutableLiveDataStar() {
        return mutableLiveDataStar;
    }

    public LiveData<RequestStatus> getMutableLiveDataTop() {
        return mutableLiveDataTop;
    }


    public LiveData<RequestStatus> getRequestDeleteStatus() {
        return requestDeleteStatus;
    }

    public LiveData<RequestStatus> getRequestStatusLiveData() {
        return requestStatusLiveData;
    }

    /**
     * Returns the same object as getRequestStatusLiveData.
     */
    public LiveData<RequestStatus> getRequestStatusMutableLiveData() {
        return requestStatusMutableLiveData;
    }

    /**
     * Not backed by a field. Each call returns whatever LiveData the repository's searchHistory
     * gives.
     */
    public LiveData<List<SearchHistoryEntity>> getSearchHistoryMutableLiveData() {
        return searchFileRepository.searchHistory();
    }

    public LiveData<BasePackage<FileSpaceEntity>> getSearchMutableLiveData() {
        return searchMutableLiveData;
    }

    public LiveData<BasePackageExpand<List<FileContentEntity>>> getSearchTextMutableLiveData() {
        return searchTextMutableLiveData;
    }


    /**
     * Writes the download id into the entity's url and the download path into its local URI,
     * changing the caller's object, then saves it through dbController.
     */
    public void saveFileDownLoadInfo(DownloadInfo info, FileInfoEntity fileInfoEntity) {
        fileInfoEntity.setUrl(info.getId());
        fileInfoEntity.setLocalUri(info.getPath());
        dbController.saveFileInfo(fileInfoEntity);
    }

    /**
     * Skips blank queries: content "   " trims to empty and returns before any work is done.
     * getContent must be non-null, because toString is called on it.
     */
    public void saveSearchHistory(final SearchHistoryEntity searchHistoryEntity) {
        if (TextUtils.isEmpty(searchHistoryEntity.getContent().toString().trim())) {
            return;
        }
        // The write runs on the app's executor, so the caller's thread doesn't wait for storage.
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // The timestamp is the current time in milliseconds as a string, taken when the
                // task runs, not when the method was called.
                searchHistoryEntity.setTime(String.valueOf(System.currentTimeMillis()));
                LogUtil.debug("history  save History" + searchHistoryEntity.getContent());
                searchFileRepository.saveHistory(searchHistoryEntity);
            }
        });
    }

    /**
     * Keyword search in one space. contentType goes out as a string, so contentType 3 with pageNum
     * 1 and pageSize 20 sends "3", 1 and 20. Pages go to the shared searchMutableLiveData, and
     * errors go to requestStatusMutableLiveData and are logged.
     */
    public void searchDpSpace(String keyword, final int contentType, int pageNum, int pageSize) {
        FolderParams params = new FolderParams();
        params.setContentType(String.valueOf(contentType));
        params.setKeyword(keyword);
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        searchFileRepository.searchDpSpaceList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> basePackage) throws Exception {
                        searchMutableLiveData.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatusMutableLiveData.postValue(requestStatus);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMsg);
                    }
                }));
    }

    /**
     * Same params and result routing as searchDpSpace. Only the repository call differs.
     */
    public void searchEpSpace(String keyword, final int contentType, int pageNum, int pageSize) {
        FolderParams params = new FolderParams();
        params.setContentType(String.valueOf(contentType));
        params.setKeyword(keyword);
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        searchFileRepository.searchEpSpaceList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> basePackage) throws Exception {
                        searchMutableLiveData.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatusMutableLiveData.postValue(requestStatus);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMsg);
                    }
                }));
    }

    /**
     * Same params and result routing as searchDpSpace, through searchGpSpaceList.
     */
    public void searchGpSpace(String keyword, final int contentType, int pageNum, int pageSize) {
        FolderParams params = new FolderParams();
        params.setContentType(String.valueOf(contentType));
        params.setKeyword(keyword);
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        searchFileRepository.searchGpSpaceList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> basePackage) throws Exception {
                        searchMutableLiveData.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatusMutableLiveData.postValue(requestStatus);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMsg);
                    }
                }));
    }

    /**
     * Same params and result routing as searchDpSpace, through searchPsSpaceList.
     */
    public void searchPsSpace(String keyword, final int contentType, int pageNum, int pageSize) {
        FolderParams params = new FolderParams();
        params.setContentType(String.valueOf(contentType));
        params.setKeyword(keyword);
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);
        searchFileRepository.searchPsSpaceList(params)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileSpaceEntityBasePackage) throws Exception {
                        searchMutableLiveData.postValue(fileSpaceEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatusMutableLiveData.postValue(requestStatus);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMsg);
                    }
                }));
    }

    /**
     * Toggles the star on a file by sending the opposite of its current flag: getStar true sends
     * star false. This method doesn't change fileEntity's flag, so the observer gets the entity
     * and its position back in the status to update that row itself.
     */
    public void starFile(final FileInfoEntity fileEntity, final int position) {
        StarFram fram = new StarFram(fileEntity.getItemId(), fileEntity.getScope(), !fileEntity.getStar());
        fileRepository.fileOperateStar(fram)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // Reads code and message from the response data, so this path needs
                        // non-null data.
                        RequestStatus status = new RequestStatus(basePackage.getData().getCode(), basePackage.getData().getResultMsg());
                        status.setPosition(position);
                        status.setObject(fileEntity);
                        status.setBasePackage(basePackage);
                        mutableLiveDataStar.postValue(status);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // Failures carry the position and entity too, so the observer can find the
                        // row whether the request succeeded or failed.
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatus.setPosition(position);
                        requestStatus.setObject(fileEntity);

                        BasePackage bp = new BasePackage();
                        bp.setCode(errorCode);
                        bp.setMessage(errorMsg);
                        requestStatus.setBasePackage(bp);
                        mutableLiveDataStar.postValue(requestStatus);
                    }
                }));
    }

    /**
     * Folder counterpart of starFile. It fills StarFram through setters with a folder id and sends
     * the inverse of the current star flag.
     */
    public void starFolder(final FileInfoEntity fileEntity, final int position) {
        StarFram fram = new StarFram();
        fram.setFolderId(fileEntity.getItemId());
        fram.setScope(fileEntity.getScope());
        fram.setStar(!fileEntity.getStar());
        fileRepository.folderOperateStar(fram).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        RequestStatus status = new RequestStatus(basePackage.getData().getCode(), basePackage.getData().getResultMsg());
                        status.setPosition(position);
                        status.setObject(fileEntity);
                        status.setBasePackage(basePackage);
                        // setValue is usable here because observeOn delivers this callback on the
                        // main thread.
                        mutableLiveDataStar.setValue(status);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatus.setPosition(position);
                        BasePackage bp = new BasePackage();
                        bp.setCode(errorCode);
                        bp.setMessage(errorMsg);
                        requestStatus.setObject(fileEntity);
                        requestStatus.setBasePackage(bp);
                        mutableLiveDataStar.postValue(requestStatus);
                    }
                }));
    }

    /**
     * Full-text search. The page number and size go out as strings, so pageNo 2 and pageSize 20
     * send "2" and "20" along with the key and scope.
     */
    public void textSearch(String key, String scope, int pageNo, int pageSize) {
        TextSearchParam param = new TextSearchParam();
        param.setScope(scope);
        param.setKey(key);
        param.setPageNo(String.valueOf(pageNo));
        param.setPageSize(String.valueOf(pageSize));
        searchFileRepository.textSearch(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackageExpand<List<FileContentEntity>>>() {
                    @Override
                    public void accept(BasePackageExpand<List<FileContentEntity>> fileSpaceEntityBasePackageExpand) throws Exception {
                        searchTextMutableLiveData.postValue(fileSpaceEntityBasePackageExpand);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The error package has only a result code and message, and is posted to
                        // the same LiveData as real pages.
                        BasePackageExpand basePackageExpand = new BasePackageExpand();
                        basePackageExpand.setResultCode(errorCode);
                        basePackageExpand.setResultMessage(errorMsg);
                        searchTextMutableLiveData.postValue(basePackageExpand);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMsg);
                    }
                }));
    }

    /**
     * Pins or unpins a file by sending the inverse of getIsTop. On success the status carries the
     * row position. On failure only the code and message are posted, with no position.
     */
    public void topFile(final FileInfoEntity entity, final int position) {
        TopParam param = new TopParam();
        param.setFileId(entity.getItemId());
        param.setScope(entity.getScope());
        param.setTop(!entity.getIsTop());
        fileRepository.fileOperateTop(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        RequestStatus requestStatus = new RequestStatus(basePackage.getData().getCode(), basePackage.getData().getResultMsg());
                        requestStatus.setPosition(position);
                        mutableLiveDataTop.postValue(requestStatus);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        mutableLiveDataTop.postValue(requestStatus);
                    }
                }));
    }

    /**
     * Folder counterpart of topFile. It reads isTop rather than getIsTop and calls the folder
     * endpoint. Failures go to requestStatusMutableLiveData, which the space searches also post
     * to.
     */
    public void topFolder(FileInfoEntity entity, int position) {
        TopParam param = new TopParam();
        param.setFolderId(entity.getItemId());
        param.setScope(entity.getScope());
        param.setTop(!entity.isTop());
        fileRepository.folderOperateTop(param)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        RequestStatus requestStatus = new RequestStatus(errorCode, errorMsg);
                        requestStatusMutableLiveData.postValue(requestStatus);
                    }
                }));
    }

    /**
     * Saves a record for a download that has no existing entity. It stores the download's path as
     * local URI and its uri as url, sets file type id 8 and uses contentID as the item name.
     */
    public void saveFileDownLoadInfo(DownloadInfo downloadInfo, String contentID) {
        FileInfoEntity fileInfoEntity = new FileInfoEntity();
        fileInfoEntity.setLocalUri(downloadInfo.getPath());
        fileInfoEntity.setUrl(downloadInfo.getUri());
        fileInfoEntity.setFileTypeId(8);
        fileInfoEntity.setItemName(contentID);
        dbController.saveFileInfo(fileInfoEntity);
    }

    /**
     * Saves the entity as given, with no fields changed here.
     */
    public void saveFileDownLoadInfo(FileInfoEntity fileInfoEntity) {
        dbController.saveFileInfo(fileInfoEntity);
    }
}
