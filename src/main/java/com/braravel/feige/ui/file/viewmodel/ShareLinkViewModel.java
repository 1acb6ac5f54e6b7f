/*
 * Requests a copyable share link for a document through ShareLinkRepository and publishes the
 * reply as a BasePackage in one LiveData. copyShareUrl runs the call on the io scheduler and
 * observes it on the main thread. On failure it posts a new package that holds only the error code
 * and message, so the observer handles both outcomes from the same stream.
 */
package com.braravel.feige.ui.file.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.params.CopyShareUrlParam;
import com.braravel.feige.ui.file.repository.ShareLinkRepository;

public class ShareLinkViewModel extends ViewModel {
    public ShareLinkRepository shareLinkRepository = new ShareLinkRepository();

    /**
     * Created in the constructor, so it exists before any call to copyShareUrl or to its getter.
     */
    private MutableLiveData<BasePackage<Object>> createDocMutableLiveData;

    public ShareLinkViewModel() {
        createDocMutableLiveData = new MutableLiveData<>();
    }

    public void copyShareUrl(String shareDoc) {

        // The document identifier is wrapped unchanged in CopyShareUrlParam.
        CopyShareUrlParam param = new CopyShareUrlParam(shareDoc);
        shareLinkRepository.copyShareUrl(param).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> objectBasePackage) throws Exception {
                        createDocMutableLiveData.postValue(objectBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String msg) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(msg);
                        createDocMutableLiveData.postValue(basePackage);
                    }
                }));

    }

    /**
     * Exposed as read-only LiveData; a value posted before any observer attaches is kept and
     * delivered when one does.
     */
    public LiveData<BasePackage<Object>> getCreateDocMutableLiveData() {
        return createDocMutableLiveData;
    }
}
