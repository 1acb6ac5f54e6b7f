/*
 * Runs folder and document creation through CreateFileRepository and publishes each outcome on its
 * own LiveData. Each call subscribes on the IO scheduler and observes on the main thread. It posts
 * either the server's package or, on error, a new BasePackage holding only the code and message
 * passed in by ExceptionSubscriber. Observers therefore read success and failure from one stream
 * and tell them apart by code.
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
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.params.AddDocParams;
import com.braravel.feige.ui.file.params.AddFolderParams;
import com.braravel.feige.ui.file.repository.CreateFileRepository;

public class CreateFileViewModel extends ViewModel {
    private MutableLiveData<BasePackage<Object>> createDocMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<BasePackage<BaseEntity<Object>>> mutableLiveDataAddFolder = new MutableLiveData<>();

    public CreateFileRepository createFileRepository = new CreateFileRepository();

    public void addFolder(String parentId, String folderName, int scope) {
        // AddFolderParams takes the folder name first and the parent id second, the reverse of
        // this method's parameters; scope is set afterwards because the constructor has no slot
        // for it.
        AddFolderParams fileParam = new AddFolderParams(folderName, parentId);
        fileParam.setScope(scope);
        createFileRepository.createFolder(fileParam)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<Object>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<Object>> baseEntityBasePackage) throws Exception {
                        // postValue queues delivery to the main thread even when called there, so
                        // if two results land before it runs, observers see only the later one.
                        mutableLiveDataAddFolder.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // A failure package carries only code and message, and its data stays
                        // unset.
                        BasePackage<BaseEntity<Object>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        mutableLiveDataAddFolder.postValue(basePackage);
                    }
                }));
    }


    public void createDoc(int scope, String docName, int docType, String parentId) {
        // Arguments follow the constructor's order of scope, name, type and parent, not this
        // method's order.
        AddDocParams fileParam = new AddDocParams(scope, docName, docType, parentId);
        createFileRepository.createDocByType(fileParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> baseEntityBasePackage) throws Exception {
                        createDocMutableLiveData.postValue(baseEntityBasePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<Object> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        createDocMutableLiveData.postValue(basePackage);
                    }
                }));
    }

    /**
     * Returned as MutableLiveData, so callers can also set values on it, unlike the read-only
     * LiveData from getCreateDocMutableLiveData.
     */
    public MutableLiveData<BasePackage<BaseEntity<Object>>> getMutableLiveDataAddFolder() {
        return mutableLiveDataAddFolder;
    }

    public LiveData<BasePackage<Object>> getCreateDocMutableLiveData() {
        return createDocMutableLiveData;
    }
}
