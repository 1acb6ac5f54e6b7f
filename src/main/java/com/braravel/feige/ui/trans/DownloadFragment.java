/*
 * Shows the download list and keeps it current. Every refresh asks DownloadViewModel to reload,
 * and the observer set up in initEventAndData puts the returned sections into DownloadAdapterV2
 * and works out whether any download is running. That flag decides what the header's pause button
 * does. It is recomputed on each reload, so it follows pull-to-refresh, returning to the screen,
 * download status events, and this fragment's own pause, resume and clear actions. refresh does
 * nothing until initEventAndData has created the view model.
 */
package com.braravel.feige.ui.trans;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.util.CacheUtils;
import app.util.RecyclerUtils;

import com.braravel.feige.R;
import com.braravel.feige.core.base.BaseEventFragment;
import com.braravel.feige.core.base.ConfigManager;
import com.braravel.feige.core.event.DownloadStatusChanged;
import com.braravel.feige.database.DBController;
import com.braravel.feige.ui.common.LoadingView;
import com.braravel.feige.ui.me.DialogUtils;
import com.braravel.feige.ui.trans.model.DownloadSection;
import com.ixuea.android.downloader.DownloadService;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.sql.SQLException;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Download list screen: downloads in progress and finished ones, pause all / resume all from the
 * header, clear from the finished header, and a tap on a finished row opens its file.
 */
public class DownloadFragment extends BaseEventFragment implements OnRefreshListener {
    public SmartRefreshLayout smartRefreshLayout;
    public RecyclerView recyclerView;
    private DownloadAdapterV2 downloadAdapter;
    private DownloadViewModel mViewModel;
    private DownloadManager downloadManager;
    /**
     * True when the latest list holds a running download. The list observer recomputes it, and the
     * header's pause/resume tap reads it.
     */
    private boolean hasDownloading;

    public static DownloadFragment newInstance() {
        return new DownloadFragment();
    }

    @Override
    public int getLayout() {
        // The download list reuses the upload list's layout, which is why the ids below are
        // upload-named.
        return R.layout.upload_fragment;
    }

    @Override
    public void initEventAndData() throws SQLException {
        smartRefreshLayout = mView.findViewById(R.id.smart_layout);
        recyclerView = mView.findViewById(R.id.rv_upload);
        mViewModel = new ViewModelProvider(this).get(DownloadViewModel.class);
        // pauseAll, resumeAll and clearAll act on this manager directly rather than through the
        // view model.
        downloadManager = DownloadService.getDownloadManager(mContext.getApplicationContext(), ConfigManager.getInstance());
        downloadAdapter = new DownloadAdapterV2(new ArrayList<>());
        RecyclerUtils.setupRecyclerView(recyclerView, downloadAdapter, false);
        LoadingView loadingView = new LoadingView(mContext);
        loadingView.onEmpty();
        // The adapter shows this view whenever the list has no rows.
        downloadAdapter.setEmptyView(loadingView);
        smartRefreshLayout.setOnRefreshListener(this);

        // Runs on the main thread for each list the view model posts, including the reloads that
        // pauseAll, resumeAll and clearAll trigger.
        mViewModel.getListMutableLiveData().observe(this, downloadSections -> {
            // Stops the pull-to-refresh animation, whatever started the reload.
            smartRefreshLayout.finishRefresh();
            downloadAdapter.setNewInstance(downloadSections);
            // Recomputed from scratch each time: headers and finished rows are skipped, and one
            // running row is enough. A list with one paused and one waiting download gives true,
            // so the header tap pauses the waiting one. A list with only paused rows gives false,
            // so the tap resumes them.
            hasDownloading = false;
            for (DownloadSection section : downloadSections) {
                if (!section.isHeader() && !section.isFinished() && isRunning(section.getDownloadInfo())) {
                    hasDownloading = true;
                }
            }
            downloadAdapter.setHasDownloading(hasDownloading);
        });

        // Opens the row's local file with another app.
        downloadAdapter.setOnDownloadItemClickListener((adapter, view, position, fileInfoLocal) ->
                CacheUtils.openByOtherApp(mContext, fileInfoLocal.getLocalUri(), ""));
        downloadAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_clear) {
                // Clearing runs only from the dialog's confirm callback.
                DialogUtils.showConfirmDialog(getActivity(), getString(R.string.confirm_delete_all),
                        new DialogUtils.OnConfirmClickListener() {
                            @Override
                            public void onClickListener() {
                                clearAll();
                            }
                        });
            } else if (view.getId() == R.id.iv_pause_all) {
                // Uses the flag from the last reload, so the choice follows what the list
                // currently shows.
                if (hasDownloading) {
                    pauseAll();
                } else {
                    resumeAll();
                }
            }
        });
        refresh();
    }

    /**
     * Only these three statuses count as active. Paused, failed and completed downloads do not.
     */
    private static boolean isRunning(DownloadInfo info) {
        return info.getStatus() == DownloadInfo.STATUS_DOWNLOADING || info.getStatus() == DownloadInfo.STATUS_WAIT
                || info.getStatus() == DownloadInfo.STATUS_PREPARE_DOWNLOAD;
    }

    public void pauseAll() {
        // Only running downloads are paused. The reload afterwards updates the rows and the flag.
        for (DownloadInfo info : downloadManager.findAllDownloading()) {
            if (isRunning(info)) {
                downloadManager.pause(info);
            }
        }
        refresh();
    }

    public void resumeAll() {
        for (DownloadInfo info : downloadManager.findAllDownloading()) {
            // Resumes every listed download in any other status, such as paused or failed.
            if (!isRunning(info)) {
                downloadManager.resume(info);
            }
        }
        refresh();
    }

    /** Forgets every download and its record; files already downloaded stay. */
    public void clearAll() {
        downloadManager.clearAll();
        try {
            DBController.getInstance(mContext).deleteAllFileInfo();
        } catch (SQLException e) {
            // A database failure is only logged, and clearing continues.
            e.printStackTrace();
        }
        // Empties the rows at once instead of waiting for the reload to post.
        downloadAdapter.clearData();
        refresh();
    }

    public void refresh() {
        // mViewModel is set in initEventAndData, so a refresh from onResume or a status event
        // before that is skipped.
        if (mViewModel != null) {
            mViewModel.getAllDownloadInfos();
        }
    }

    /**
     * The event is delivered on the main thread, so refresh runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadStatusChanged(DownloadStatusChanged event) {
        refresh();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every return to the screen, so progress made while it was hidden appears.
        refresh();
    }
}
