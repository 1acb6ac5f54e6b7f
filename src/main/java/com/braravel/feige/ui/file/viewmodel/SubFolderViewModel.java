/*
 * Lists the subfolders of a folder in one of four kinds of space. Each kind is fetched by its own
 * SubFolderRepository call, and all four publish to the same LiveData. Every request method builds
 * SubFolderParams from the folder id and the page number turned into a string, runs on the io
 * scheduler and returns on the main thread. On failure it posts a new package with only the error
 * code and message, then writes both to the debug log. Because the four methods share one
 * LiveData, observers cannot tell from the stream which method produced a value.
 */
package com.braravel.feige.ui.file.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.util.LogUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.FolderEntity;
import com.braravel.feige.ui.file.params.SubFolderParams;
import com.braravel.feige.ui.file.repository.SubFolderRepository;

import java.util.List;

public class SubFolderViewModel extends ViewModel {
    /**
     * Shared by all four request methods; it keeps only the latest package, and several posts made
     * before the main thread runs collapse into the last one.
     */
    private MutableLiveData<BasePackage<List<FolderEntity>>> basePackageFolderMutableLiveData;

    /**
     * Created once in the constructor and used by every request; it is not replaced afterwards.
     */
    private SubFolderRepository subFolderRepository;


    public SubFolderViewModel() {
        basePackageFolderMutableLiveData = new MutableLiveData<>();
        subFolderRepository = new SubFolderRepository();
    }

    public LiveData<BasePackage<List<FolderEntity>>> getBasePackageFolderMutableLiveData() {
        return basePackageFolderMutableLiveData;
    }

    /**
     * Page numbers are passed as int and converted with String.valueOf, e.g. pageNum 2 becomes "2"
     * in SubFolderParams; the reply is posted as received.
     */
    public void getSubFolderPs(String folderId, int pageNum) {
        SubFolderParams spaceParams = new SubFolderParams(folderId, String.valueOf(pageNum));
        subFolderRepository.subFolderPsSpaceList(spaceParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderEntity>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderEntity>> listBasePackage) throws Exception {
                        // Overlapping requests post in completion order, so a slower earlier
                        // request can overwrite a newer result.
                        basePackageFolderMutableLiveData.postValue(listBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        // The error package is given no data here, so an observer has to check the
                        // code before reading the folder list.
                        BasePackage<List<FolderEntity>> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMessage);
                        basePackageFolderMutableLiveData.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMessage);
                    }
                }));
    }

    /**
     * Same flow as getSubFolderPs, with the request sent through subFolderEpSpaceList instead.
     */
    public void getSubFolderEp(String folderId, int pageNum) {
        SubFolderParams spaceParams = new SubFolderParams(folderId, String.valueOf(pageNum));
        subFolderRepository.subFolderEpSpaceList(spaceParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderEntity>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderEntity>> baseRespJsonBean) throws Exception {
                        basePackageFolderMutableLiveData.postValue(baseRespJsonBean);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePackage<List<FolderEntity>> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMessage);
                        basePackageFolderMutableLiveData.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMessage);
                    }
                }));
    }


    /**
     * Same flow again, using subFolderDpSpaceList; it posts to the same LiveData and replaces any
     * list from another kind of space.
     */
    public void getSubFolderDp(String folderId, int pageNum) {
        SubFolderParams spaceParams = new SubFolderParams(folderId, String.valueOf(pageNum));
        subFolderRepository.subFolderDpSpaceList(spaceParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderEntity>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderEntity>> listBasePackage) throws Exception {
                        basePackageFolderMutableLiveData.postValue(listBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePackage<List<FolderEntity>> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMessage);
                        basePackageFolderMutableLiveData.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMessage);
                    }
                }));

    }

    /**
     * The only variant with a group: groupId is set on the parameters after construction and
     * before the request is made.
     */
    public void getSubFolderGp(String folderId, int pageNum, String groupId) {
        SubFolderParams spaceParams = new SubFolderParams(folderId, String.valueOf(pageNum));
        spaceParams.setGroupId(groupId);
        subFolderRepository.subFolderGpSpaceList(spaceParams).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FolderEntity>>>() {
                    @Override
                    public void accept(BasePackage<List<FolderEntity>> listBasePackage) throws Exception {
                        basePackageFolderMutableLiveData.postValue(listBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        BasePackage<List<FolderEntity>> basePackage = new BasePackage<>();
                        basePackage.setCode(errorCode);
                        basePackage.setMessage(errorMessage);
                        basePackageFolderMutableLiveData.postValue(basePackage);
                        LogUtil.debug("errorcode:" + errorCode + "msg:" + errorMessage);
                    }
                }));
    }
}
