/*
 * Uploads one local file to the server as a task kept on OkUpload's executor, either as one
 * multipart request or as a series of fixed-size chunks. The constructors build a Progress from an
 * OkGo request and a tag, and some also build an okhttps client. start2 checks that the task is
 * registered and saved, then queues it as a PriorityRunnable. run then picks uploadSingle or
 * uploadChunks from progress.isSlice. Transfer callbacks and server result codes move
 * progress.status and currentSize. The notify methods persist progress to UploadManager and pass
 * it to listeners on the UI thread, while EventBus events report token expiry and failures.
 * progress.status is the shared control signal: pause() may set PAUSE from another thread, and the
 * callbacks and the chunk loop check it to stop.
 */
package app.upload;

import android.content.ContentValues;
import android.text.TextUtils;

import com.ejlchina.okhttps.Process;
import com.ejlchina.okhttps.SHttpTask;
import com.ejlchina.okhttps.HTTP;
import org.apache.commons.codec.binary.Hex;
import app.util.SpUtils;
import app.util.ToastHelper;
import app.util.CacheUtils;
import app.util.LogUtil;
import app.util.AppConstants;
import app.util.FileSplitter;
import app.util.Md5Util;

import com.ejlchina.okhttps.HttpResult;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.braravel.feige.App;
import com.braravel.feige.core.base.BasePackage;
import com.braravel.feige.core.http.exception.LiveNetworkMonitor;
import com.braravel.feige.core.http.exception.NetworkMonitor;
import com.braravel.feige.core.http.exception.NoNetworkException;

import com.braravel.feige.ui.file.model.UploadStatusErrorEvent;
import com.braravel.feige.ui.me.event.TokenExpireEvent;

import com.lzy.okgo.db.UploadManager;
import app.net.interceptor.RetryRedirectInterceptor;
import app.net.interceptor.RetryInterceptor;
import com.lzy.okgo.utils.HttpUtils;
import com.lzy.okgo.utils.OkLogger;

import com.lzy.okserver.OkUpload;
import com.lzy.okserver.upload.UploadListener;
import com.lzy.okserver.task.PriorityRunnable;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.SocketException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.request.base.Request;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * This is a Runnable run on OkUpload's shared executor. Its state lives in progress and is
 * persisted in UploadManager under progress.tag, and listeners are keyed by listener.tag.
 */
public class UploadTask<T> implements Runnable {
    /**
     * Keyed by listener.tag, so adding a listener with an existing tag replaces the old one; every
     * notify method walks values() on the UI thread.
     */
    public Map<Object, UploadListener<T>> listeners;        //上传的回调
    /**
     * Within this class only wakeWaiters touches this monitor, and it wakes at most one thread
     * waiting on it.
     */
    public Object lock = new Object();
    /**
     * Taken from the request's "identifier" parameter and sent as "contentKey" with every chunk;
     * each chunk's own "identifier" is the MD5 of its bytes.
     */
    private String identifier;
    /**
     * Declared size from the "fileSize" request parameter; it drives the last chunk's length and
     * the early-finish check, separately from the size measured on disk.
     */
    private long fileSize;
    private int taskWeight = 1;  // 初始化为1
    private LinkedList<Integer> retryChunks = new LinkedList<>();
    /**
     * The runnable last submitted by start2; pause() removes it from the executor queue so a task
     * that has not started yet will not run.
     */
    private PriorityRunnable queuedTask;
    private ConnectionSpec tlsSpec = new ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .supportsTlsExtensions(true)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .cipherSuites(CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA, CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                    CipherSuite.TLS_ECDHE_ECDSA_WITH_RC4_128_SHA, CipherSuite.TLS_ECDHE_RSA_WITH_RC4_128_SHA,
                    CipherSuite.TLS_RSA_WITH_RC4_128_MD5, CipherSuite.TLS_AES_256_GCM_SHA384,
                    CipherSuite.TLS_AES_128_CCM_8_SHA256, CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA, CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA)
            .build();
    /**
     * Set by uploadChunks and read by every uploadChunk call for the same run.
     */
    public File file;
    private String folderId;
    private String operate;
    private String dealCode;
    private String operateCode;
    /**
     * Index 0 holds the length of a full chunk, capped at the file size; index 1 holds the chunk
     * index the run resumes from.
     */
    public int[] chunkInfo = new int[2];
    private String scope;
    private String resourceId;
    /**
     * Queried by the network-check interceptors before each request goes out.
     */
    public NetworkMonitor networkMonitor = new LiveNetworkMonitor(App.getInstance());
    /**
     * Ceiling of totalSize / chunkSize, computed once per uploadChunks run.
     */
    private int totalChunks;
    /**
     * Set to AppConstants.TEN_MB_SIZE in uploadChunks; chunk offsets and progress values are
     * multiples of it.
     */
    private long chunkSize;
    /**
     * Sum of the lengths of the chunks the server accepted with code 0000 at both levels.
     */
    public long uploadedBytes = 0;
    /**
     * File length measured on disk by getFileSize; it is sent as "totalSize" and caps
     * chunkInfo[0].
     */
    private long fileTotalSize;
    private String serverPath;
    /**
     * okhttps client used for every request; requests carry progress.tag, so cancel(progress.tag)
     * aborts the one in flight.
     */
    public HTTP httpClient;
    /**
     * This is the number of bytes sent between two transfer progress callbacks.
     */
    private long sliceSize = 819200L;
    private int partId;
    /**
     * Shared by the worker thread and the UI thread; listeners receive this same object, not a
     * copy.
     */
    public Progress progress;                   //当前的上传信息
    /**
     * Kept in step with progress.isSlice by the constructors, but run decides the mode from
     * progress.isSlice.
     */
    private boolean sliceMode = false;
    /**
     * Example: with 4 processors the base is 8, the core size is min(8, 5) = 5 and the maximum is
     * 8.
     */
    public final int poolBaseSize = Runtime.getRuntime().availableProcessors() * 2;
    public final int corePoolSize = Math.min(poolBaseSize, 5);
    public final int maxPoolSize = poolBaseSize;
    public final int keepAliveMillis = 3000;
    public final int queueCapacity = 5000;
    /**
     * Per-instance pool created by the initializer below; shutdownExecutor clears its queue and
     * shuts it down.
     */
    public ThreadPoolExecutor uploadExecutor;
    /**
     * OkUpload's shared pool: start2 submits to it, pause removes from it, and its active count is
     * only logged.
     */
    private final ThreadPoolExecutor executor;
    private byte[] dataBuffer;
    /**
     * Holds the partNumber of each chunk the server accepted; isAllChunksUploaded compares its
     * size with totalChunks.
     */
    private List<Integer> finishedChunks = new ArrayList<>();

    {
        // Instance initializers run before each constructor body, so every UploadTask creates its
        // own pool; all its threads share one name.
        uploadExecutor = new ThreadPoolExecutor(
                corePoolSize,
                maxPoolSize,
                keepAliveMillis,
                TimeUnit.MILLISECONDS,
                new ArrayBlockingQueue<>(queueCapacity),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        return new Thread(r, "oss-android-multipart-thread");
                    }
                });
    }

    /**
     * Wraps an existing Progress, such as one restored from UploadManager, without building a
     * client, so uploadChunks or uploadSingle creates one when run starts.
     */
    public UploadTask(Progress progress) {
        HttpUtils.checkNotNull(progress, "progress == null");
        this.progress = progress;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * totalSize -1 marks the size as unknown until run measures the file; isSlice keeps the
     * Progress default, and no client is built here.
     */
    public UploadTask(String tag, Request<T, ? extends Request> request) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getBaseUrl();
        progress.status = Progress.NONE;
        progress.request = request;
        progress.totalSize = -1;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
    }

    /**
     * The url and request stored in progress come from request1; the client is built with
     * configureTls, so uploadChunks and uploadSingle keep it instead of creating their own.
     */
    public UploadTask(String tag, List<Request<T,? extends Request>> request, boolean slice, Request<T, ? extends Request> request1) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.url = request1.getBaseUrl();
        progress.request = request1;
        progress.status = Progress.NONE;
        progress.isSlice = slice;
        progress.totalSize = -1;
        this.sliceMode = slice;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
        httpClient = HTTP.builder().config((builder)->configureTls(builder)).build();

    }

    /**
     * The client built here uses configureHttpNoCheck; since httpClient is then non-null, the lazy
     * builders in uploadChunks and uploadSingle are skipped.
     */
    public UploadTask(String tag, Request<T, ? extends Request> request, boolean slice) {
        HttpUtils.checkNotNull(tag, "tag == null");
        progress = new Progress();
        progress.tag = tag;
        progress.url = request.getBaseUrl();
        progress.request = request;
        progress.status = Progress.NONE;
        this.sliceMode = slice;
        progress.isSlice = slice;
        progress.totalSize = -1;
        this.sliceMode = slice;
        executor = OkUpload.getInstance().getThreadPool().getExecutor();
        listeners = new HashMap<>();
        httpClient = HTTP.builder().config((builder) -> configureHttpNoCheck(builder)).build();

    }
    /**
     * Chunk-mode transfer callback, fired every sliceSize bytes. Example: with chunkNumber 2 and
     * 300 bytes of the current chunk sent, currentSize becomes 2 × chunkSize + 300, but never more
     * than totalSize.
     */
    private void onChunkUploaded(Process info) {
        info.getDoneBytes();
        info.getTotalBytes();
        info.getRate();
        info.isDone();

        // Each callback sets currentSize from the bytes sent so far in the current chunk. This is also
        // where a PAUSE set from another thread takes effect during a transfer.
        progress.currentSize = Math.min(progress.totalSize, progress.chunkNumber * chunkSize + info.getDoneBytes());

        // Cancelling by tag aborts the blocking post in uploadChunk; since status is already
        // PAUSE, pause() then only logs and removes queuedTask from the queue.
        if (progress.status == Progress.PAUSE) {
            httpClient.cancel(progress.tag);
            pause();
        } else {
            notifyProgress(progress); // 关键点：触发进度更新
        }
    }
    /**
     * Asks FileSplitter to write bytes startPos up to startPos + size into a part file for
     * readIndex and clientOS, and returns that file, or null when FileSplitter throws.
     */
    private File readBlockFileWithKey(long startPos, File file, int size ,RandomAccessFile randomAccessFile,int readIndex,String clientOS) throws IOException {
        if (randomAccessFile == null) {
            randomAccessFile = new RandomAccessFile(file, "r");
        }
        randomAccessFile.seek(startPos);
        long readEndPos = startPos + size;
        String partFilePath = null;
        try {
            partFilePath = FileSplitter.getInstance().createPartFileInDirectory(file.getAbsolutePath(), readIndex, startPos, readEndPos,clientOS);
            return new File(partFilePath);
        } catch (Exception e2) {
            LogUtil.debug("upload getblock error");
            e2.printStackTrace();
            return null;
        }
    }
    /**
     * The database write happens on the calling thread, and the listener loop is posted to the UI
     * thread; because the same Progress object is passed, listeners see its values as they are
     * when the loop runs.
     */
    private void notifyProgress(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    LogUtil.debug("upload listener" + listener.tag + "listenerSize==" + listeners.size());
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Marks the task ERROR, stores the cause and persists it; each listener then gets onProgress
     * followed by onError.
     */
    private void notifyError(final Progress progress, final Throwable throwable) {
        LogUtil.debug("error upload");
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = throwable;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Iterator<UploadListener<T>> iterator = listeners.values().iterator();
                while (iterator.hasNext()) {
                    UploadListener<T> listener = iterator.next();
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
    }

    /**
     * Same state change and callbacks as notifyError, without the debug log.
     */
    private void notifyErrorWithPackage(final Progress progress, final Throwable throwable, BasePackage<Object> basePackage) {
        progress.speed = 0;
        progress.status = Progress.ERROR;
        progress.exception = throwable;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Iterator<UploadListener<T>> iterator = listeners.values().iterator();
                while (iterator.hasNext()) {
                    UploadListener<T> listener = iterator.next();
                    listener.onProgress(progress);
                    listener.onError(progress);
                }
            }
        });
    }

    /**
     * Forces fraction to 1 and status FINISH; listeners get onProgress, then onFinish with an
     * empty String cast to T as the result.
     */
    private void notifyFinish(final Progress progress) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Iterator<UploadListener<T>> iterator = listeners.values().iterator();
                while (iterator.hasNext()) {
                    UploadListener<T> listener = iterator.next();
                    listener.onProgress(progress);
                    listener.onFinish((T) "", progress);
                }
            }
        });
    }

    /**
     * Same as notifyFinish but hands data to onFinish.
     */
    private void notifyFinishWithData(final Progress progress, T data) {
        progress.speed = 0;
        progress.fraction = 1.0f;
        progress.status = Progress.FINISH;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Iterator<UploadListener<T>> iterator = listeners.values().iterator();
                while (iterator.hasNext()) {
                    UploadListener<T> listener = iterator.next();
                    listener.onProgress(progress);
                    listener.onFinish(data, progress);
                }
            }
        });
    }

    /**
     * Listeners get onRemove and the map is then cleared on the UI thread, so no later callback
     * reaches them.
     */
    private void notifyRemove(final Progress progress) {
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onRemove(progress);
                }
                listeners.clear();
            }
        });
    }

    /**
     * Sets status NONE, not LOADING; run sets LOADING once the executor picks the task up.
     */
    private void notifyStart(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.NONE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onStart(progress);
                }
            }
        });
    }

    /**
     * Listeners only get onProgress with status PAUSE; there is no separate pause callback.
     */
    private void notifyPause(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.PAUSE;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Marks the task WAITING, which makes start2 refuse to submit it again.
     */
    private void notifyWaiting(final Progress progress) {
        progress.speed = 0;
        progress.status = Progress.WAITING;
        updateDatabase(progress);
        HttpUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (UploadListener<T> listener : listeners.values()) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    /**
     * Writes the update columns built by Progress.buildUpdateContentValues to the row keyed by
     * progress.tag; it is called from both the worker and the UI thread.
     */
    private void updateDatabase(Progress progress) {
        LogUtil.debug("upload update progress " + progress.currentSize);
        ContentValues contentValues = Progress.buildUpdateContentValues(progress);
        UploadManager.getInstance().update(contentValues, progress.tag);
    }
    private void updateSplitInfo(Progress progress) {
        Progress.updateSplitFileInfo(progress);
    }

    /**
     * 移除回调监听
     */
    public void unRegister(UploadListener<T> listener) {
        // Removes by listener.tag, the same key addListener stores under.
        HttpUtils.checkNotNull(listener, "listener == null");
        listeners.remove(listener.tag);
    }

    /**
     * 唤醒在锁上等待的线程
     */
    public void wakeWaiters() {
        synchronized (lock) {
            lock.notify();
        }
    }

    /**
     * 暂停上传
     */
    public void pause() {
        // WAITING and LOADING both end in notifyPause; LOADING also clears the speed. Other
        // statuses are only logged, but the queue removal below still runs.
        if (progress.status == Progress.WAITING) {
            notifyPause(progress);
        } else if (progress.status == Progress.LOADING) {
            progress.speed = 0;
            progress.status = Progress.PAUSE;
            notifyPause(progress);
        } else {
            OkLogger.w("only the task with status WAITING(1) or LOADING(2) can pause, current status is " + progress.status);
        }

        // executor.remove only drops a runnable that is still queued; a running one is stopped by
        // cancelling its request and by the status checks in the upload loops.
        if (queuedTask != null) {
            if (httpClient != null) {
                httpClient.cancel(progress.tag);
            }
            // 从执行器队列中移除任务
            executor.remove(queuedTask);
        }
        int count = executor.getActiveCount();
        OkLogger.w("pause the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status + "active Count" + count);
    }

    /**
     * 取消任务
     */
    public UploadTask<T> cancel() {
        // pause comes first so the transfer stops before the database row is deleted and OkUpload
        // drops the task; notifyRemove then detaches every listener.
        pause();
        UploadManager.getInstance().delete(progress.tag);
        UploadTask task = OkUpload.getInstance().removeTask(progress.tag);
        notifyRemove(progress);
        return task;
    }

    /**
     * Pauses, resets status to NONE so start2 will submit again, then resubmits. currentSize and
     * chunkNumber are kept, so a chunked upload resumes at chunk chunkNumber; replace also makes
     * sure the database row exists for start2's check.
     */
    public void restart() {
        LogUtil.debug("upload restart");
        pause();
        progress.status = Progress.NONE;
        progress.fraction = 0;
        boolean slice = progress.isSlice;
        progress.speed = 0;
        if (progress.currentSize < 0) {
            progress.currentSize = 0;
        }
        UploadManager.getInstance().replace(progress);      //开始前保存起始位置
        start2();
        LogUtil.debug("upload restart start");

    }

    /**
     * 保存Request，用于任务启动
     */
    public UploadTask<T> save2() {
        // Writes the whole Progress to UploadManager, which start2 needs before it will run.
        UploadManager.getInstance().replace(progress);
        return this;
    }

    /**
     * 只有调用start方法才会真正的启动上传任务，内部采用线程池管理
     */
    public UploadTask<T> start2() {
        LogUtil.debug(" upload restart star final");
        // The task must be registered in OkUpload and saved in UploadManager first; otherwise
        // IllegalStateException is thrown.
        if (OkUpload.getInstance().getTask(this.progress.tag) != null && UploadManager.getInstance().get(progress.tag) != null) {
            // A task already queued or running is left alone and only logged, so calling start2
            // twice does not submit it twice.
            if (progress.status == Progress.WAITING || progress.status == Progress.LOADING) {
                int count = executor.getActiveCount();
                OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status );
            } else {
                // Listeners see onStart with status NONE, then a progress update with status
                // WAITING, before the runnable is queued.
                notifyStart(progress);

                notifyWaiting(progress);

                // Priority is read now, so setPriority after this call does not reorder the queued
                // runnable.
                queuedTask = new PriorityRunnable(progress.priority, this);
                int activeCount = executor.getActiveCount();

                OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status + "active Count" + activeCount);

                executor.execute(queuedTask);
                int active = executor.getActiveCount();
                OkLogger.w("the task with tag " + progress.tag + " is already in the upload queue, current task status is " + progress.status + "active Count" + active);
            }
        } else {
            throw new IllegalStateException("you must call UploadTask#save() before UploadTask#start()！");
        }
        return this;
    }


    /**
     * 设置序列化对象，不需要设值传null
     */
    public UploadTask<T> setExtra1(Serializable extra1) {
        // Extras live in progress and reach the database on the next save2 or notify call; the
        // other two setters below work the same way.
        progress.extra1 = extra1;
        return this;
    }

    /**
     * 设置序列化对象，不需要设值传null
     */
    public UploadTask<T> setExtra2(Serializable extra2) {
        progress.extra2 = extra2;
        return this;
    }

    /**
     * 设置序列化对象，不需要设值传null
     */
    public UploadTask<T> setExtra3(Serializable extra3) {
        progress.extra3 = extra3;
        return this;
    }

    /**
     * 设置优先级
     */
    public UploadTask<T> setPriority(int priority) {
        // Read when start2 wraps the task in a PriorityRunnable.
        progress.priority = priority;
        return this;
    }

    /**
     * 添加回调监听
     */
    public UploadTask<T> addListener(UploadListener<T> listener) {
        if (listener != null) {
            // A null listener is ignored, and a listener whose tag is already present replaces the
            // earlier one.
            listeners.put(listener.tag, listener);
        }
        return this;
    }

    /**
     * 移除tag的listener
     */
    public void removeListener(String tag) {
        HttpUtils.checkNotNull(tag, "tag == null");
        listeners.remove(tag);
    }

    @Override
    public void run() {
        LogUtil.debug("upload begin========================================");
        // LOADING is set before the first notification so that a pause() from the UI thread takes
        // the LOADING branch.
        progress.status = Progress.LOADING;
        notifyProgress(progress);
        if (progress.isSlice == false) {
            // Single mode always starts from zero, since the whole file is sent again.
            progress.currentSize = 0L;
            LogUtil.debug("upload begin single========================================");
            uploadSingle();
        } else {
            // Chunk mode counts completed chunks as done; for example, with chunkNumber 3 the bar
            // starts at 3 × AppConstants.TEN_MB_SIZE bytes.
            progress.currentSize = progress.chunkNumber * AppConstants.TEN_MB_SIZE;
            uploadChunks();
            LogUtil.debug("upload begin multi========================================");

        }

        LogUtil.debug("uploading waiting========================================");

    }


    /**
     * Sends one chunk: reads readByte bytes at chunkIndex × chunkSize into memory, hashes them,
     * and posts them with the upload metadata in one blocking request, then acts on the server's
     * codes. chunkNumber on the wire is 1-based, so chunkIndex 0 is sent as "1".
     */
    private void uploadChunk(final int chunkIndex, final int readByte,final int partNumber) throws SocketException {
        // Checked before any file read, so a pause between chunks skips the request entirely.
        if (progress.status == Progress.PAUSE) {
            return;
        }

        final byte[] buffer = new byte[readByte];
        RandomAccessFile raf = null;
        long tempUploadedLength;
        // chunkSize is a long, so the product is computed in long arithmetic and large offsets do
        // not overflow.
        tempUploadedLength = chunkIndex * chunkSize;
        try {
            raf = new RandomAccessFile(file, "r");
            raf.seek(tempUploadedLength);
            // readFully throws EOFException, an IOException, if the file is shorter than expected;
            // the catch below reports it with notifyError.
            raf.readFully(buffer, 0, readByte);
            String md5Hash = Md5Util.md5Hex(buffer);
            // sync(...).post() blocks this thread until the response arrives or the request is
            // cancelled by its tag.
            SHttpTask httpRequest = (SHttpTask) httpClient.sync(progress.url)
                    .tag(progress.tag)
                    .addBodyPara("folderId", folderId)
                    .addBodyPara("scope", scope)
                    .addBodyPara("chunkNumber", String.valueOf(chunkIndex + 1))
                    .addBodyPara("curChunkSize", readByte)
                    .addBodyPara("chunkSize", String.valueOf(chunkSize))
                    .addBodyPara("totalChunks", String.valueOf(totalChunks))
                    .addBodyPara("relativePath", file.getPath())
                    .addBodyPara("token",SpUtils.getString2("token"))
                    .addBodyPara("fileName",file.getName())
                    .addBodyPara("clientOS","2")
                    .addBodyPara("resourceId",resourceId)
                    .addBodyPara("operate",operate)
                    .addBodyPara("identifier", md5Hash)
                    .addBodyPara("contentKey",identifier)
                    .addBodyPara("operateCode",operateCode)
                    .addBodyPara("dealCode",dealCode)
                    .addBodyPara("totalSize",fileTotalSize)
                    .addFilePara("file",
                            CacheUtils.getFileType(file.getName()), buffer)
                    .stepBytes(sliceSize)
                    .setOnProcess(info -> onChunkUploaded(info));

            HttpResult httpResult = httpRequest.post();
            // Only status 200 responses are parsed; anything else goes to the branch that rolls
            // currentSize back.
            if (httpResult.getStatus() == 200) {
                String result = httpResult.getBody().toString();
                LogUtil.debug("fniish response:" + result);
                BasePackage basePackage = new Gson().fromJson(result, BasePackage.class);
                // A body without data pauses the task and posts an UploadStatusErrorEvent, rather
                // than marking it as an error.
                if (basePackage.getData() == null) {
                    progress.status = Progress.PAUSE;
                    notifyPause(progress);
                    EventBus.getDefault().post(new UploadStatusErrorEvent());
                    return;
                }else {
                    LogUtil.debug("传输成功了" + basePackage.getData().getCode());
                }
                // Both codes 0000 mean the chunk was accepted. Gson maps JSON numbers in an
                // untyped map to Double, which is why chunkNumber is cast to Double before
                // intValue.
                if (basePackage != null && basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0000")) {
                    int chunkNumber = 0;
                    finishedChunks.add(partNumber);
                    uploadedBytes += readByte;
                    LinkedTreeMap map = (LinkedTreeMap) basePackage.getData().getResultData();
                    chunkNumber = ((Double) map.get("chunkNumber")).intValue();
                    boolean allFileUploadedDouble = (boolean) map.get("allFileUploded");
                    boolean allFileExistDouble = (boolean) map.get("allFileExist");
                    // If the server reports the whole file uploaded or already present, the task
                    // finishes at once, and the FINISH status makes uploadChunks stop its loop.
                    if (allFileUploadedDouble || allFileExistDouble) {
                        progress.currentSize = progress.totalSize;
                        notifyFinish(progress);
                        LogUtil.debug("finishResult slice---" + "funished===" + progress.totalSize);
                    } else {
                        // The next chunk index is persisted through notifyProgress, so a restart
                        // resumes there; for example, accepting chunkIndex 4 stores 5, and the
                        // next run starts at offset 5 × chunkSize.
                        progress.chunkNumber = chunkIndex + 1;
                        notifyProgress(progress);
                    }
                    LogUtil.debug("upload chunkNumber=====" + progress.chunkNumber);

                }else if(basePackage != null && basePackage.getCode().equals("0000") && basePackage.getData().getCode().equals("0002")){
                    notifyPause(progress);
                    httpClient.cancelAll();
                    // The toast is shown on the main thread, so the pool thread goes on at once.
                    HttpUtils.runOnUiThread(() -> ToastHelper.showText(App.getInstance(), basePackage.getData().getResultMsg()));
                    EventBus.getDefault().post(new TokenExpireEvent());
                }
                else if(basePackage != null && basePackage.getCode().equals("0000") && (basePackage.getData().getCode().equals("60057")||basePackage.getData().getCode().equals("42001"))){
                    progress.currentSize = progress.currentSize-readByte;
                    if (progress.currentSize<0){
                        progress.currentSize=0;
                    }
                    LogUtil.debug("upload error resultS" + basePackage.getData().getResultMsg());
                    progress.status = Progress.ERROR;
                    notifyError(progress, httpResult.getError());
                    httpClient.cancelAll();
                    UploadStatusErrorEvent error = new UploadStatusErrorEvent(basePackage.getData().getResultMsg());
                    error.setCode("42001");
                    EventBus.getDefault().post(error);
                    HttpUtils.runOnUiThread(() -> ToastHelper.showText(App.getInstance(), basePackage.getData().getResultMsg()));
                } else {
                    if (httpResult.getStatus()==408){
                        // 排重判断
                        if (!retryChunks.contains(chunkIndex)) {
                            retryChunks.add(chunkIndex);
                        }
                    }else {
                        // Every other code also removes this chunk's bytes from currentSize and
                        // ends in ERROR; the event carries the data message when there is one, or
                        // else the top-level message.
                        progress.currentSize = progress.currentSize-readByte;
                        LogUtil.debug("upload error resultS" + httpResult.getError());
                        progress.status = Progress.ERROR;
                        notifyError(progress, httpResult.getError());
                        if (basePackage.getData() != null && basePackage.getData().getResultMsg() != null) {
                            UploadStatusErrorEvent error = new UploadStatusErrorEvent(basePackage.getData().getResultMsg());
                            EventBus.getDefault().post(error);
                        } else {
                            UploadStatusErrorEvent error = new UploadStatusErrorEvent(basePackage.getMessage());
                            EventBus.getDefault().post(error);
                        }
                    }
                }
            } else {
                // A non-200 result also removes this chunk's bytes. A CANCELED state, as produced
                // by cancel(tag), becomes a pause; any other result becomes an error.
                progress.currentSize = progress.currentSize-readByte;
                if (httpResult.getState() == HttpResult.State.CANCELED) {
                    pause();
                } else {
                    LogUtil.debug("uploadhttpResult = {RealHttpResult@21790} \"HttpResult [\\n  state: RESPONSED,\\n  status: 507,\\n  headers: Vary: Origin\\nVary: Access-Control-Request-Method\\nVary: Access-Control-Request-Headers\\nrespSign: d799181a6bb24f889339193190002179\\nX-Content-Type-Options: nosniff\\nX-XSS-Protection: 1; mode=block\\nCache-Control: no-cache, no-store, max-age=0, must-revalidate\\nPragma: no-cache\\nExpires: 0\\nX-Frame-Options: DENY\\nContent-Type: text/plain;charset=UTF-8\\nContent-Length: 305\\nDate: Mon, 17 Apr 2023 07:40:49 GMT\\nKeep-Alive: timeout=60\\nConnection: keep-alive\\n,\\n  contentType: text/plain;charset=UTF-8,\\n  error: null\\n]\"\u2026 View error not successn"
                            + httpResult.getStatus());
                    notifyError(progress, httpResult.getError());
                }
            }
        } catch (FileNotFoundException e) {
            LogUtil.debug("upload error FileNotFoundException" + e.toString());
            e.printStackTrace();
            notifyError(progress, e);
        } catch (IOException e) {
            System.out.println("upload io error：" + e.getLocalizedMessage());
            e.printStackTrace();
            notifyError(progress, e);
        } finally {
            LogUtil.debug("upload  file thread finish");
            // The file is reopened and closed once per chunk.
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    LogUtil.debug("close file error" + e);
                }
            }
        }
    }

    /**
     * True once the number of accepted chunks equals totalChunks.
     */
    private boolean isAllChunksUploaded(int chunkIndex) {
        return totalChunks == finishedChunks.size();
    }

    /**
     * Stops the request with NoNetworkException while the monitor reports no connection; otherwise
     * the chain proceeds unchanged.
     */
    private Response checkNetworkForChunk(Interceptor.Chain chain) throws IOException {
        networkMonitor.isConnected();
        if (!networkMonitor.isConnected()) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }

    /**
     * Runs the chunked upload: reads the metadata from the request's URL parameters, measures the
     * file, splits it into chunks of chunkSize bytes and sends the remaining chunks one after
     * another on this thread.
     */
    private void uploadChunks() {
        try {
            // Only built when no constructor made a client; chunk mode then uses configureHttp.
            if (httpClient == null) {
                LogUtil.debug("upload create  new  http");
                httpClient = HTTP.builder()
                        .config((builder) -> configureHttp(builder))
                        .build();
            }
            HttpParams params = progress.request.getParams();

            // get(0) on a missing required key throws NullPointerException, which the outer catch
            // turns into notifyError.
            progress.filePath = params.urlParamsMap.get("filePath").get(0);
            folderId = params.urlParamsMap.get("folderId").get(0);
            operate = params.urlParamsMap.get("operate").get(0);
            // dealCode and operateCode default to "1" when the request does not carry them.
            if (params.urlParamsMap.containsKey("dealCode")){
                dealCode = params.urlParamsMap.get("dealCode").get(0);
            }else {
                dealCode = "1";
            }
            scope = params.urlParamsMap.get("scope").get(0);
            fileSize = Long.parseLong(params.urlParamsMap.get("fileSize").get(0));
            resourceId = params.urlParamsMap.get("resourceId").get(0);
            if (params.urlParamsMap.containsKey("operateCode")){
                operateCode = params.urlParamsMap.get("operateCode").get(0);
            }else {
                operateCode = "1";
            }
            chunkSize = AppConstants.TEN_MB_SIZE;
            identifier = params.urlParamsMap.get("identifier").get(0);
            file = new File(progress.filePath);
            // getFileSize returns 0 for a missing path, a non-file or a read failure, and all of
            // these lead to the error event with code "4" below.
            progress.totalSize = getFileSize(file);
            fileTotalSize = progress.totalSize;
            if (progress.totalSize == 0) {
                progress.status = Progress.ERROR;
                notifyError(progress, new Throwable("文件不存在或者已经被删除！"));
                UploadStatusErrorEvent error = new UploadStatusErrorEvent("文件不存在或者已经被删除");
                error.setCode("4");
                EventBus.getDefault().post(error);
                return;
            }
            // 计算总分片数量
            totalChunks = (int) (progress.totalSize / chunkSize + (progress.totalSize % chunkSize > 0 ? 1 : 0));

            // Example: a file smaller than one chunk gets a single chunk of the file's length; the
            // int cast cannot overflow because the value is at most chunkSize.
            chunkInfo[0] = (int) Math.min(chunkSize, fileTotalSize);
            chunkInfo[1] = progress.chunkNumber;
            LogUtil.debug("chunk totalChunks:==" + totalChunks);
            LogUtil.debug("chunk totalSize:==" + fileTotalSize);
            LogUtil.debug("chunk chunkSize:==" + chunkSize);
            int readByte = chunkInfo[0];
            int partNumber = chunkInfo[1];
            // Starts at the resume offset; if it already reaches the declared fileSize, the task
            // finishes without sending anything.
            long tempUploadedLength = progress.chunkNumber * chunkSize;
            LogUtil.debug("chunk readByte:==" + readByte);
            LogUtil.debug("chunk partNumber:==" + partNumber);
            LogUtil.debug("chunk tempUploadedLength:==" + tempUploadedLength);
            if (tempUploadedLength >= fileSize) {
                notifyFinish(progress);
                return;
            }

            // Chunks are sent one at a time in order, and indexes below progress.chunkNumber are
            // skipped because they were accepted in an earlier run.
            for (int readIndex = 0; readIndex < totalChunks; readIndex += 1) {
                if (readIndex < progress.chunkNumber) {
                    continue;
                }
                if (progress.status == Progress.FINISH || progress.status == Progress.ERROR) {
                    break;
                }

                // The last chunk takes whatever is left. Example: with fileSize 25 and chunkSize
                // 10 starting from 0, tempUploadedLength is 20 here, so readByte is 5.
                if (readIndex == totalChunks - 1) {
                    readByte = (int) (fileSize - tempUploadedLength);
                    LogUtil.debug("upload part contentLength:==" + fileSize);
                    LogUtil.debug("upload part tempUploadedLength:==" + tempUploadedLength);
                    LogUtil.debug("upload part index : " + readIndex);
                } else {
                    // Resets the bar to the start of the current chunk, dropping bytes counted by
                    // callbacks during a chunk that did not complete.
                    progress.currentSize = progress.chunkNumber * chunkSize;
                    LogUtil.debug("upload part index : " + readIndex);
                }
                LogUtil.debug("upload part index : " + readIndex);

                LogUtil.debug("upload part readByte : " + readByte);
                LogUtil.debug("upload part readIndex : " + readIndex);

                // Also catches a PAUSE set by another thread or by uploadChunk between two chunks.
                if (progress.status == Progress.PAUSE || progress.status == Progress.ERROR) {
                    break;
                }
                // The offset moves forward before the send, so it already points past this chunk
                // when uploadChunk returns.
                tempUploadedLength += readByte;
                uploadChunk(readIndex, readByte,partNumber);

            }
            LogUtil.debug("upload fniish finishFor upload for while");
        } catch (Exception e) {
            if (progress.status != Progress.PAUSE) {
                LogUtil.debug("upload error" + e.getCause());
                notifyError(progress, e);
            } else {
                notifyPause(progress);
            }
            LogUtil.debug("upload fniish finishResult upload error" + e.getMessage());
            e.printStackTrace();
        }
        // Runs after the loop ends or an exception is caught; the early returns above skip it.
        FileSplitter.getInstance().clearSubDirectory(progress.tag);
    }

    /**
     * Sends the whole file in one multipart request. The local variables shadow the chunk-mode
     * fields of the same names, and the "identifier" parameter read here is replaced by the file's
     * digest when the request is sent.
     */
    private void uploadSingle() {
        HttpParams params = progress.request.getParams();

        progress.filePath = params.urlParamsMap.get("filePath").get(0);
        String folderId = params.urlParamsMap.get("folderId").get(0);
        String operate = params.urlParamsMap.get("operate").get(0);
        String scope = params.urlParamsMap.get("scope").get(0);
        String identifier = params.urlParamsMap.get("identifier").get(0);

        File file = new File(progress.filePath);
        // A length of 0, whether the file is empty or missing, ends in ERROR and posts event code
        // "4".
        progress.totalSize = CacheUtils.getFileLength(file.getAbsolutePath());
        if (progress.totalSize == 0) {
            progress.status = Progress.ERROR;
            notifyError(progress, new Throwable("文件不存在或者已经被删除！"));
            UploadStatusErrorEvent error = new UploadStatusErrorEvent("文件不存在或者已经被删除");
            error.setCode("4");
            EventBus.getDefault().post(error);
            return;
        }
        String fileHash = null;
        try {
            // The digest reads the whole file before the request starts; its bytes are hex-encoded
            // with commons-codec to form the identifier.
            fileHash = new String(Hex.encodeHex(CacheUtils.getFileDigest(file)));
            // Built lazily with configureHttpSimple when no constructor made a client.
            if (httpClient == null) {
                LogUtil.debug("upload create  new  http");
                httpClient = HTTP.builder()
                        .config((builder) -> configureHttpSimple(builder))
                        .build();
            }
            SHttpTask httpRequest = (SHttpTask) httpClient.sync(progress.url)
                    .tag(progress.tag)
                    .addBodyPara("folderId", folderId)
                    .addBodyPara("scope", scope)
                    .addBodyPara("relativePath", progress.filePath)
                    .addBodyPara("token",SpUtils.getString2("token"))
                    .addBodyPara("fileName",file.getName())
                    .addBodyPara("clientOS","2")
                    .addBodyPara("operate",operate)
                    .addBodyPara("identifier", fileHash)
                    .addFilePara("file",file.getName(),file)
                    .stepBytes(sliceSize)
                    .setOnProcess(info -> onSingleChunkDone(info));

            HttpResult httpResult = httpRequest.post();
            if (httpResult.isSuccessful()) {
                String result = httpResult.getBody().toString();
                LogUtil.debug("fniish response:" + result);
                LogUtil.debug("finishResult ---" + result);
                // A body containing "<head>" is taken to be an HTML page rather than JSON, so the
                // task pauses and keeps the body as its exception.
                if (result.contains("<head>")) {
                    progress.exception = new Exception(result);
                    pause();
                } else {
                    BasePackage basePackage = new Gson().fromJson(result, BasePackage.class);
                    if (basePackage != null && basePackage.getCode().equals("0000") &&basePackage.getData().getCode().equals("0000")) {
                        progress.currentSize = progress.totalSize;
                        notifyFinish(progress);
                    } else {
                        // The top-level message is preferred over the data message as the stored
                        // exception text.
                        if (basePackage != null) {
                            if (!TextUtils.isEmpty(basePackage.getMessage())) {
                                progress.exception = new Exception(basePackage.getMessage());
                            } else if (!TextUtils.isEmpty(basePackage.getData().getResultMsg())) {
                                progress.exception = new Exception(basePackage.getData().getResultMsg());
                            }
                            // Data code 0001 pauses the task, resets progress, posts
                            // TokenExpireEvent and shows the server message.
                            if (basePackage.getData().getCode().equals("0001")){
                                pause();
                                progress.currentSize = 0L;
                                EventBus.getDefault().post(new TokenExpireEvent());
                                HttpUtils.runOnUiThread(() -> ToastHelper.showText(App.getInstance(), basePackage.getData().getResultMsg()));
                            }else if(basePackage.getData().getCode().equals("60057")||basePackage.getData().getCode().equals("42001")){
                                progress.status = Progress.ERROR;
                                notifyError(progress, httpResult.getError());
                                httpClient.cancelAll();
                                UploadStatusErrorEvent error = new UploadStatusErrorEvent(basePackage.getData().getResultMsg());
                                error.setCode("42001");
                                EventBus.getDefault().post(error);
                            }else {
                                progress.status = Progress.ERROR;
                                notifyError(progress, httpResult.getError());
                                httpClient.cancelAll();
                                if (basePackage.getData() != null && basePackage.getData().getResultMsg() != null) {
                                    UploadStatusErrorEvent error = new UploadStatusErrorEvent(basePackage.getData().getResultMsg());
                                    EventBus.getDefault().post(error);
                                } else {
                                    UploadStatusErrorEvent error = new UploadStatusErrorEvent(basePackage.getMessage());
                                    EventBus.getDefault().post(error);
                                }
                            }
                        }else {
                            progress.currentSize = 0L;
                            progress.exception = new Exception("未知错误");
                        }
                        // This runs after every branch above, including the token-expiry one, so
                        // every non-success result ends with currentSize 0. Only a missing package
                        // is reported here, as the other branches report their own result.
                        progress.currentSize = 0L;
                        if (basePackage == null) {
                            EventBus.getDefault().post(new UploadStatusErrorEvent(progress.exception.getMessage()));
                            progress.status = Progress.ERROR;
                            notifyError(progress, httpResult.getError());
                            httpClient.cancelAll();
                        }
                    }
                }
            } else {
                // When the user has not paused, the failure is stored, the task paused and an
                // event posted; the thrown Exception then reaches the catch below, whose
                // notifyError leaves the task in ERROR.
                if (progress.status != Progress.PAUSE) {
                    progress.exception = httpResult.getError();
                    progress.currentSize = 0L;
                    pause();
                    EventBus.getDefault().post(new UploadStatusErrorEvent(httpResult.getError() != null ? httpResult.getError().toString() : String.valueOf(httpResult.getStatus())));
                    throw new Exception(progress.exception);
                } else {
                    // The request ended because of a pause, so listeners only get the current
                    // paused state.
                    notifyProgress(progress);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            notifyError(progress, e);
            e.printStackTrace();
        } catch (IOException e) {
            notifyError(progress, e);
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(progress, e);
        }
    }

    /**
     * 获取分片对应的文件
     *
     * @param startPos         分片起始位置
     * @param file             文件对象
     * @param size             分片大小
     * @param randomAccessFile 已打开的文件，为null时重新打开
     * @param readIndex        分片索引
     */
    private File readBlockFile(long startPos, File file, int size, RandomAccessFile randomAccessFile, int readIndex) throws IOException {
        // The seek has no effect on the result, since FileSplitter only receives the path and the
        // byte range; the method returns null when FileSplitter throws.
        if (randomAccessFile == null) {
            randomAccessFile = new RandomAccessFile(file, "r");
        }
        randomAccessFile.seek(startPos);

        long readEndPos = startPos + size;
        String partFilePath = null;
        try {
            partFilePath = FileSplitter.getInstance().createPartFile(file.getAbsolutePath(), readIndex, startPos, readEndPos);
            return new File(partFilePath);
        } catch (Exception e2) {
            LogUtil.debug("upload getblock error");
            e2.printStackTrace();
            return null;
        }
    }

    /**
     * Makes one channel read into a buffer of size bytes and closes the file, including one the
     * caller passed in. It returns null on IOException.
     */
    private byte[] readBytes(long startPos, File file, int size, RandomAccessFile randomAccessFile) {
        byte[] data = new byte[size];
        try {
            RandomAccessFile raf = randomAccessFile == null ? new RandomAccessFile(file, "r") : randomAccessFile;

            raf.seek(startPos);
            System.out.printf(".");
            raf.seek(startPos);
            raf.getChannel().read(ByteBuffer.wrap(data));
            raf.close();
            return data;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 for a missing path, a non-file or an I/O failure, so callers treat all of these
     * the same way as an empty file.
     */
    private long getFileSize(File file) {
        long fileSize = 0;
        FileChannel channel = null;
        try {
            if (!file.exists() || !file.isFile()) {
                LogUtil.debug("file doesn't exist or is not a file");
                return fileSize;
            }
            FileInputStream fis = new FileInputStream(file);
            channel = fis.getChannel();
            LogUtil.debug("fileSize====" + channel.size());
            return channel.size();
        } catch (FileNotFoundException e) {
            LogUtil.debug(e.getMessage());
            return fileSize;
        } catch (IOException e) {
            LogUtil.debug(e.getMessage());
        } finally {
            // 在finally中统一处理所有资源
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    LogUtil.debug(e.getMessage());
                }
            }
        }
        return fileSize;
    }

    /**
     * Client setup for chunk mode. Interceptors run in the order added, so the network check runs
     * last, just before the request leaves; https URLs also get the redirect-retry interceptor and
     * a 100-minute read timeout.
     */
    private void configureHttp(OkHttpClient.Builder builder) {
        builder.retryOnConnectionFailure(true);
        if (progress.url.contains("https:")) {
            builder.addInterceptor(new RetryRedirectInterceptor());
            builder.readTimeout(100, TimeUnit.MINUTES);
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        builder.addInterceptor(httpLoggingInterceptor);
        builder.addInterceptor(chain -> checkNetworkForChunk(chain));
    }

    /**
     * Client setup for single mode: connection retry, the redirect interceptor and the long read
     * timeout apply only to https URLs, and no network check is added.
     */
    private void configureHttpSimple(OkHttpClient.Builder builder) {
        if (progress.url.contains("https:")) {
            builder.retryOnConnectionFailure(true);
            builder.addInterceptor(new RetryRedirectInterceptor());
            builder.readTimeout(100, TimeUnit.MINUTES);
        }
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        builder.addInterceptor(httpLoggingInterceptor);
    }

    /**
     * Single-mode transfer callback; doneBytes counts from the start of the file, so it maps
     * straight onto currentSize, capped at totalSize.
     */
    private void onSingleChunkDone(Process info) {
        long currentChunk = info.getDoneBytes();
        info.getTotalBytes();
        info.getRate();
        info.isDone();
        System.out.println("upload doneBytes:" + currentChunk);
        // Each callback sets currentSize from the bytes sent so far.
        progress.currentSize = Math.min(progress.totalSize, currentChunk);
        if (progress.status == Progress.PAUSE) {
            httpClient.cancel(progress.tag);
            pause();
        } else {
            notifyProgress(progress); // 关键点：触发进度更新
        }
    }

    private void configureTls(OkHttpClient.Builder builder) {
        // Sets a process-wide system property, not just a setting for this client.
        System.setProperty("https.protocols", "TLSv1.2");

        builder.retryOnConnectionFailure(true);

        if (progress.url.contains("https:")) {
            builder.addInterceptor(new RetryRedirectInterceptor());
            builder.readTimeout(100, TimeUnit.MINUTES);
        }

        builder.addInterceptor((chain) -> checkNetworkForUpload(chain));
    }

    /**
     * Applied whatever the URL scheme: two retry interceptors, a read timeout of 100 seconds
     * instead of minutes, and the network check.
     */
    private void configureHttpNoCheck(OkHttpClient.Builder builder) {
        builder.retryOnConnectionFailure(true);

        builder.addInterceptor(new RetryRedirectInterceptor());
        builder.addInterceptor(new RetryInterceptor());
        builder.readTimeout(100, TimeUnit.SECONDS);
        builder.addInterceptor((chain) -> checkNetworkForSingle(chain));
    }

    /**
     * Same check as checkNetworkForChunk, used by the client that configureTls builds.
     */
    private Response checkNetworkForUpload(Interceptor.Chain chain) throws IOException {

        networkMonitor.isConnected();
        if (!networkMonitor.isConnected()) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }

    /**
     * Same check, used by the client that configureHttpNoCheck builds.
     */
    private Response checkNetworkForSingle(Interceptor.Chain chain) throws IOException {

        networkMonitor.isConnected();
        if (!networkMonitor.isConnected()) {
            throw new NoNetworkException();
        }
        return chain.proceed(chain.request());
    }

    /**
     * Drops queued work; threads already running finish their current runnable, and later
     * submissions to this pool are rejected.
     */
    public void shutdownExecutor() {
        if (uploadExecutor != null) {
            uploadExecutor.getQueue().clear();
            uploadExecutor.shutdown();
        }
    }
}
