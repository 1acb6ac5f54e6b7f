/*
 * Sends a paged space-listing request through a FileRepository built from the application, running
 * the call on the RxJava io scheduler and delivering its outcome on the Android main thread.
 * getEpSpaceList packs its four string arguments into a FileParam before making the request. The
 * repository is created once in the constructor and reused for every call.
 */
package com.braravel.feige.ui.file.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.ui.file.model.FileSpaceEntity;
import com.braravel.feige.ui.file.params.FileParam;
import com.braravel.feige.ui.file.repository.FileRepository;
import com.braravel.feige.ui.home.model.FileEntity;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class
FileViewModel extends AndroidViewModel {
    /**
     * Public, so callers can reach the repository that the constructor creates from the
     * application context.
     */
    public FileRepository fileRepository;

    private MutableLiveData<List<FileEntity>> mutableLiveDataFileSpaceList;

    public FileViewModel(@NonNull @NotNull Application application) {
        super(application);
        fileRepository = new FileRepository(application);
        mutableLiveDataFileSpaceList = new MutableLiveData<>();
    }

    /**
     * Paging values arrive already as strings and are copied into FileParam unchanged; no parsing
     * or range check happens here.
     */
    public void getEpSpaceList(String folderId, String scope, String pageSize, String pageNum) {
        FileParam fileParam = new FileParam();
        fileParam.setFolderId(folderId);
        fileParam.setPageNum(pageNum);
        fileParam.setPageSize(pageSize);
        fileParam.setScope(scope);
        // subscribeOn moves the request to an io thread; observeOn returns both the success and
        // the error callback to the main thread.
        fileRepository.getEpSpaceList(fileParam).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileSpaceEntity>>() {
                    @Override
                    public void accept(BasePackage<FileSpaceEntity> fileEntityBasePackage) throws Exception {

                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {

                    }
                }));
    }

    public void getPsSpaceList() {

    }

    public void fileSort(int id) {

    }
}
