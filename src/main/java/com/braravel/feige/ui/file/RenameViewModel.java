/*
 * Sends file and folder rename requests through RenameRepository and publishes each outcome into
 * one LiveData that the dialog observes. Each request runs on the io scheduler, is observed on the
 * main thread, and posts either the server's BasePackage or a new one built from the error code
 * and message. Subscriptions are collected in a CompositeDisposable that onCleared disposes, so
 * requests still pending when the owner is cleared are cancelled.
 */
package com.braravel.feige.ui.file;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.params.RenameFileParams;
import com.braravel.feige.ui.file.params.RenameFolderParams;
import com.braravel.feige.ui.file.repository.RenameRepository;

/**
 * <pre>
 * 重命名VM
 * </pre>
 */
public class RenameViewModel extends ViewModel {

    /**
     * Both rename kinds share this LiveData. It holds the latest result and gives it to any
     * observer that registers later.
     */
    private MutableLiveData<BasePackage<Object>> mutableLiveDataResult = new MutableLiveData<>();
    private RenameRepository renameRepository;
    /**
     * Holds every request subscription so all of them can be cancelled together in onCleared.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public RenameViewModel() {
        renameRepository = new RenameRepository();
    }

    /**
     * Exposed as LiveData, so callers can observe results but cannot post them.
     */
    public LiveData<BasePackage<Object>> getMutableLiveDataRenameResult() {
        return mutableLiveDataResult;
    }

    @Override
    protected void onCleared() {
        // After dispose, any disposable later added to the composite is disposed at once.
        compositeDisposable.dispose();
        super.onCleared();
    }

    public void renameFile(String fileId, int scope, String fileName) {
        RenameFileParams renameFileParams = new RenameFileParams(fileId, scope, fileName);
        compositeDisposable.add(renameRepository.renameFile(renameFileParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        // postValue queues delivery to the main thread. If two results post before
                        // it runs, observers see only the last one.
                        mutableLiveDataResult.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        // Only code and message are set and data stays unset. The dialog's
                        // observer therefore uses the message or network-error branch whenever
                        // this code is not "0000".
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        mutableLiveDataResult.postValue(basePackage);
                    }
                })));
    }

    public void renameFolder(String fileId, int scope, String fileName) {
        // Same flow as renameFile, but it builds RenameFolderParams and calls the repository's
        // renameFolder.
        RenameFolderParams renameFoldertParams = new RenameFolderParams(fileId, scope, fileName);
        compositeDisposable.add(renameRepository.renameFolder(renameFoldertParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<Object>>() {
                    @Override
                    public void accept(BasePackage<Object> basePackage) throws Exception {
                        mutableLiveDataResult.postValue(basePackage);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String error) {
                        BasePackage basePackage = new BasePackage();
                        basePackage.setCode(code);
                        basePackage.setMessage(error);
                        mutableLiveDataResult.postValue(basePackage);
                    }
                })));
    }
}
