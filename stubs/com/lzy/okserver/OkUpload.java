// Stand-in for OkServer's com.lzy.okserver.OkUpload (library not served by any registry), fitted to the
// project's own fork of OkServer's upload task (app.upload.UploadTask): the map of upload tasks by tag and the
// thread pool they run on, with pause/remove of all tasks and restore of saved rows.
package com.lzy.okserver;

import app.upload.UploadTask;

import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;
import com.lzy.okserver.task.XExecutor;
import com.lzy.okserver.upload.UploadThreadPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OkUpload {
    private static final OkUpload INSTANCE = new OkUpload();

    private final UploadThreadPool threadPool = new UploadThreadPool();
    private final Map<String, UploadTask<?>> taskMap = Collections.synchronizedMap(new LinkedHashMap<String, UploadTask<?>>());

    private OkUpload() {
    }

    public static OkUpload getInstance() {
        return INSTANCE;
    }

    /** The task of tag, created (and registered) on first use; save it, then start it. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request) {
        synchronized (INSTANCE.taskMap) {
            UploadTask<T> task = (UploadTask<T>) INSTANCE.taskMap.get(tag);
            if (task == null) {
                task = new UploadTask<>(tag, request);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** As request(tag, request), for the fork's sliced (chunked) uploads when slice is true. */
    @SuppressWarnings("unchecked")
    public static <T> UploadTask<T> request(String tag, Request<T, ? extends Request> request, boolean slice) {
        synchronized (INSTANCE.taskMap) {
            UploadTask<T> task = (UploadTask<T>) INSTANCE.taskMap.get(tag);
            if (task == null) {
                task = new UploadTask<>(tag, request, slice);
                INSTANCE.taskMap.put(tag, task);
            }
            return task;
        }
    }

    /** Tasks for saved rows (e.g. after a restart): the registered task of each tag, or a new one. */
    public static List<UploadTask<?>> restore(List<Progress> progressList) {
        List<UploadTask<?>> tasks = new ArrayList<>();
        synchronized (INSTANCE.taskMap) {
            for (Progress progress : progressList) {
                UploadTask<?> task = INSTANCE.taskMap.get(progress.tag);
                if (task == null) {
                    task = new UploadTask<>(progress);
                    INSTANCE.taskMap.put(progress.tag, task);
                }
                tasks.add(task);
            }
        }
        return tasks;
    }

    public UploadThreadPool getThreadPool() {
        return threadPool;
    }

    public Map<String, UploadTask<?>> getTaskMap() {
        return taskMap;
    }

    public UploadTask<?> getTask(String tag) {
        return taskMap.get(tag);
    }

    public UploadTask<?> removeTask(String tag) {
        return taskMap.remove(tag);
    }

    /** Pauses every task: queued ones first, so that none of them starts when a running one stops. */
    public void pauseAll() {
        List<UploadTask<?>> tasks = snapshot();
        for (UploadTask<?> task : tasks) {
            if (task.progress.status != Progress.LOADING) {
                task.pause();
            }
        }
        for (UploadTask<?> task : tasks) {
            if (task.progress.status == Progress.LOADING) {
                task.pause();
            }
        }
    }

    /** Pauses one task (it leaves the queue, or stops between transfers). */
    public void pauseTask(UploadTask<?> task) {
        task.pause();
    }

    /** Queues a paused or failed task again; its saved row is rewritten first. */
    public void resumeTask(UploadTask<?> task) {
        task.restart();
    }

    /** Cancels every task: each leaves the queue, its row and this map, and its listeners get onRemove. */
    public void removeAll() {
        for (UploadTask<?> task : snapshot()) {
            task.cancel();
        }
    }

    public void addOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().addOnAllTaskEndListener(listener);
    }

    public void removeOnAllTaskEndListener(XExecutor.OnAllTaskEndListener listener) {
        threadPool.getExecutor().removeOnAllTaskEndListener(listener);
    }

    private List<UploadTask<?>> snapshot() {
        synchronized (taskMap) {
            return new ArrayList<>(taskMap.values());
        }
    }
}
