/*
 * Builds the sectioned upload list on the app executor and publishes it through LiveData for
 * UploadFragment to observe. Each call restores the finished and uploading records through
 * OkUpload and posts a fresh list, so repeated calls replace the previous value.
 */
package com.braravel.feige.ui.trans;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.util.LogUtil;

import com.braravel.feige.App;
import com.braravel.feige.ui.trans.model.UploadSection;
import com.lzy.okgo.db.UploadManager;
import com.lzy.okserver.OkUpload;
import app.upload.UploadTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UploadViewModel extends AndroidViewModel {

    private MutableLiveData<List<UploadSection>> listMutableLiveData = new MutableLiveData<>();

    public UploadViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * The posted list has an uploading header only if uploading records exist, followed by those
     * records in reverse of the order restore returned, then the same layout for finished records.
     * For example, uploading A and B with finished C give [uploading header (count 2), B, A,
     * finished header (count 1), C]. With no records the list is empty and the adapter's empty
     * view shows.
     */
    public void getAllUploadTask() {
        App.getInstance().getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                List<UploadSection> downLoadSections = new ArrayList<>();

                //    从数据库提取数据，放入list中
                List<UploadTask<?>> datas = OkUpload.getInstance().restore(UploadManager.getInstance().getFinished());
                List<UploadTask<?>> datas2 = OkUpload.getInstance().restore(UploadManager.getInstance().getUploading());
                // The task map is read only for the log line below.
                Map<String, UploadTask<?>> taskMaps = OkUpload.getInstance().getTaskMap();
                LogUtil.debug("uplaod  datasize" + datas.size());
                LogUtil.debug("uplaod  taskMaps" + taskMaps.size());
                //--------------正在上传中
                if (datas2.size() > 0) {
                    UploadSection uploadSection = new UploadSection(true, false);
                    uploadSection.setUploadingCount(datas2.size());
                    downLoadSections.add(uploadSection);
                }
                int size2 = datas2.size();

                for (int i = size2 - 1; i >= 0; i--) {
                    UploadSection uploadSection2 = new UploadSection(false, false, datas2.get(i));
                    uploadSection2.setUploadedCount(datas2.size());
                    downLoadSections.add(uploadSection2);
                }

                //---------------已经上传完成
                if (datas.size() > 0) {
                    UploadSection uploadSection = new UploadSection(true, true);
                    uploadSection.setUploadedCount(datas.size());
                    downLoadSections.add(uploadSection);
                    int size = datas.size();
                    for (int i = size - 1; i >= 0; i--) {
                        UploadSection uploadSection2 = new UploadSection(false, true, datas.get(i));
                        uploadSection2.setUploadedCount(datas.size());
                        downLoadSections.add(uploadSection2);
                    }
                }

                // postValue is used because this runs off the main thread; if several lists are
                // posted before the main thread runs, only the last one is delivered.
                listMutableLiveData.postValue(downLoadSections);
            }
        });

    }

    public LiveData<List<UploadSection>> getListMutableLiveData() {
        return listMutableLiveData;
    }
}
