// Part of the stand-in for ixuea android-downloader (not served by any registry): downloads over HTTP(S) with
// HttpURLConnection (so the process-wide HTTPS defaults apply) on a pool of Config.getDownloadThread() threads, resuming a paused file with a Range request, keeping
// every DownloadInfo in the configured database and calling each info's listener on the main thread.
package com.ixuea.android.downloader.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixuea.android.downloader.callback.DownloadListener;
import com.ixuea.android.downloader.callback.DownloadManager;
import com.ixuea.android.downloader.config.Config;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.exception.DownloadException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadManagerImpl implements DownloadManager {
    /** Exception codes. */
    public static final int ERROR_HTTP = 1;
    public static final int ERROR_IO = 5;

    private static final long NOTIFY_INTERVAL_MS = 300;

    private final Config config;
    private final DownloadDBController db;
    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, DownloadInfo> infos = new LinkedHashMap<>();

    public DownloadManagerImpl(Context context, Config config) {
        this.config = config;
        this.db = new DownloadDBController(context.getApplicationContext(), config.getDatabaseName());
        this.executor = Executors.newFixedThreadPool(Math.max(1, config.getDownloadThread()));
        for (DownloadInfo info : db.findAll()) {
            // Downloads cut off by a restart come back paused.
            if (info.getStatus() != DownloadInfo.STATUS_COMPLETED && info.getStatus() != DownloadInfo.STATUS_ERROR) {
                info.setStatus(DownloadInfo.STATUS_PAUSED);
            }
            infos.put(info.getId(), info);
        }
    }

    @Override
    public void download(DownloadInfo downloadInfo) {
        DownloadInfo info;
        synchronized (infos) {
            DownloadInfo known = infos.get(downloadInfo.getId());
            if (known != null && known != downloadInfo) {
                // Same id asked again: an unfinished one continues from what is on disk, with the
                // caller's object; a finished one is fetched anew.
                if (known.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                    downloadInfo.setProgress(known.getProgress());
                    downloadInfo.setSize(known.getSize());
                    downloadInfo.setSupportRanges(known.isSupportRanges());
                }
                if (downloadInfo.getDownloadListener() == null) {
                    downloadInfo.setDownloadListener(known.getDownloadListener());
                }
                known.setStatus(DownloadInfo.STATUS_REMOVED); // a running copy stops
            } else if (known != null && isActive(known)) {
                return;
            }
            info = downloadInfo;
            infos.put(info.getId(), info);
        }
        enqueue(info);
    }

    @Override
    public void pause(DownloadInfo downloadInfo) {
        DownloadInfo info = known(downloadInfo);
        if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
            return;
        }
        info.setStatus(DownloadInfo.STATUS_PAUSED);
        db.createOrUpdate(info);
        deliver(info, l -> l.onPaused());
    }

    @Override
    public void resume(DownloadInfo downloadInfo) {
        DownloadInfo info = known(downloadInfo);
        if (info.getStatus() == DownloadInfo.STATUS_COMPLETED || isActive(info)) {
            return;
        }
        enqueue(info);
    }

    @Override
    public void remove(DownloadInfo downloadInfo) {
        DownloadInfo info = known(downloadInfo);
        info.setStatus(DownloadInfo.STATUS_REMOVED);
        synchronized (infos) {
            infos.remove(info.getId());
        }
        db.delete(info);
        new File(info.getPath()).delete();
        deliver(info, l -> l.onRemoved());
    }

    @Override
    public DownloadInfo getDownloadById(String id) {
        synchronized (infos) {
            return infos.get(id);
        }
    }

    @Override
    public List<DownloadInfo> findAllDownloading() {
        List<DownloadInfo> list = new ArrayList<>();
        synchronized (infos) {
            for (DownloadInfo info : infos.values()) {
                if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public List<DownloadInfo> findAllDownloaded() {
        List<DownloadInfo> list = new ArrayList<>();
        synchronized (infos) {
            for (DownloadInfo info : infos.values()) {
                if (info.getStatus() == DownloadInfo.STATUS_COMPLETED) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public void clearAll() {
        synchronized (infos) {
            for (DownloadInfo info : infos.values()) {
                if (info.getStatus() != DownloadInfo.STATUS_COMPLETED) {
                    info.setStatus(DownloadInfo.STATUS_REMOVED);
                }
            }
            infos.clear();
        }
        db.deleteAll();
    }

    @Override
    public void close() {
        synchronized (infos) {
            for (DownloadInfo info : infos.values()) {
                if (isActive(info)) {
                    info.setStatus(DownloadInfo.STATUS_PAUSED);
                    db.createOrUpdate(info);
                }
            }
        }
        executor.shutdownNow();
        db.close();
    }

    private DownloadInfo known(DownloadInfo info) {
        synchronized (infos) {
            DownloadInfo known = infos.get(info.getId());
            return known != null ? known : info;
        }
    }

    private static boolean isActive(DownloadInfo info) {
        int s = info.getStatus();
        return s == DownloadInfo.STATUS_WAIT || s == DownloadInfo.STATUS_PREPARE_DOWNLOAD || s == DownloadInfo.STATUS_DOWNLOADING;
    }

    private void enqueue(final DownloadInfo info) {
        if (info.getCreateAt() == 0) {
            info.setCreateAt(System.currentTimeMillis());
        }
        info.setStatus(DownloadInfo.STATUS_WAIT);
        db.createOrUpdate(info);
        deliver(info, l -> l.onWaited());
        executor.execute(() -> run(info));
    }

    private void run(DownloadInfo info) {
        if (info.getStatus() != DownloadInfo.STATUS_WAIT) {
            return; // paused or removed while queued
        }
        info.setStatus(DownloadInfo.STATUS_PREPARE_DOWNLOAD);
        deliver(info, l -> l.onStart());
        File file = new File(info.getPath());
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        long offset = file.exists() ? file.length() : 0;
        if (offset != info.getProgress()) {
            offset = 0; // what is on disk does not match what was recorded: start over
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(info.getUri()).openConnection();
            connection.setRequestMethod(config.getMethod());
            connection.setConnectTimeout(config.getConnectTimeout());
            connection.setReadTimeout(config.getReadTimeout());
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new DownloadException(ERROR_HTTP, "HTTP " + code + " for " + info.getUri());
            }
            boolean partial = code == 206;
            if (!partial) {
                offset = 0;
            }
            info.setSupportRanges(partial || "bytes".equals(connection.getHeaderField("Accept-Ranges")));
            long length = connection.getContentLengthLong();
            info.setSize(length < 0 ? -1 : offset + length);
            info.setProgress(offset);
            info.setStatus(DownloadInfo.STATUS_DOWNLOADING);
            db.createOrUpdate(info);
            long lastNotify = 0;
            try (InputStream in = connection.getInputStream(); FileOutputStream out = new FileOutputStream(file, partial)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (info.getStatus() != DownloadInfo.STATUS_DOWNLOADING) {
                        if (info.getStatus() == DownloadInfo.STATUS_PAUSED) {
                            db.createOrUpdate(info);
                        }
                        return; // paused or removed: what was written stays for a later Range request
                    }
                    out.write(buffer, 0, n);
                    info.setProgress(info.getProgress() + n);
                    long now = System.currentTimeMillis();
                    if (now - lastNotify >= NOTIFY_INTERVAL_MS) {
                        lastNotify = now;
                        db.createOrUpdate(info);
                        final long progress = info.getProgress();
                        final long size = info.getSize();
                        deliver(info, l -> l.onDownloading(progress, size));
                    }
                }
            }
            if (info.getSize() < 0) {
                info.setSize(info.getProgress());
            }
            info.setStatus(DownloadInfo.STATUS_COMPLETED);
            db.createOrUpdate(info);
            final long size = info.getSize();
            deliver(info, l -> {
                l.onDownloading(size, size);
                l.onDownloadSuccess();
            });
        } catch (DownloadException e) {
            fail(info, e);
        } catch (IOException | RuntimeException e) {
            if (info.getStatus() == DownloadInfo.STATUS_PAUSED || info.getStatus() == DownloadInfo.STATUS_REMOVED) {
                return;
            }
            fail(info, new DownloadException(ERROR_IO, e.toString(), e));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void fail(DownloadInfo info, final DownloadException e) {
        info.setStatus(DownloadInfo.STATUS_ERROR);
        info.setException(e);
        db.createOrUpdate(info);
        deliver(info, l -> l.onDownloadFailed(e));
    }

    private interface Call {
        void on(DownloadListener listener);
    }

    /** Runs the callback on the main thread with the listener the info has at that moment. */
    private void deliver(final DownloadInfo info, final Call call) {
        main.post(() -> {
            DownloadListener listener = info.getDownloadListener();
            if (listener != null) {
                call.on(listener);
            }
        });
    }
}
