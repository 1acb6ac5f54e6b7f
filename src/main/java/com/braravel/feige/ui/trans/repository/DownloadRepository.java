/*
 * Loads the download list off the main thread. It asks the downloader for unfinished and finished
 * downloads, wraps each one in a DownloadSection with a DownloadTask built from the database, and
 * hands the flat list to a callback. The constructor must run first, because it obtains the
 * database controller, the app's shared executor and the downloader that the load reads.
 */
package com.braravel.feige.ui.trans.repository;

import android.app.Application;

import com.chad.library.adapter.base.entity.SectionEntity;

import app.util.LogUtil;

import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.braravel.feige.App;
import com.braravel.feige.core.base.BaseRepository;
import com.braravel.feige.core.base.ConfigManager;
import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.trans.DownloadViewModel;
import com.braravel.feige.ui.trans.model.DownloadSection;


import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

public class DownloadRepository extends BaseRepository<SectionEntity> implements IDownloadRepository {

    private com.ixuea.android.downloader.callback.DownloadManager downloadManager;
    private DBController mDatabases;
    private ExecutorService mIoService;


    /**
     * If opening the database throws SQLException, the stack trace is printed and both the
     * database and executor fields stay null; the download manager is still obtained.
     */
    public DownloadRepository(Application application) {
        try {
            mDatabases = DBController.getInstance(application);
            mIoService = App.getInstance().getExecutor();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        downloadManager = DownloadService.getDownloadManager(application, ConfigManager.getInstance());
    }

    /**
     * Invokes the callback on the pool thread, not the main thread, so a callback that touches
     * views must switch threads itself. Unfinished rows come first, then finished rows, and a
     * group with no downloads gets no header. For example, 2 downloading and 1 finished give 5
     * entries: header, 2 items, header, 1 item. If both groups are empty an empty list is
     * delivered, and a null callback discards the result.
     */
    public void getAllDownLoadInfos(final DownloadViewModel.OnLoadDataSuccess onLoadDataSuccess) {

        /**
         * 1.读取正在下载列表 2.读取已完成下载列表
         */
        mIoService.submit(new Runnable() {
            @Override
            public void run() {
                LogUtil.info("getAllDownloading");
                List<DownloadInfo> downloadingList = downloadManager.findAllDownloading();
                LogUtil.info("getAllDownloading=" + downloadingList.size());

                List<DownloadInfo> downloadedList = downloadManager.findAllDownloaded();
                LogUtil.info("getAllDownloaded" + downloadedList.size());

                // each refresh builds its own list: refreshes run at once on the pool
                List<DownloadSection> sections = new ArrayList<>();
                if (downloadingList.size() > 0) {
                    sections.add(new DownloadSection(true, false));
                    for (int i = 0; i < downloadingList.size(); i++) {
                        DownloadSection downloadSection = new DownloadSection(false, false, downloadingList.get(i));
                        downloadSection.setDownloadTask(DownloadViewModel.toTask(downloadingList.get(i), mDatabases));
                        // Each item row counts only itself, so its downloading count becomes 1.
                        downloadSection.addDownLoadingCount();
                        sections.add(downloadSection);

                    }
                }
                LogUtil.info("getDownloadingdownloadingSize===" + sections.size());

                if (downloadedList.size() > 0) {
                    sections.add(new DownloadSection(true, true));
                    for (int i = 0; i < downloadedList.size(); i++) {
                        DownloadSection downloadSection = new DownloadSection(false, true, downloadedList.get(i));
                        downloadSection.setDownloadTask(DownloadViewModel.toTask(downloadedList.get(i), mDatabases));
                        // On a fresh section the downloading count stays 0 and the finished count
                        // becomes 1.
                        downloadSection.addDownloadFinishedCount();
                        sections.add(downloadSection);

                    }
                }

                if (onLoadDataSuccess != null) {
                    onLoadDataSuccess.onLoadDataSuccess(sections);
                }
            }


        });
    }

}
