/*
 * Fetches operation statistics for a user, scope and space type and publishes them as a
 * BasePackage holding a list of FileStatisticsEntity. Its method is named getFileOperateRecords
 * but calls the repository's getFileOperateStatistics. The request runs on the IO scheduler and is
 * handled on the main thread. Errors become a package with only a code and message, posted to the
 * same LiveData, so observers read success and failure from one stream.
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
import com.braravel.feige.ui.file.model.FileStatisticsEntity;
import com.braravel.feige.ui.file.params.FileOperateParams;
import com.braravel.feige.ui.file.repository.FileOperateLogRepository;

import java.util.List;

public class FileOperateStatisticsViewModel extends ViewModel {

    private MutableLiveData<BasePackage<List<FileStatisticsEntity>>> fileStatisticsData = new MutableLiveData<>();

    private FileOperateLogRepository fileOperateLogRepository = new FileOperateLogRepository();

    public void getFileOperateRecords(String userId, int scope, int spaceType) {

        // Uses the three-argument constructor with no time window and no paging, unlike the
        // operation log request.
        FileOperateParams params = new FileOperateParams(userId, scope, spaceType);

        fileOperateLogRepository.getFileOperateStatistics(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<List<FileStatisticsEntity>>>() {
                    @Override
                    public void accept(BasePackage<List<FileStatisticsEntity>> listBasePackage) throws Exception {
                        fileStatisticsData.postValue(listBasePackage);
                    }

                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // A failure package has no list, so observers check the code before
                        // reading the statistics.
                        BasePackage<List<FileStatisticsEntity>> basePackage = new BasePackage<>();
                        basePackage.setCode(code);
                        basePackage.setMessage(message);
                        fileStatisticsData.postValue(basePackage);
                    }
                }));
    }

    public LiveData<BasePackage<List<FileStatisticsEntity>>> getFileStatisticsData() {
        return fileStatisticsData;
    }


}
