/*
 * Loads details for a file or a folder through FileInfoRepository and publishes the result as a
 * BasePackage of FileInfoEntity. Both lookups write into one shared LiveData, so an observer
 * cannot tell which call produced a value, and when both are in flight the later reply replaces
 * the earlier one. Requests run on the IO scheduler and results are handled on the main thread.
 * Errors become a package holding only ExceptionSubscriber's code and message, posted to the same
 * LiveData.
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
import com.braravel.feige.ui.file.params.FileInfoParams;
import com.braravel.feige.ui.file.params.FolderInfoParams;
import com.braravel.feige.ui.file.repository.FileInfoRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;

public class FileInfoViewModel extends ViewModel {
    private MutableLiveData<BasePackage<FileInfoEntity>> fileInfoEntityBasePackage = new MutableLiveData<>();
    private FileInfoRepository fileInfoRepository = new FileInfoRepository();

    public void getFileInfo(long id, int type) {
        // id and type go to FileInfoParams as given, without validation.
        FileInfoParams fileInfoParams = new FileInfoParams(id, type);
        fileInfoRepository.findFileInfoById(fileInfoParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileInfoEntity>>() {
                    @Override
                    public void accept(BasePackage<FileInfoEntity> fileInfoEntityBasePackage1) throws Exception {
                        fileInfoEntityBasePackage.postValue(fileInfoEntityBasePackage1);
                    }

                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        // Error replies reuse the success type with no data, so observers must
                        // check the code before reading the entity.
                        BasePackage<FileInfoEntity> fileInfoEntityBasePackage1 = new BasePackage<>();
                        fileInfoEntityBasePackage1.setCode(code);
                        fileInfoEntityBasePackage1.setMessage(message);
                        fileInfoEntityBasePackage.postValue(fileInfoEntityBasePackage1);
                    }
                }));
    }

    public void getFolderInfo(long id, int type) {
        // Builds FolderInfoParams from the same id and type and sends them to findFolderInfoById
        // instead of the file lookup.
        FolderInfoParams fileInfoParams = new FolderInfoParams(id, type);
        fileInfoRepository.findFolderInfoById(fileInfoParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileInfoEntity>>() {
                    @Override
                    public void accept(BasePackage<FileInfoEntity> fileInfoEntityBasePackage1) throws Exception {
                        fileInfoEntityBasePackage.postValue(fileInfoEntityBasePackage1);
                    }

                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<FileInfoEntity> fileInfoEntityBasePackage1 = new BasePackage<>();
                        fileInfoEntityBasePackage1.setCode(code);
                        fileInfoEntityBasePackage1.setMessage(message);
                        fileInfoEntityBasePackage.postValue(fileInfoEntityBasePackage1);
                    }
                }));
    }

    /**
     * Exposed as read-only LiveData, so only this class posts values.
     */
    public LiveData<BasePackage<FileInfoEntity>> getFileInfoEntityBasePackage() {
        return fileInfoEntityBasePackage;
    }

}
