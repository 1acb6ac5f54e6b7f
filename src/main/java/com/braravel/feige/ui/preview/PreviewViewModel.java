package com.braravel.feige.ui.preview;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.braravel.feige.ui.file.model.StarResultBean;
import com.braravel.feige.ui.file.viewmodel.FileSpaceViewModel;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.ixuea.android.downloader.domain.DownloadInfo;

/**
 * Preview screen: cached copy lookup, download records, star toggle and share links, through
 * FileSpaceViewModel's requests.
 */
public class PreviewViewModel extends FileSpaceViewModel {

    private final LiveData<StarResultBean> starLiveData = Transformations.map(getMutableLiveDataStar(), status -> {
        StarResultBean bean = new StarResultBean();
        bean.setFileInfoEntity((FileInfoEntity) status.getObject());
        bean.setStar(!bean.getFileInfoEntity().isStar());
        bean.setBasePackage(status.getBasePackage());
        return bean;
    });

    public PreviewViewModel(@NonNull Application application) {
        super(application);
    }

    public LiveData<StarResultBean> getStarLiveData() {
        return starLiveData;
    }

    /** Posts the download record stored for url, or an entity without a local path when there is none. */
    public void getFileInfoByUrl(String url) {
        getFileInfoByUrl(url, new FileInfoEntity(), 0);
    }

    /** Saves the entity as filled in by the caller. */
    public void saveDownLoadInfo(FileInfoEntity fileInfoEntity) {
        saveFileDownLoadInfo(fileInfoEntity);
    }

    /** Saves the entity under the download's id with the download's local path. */
    public void saveDownLoadInfo(DownloadInfo downloadInfo, FileInfoEntity fileInfoEntity) {
        saveFileDownLoadInfo(downloadInfo, fileInfoEntity);
    }

    /** Stars an unstarred file or folder and unstars a starred one. */
    public void fileOpearateStar(FileInfoEntity fileEntity) {
        if (fileEntity.isFile()) {
            starFile(fileEntity, 0);
        } else {
            starFolder(fileEntity, 0);
        }
    }
}
