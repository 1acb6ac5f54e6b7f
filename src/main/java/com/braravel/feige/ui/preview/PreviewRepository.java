package com.braravel.feige.ui.preview;

import android.app.Application;

import com.braravel.feige.database.DBController;
import com.braravel.feige.database.OnCallback;
import com.braravel.feige.ui.home.model.FileInfoEntity;

import java.sql.SQLException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Local download records of previewed files, looked up by their URL off the main thread.
 */
public class PreviewRepository {

    private final DBController dbController;

    public PreviewRepository(Application application) throws SQLException {
        dbController = DBController.getInstance(application);
    }

    /** Calls back with the record stored for url, or null when there is none. */
    public void getFileInfoById(String url, OnCallback<FileInfoEntity> callback) {
        Observable.fromCallable(() -> {
            FileInfoEntity entity = dbController.getFileInfoByUrl(url);
            return entity == null ? new FileInfoEntity[0] : new FileInfoEntity[]{entity};
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(found -> callback.onSuccess(found.length == 0 ? null : found[0]),
                        throwable -> callback.error(throwable.getMessage()));
    }
}
