/*
 * Runs share-link requests through ShareRepository off the main thread: listing a page of the
 * user's shares, deleting a share link and editing one. Each outcome is posted to its own
 * LiveData. Failures are posted on that same LiveData as a new BasePackage holding only the error
 * code and message, so observers should check the code before reading data. The getters hand out
 * the MutableLiveData objects themselves rather than read-only LiveData.
 */
package com.braravel.feige.ui.me.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.params.ShareEditParams;
import com.braravel.feige.ui.me.model.MyShareEntity;
import com.braravel.feige.ui.me.model.ShareListParams;
import com.braravel.feige.ui.me.params.DeleteShareParams;
import com.braravel.feige.ui.me.repository.ShareRepository;

public class ShareViewModel extends ViewModel {

    private MutableLiveData<BasePackage<BaseEntity<MyShareEntity>>> mutableLiveDataShareList = new MutableLiveData<>();
    private ShareRepository shareRepository;
    private MutableLiveData<BasePackage<Object>> mutableLiveDataDelete = new MutableLiveData<>();
    private MutableLiveData<BasePackage<Object>> mutableLiveEdit = new MutableLiveData<>();
    public ShareViewModel() {
        shareRepository = new ShareRepository();
    }

    /**
     * Deletes a share link by its id and posts either the response or an error package to
     * mutableLiveDataDelete.
     */
    public void deleteShareUrl(String shareId) {
        DeleteShareParams params = new DeleteShareParams();
        params.setShareId(shareId);
        shareRepository.deleteShareUrl(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        mutableLiveDataDelete.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        mutableLiveDataDelete.postValue(basePackage);
                    }
                }));
    }

    public MutableLiveData<BasePackage<Object>> getMutableLiveDataDelete() {
        return mutableLiveDataDelete;
    }

    public MutableLiveData<BasePackage<BaseEntity<MyShareEntity>>> getMutableLiveDataShareList() {
        return mutableLiveDataShareList;
    }

    public MutableLiveData<BasePackage<Object>> getMutableLiveEdit() {
        return mutableLiveEdit;
    }

    /**
     * Fetches one page of shares of the given type. The argument order differs: this method takes
     * type first, while ShareListParams takes pageNumber first.
     */
    public void getShareList(int type,int pageNumber) {
        ShareListParams params = new ShareListParams(pageNumber,type);
        shareRepository.shareList(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<MyShareEntity>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<MyShareEntity>> baseEntityBasePackage) throws Exception {
                        mutableLiveDataShareList.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        mutableLiveDataShareList.postValue(basePackage);
                    }
                }));
    }

    /**
     * Builds the edit request from the given permissions, access code, deadline and count limit,
     * sending id as the item id and isFile as the file flag. The caller's latestversion is used
     * only for files; for anything else it is sent as true. For example, isFile=false with
     * latestversion=false still sends true.
     */
    public void updateShareUrl(String shareId, String id, boolean latestversion,
                               boolean canView, boolean canDownload, String code,
                               String deadLine, int countLimit,boolean isFile) {
        ShareEditParams params = new ShareEditParams();
        params.setCanDownload(canDownload);
        params.setCanView(canView);
        params.setCountLimit(countLimit);
        params.setCode(code);
        params.setShareId(shareId);
        if(isFile){
            params.setLatestVersion(latestversion);
        }else{
            params.setLatestVersion(true);
        }
        params.setItemId(id);
        params.setFile(isFile);
        params.setDeadline(deadLine);
        shareRepository.editShareUrl(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        mutableLiveEdit.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        // The error package is posted on the edit channel with its data left
                        // unset.
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        mutableLiveEdit.postValue(basePackage);
                    }
                }));
    }

}
