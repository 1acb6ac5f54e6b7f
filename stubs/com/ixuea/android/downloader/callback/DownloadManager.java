// Stand-in for com.ixuea.android.downloader.callback.DownloadManager (ixuea android-downloader; not served by any
// registry).
package com.ixuea.android.downloader.callback;

import com.ixuea.android.downloader.domain.DownloadInfo;

import java.util.List;

public interface DownloadManager {
    /** Queues the download (or resumes it, when its id is known and not finished). */
    void download(DownloadInfo downloadInfo);

    void pause(DownloadInfo downloadInfo);

    void resume(DownloadInfo downloadInfo);

    /** Stops the download and forgets it; its file is deleted. */
    void remove(DownloadInfo downloadInfo);

    DownloadInfo getDownloadById(String id);

    /** Every download not finished yet, oldest first. */
    List<DownloadInfo> findAllDownloading();

    /** Every finished download, oldest first. */
    List<DownloadInfo> findAllDownloaded();

    /** Stops every download and forgets all of them (downloaded files stay). */
    void clearAll();

    /** Stops every download and releases the database and threads; a new manager is needed afterwards. */
    void close();
}
