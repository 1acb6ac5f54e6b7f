/*
 * Loads download records through DownloadRepository into a LiveData list, and adapts single ixuea
 * downloads to the OkDownload DownloadTask type that the list adapter binds. toTask builds a
 * Progress snapshot and fills it in from the file's stored record. It then swaps the download's
 * listener for a TaskForwarder, which refreshes the snapshot on each callback before handing it to
 * the task's listeners. Calling toTask again for the same download replaces the forwarder instead
 * of stacking another, so only the newest task gets callbacks.
 */
package com.braravel.feige.ui.trans;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.home.model.FileInfoEntity;
import com.braravel.feige.ui.file.model.FileInfoLocal;
import com.braravel.feige.ui.trans.model.DownloadSection;
import com.braravel.feige.ui.trans.repository.DownloadRepository;
import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.download.DownloadTask;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds the sectioned download list (downloading group, then finished group) from the ixuea
 * downloader's records.
 */
public class DownloadViewModel extends AndroidViewModel {
    /**
     * Holds the latest sectioned list. It is written with postValue, so the repository's callback
     * may run on any thread while observers still receive it on the main thread.
     */
    private final MutableLiveData<List<DownloadSection>> listMutableLiveData = new MutableLiveData<>();
    private final DownloadRepository downloadRepository;

    public DownloadViewModel(@NonNull Application application) {
        super(application);
        downloadRepository = new DownloadRepository(application);
    }

    public void getAllDownloadInfos() {
        downloadRepository.getAllDownLoadInfos(listMutableLiveData::postValue);
    }

    public MutableLiveData<List<DownloadSection>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public interface OnLoadDataSuccess {
        void onLoadDataSuccess(List<DownloadSection> downloadSections);
    }

    /**
     * Wraps an ixuea download in the OkDownload-style task DownloadAdapterV2 binds: the task's
     * Progress mirrors the download (extra1 holds the file's record) and the download's callbacks
     * are passed on to the task's listeners.
     */
    public static DownloadTask toTask(DownloadInfo info, DBController dbController) {
        // A fresh snapshot per call: the ixuea download id becomes the tag and the local path
        // becomes the file path.
        Progress progress = new Progress();
        progress.tag = info.getId();
        progress.url = info.getUri();
        progress.filePath = info.getPath();
        progress.date = info.getCreateAt();
        FileInfoLocal local = new FileInfoLocal();
        // The default name is the last part of the path, so "/storage/x/report.pdf" gives
        // "report.pdf". It is replaced below when a record exists.
        local.setItemName(new File(info.getPath()).getName());
        local.setLocalUri(info.getPath());
        try {
            // The stored record is looked up with the download id as its url key. When one is
            // found, it supplies the display name, file type and size.
            FileInfoEntity entity = dbController.getFileInfoByUrl(info.getId());
            if (entity != null) {
                local.setItemName(entity.getItemName());
                local.setFileTypeId(entity.getFileTypeId());
                local.setFsize(entity.getFsize());
            }
        } catch (SQLException e) {
            // If the lookup fails, the path-based defaults stay.
            e.printStackTrace();
        }
        // extra1 carries the file details to whatever reads the task.
        progress.extra1 = local;
        DownloadTask task = new DownloadTask(progress);
        // Fills in sizes and status before any callback arrives, so a task shown straight away
        // already matches the download.
        update(task, info);
        DownloadListener previous = info.getDownloadListener();
        // If an earlier toTask call already wrapped this download, unwrap to the listener that
        // call replaced. Repeated reloads then never chain forwarders, and that original listener
        // runs once per event.
        if (previous instanceof TaskForwarder) {
            previous = ((TaskForwarder) previous).previous;
        }
        // From here on, only this task's listeners get callbacks, and tasks from earlier calls
        // stop updating.
        info.setDownloadListener(new TaskForwarder(task, info, previous));
        return task;
    }

    /**
     * Passes the download's callbacks on to the task's listeners and to the listener it replaced
     * (the one the screen that started the download set).
     */
    private static class TaskForwarder implements DownloadListener {
        private final DownloadTask task;
        private final DownloadInfo info;
        /**
         * The listener this forwarder replaced; it may be null.
         */
        private final DownloadListener previous;

        TaskForwarder(DownloadTask task, DownloadInfo info, DownloadListener previous) {
            this.task = task;
            this.info = info;
            this.previous = previous;
        }

        private List<com.lzy.okserver.download.DownloadListener> listeners() {
            // Refreshes the snapshot first, so every listener sees the download's current sizes
            // and status.
            update(task, info);
            // A copy, so a listener may add or remove listeners while it is being called.
            return new ArrayList<>(task.listeners.values());
        }

        @Override
        public void onStart() {
            // The replaced listener runs first, then the task's listeners.
            if (previous != null) previous.onStart();
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onStart(task.progress);
        }

        @Override
        public void onWaited() {
            if (previous != null) previous.onWaited();
            // Waiting, paused and progress callbacks all become onProgress. Listeners tell them
            // apart by progress.status, which update has just set.
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onProgress(task.progress);
        }

        @Override
        public void onPaused() {
            if (previous != null) previous.onPaused();
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onProgress(task.progress);
        }

        @Override
        public void onDownloading(long progress, long size) {
            if (previous != null) previous.onDownloading(progress, size);
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onProgress(task.progress);
        }

        @Override
        public void onRemoved() {
            if (previous != null) previous.onRemoved();
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onRemove(task.progress);
        }

        @Override
        public void onDownloadSuccess() {
            if (previous != null) previous.onDownloadSuccess();
            // The finished file is the one at the download's path.
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onFinish(new File(info.getPath()), task.progress);
        }

        @Override
        public void onDownloadFailed(DownloadException e) {
            if (previous != null) previous.onDownloadFailed(e);
            for (com.lzy.okserver.download.DownloadListener l : listeners()) l.onError(task.progress);
        }
    }

    /** Copies sizes and status; ixuea statuses map to Progress WAITING/LOADING/PAUSE/ERROR/FINISH. */
    private static void update(DownloadTask task, DownloadInfo info) {
        task.progress.totalSize = info.getSize();
        task.progress.currentSize = info.getProgress();
        // Guards against an unknown size: 250 of 1000 bytes gives 0.25, and a size of 0 gives 0
        // instead of NaN or infinity.
        task.progress.fraction = info.getSize() > 0 ? (float) info.getProgress() / info.getSize() : 0;
        switch (info.getStatus()) {
            case DownloadInfo.STATUS_WAIT:
                task.progress.status = Progress.WAITING;
                break;
            case DownloadInfo.STATUS_PREPARE_DOWNLOAD:
            case DownloadInfo.STATUS_DOWNLOADING:
                task.progress.status = Progress.LOADING;
                break;
            case DownloadInfo.STATUS_PAUSED:
                task.progress.status = Progress.PAUSE;
                break;
            case DownloadInfo.STATUS_ERROR:
                task.progress.status = Progress.ERROR;
                break;
            case DownloadInfo.STATUS_COMPLETED:
                task.progress.status = Progress.FINISH;
                break;
            default:
                // Any status not listed above becomes NONE.
                task.progress.status = Progress.NONE;
        }
    }
}
