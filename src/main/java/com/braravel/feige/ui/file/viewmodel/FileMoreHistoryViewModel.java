/*
 * Serves a file history screen by fetching a file's version history, fetching a file's details
 * tagged with a flag chosen by the caller, and recording download results in a local database.
 * Network results come through FileHistoryRepository and FileInfoRepository on the IO scheduler,
 * are handled on the main thread and are posted to two LiveData: one for history, and one for
 * details wrapped in FileHistoryEntityWrap. Errors become a BasePackage with only a code and
 * message, posted to the same LiveData. The DBController is built once in the constructor; if that
 * fails, download results still change the entity but are not saved.
 */
package com.braravel.feige.ui.file.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.listener.ExceptionSubscriber;
import com.braravel.feige.core.listener.OnExceptionListener;
import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.file.model.BaseEntity;
import com.braravel.feige.ui.file.model.FileHistoryEntityWrap;
import com.braravel.feige.ui.file.model.FileInfoHistory;
import com.braravel.feige.ui.file.params.FileHistoryParams;
import com.braravel.feige.ui.file.params.FileInfoParams;
import com.braravel.feige.ui.file.repository.FileHistoryRepository;
import com.braravel.feige.ui.file.repository.FileInfoRepository;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.sql.SQLException;

import org.jetbrains.annotations.NotNull;

public class FileMoreHistoryViewModel extends AndroidViewModel {
    private MutableLiveData<BasePackage<BaseEntity<FileInfoHistory>>> fileInfoHistoryMutableLiveData = new MutableLiveData<>();
    private FileHistoryRepository fileHistoryRepository = new FileHistoryRepository();
    private FileInfoRepository fileInfoRepository = new FileInfoRepository();
    private MutableLiveData<FileHistoryEntityWrap> fileInfoEntityBasePackage = new MutableLiveData<>();
    /**
     * Stays null when its constructor threw SQLException; saveFileDownLoadInfo checks for that.
     */
    private DBController dbController;

    public FileMoreHistoryViewModel(@NonNull @NotNull Application application) {
        super(application);
        // The exception is printed and swallowed, so the view model is still built when the
        // database cannot be opened.
        try {
            dbController = new DBController(application);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getFileHistoryVersion(long fileId, int scope) {

        // Built with setters, and fileId and scope are the only fields set here.
        FileHistoryParams fileInfoParams = new FileHistoryParams();

        fileInfoParams.setFileId(fileId);
        fileInfoParams.setScope(scope);

        fileHistoryRepository.getFileHistoryVersion(fileInfoParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<BaseEntity<FileInfoHistory>>>() {
                    @Override
                    public void accept(BasePackage<BaseEntity<FileInfoHistory>> fileInfoEntityBasePackage1) throws Exception {
                        fileInfoHistoryMutableLiveData.postValue(fileInfoEntityBasePackage1);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<BaseEntity<FileInfoHistory>> fileInfoEntityBasePackage1 = new BasePackage<>();
                        fileInfoEntityBasePackage1.setCode(code);
                        fileInfoEntityBasePackage1.setMessage(message);
                        fileInfoHistoryMutableLiveData.postValue(fileInfoEntityBasePackage1);
                    }
                }));
    }

    /**
     * isDown is not sent in the request; it is copied into the wrap's type so each result carries
     * the flag of the call that asked for it. For example, getFileInfo(7, 0, 1, uri) posts a wrap
     * with type 1 beside the package for file 7.
     */
    public void getFileInfo(int fileId, int type, int isDown, String localUri) {

        FileInfoParams fileInfoParams = new FileInfoParams(fileId, type);
        fileInfoRepository.findFileInfoById(fileInfoParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<BasePackage<FileInfoEntity>>() {
                    @Override
                    public void accept(BasePackage<FileInfoEntity> fileInfoEntityBasePackage1) throws Exception {
                        FileHistoryEntityWrap historyEntityWrap = new FileHistoryEntityWrap();
                        historyEntityWrap.setBaseEntityBasePackage(fileInfoEntityBasePackage1);
                        historyEntityWrap.setType(isDown);
                        fileInfoEntityBasePackage.postValue(historyEntityWrap);
                    }
                }, new ExceptionSubscriber(new OnExceptionListener() {
                    @Override
                    public void onError(String code, String message) {
                        BasePackage<FileInfoEntity> fileInfoEntityBasePackage1 = new BasePackage<>();
                        fileInfoEntityBasePackage1.setCode(code);
                        fileInfoEntityBasePackage1.setMessage(message);
                        // Errors get the same wrapping with isDown, so observers always receive a
                        // wrap and must check its package's code before reading the entity.
                        FileHistoryEntityWrap historyEntityWrap = new FileHistoryEntityWrap();
                        historyEntityWrap.setBaseEntityBasePackage(fileInfoEntityBasePackage1);
                        historyEntityWrap.setType(isDown);
                        fileInfoEntityBasePackage.postValue(historyEntityWrap);
                    }
                }));
    }

    public LiveData<FileHistoryEntityWrap> getFileInfoEntityBasePackage() {
        return fileInfoEntityBasePackage;
    }

    public MutableLiveData<BasePackage<BaseEntity<FileInfoHistory>>> getFileInfoHistoryMutableLiveData() {
        return fileInfoHistoryMutableLiveData;
    }

    /**
     * Copies the download's id into url and its path into localUri on the passed entity; these
     * changes stay on the entity even when nothing is saved.
     */
    public void saveFileDownLoadInfo(DownloadInfo info, FileInfoEntity fileInfoEntityBasePackage) {
        fileInfoEntityBasePackage.setUrl(info.getId());
        fileInfoEntityBasePackage.setLocalUri(info.getPath());
        // Skips saving when the DBController could not be built.
        if (dbController == null) {
            return;
        }
        dbController.saveFileInfo(fileInfoEntityBasePackage);
    }
}
