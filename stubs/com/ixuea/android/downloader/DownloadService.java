// Stand-in for com.ixuea.android.downloader.DownloadService (ixuea android-downloader; not served by any
// registry): the service declared in the manifest, and the holder of the one DownloadManager.
package com.ixuea.android.downloader;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.config.Config;
import com.ixuea.android.downloader.core.DownloadManagerImpl;

public class DownloadService extends Service {
    /** The shared manager; set it to null to have the next getDownloadManager build one with a new Config. */
    public static DownloadManager downloadManager;

    public static DownloadManager getDownloadManager(Context context) {
        return getDownloadManager(context, null);
    }

    public static synchronized DownloadManager getDownloadManager(Context context, Config config) {
        if (downloadManager == null) {
            downloadManager = new DownloadManagerImpl(context, config != null ? config : new Config());
        }
        return downloadManager;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
