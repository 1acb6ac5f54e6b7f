// Stand-in for OkServer's com.lzy.okserver.upload.UploadThreadPool (library not served by any registry): the
// one XExecutor that upload tasks run on, with an adjustable number of parallel uploads.
package com.lzy.okserver.upload;

import com.lzy.okserver.task.XExecutor;

import java.util.concurrent.TimeUnit;

public class UploadThreadPool {
    private static final int MAX_POOL_SIZE = 5;
    private static final int KEEP_ALIVE_SECONDS = 1;

    private int corePoolSize = 1;
    private XExecutor executor;

    public synchronized XExecutor getExecutor() {
        if (executor == null) {
            executor = new XExecutor(corePoolSize, MAX_POOL_SIZE, KEEP_ALIVE_SECONDS, TimeUnit.SECONDS);
        }
        return executor;
    }

    /** The number of uploads that run at once (1 to 5). */
    public synchronized void setCorePoolSize(int size) {
        if (size <= 0) {
            size = 1;
        }
        if (size > MAX_POOL_SIZE) {
            size = MAX_POOL_SIZE;
        }
        corePoolSize = size;
        if (executor != null) {
            executor.setCorePoolSize(size);
        }
    }
}
