/*
 * Fetches one page of file operation records for a user through FileOperateLogRepository and
 * publishes it as a BasePackage of BaseEntity<FileOperateLogEntity>. The request runs on the IO
 * scheduler and is handled on the main thread. Errors become a package holding only
 * ExceptionSubscriber's code and message, posted to the same LiveData, so pages and failures share
 * one stream.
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
import com.braravel.feige.ui.file.model.FileOperateLogEntity;
import com.braravel.feige.ui.file.params.FileOperateParams;
import com.braravel.feige.ui.file.repository.FileOperateLogRepository;

public class FileOperateLogViewModel extends ViewModel {

    private FileOperateLogRepository fileOperateLogRepository = new FileOperateLogRepository();
    private MutableLiveData<BasePackage<BaseEntity<FileOperateLogEntity>>> operateLogListDatas = new MutableLiveData<>();

    public void getFileOperateRecords(String userId, int scope, int spaceType, int second, int pageNum, int pageSize) {

        // second is sent as text, so 3600 becomes "3600", as the fourth constructor argument after
        // user id, scope and space type.
        FileOperateParams params = new FileOperateParams(userId, scope, spaceType, String.valueOf(second));
        // Paging is set after construction; each call posts its page in place of the previous
        // value, so keeping earlier pages is up to the observer.
        params.setPageNum(pageNum);
        params.setPageSize(pageSize);

        fileOperateLogRepository.getFileOperateRecords(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<FileOperateLogEntity>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<FileOperateLogEntity>> fileInfoEntityBasePackage1) throws Exception {
                        operateLogListDatas.postValue(fileInfoEntityBasePackage1);
                    }

                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // The failure package has no data, so observers check the code before
                        // reading records.
                        BasePackage<BaseEntity<FileOperateLogEntity>> baseEntityBasePackage = new BasePackage<>();
                        baseEntityBasePackage.setCode(code);
                        baseEntityBasePackage.setMessage(message);
                        operateLogListDatas.postValue(baseEntityBasePackage);
                    }
                }));
    }

    public LiveData<BasePackage<BaseEntity<FileOperateLogEntity>>> getOperateLogListData() {
        return operateLogListDatas;
    }
}
