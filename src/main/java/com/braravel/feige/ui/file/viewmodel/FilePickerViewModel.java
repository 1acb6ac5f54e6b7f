/*
 * Sends upload-related requests through one UploadFileRepository: per-row upload checks, name
 * checks, resource id requests, storage queries and multi-file uploads. Each request runs on the
 * io scheduler, and its reply is published as a BasePackage into one of five LiveData streams that
 * the screen observes through the getters. When the error handler reports a failure, a BasePackage
 * carrying the code and message is built and posted to the same stream, so observers handle
 * success and failure in one place. Every subscription is added to one shared CompositeDisposable,
 * which is cleared in onCleared, so no reply is posted after the view model is gone.
 */
package com.braravel.feige.ui.file.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.LogUtil;
import app.util.SpUtils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.base.BaseResult;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.CheckUploadResult;
import com.braravel.feige.ui.file.model.ResourceResult;
import com.braravel.feige.ui.file.model.UploadNameCheckInfo;
import com.braravel.feige.ui.file.params.ResourcesIdParams;
import com.braravel.feige.ui.file.params.UploadChackParams;
import com.braravel.feige.ui.file.params.UploadFileParams;
import com.braravel.feige.ui.file.params.UploadNamesCheckParams;
import com.braravel.feige.ui.file.repository.UploadFileRepository;
import com.braravel.feige.ui.me.model.StorageInfo;
import com.braravel.feige.ui.me.params.StorageParams;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.LogUtils;

public class FilePickerViewModel extends ViewModel {


    /**
     * A single repository instance serves every request below; it is public, so code outside this
     * class can reach it directly.
     */
    public  UploadFileRepository uploadFileRepository =new UploadFileRepository();

    /**
     * Holds each request's subscription until onCleared; a request started after clear is still
     * added and tracked, because clear leaves the container usable.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Receives the reply or the failure package from uploadImageFiles; a failure package from that
     * method has no data set.
     */
    private MutableLiveData<BasePackage<Object>> mutableLiveDataUploads=new MutableLiveData<>();

    /**
     * Fed by checkUpload4Mobile. Several checks can be in flight at once and replies can arrive in
     * any order, so observers match them to rows by the attached position, not by arrival order.
     */
    private MutableLiveData<BasePackage<CheckUploadResult>> mutableLiveDataUploadsCheck=new MutableLiveData<>();

    /**
     * Fed by uploadNameCheck, with the same per-row position tagging as the mobile check stream.
     */
    private MutableLiveData<BasePackage<UploadNameCheckInfo>> mutableLiveDataUploadsCheckV2=new MutableLiveData<>();

    /**
     * Shared by both getResourceIds overloads. Only the overload that takes a BaseFile attaches a
     * file, so a value here may or may not carry one.
     */
    private MutableLiveData<BasePackage<ResourceResult>> mutableLiveDataResourceIds=new MutableLiveData<>();

    /**
     * Public and mutable, and also exposed read-only through getUserStorageInfoLiveData.
     */
    public MutableLiveData<BasePackage<BaseEntity<StorageInfo>>> userStorageInfoLiveData = new MutableLiveData<>();

    /**
     * There is no observeOn here, so the reply handler runs on an io thread; that is why it posts
     * with postValue, since calling setValue off the main thread throws.
     */
    public void checkUpload4Mobile(long id, int discriminator, String fileName, int position) {

        UploadChackParams  params=new UploadChackParams(String.valueOf(id),discriminator,fileName);
        disposables.add(uploadFileRepository.uploadCheck4Mobile(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BasePackage<CheckUploadResult>>() {
                    @Override
                    public void accept(BasePackage<CheckUploadResult> checkUploadResultBasePackage) {
                        try {
                            // Tagging the result with the caller's row position lets the observer
                            // match this reply to its list item. If data or result data is null,
                            // an empty one is filled in, so that row still gets an update.
                            if (checkUploadResultBasePackage.getData() == null) {
                                checkUploadResultBasePackage.setData(new BaseResult<>());
                            }
                            if (checkUploadResultBasePackage.getData().getResultData() == null) {
                                checkUploadResultBasePackage.getData().setResultData(new CheckUploadResult());
                            }
                            checkUploadResultBasePackage.getData().getResultData().setPosition(position);
                            mutableLiveDataUploadsCheck.postValue(checkUploadResultBasePackage);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // Builds a failure package whose data and result data are both non-null
                        // and carry the same position. Observers can therefore read the position
                        // exactly as on success; for example, a failed check for row 3 with code
                        // "500" still reaches row 3.
                        BasePackage<CheckUploadResult> basePackage=new BasePackage<>();
                        basePackage.setMessage(msg);
                        basePackage.setCode(code);
                        basePackage.setData(new BaseResult<>());
                        basePackage.getData().setResultData(new CheckUploadResult());
                        basePackage.getData().getResultData().setPosition(position);
                        mutableLiveDataUploadsCheck.postValue(basePackage);
                        LogUtil.debug("errorcode:"+code+"msg:"+msg);
                    }
                })));
    }

    /**
     * The getters return the streams typed as plain LiveData, so observers cannot push values into
     * them.
     */
    public LiveData<BasePackage<ResourceResult>> getMutableLiveDataResourceIds() {
        return mutableLiveDataResourceIds;
    }

    public LiveData<BasePackage<Object>> getMutableLiveDataUploads() {
        return mutableLiveDataUploads;
    }

    public LiveData<BasePackage<CheckUploadResult>> getMutableLiveDataUploadsCheck() {
        return mutableLiveDataUploadsCheck;
    }

    public LiveData<BasePackage<UploadNameCheckInfo>> getMutableLiveDataUploadsCheckV2(){
        return mutableLiveDataUploadsCheckV2;
    }


    /**
     * Asks for count resource ids, sending the value stored under "token" and the fixed text "2".
     * Because of observeOn, both the reply handler and the error handler run on the main thread,
     * where setValue is allowed.
     */
    public void getResourceIds(int count, BaseFile baseFile) {
        ResourcesIdParams params=new ResourcesIdParams(count, SpUtils.getString2("token"),"2");
        disposables.add(uploadFileRepository.getResourceIds(params)
                .subscribeOn(Schedulers.io())
                // Delivered one by one on the main thread: a posted value that the next one
                // overtakes is lost, and each reply carries its own file.
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<ResourceResult>>() {
                    @Override
                    public void accept(BasePackage<ResourceResult> checkUploadResultBasePackage) {
                        try {
                            // Attaching the file tells the observer which file these resource ids
                            // were requested for. A null data or result data is filled in empty.
                            if (checkUploadResultBasePackage.getData() == null) {
                                checkUploadResultBasePackage.setData(new BaseResult<>());
                            }
                            if (checkUploadResultBasePackage.getData().getResultData() == null) {
                                checkUploadResultBasePackage.getData().setResultData(new ResourceResult());
                            }
                            checkUploadResultBasePackage.getData().getResultData().setBaseFile(baseFile);
                            mutableLiveDataResourceIds.setValue(checkUploadResultBasePackage);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage<ResourceResult> basePackage=new BasePackage<>();
                        basePackage.setMessage(msg);
                        basePackage.setCode(code);
                        basePackage.setData(new BaseResult<>());
                        basePackage.getData().setResultData(new ResourceResult());
                        basePackage.getData().getResultData().setBaseFile(baseFile);
                        // Runs on the main thread because observeOn also moves error delivery, so
                        // setValue is valid here too; the failure still carries the file it was
                        // requested for.
                        mutableLiveDataResourceIds.setValue(basePackage);
                        LogUtil.debug("errorcode:"+code+"msg:"+msg);
                    }
                })));
    }

    /**
     * The group id is sent only when all three conditions hold. With space 3 and "12" it is set;
     * with space 3 and "0", or space 1 and "12", it is left out. TextUtils.isEmpty also treats a
     * null groupId as empty, so null is accepted.
     */
    public  void getUserStorageBySpace(int space,String groupId){
        StorageParams  params=new StorageParams();
        LogUtil.debug("storage space:===="+space);
        if(!TextUtils.isEmpty(groupId) && !groupId.equals("0") && (space==3)){
            params.setGroupId(groupId);
        }
        disposables.add(uploadFileRepository.getStorageInfoBySpace(params,space)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<StorageInfo>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<StorageInfo>> basePackage) throws Exception {
                        userStorageInfoLiveData.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // The failure package has only code and message, with no data, so
                        // observers of the storage stream must check data for null before using
                        // it.
                        BasePackage<BaseEntity<StorageInfo>> basePackage=new BasePackage<BaseEntity<StorageInfo>>();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        userStorageInfoLiveData.postValue(basePackage);
                    }
                })));

    }

    public LiveData<BasePackage<BaseEntity<StorageInfo>>> getUserStorageInfoLiveData(){
        return userStorageInfoLiveData;
    }


    /**
     * Builds one request for the whole batch: folderId goes to folder id, captureMode to scope,
     * and absolutePath to relative path. String.valueOf turns a null identifier into the text
     * "null". Each AlbumFile path becomes a File without any existence check, and an empty
     * albumFiles list still sends a request with no files.
     */
    public void uploadImageFiles(int folderId, int captureMode, String absolutePath,String identifier, List<AlbumFile> albumFiles) {

        UploadFileParams  params=new UploadFileParams();
        params.setFolderId(String.valueOf(folderId));
        params.setScope(String.valueOf(captureMode));
        params.setIdentifier(String.valueOf(identifier));
        params.setRelativePath(absolutePath);
        String path = "";
        List<File> files = new ArrayList<>();
        for (int i = 0; i < albumFiles.size(); i++) {
            path = albumFiles.get(i).getPath();
            File file=new File(path);
            files.add(file);
        }

        // There is one reply for the whole batch, not one per file, and it is posted to
        // mutableLiveDataUploads.
        disposables.add(uploadFileRepository.uploadFiles(params,files)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objects) throws Exception {
                        mutableLiveDataUploads.postValue(objects);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // As with the storage failure, data stays unset here, so observers of the
                        // uploads stream see only code and message on error.
                        BasePackage<Object> basePackage=new BasePackage<>();
                        basePackage.setMessage(msg);
                        basePackage.setCode(code);
                        mutableLiveDataUploads.postValue(basePackage);
                        LogUtil.debug("errorcode:"+code+"msg:"+msg);
                    }
                })));

    }

    /**
     * Same flow as checkUpload4Mobile, but with the names-check parameters and the V2 stream.
     * There is no observeOn here either, so postValue is required from the io thread.
     */
    public void uploadNameCheck(long id, int discriminator, String fileName, int position) {
       UploadNamesCheckParams params=new UploadNamesCheckParams(String.valueOf(id),discriminator,fileName);
       disposables.add(uploadFileRepository.uploadNameCheck(params)
               .subscribeOn(Schedulers.io())
               .subscribe(new Consumer<BasePackage<UploadNameCheckInfo>>() {
                   @Override
                   public void accept(BasePackage<UploadNameCheckInfo> checkUploadResultBasePackage) {
                   try {
                       // Same as the mobile check: position is attached before posting, and a
                       // null data or result data is filled in empty.
                       if (checkUploadResultBasePackage.getData() == null) {
                           checkUploadResultBasePackage.setData(new BaseResult<>());
                       }
                       if (checkUploadResultBasePackage.getData().getResultData() == null) {
                           checkUploadResultBasePackage.getData().setResultData(new UploadNameCheckInfo());
                       }
                       checkUploadResultBasePackage.getData().getResultData().setPosition(position);
                       mutableLiveDataUploadsCheckV2.postValue(checkUploadResultBasePackage);
                   } catch (Exception ex) {
                       // Besides the stack trace, this also logs the exception's localized message
                       // through a second logger.
                       LogUtils.d("error:"+ex.getLocalizedMessage());
                       ex.printStackTrace();
                   }
               }}, new ExceptionSubscriber(new OnExceptionListener() {
                   @Override
                   public void onError(String code, String msg) {
                   BasePackage<UploadNameCheckInfo> basePackage=new BasePackage<>();
                   basePackage.setMessage(msg);
                   basePackage.setCode(code);
                   basePackage.setData(new BaseResult<>());
                   basePackage.getData().setResultData(new UploadNameCheckInfo());
                   basePackage.getData().getResultData().setPosition(position);
                   mutableLiveDataUploadsCheckV2.postValue(basePackage);
                   LogUtil.debug("errorcode:"+code+"msg:"+msg);
               }})));
    }


    /**
     * The count-only overload has no observeOn, so its handler runs off the main thread and uses
     * postValue. The reply is posted as is: null data is not filled in and no file is attached.
     */
    public void getResourceIds(int count) {
        ResourcesIdParams params=new ResourcesIdParams(count, SpUtils.getString2("token"),"2");
        disposables.add(uploadFileRepository.getResourceIds(params)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BasePackage<ResourceResult>>() {
                    @Override
                    public void accept(BasePackage<ResourceResult> checkUploadResultBasePackage) {
                       try {
                           mutableLiveDataResourceIds.postValue(checkUploadResultBasePackage);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // The failure gets an empty result with no file, unlike the success path
                        // of this overload, which may leave data null.
                        BasePackage<ResourceResult> basePackage=new BasePackage<>();
                        basePackage.setMessage(msg);
                        basePackage.setCode(code);
                        basePackage.setData(new BaseResult<>());
                        basePackage.getData().setResultData(new ResourceResult());;
                        mutableLiveDataResourceIds.postValue(basePackage);
                        LogUtil.debug("errorcode:"+code+"msg:"+msg);
                    }
                })));
    }

    @Override
    protected void onCleared() {
        // Disposes every tracked subscription, so replies still in flight are dropped instead of
        // being posted to the streams.
        disposables.clear();
        super.onCleared();
    }
}
