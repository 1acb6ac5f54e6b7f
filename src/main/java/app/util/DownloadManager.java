/*
 * Downloads a URL into a local file in two ways and reports back through a DownloadListener, with
 * every callback posted to the main looper. downloadAsync enqueues an OkHttp call and reports
 * whole percentages. downloadInThread uses HttpURLConnection on a new thread and reports
 * cumulative bytes. The single instance from getInstance holds one paused flag that all thread
 * downloads share: pause or setPaused sets it, the read loop checks it before each read, and the
 * DownloadPauseException catch clears it and posts onCancel.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;
import android.util.ArrayMap;

import com.ixuea.android.downloader.exception.DownloadException;
import com.ixuea.android.downloader.exception.DownloadPauseException;
import com.braravel.feige.core.http.https.SSLSocketClient;
import com.braravel.feige.core.http.interceptor.LogInterceptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class DownloadManager {


    /**
     * Serves downloadAsync and cancelAll2. SSLSocketClient supplies the socket factory and
     * hostname verifier, and LogInterceptor sees each request.
     */
    private final OkHttpClient client = new OkHttpClient().newBuilder().sslSocketFactory(SSLSocketClient.getSSLSocketFactory()).
            addInterceptor(new LogInterceptor()).hostnameVerifier(SSLSocketClient.getHostnameVerifier()).build();
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private ArrayMap<String, Call> calls = new ArrayMap<>();
    /**
     * One flag for the whole instance, so a pause stops whichever thread download is reading,
     * whatever its URL.
     */
    private boolean paused;
    private int progress;
    private InputStream inputStream;

    private static final String TAG = "i";

    private DownloadManager() {
    }

    /**
     * Called before every read in downloadInThread; the exception is caught there and becomes
     * onCancel.
     */
    private void throwIfPaused() throws InterruptedException {
        if (paused) {
            throw new DownloadPauseException(7);
        }
    }

    private void throwIfPausedNow() {


        if (paused) {
            throw new DownloadPauseException(7);
        }
    }

    private static DownloadManager instance;

    /**
     * Lazily creates one shared instance, so all callers share its client, handler and paused
     * flag.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }


    /**
     * Sets the shared flag, so any running downloadInThread ends with onCancel at its next read;
     * downloadAsync does not check it.
     */
    public void pause(String url) {
        paused = true;
    }


    /**
     * Cancels every queued or running call on this client; a downloadAsync still in progress then
     * reports onDownloadFailed.
     */
    public void cancelAll2() {
        client.dispatcher().cancelAll();
    }


    /**
     * Streams the response body into dir/fileName on an OkHttp dispatcher thread, creating dir if
     * it is missing. The request is tagged with its URL so the call can be identified on the
     * client.
     */
    public void downloadAsync(final String url, final String dir, final String fileName, DownloadListener listener) {

        LogUtil.debug("download  start download" + url);
        Request request = new Request.Builder()
                .url(url)
                .tag(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File downloadDir = new File(dir);
                if (!downloadDir.exists()) {
                    downloadDir.mkdirs();
                }
                final File file = new File(downloadDir, fileName);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    // Truncates an existing file, so a repeat download replaces it instead of
                    // appending.
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Whole percent of Content-Length, e.g. sum 512 of total 2048 gives 25.
                        // contentLength is -1 when unknown, and the total > 0 guard then reports 0
                        // instead of dividing by it.
                        final int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
                        if (mainHandler != null)
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloading(progress);
                                }
                            });
                    }
                    fos.flush();
                    // 下载完成
                    if (mainHandler != null)
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadSuccess(file);
                            }
                        });


                } catch (final Exception e) {
                    // Any read, write or null-body error ends here. The callback is posted from
                    // inside another posted Runnable, so onDownloadFailed runs one main-thread
                    // message later.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadFailed(e);
                                }
                            });
                        }
                    });
                } finally {
                    // Runs on every path: it drops this URL from calls and closes both streams. A
                    // failed close of the output file posts another onDownloadFailed.
                    if (calls.containsKey(url)) {
                        calls.remove(url);
                    }
                    try {
                        if (is != null)
                            is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onDownloadFailed(e);
                            }
                        });
                    }

                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // The request failed before any response arrived, so no directory or file was
                // created.
                if (calls.containsKey(url)) {
                    calls.remove(url);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloadFailed(e);
                    }
                });

            }
        });
    }


    /**
     * Writes url to dir/fileName on a new Thread, replacing any existing file. Progress is
     * reported as cumulative bytes plus the progress field, not as a percentage.
     */
    public void downloadInThread(final String url, final String dir, final String fileName, DownloadListener listener) {
        // Clears an earlier pause so this download is not cancelled at its first read. Because the
        // flag is shared, this also clears a pause meant for another thread download.
        paused = false;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                RandomAccessFile randomAccessFile = null;
                InputStream inputStream = null;
                try {
                    URL url1 = new URL(url);
                    // A substring test on the URL decides this. These defaults are JVM-wide, so
                    // every HttpsURLConnection opened later in the process uses this factory and
                    // verifier.
                    if (url1.toString().contains("https")) {
                        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
                        HttpsURLConnection.setDefaultHostnameVerifier(SSLSocketClient.getHostnameVerifier());
                    }
                    connection = (HttpURLConnection) url1.openConnection();

                    connection.setConnectTimeout(200000);
                    connection.setReadTimeout(200000);
                    connection.setRequestMethod("GET");


                    String filePath = dir + File.separator + fileName;
                    int progress = 0;

                    int responseCode = connection.getResponseCode();
                    if (responseCode == 206 || responseCode == 200) {
                        inputStream = connection.getInputStream();
                        File file = new File(filePath);
                        if (!file.exists()) {
                            file.getParentFile().mkdirs();
                        }

                        final File finalFile = file;
                        // In rwd mode each content update is written synchronously to storage.
                        // setLength(0) discards earlier content so the new body replaces it.
                        randomAccessFile = new RandomAccessFile(filePath, "rwd");
                        randomAccessFile.setLength(0);
                        byte[] b = new byte[1024 * 4];
                        int len = 0;
                        while (true) {
                            // Checked before each read, so a pause takes effect within one
                            // 4096-byte buffer and leaves a partial file.
                            throwIfPaused();
                            if ((len = inputStream.read(b)) == -1) {
                                break;
                            }
                            randomAccessFile.write(b, 0, len);
                            progress += len;

                            if (mainHandler != null) {
                                // For example, after reads of 4096, 4096 and 1000 bytes the
                                // listener gets 9192 plus getProgress.
                                final int finalProgress = progress;
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onDownloading(finalProgress + getProgress(DownloadManager.this));
                                    }
                                });
                            }
                            getTag();
                            String msg = "downloadInfo:" + filePath + " thread:" + url + " progress:" + getProgress(DownloadManager.this);
                        }

                        // Success is posted before the last pause check, so a pause set after the
                        // final read yields onDownloadSuccess and then onCancel.
                        if (mainHandler != null)
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onDownloadSuccess(finalFile);

                                }
                            });
                        // 下载结束后再检查一次是否已暂停
                        throwIfPausedNow();

                    } else {
                        // Any other status, such as 404, ends here before the body is read and is
                        // handled by the catches below.
                        throw new DownloadException(8, "UnSupported response code:" + responseCode);
                    }

                } catch (ProtocolException e) {
                    // ProtocolException extends IOException, so this clause must come first. Both
                    // clauses post onDownloadFailed and differ only in the log text.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e);
                        }
                    });
                    LogUtil.debug("download Protocol error " + e);
                } catch (IOException e) {

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e);
                        }
                    });
                    LogUtil.debug("download IO error " + e);
                } catch (DownloadPauseException exception) {
                    // This clause must come before catch (Exception), or a pause would be reported
                    // as a failure. The flag is cleared on the main thread before onCancel.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            paused = false;
                            listener.onCancel();
                        }
                    });

                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDownloadFailed(e);
                        }
                    });
                } finally {

                    try {
                        if (randomAccessFile != null)
                            randomAccessFile.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (inputStream != null)
                            inputStream.close();
                    } catch (IOException e) {
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }

                }
            }
        }).

                start();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }


    /**
     * These static helpers read or write the private state of whatever instance is passed in,
     * rather than going through getInstance.
     */
    public static InputStream getInputStream(DownloadManager instance) {
        return instance.inputStream;
    }

    public static InputStream setInputStream(DownloadManager instance, InputStream inputStream) {
        instance.inputStream = inputStream;
        return inputStream;
    }

    public static void awaitIfPaused(DownloadManager instance) throws InterruptedException {
        instance.throwIfPaused();
    }

    public static Handler getMainHandler(DownloadManager instance) {
        return instance.mainHandler;
    }

    public static int getProgress(DownloadManager instance) {
        return instance.progress;
    }

    public static String getTag() {
        return TAG;
    }


    public static void checkIfPaused(DownloadManager instance) {
        instance.throwIfPausedNow();
    }


    public static boolean updatePaused(DownloadManager instance, boolean update) {
        instance.paused = update;
        return update;
    }


    public static ArrayMap getCalls(DownloadManager instance) {
        return instance.calls;
    }

    /**
     * All callbacks arrive on the main thread. onDownloading gets a percentage from downloadAsync
     * but a byte count from downloadInThread, and only downloadInThread calls onCancel.
     */
    public interface DownloadListener {
        void onDownloadSuccess(File file);

        void onDownloading(int progress);

        void onDownloadFailed(Exception e);

        void onCancel();
    }

}
