// Stand-in for OkServer's com.lzy.okserver.download.DownloadTask (library not served by any registry), reduced
// to what the app uses: the task's Progress and its listeners by tag (the app downloads through
// com.ixuea.android.downloader, so nothing here transfers data).
package com.lzy.okserver.download;

import com.lzy.okgo.model.Progress;

import java.util.LinkedHashMap;
import java.util.Map;

public class DownloadTask {
    public Progress progress;
    public final Map<Object, DownloadListener> listeners = new LinkedHashMap<>();

    public DownloadTask(Progress progress) {
        this.progress = progress;
    }

    /** Registers listener under its tag, replacing one registered under the same tag. */
    public DownloadTask addListener(DownloadListener listener) {
        if (listener != null) {
            listeners.put(listener.tag, listener);
        }
        return this;
    }
}
