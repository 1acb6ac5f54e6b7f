package com.braravel.feige.ui.me;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.SpUtils;

import distribute.message.dao.DistributeMessageDao;

import com.ixuea.android.downloader.callback.DownloadManager;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.google.gson.Gson;
import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.AppDatabase;
import com.braravel.feige.database.DBController;
import com.braravel.feige.database.DataBaseManager;
import com.braravel.feige.service.model.DistributeMessage;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.params.RequestStatus;
import com.braravel.feige.ui.file.params.UploadChackParams;
import com.braravel.feige.ui.file.repository.UploadFileRepository;
import com.braravel.feige.ui.filepicker.ImagePickerActivity;
import com.braravel.feige.ui.home.model.UserInfo;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.model.UpdateEntity;
import com.braravel.feige.ui.me.model.UploadLimitInfo;
import com.braravel.feige.ui.me.params.StorageParams;
import com.braravel.feige.ui.me.params.UserInfoParams;
import com.braravel.feige.ui.me.repository.UserRepository;
import com.vincent.filepicker.filter.entity.BaseFile;

import java.sql.SQLException;
import java.util.concurrent.ExecutorService;

public class MeViewModel extends AndroidViewModel {
    /**
     * Filled only by getDownloadFileSize, from a worker thread, with the string
     * CacheUtils.getFileSize returns.
     */
    public MutableLiveData<String> downloadCacheSize;//统计下载文件缓存大小
    /**
     * The application-wide executor; clearCacheFile and saveDistributeMessage fetch the same
     * executor again through App instead of using this field.
     */
    private ExecutorService ioService;
    public MutableLiveData<BasePackage<Object>> logoutMutableLiveData;
    /**
     * Opened for the user id kept in SpUtils under "user_id", so messages are read and written in
     * that user's database.
     */
    public AppDatabase db;
    private DistributeMessageDao distributeMessageDao;
    public Gson gson;
    /**
     * Stays null when its constructor throws SQLException, which the constructor below catches.
     */
    private DBController dbController;
    /**
     * Gets code "0000" when clearing finishes and "4" when an SQLException stops it.
     */
    public MutableLiveData<RequestStatus> requestStatusClearCacheMutableLiveData;//清除缓存请求状态
    public MutableLiveData<BasePackage<UserInfo>> userInfoLiveData;
    public MutableLiveData<BasePackage<BaseEntity<StorageInfo>>> userStorageInfoLiveData;
    public MutableLiveData<BasePackage<UploadLimitInfo>> uploadLimitInfoMutableLiveData;//上传限制检验结果
    /**
     * On a failed request the package still holds an empty BaseResult and CheckUploadResult, so
     * getData().getResultData() is non-null in that case.
     */
    public MutableLiveData<BasePackage<CheckUploadResult>> mutableLiveDataUploadsCheck;//上传校验结果，是否可以上传
    public UserRepository userRepository;
    public UploadFileRepository uploadFileRepository;
    public MutableLiveData<BasePackage<UpdateEntity>> userUpdateEntityLiveData;

    public MeViewModel(Application application) {
        super(application);
        ioService = App.getInstance().getExecutor();
        downloadCacheSize = new MutableLiveData<>();
        uploadFileRepository = new UploadFileRepository();
        userInfoLiveData = new MutableLiveData<>();
        userStorageInfoLiveData = new MutableLiveData<>();
        uploadLimitInfoMutableLiveData = new MutableLiveData<>();
        mutableLiveDataUploadsCheck = new MutableLiveData<>();
        userUpdateEntityLiveData=new MutableLiveData<>();
        userRepository = new UserRepository(application);
        logoutMutableLiveData = new MutableLiveData<>();
        requestStatusClearCacheMutableLiveData = new MutableLiveData<>();
        db = DataBaseManager.getInstance(application, SpUtils.getString2("user_id"));
        distributeMessageDao = db.distributeMessageDao();
        gson = new Gson();

        // The SQLException is caught so the ViewModel is still built even if the controller cannot
        // be created.
        try {
            dbController = new DBController(application);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * 检查上传限制信息
     */
    public void checUploadLimitInfo() {
        UserInfoParams params = new UserInfoParams(null);
        // On error, ExceptionSubscriber turns the throwable into a code and a message, and onError
        // posts a package carrying only those two, with no data set.
        userRepository.getUploadLimitInfo(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<UploadLimitInfo>>() {

                    @Override
                    public void accept(BasePackage<UploadLimitInfo> uploadLimitInfoBasePackage) throws Exception {
                        uploadLimitInfoMutableLiveData.postValue(uploadLimitInfoBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BasePackage<UploadLimitInfo> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMsg);
                        uploadLimitInfoMutableLiveData.postValue(basePackage);
                    }
                }));
    }
    /***
     * 手机端校验文件上传
     * @param parentId
     * @param level
     * @param baseFile
     */
    public void checkUpload4Mobile(long parentId, int level, BaseFile baseFile) {//手机上传校验接口
        // The picked file's name may lack an extension, so the suffix is taken from its path
        // instead.
        String suffix = ImagePickerActivity.getFileSufix(baseFile.getPath());

        String fileName = baseFile.getName();
        StringBuilder target = new StringBuilder(fileName);
        // If the suffix is "jpg", the name "photo" is sent as "photo.jpg", while "photo.jpg" is
        // sent unchanged. The test is contains rather than endsWith.
        if (!fileName.contains("." + suffix)) {//文件名不含后缀时补上后缀
            target.append(".");
            target.append(suffix);
        }

        // The folder id goes to the server as a string; level and the completed name pass through
        // unchanged.
        UploadChackParams params = new UploadChackParams(String.valueOf(parentId), level, target.toString());
        uploadFileRepository.uploadCheck4Mobile(params)
                .subscribeOn(Schedulers.io())
                // Delivered one by one on the main thread: a posted value that the next one
                // overtakes is lost, and each check carries its own file.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<CheckUploadResult>>() {
                    @Override
                    public void accept(BasePackage<CheckUploadResult> checkUploadResult) {
                        // The first branch runs only when neither the outer code nor the inner
                        // result code is "0000". For example, outer "0000" with inner "1002" still
                        // takes the else branch and tries to attach the file.
                        if (!checkUploadResult.getCode().equals("0000") && !checkUploadResult.getData().getCode().equals("0000")) {
                            // setValue is allowed here because observeOn has moved delivery to the
                            // main thread.
                            mutableLiveDataUploadsCheck.setValue(checkUploadResult);
                        } else {
                            // The picked BaseFile is attached to the result so the observer knows
                            // which file the check was for.
                            try {
                                checkUploadResult.getData().getResultData().setBaseFile(baseFile);
                                mutableLiveDataUploadsCheck.setValue(checkUploadResult);
                            } catch (Exception e) {
                                e.printStackTrace();
                                mutableLiveDataUploadsCheck.setValue(checkUploadResult);
                            }

                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        // The empty BaseResult and CheckUploadResult give observers the same shape
                        // as a server reply, with no file attached.
                        BasePackage<CheckUploadResult> checkUploadResultBasePackage = new BasePackage<>();
                        checkUploadResultBasePackage.setMessage(errorMsg);
                        checkUploadResultBasePackage.setCode(errorCode);
                        checkUploadResultBasePackage.setData(new BaseResult<>());
                        checkUploadResultBasePackage.getData().setResultData(new CheckUploadResult());
                        mutableLiveDataUploadsCheck.setValue(checkUploadResultBasePackage);

                        // Logged after setting, so the observer is not held up by logging.
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMsg);
                    }
                }));
    }
    /**
     * 清空数据库
     * 清空缓存
     */
    public void clearCacheFile(DownloadManager downloadManager) {
        // Steps run in order: delete the download directory, clear the download manager, then
        // delete the file-info rows. Steps that finish before an SQLException stay done, and "4"
        // is posted instead of "0000". Other exceptions are kept in the Future that submit
        // returns, which is dropped, so no status is posted then.
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                try {
                    CacheUtils.deleteDirectory(CacheUtils.getDownloadDirectory());
                    downloadManager.clearAll();

                    dbController.deleteAllFileInfo();
                    // postValue is needed because this runs on an executor thread, not the main
                    // thread.
                    requestStatusClearCacheMutableLiveData.postValue(new RequestStatus("0000", ""));
                } catch (SQLException e) {
                    e.printStackTrace();
                    requestStatusClearCacheMutableLiveData.postValue(new RequestStatus("4", ""));
                }
            }
        });
    }


    public LiveData<Integer> getDistributeMsgCount() {
        // Not kept in a field: each call asks the DAO again for the count of messages whose read
        // status is false.
        return distributeMessageDao.countByReadStatus(false);//查询未读的
    }

    public LiveData<String> getDownloadCacheSize() {
        return downloadCacheSize;
    }

    /**
     * Returns nothing itself. The size is computed on ioService and arrives later through
     * downloadCacheSize, so observe getDownloadCacheSize first.
     */
    public void getDownloadFileSize() {
        ioService.submit(new Runnable() {
            @Override
            public void run() {
                String fileSize = CacheUtils.getFileSize();
                LogUtil.debug("fileSize=====" + fileSize);
                downloadCacheSize.postValue(fileSize);
            }
        });
    }

    public LiveData<BasePackage<Object>> getLogoutMutableLiveData() {
        return logoutMutableLiveData;
    }


    /**
     * These getters hand out the MutableLiveData itself, so callers can also set values on it.
     */
    public MutableLiveData<BasePackage<CheckUploadResult>> getMutableLiveDataUploadsCheck() {
        return mutableLiveDataUploadsCheck;
    }

    public MutableLiveData<BasePackage<UploadLimitInfo>> getUploadLimitInfoMutableLiveData() {
        return uploadLimitInfoMutableLiveData;
    }

    public MutableLiveData<BasePackage<UserInfo>> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    /**
     * 储存空间
     */
    public void getUserStorageInfo() {
        StorageParams params = new StorageParams();
        // Same pattern as the other requests: the server package, or an error package with only a
        // code and message, goes to userStorageInfoLiveData.
        userRepository.getUserStorageInfo(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<StorageInfo>>>() {

                    @Override
                    public void accept(BasePackage<BaseEntity<StorageInfo>> storageInfoBasePackage) throws Exception {
                        userStorageInfoLiveData.postValue(storageInfoBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BasePackage<BaseEntity<StorageInfo>> storageInfoBasePackage = new BasePackage<>();
                        storageInfoBasePackage.setCode(errorCode);
                        storageInfoBasePackage.setMessage(errorMsg);
                        userStorageInfoLiveData.postValue(storageInfoBasePackage);

                    }
                }));
    }

    public LiveData<BasePackage<BaseEntity<StorageInfo>>> getUserStorageInfoLiveData() {
        return userStorageInfoLiveData;
    }




    public MutableLiveData<BasePackage<UpdateEntity>> getUserUpdateEntityLiveData() {
        return userUpdateEntityLiveData;
    }

    /**
     * 检查更新
     * @param currentVersion 当前版本作校验
     */
    public void checkUpdate(String currentVersion) {
        // The current version is wrapped in the request. An error package has no UpdateEntity set,
        // so observers must check the code before reading data.
        UpdateParams params = new UpdateParams(currentVersion);
        userRepository.checkUpdate(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<UpdateEntity>>() {

                    @Override
                    public void accept(BasePackage<UpdateEntity> updateEntityBasePackage) throws Exception {
                        userUpdateEntityLiveData.postValue(updateEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BasePackage<UpdateEntity> updateEntityBasePackage = new BasePackage<>();
                        updateEntityBasePackage.setCode(errorCode);
                        updateEntityBasePackage.setMessage(errorMsg);
                        userUpdateEntityLiveData.postValue(updateEntityBasePackage);
                    }
                }));
    }
    /**
     * 用户登出
     */
    public void logout() {
        UserInfoParams params = new UserInfoParams(null);
        // Only the outcome is reported through logoutMutableLiveData. Nothing local, such as the
        // database or the stored user id, is touched here.
        userRepository.logout(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> updateEntityBasePackage) throws Exception {
                        logoutMutableLiveData.postValue(updateEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMsg);
                        logoutMutableLiveData.postValue(basePackage);
                    }
                }));
    }

    public void saveDistributeMessage(String message) {
        // Parsing and the log line run on the caller's thread; only the insert moves to the shared
        // executor, keeping the database write off the calling thread.
        DistributeMessage distributeMessage = gson.fromJson(message, DistributeMessage.class);
        LogUtil.debug("message save  to bean===" + distributeMessage.toString());
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                distributeMessageDao.insert(distributeMessage);
            }
        });
    }
}
