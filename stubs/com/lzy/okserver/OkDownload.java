// Stand-in for OkServer's com.lzy.okserver.OkDownload (library not served by any registry), reduced to what the
// app uses (a field of this type): the map of download tasks by tag.
package com.lzy.okserver;

import com.lzy.okserver.download.DownloadTask;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class OkDownload {
    private static final OkDownload INSTANCE = new OkDownload();

    private final Map<String, DownloadTask> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, DownloadTask>());

    public static OkDownload getInstance() {
        return INSTANCE;
    }

    public Map<String, DownloadTask> getTaskMap() {
        return taskMap;
    }
}
