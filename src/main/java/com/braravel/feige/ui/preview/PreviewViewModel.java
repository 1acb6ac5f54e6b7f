package com.braravel.feige.ui.preview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.DBController;
import com.braravel.feige.database.OnCallback;
import com.braravel.feige.ui.file.model.ShareEntity;
import com.braravel.feige.ui.file.model.ShareResultBean;
import com.braravel.feige.ui.file.model.StarResultBean;
import com.braravel.feige.ui.file.params.ShareParams;
import com.braravel.feige.ui.file.params.StarFram;
import com.braravel.feige.ui.file.repository.FileSpaceRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.ixuea.android.downloader.domain.DownloadInfo;

import java.io.File;
import java.sql.SQLException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Preview screen: cached copy lookup, download records, star toggle and share links.
 */
public class PreviewViewModel extends AndroidViewModel {

    private final FileSpaceRepository fileRepository;
    private DBController dbController;
    private PreviewRepository previewRepository;
    private final MutableLiveData<FileInfoEntity> fileInfoEntityMutableLiveData = new MutableLiveData<>();
    private final MutableLiveData<ShareResultBean> mutableLiveDataShareBean = new MutableLiveData<>();
    private final MutableLiveData<StarResultBean> starLiveData = new MutableLiveData<>();

    public PreviewViewModel(@NonNull Application application) {
        super(application);
        fileRepository = new FileSpaceRepository(application);
        try {
            dbController = DBController.getInstance(application);
            previewRepository = new PreviewRepository(application);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public LiveData<FileInfoEntity> getFileInfoEntityMutableLiveData() {
        return fileInfoEntityMutableLiveData;
    }

    public LiveData<ShareResultBean> getMutableLiveDataShareBeanList() {
        return mutableLiveDataShareBean;
    }

    public LiveData<StarResultBean> getStarLiveData() {
        return starLiveData;
    }

    /**
     * Posts the download record stored for url, or null when there is none or the lookup failed.
     * A record whose file is gone is deleted and posted without its local path.
     */
    public void getFileInfoByUrl(String url) {
        previewRepository.getFileInfoById(url, new OnCallback<FileInfoEntity>() {
            @Override
            public void onSuccess(FileInfoEntity entity) {
                if (entity != null && !new File(entity.getLocalUri()).exists()) {
                    entity.setLocalUri(null);
                    try {
                        dbController.deleteMyDownloadInfo(url);
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                fileInfoEntityMutableLiveData.postValue(entity);
            }

            @Override
            public void error(String msg) {
                fileInfoEntityMutableLiveData.postValue(null);
            }
        });
    }

    /** Saves the entity as filled in by the caller. */
    public void saveDownLoadInfo(FileInfoEntity fileInfoEntity) {
        dbController.saveFileInfo(fileInfoEntity);
    }

    /** Saves the entity under the download's id with the download's local path. */
    public void saveDownLoadInfo(DownloadInfo downloadInfo, FileInfoEntity fileInfoEntity) {
        fileInfoEntity.setUrl(downloadInfo.getId());
        fileInfoEntity.setLocalUri(downloadInfo.getPath());
        dbController.saveFileInfo(fileInfoEntity);
    }

    /** Stars an unstarred file or folder and unstars a starred one. */
    public void fileOpearateStar(FileInfoEntity fileEntity) {
        StarFram starFram = new StarFram();
        starFram.setScope(fileEntity.getScope());
        starFram.setStar(!fileEntity.isStar());
        Observable<BasePackage<Object>> request;
        if (fileEntity.isFile()) {
            starFram.setFileId(fileEntity.getItemId());
            request = fileRepository.fileOperateStar(starFram);
        } else {
            starFram.setFolderId(fileEntity.getItemId());
            request = fileRepository.folderOperateStar(starFram);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(basePackage -> postStar(fileEntity, basePackage),
                        new ExceptionSubscriber(new OnExceptionListener() {
                            @Override
                            public void onError(String code, String message) {
                                BasePackage<Object> basePackage = new BasePackage<>();
                                basePackage.setCode(code);
                                basePackage.setMessage(message);
                                postStar(fileEntity, basePackage);
                            }
                        }));
    }

    private void postStar(FileInfoEntity fileEntity, BasePackage<Object> basePackage) {
        StarResultBean bean = new StarResultBean();
        bean.setFileInfoEntity(fileEntity);
        bean.setStar(!fileEntity.isStar());
        bean.setBasePackage(basePackage);
        starLiveData.postValue(bean);
    }

    public void fileCreateShareLink(FileInfoEntity fileEntity, boolean latestVersion, boolean canPreview, boolean canDownload,
                                    String securityCode, String expireDate, int downloadTimes) {
        ShareParams params = buildShareParams(fileEntity, latestVersion, canPreview, canDownload, securityCode, expireDate, downloadTimes);
        params.setFileId(String.valueOf(fileEntity.getItemId()));
        createShareLink(fileRepository.fileOperateCreateShareLink(params), fileEntity, canPreview, canDownload,
                securityCode, expireDate, downloadTimes);
    }

    public void folderCreateShareLink(FileInfoEntity fileEntity, boolean latestVersion, boolean canPreview, boolean canDownload,
                                      String securityCode, String expireDate, int downloadTimes) {
        ShareParams params = buildShareParams(fileEntity, latestVersion, canPreview, canDownload, securityCode, expireDate, downloadTimes);
        params.setFolderId(String.valueOf(fileEntity.getItemId()));
        createShareLink(fileRepository.folderOperateCreateShareLink(params), fileEntity, canPreview, canDownload,
                securityCode, expireDate, downloadTimes);
    }

    private ShareParams buildShareParams(FileInfoEntity fileEntity, boolean latestVersion, boolean canPreview, boolean canDownload,
                                         String securityCode, String expireDate, int downloadTimes) {
        ShareParams params = new ShareParams();
        params.setCanDownload(canDownload);
        params.setCanView(canPreview);
        params.setCountLimit(downloadTimes);
        params.setCode(securityCode);
        params.setLatestVersion(latestVersion);
        params.setDeadline(expireDate);
        params.setScope(fileEntity.getScope());
        return params;
    }

    private void createShareLink(Observable<BasePackage<ShareEntity>> request, FileInfoEntity fileEntity, boolean canPreview,
                                 boolean canDownload, String securityCode, String expireDate, int downloadTimes) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(shareEntityBasePackage -> {
                    ShareResultBean resultBean = new ShareResultBean();
                    resultBean.setFileInfoEntity(fileEntity);
                    resultBean.setCanDownload(canDownload);
                    resultBean.setCanPreview(canPreview);
                    resultBean.setExpireTime(expireDate);
                    resultBean.setSecurityCode(securityCode);
                    resultBean.setDownloadTimes(downloadTimes);
                    resultBean.setShareEntityBasePackage(shareEntityBasePackage);
                    mutableLiveDataShareBean.postValue(resultBean);
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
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
}
