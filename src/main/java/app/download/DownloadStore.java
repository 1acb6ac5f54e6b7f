package app.download;

import app.util.LogUtil;

import com.ixuea.android.downloader.core.DownloadDBController;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

/**
 * Where a download thread records its download: each state change is written to the downloader's
 * database, and a failure is logged.
 */
public class DownloadStore {
    private final DownloadDBController dbController;

    public DownloadStore(DownloadDBController dbController) {
        this.dbController = dbController;
    }

    public void updateDownloadInfo(DownloadInfo downloadInfo) {
        dbController.createOrUpdate(downloadInfo);
    }

    public void onError(DownloadException e) {
        LogUtil.error("download failed: " + e.getMessage());
    }
}
