/*
 * Downloads one byte range of a remote file into a shared ".temp" file on a background thread,
 * resuming from the range start plus the progress already recorded. run polls the pause flag, sets
 * status 2, then calls downloadFile. downloadFile opens an HTTP or HTTPS connection, probes the
 * total size with a HEAD request when the size is unknown, and sends a Range header when ranges
 * are supported. It then copies the body into the temp file at the computed offset. After each
 * buffer it checks the pause flag, advances the thread's progress and fires onProgress. Once
 * thread 0 covers its whole range, the temp file is hashed and renamed to the final path;
 * DownloadExceptions and other exceptions become a failure status, while a pause exits quietly.
 */
package app.download.thread;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import app.download.DownloadStore;
import com.braravel.feige.core.http.https.SSLSocketClient;

import com.ixuea.android.downloader.config.Config;
import com.ixuea.android.downloader.domain.DownloadInfo;
import com.ixuea.android.downloader.domain.DownloadThreadInfo;
import com.ixuea.android.downloader.exception.DownloadException;
import com.ixuea.android.downloader.exception.DownloadPauseException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

import javax.net.ssl.HttpsURLConnection;

/**
 * 实现具体下载任务的线程
 * 核心：对临时文件（.temp）的写入和最终文件的命名
 */
public class DownloadThread implements Runnable {
    public static final String TAG = "DownloadThread";
    /**
     * Holds this thread's start, end and written-byte count; progress is updated here as bytes
     * arrive and is what a later run resumes from.
     */
    private final DownloadThreadInfo threadInfo;
    private final DownloadStore store;
    private final Config config;
    /**
     * Per-file record shared with the store: its pause flag, size, range support and status are
     * read and written during the transfer.
     */
    private final DownloadInfo downloadInfo;
    private final ThreadCallback callback;

    /**
     * Only stores the collaborators; no connection or file is opened until run.
     */
    public DownloadThread(DownloadThreadInfo threadInfo,
                          DownloadStore store,
                          Config config,
                          DownloadInfo downloadInfo,
                          ThreadCallback callback) {
        this.threadInfo = threadInfo;
        this.store = store;
        this.config = config;
        this.downloadInfo = downloadInfo;
        this.callback = callback;

        String s = "初始化下载线程 - 文件ID:" + downloadInfo.getId() +
                ", 线程ID:" + threadInfo.getThreadId() +
                ", URL:" + threadInfo.getUri() +
                ", 保存路径:" + downloadInfo.getPath() +
                ", 初始进度:" + threadInfo.getProgress() +
                ", 分配区间:[" + threadInfo.getStart() + " - " + threadInfo.getEnd() + "]";
    }

    // 回调接口
    public interface ThreadCallback {
        /**
         * Fired after every buffer written to the temp file, so it can be called thousands of
         * times per download.
         */
        void onProgress();
        void onDownloadSuccess();
        void onDownloadFailed(Exception ex);
    }



    /**
     * Streams the file through MD5 in 8 KB blocks and returns the lowercase hex digest; a missing
     * or zero-length file is rejected before hashing, and any hashing failure is rethrown as
     * IOException.
     */
    private String computeMd5(String filePath) throws IOException {
        String md5 = "";
        File file = new File(filePath);

        if (!file.exists() || file.length() == 0) {
            throw new IOException("文件不存在或为空: " + filePath);
        }

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = fis.read(buffer)) != -1) {
                md.update(buffer, 0, bytesRead);
            }

            byte[] digest = md.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff turns the signed byte into 0..255, so byte -1 becomes 255 and prints as
                // "ff", two characters per byte.
                sb.append(String.format("%02x", b & 0xff));
            }
            md5 = sb.toString();

        } catch (Exception e) {
            throw new IOException("计算 MD5 失败", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ignored) {
                }
            }
        }

        return md5;
    }
    /**
     * Polled before the status update and after every buffer write; throwing ends the copy, the
     * finally block in downloadFile closes the file and connection, and progress recorded so far
     * stays available for resuming.
     */
    private void checkPause() throws DownloadPauseException {
        if (downloadInfo.isPause()) {
            String s = "检测到暂停请求 - 文件ID: " + downloadInfo.getId();
            throw new DownloadPauseException(7);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.N) private void downloadFile() throws DownloadException {
        RandomAccessFile raf = null;
        InputStream in = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(threadInfo.getUri());
            String s = "正在连接 - URL: " + url;

            // 创建连接（支持 HTTPS）
            if ("https".equalsIgnoreCase(url.getProtocol())) {
                HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                // HTTPS connections take their socket factory and hostname verifier from
                // SSLSocketClient; plain HTTP uses the default connection.
                httpsConn.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
                httpsConn.setHostnameVerifier(SSLSocketClient.getHostnameVerifier());
                conn = httpsConn;
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            conn.setConnectTimeout(config.getConnectTimeout());
            conn.setReadTimeout(config.getReadTimeout());

            // For example, start 1000 with progress 200 resumes writing at byte 1200.
            long offset = threadInfo.getStart() + threadInfo.getProgress(); // 断点续传起始位置
            long end = threadInfo.getEnd();

            // === 支持分段下载并更新文件大小 ===
            if (downloadInfo.getSize() <= 0) {
                // A positive Content-Length is stored as the file size and ranges are marked
                // supported; thread 0 then widens its end to length - 1, so a 5000-byte file gives
                // end 4999.
                conn.setRequestMethod("HEAD");
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    long totalLength = getContentLength(conn);
                    if (totalLength > 0) {
                        downloadInfo.setSize(totalLength);
                        downloadInfo.setSupportRanges(true);
                        store.updateDownloadInfo(downloadInfo); // 更新文件总大小

                        if (threadInfo.getThreadId() == 0) { // 第一个线程调整区间
                            end = totalLength - 1;
                            threadInfo.setEnd(end);
                            String s1 = "更新下载区间: 0 -> " + end;
                        }
                    }
                }
                // The method of a connection cannot change once its response has been read, so the
                // HEAD connection is closed and a new one is built with the same TLS settings, the
                // timeouts and the configured method.
                conn.disconnect();

                // 重新创建连接进行下载
                if ("https".equalsIgnoreCase(url.getProtocol())) {
                    HttpsURLConnection httpsConn = (HttpsURLConnection) url.openConnection();
                    httpsConn.setSSLSocketFactory(SSLSocketClient.getSSLSocketFactory());
                    httpsConn.setHostnameVerifier(SSLSocketClient.getHostnameVerifier());
                    conn = httpsConn;
                } else {
                    conn = (HttpURLConnection) url.openConnection();
                }
                conn.setConnectTimeout(config.getConnectTimeout());
                conn.setReadTimeout(config.getReadTimeout());
                conn.setRequestMethod(config.getMethod());
            }

            // 设置 Range 请求头
            if (downloadInfo.isSupportRanges() && offset <= end) {
                // With offset 1200 and end 4999 this sends bytes=1200-4999; no Range is sent when
                // ranges are unsupported or the offset is past end.
                String range = "bytes=" + offset + "-" + end;
                conn.setRequestProperty("Range", range);
                String s1 = "设置 Range: " + range;
            }

            int responseCode = conn.getResponseCode();
            String contentType = conn.getContentType();
            String s1 = "响应 - Code: " + responseCode + ", Type: " + contentType;


            // === 检查是否为 HTML 错误页面 ===
            if (contentType != null && contentType.toLowerCase().contains("text/html")) {
                // An HTML content type is treated as an error page whatever the status code;
                // handleErrorPage throws on every path.
                handleErrorPage(conn, responseCode);
                return;
            }
            // Only 200 and 206 continue; any other code fails with code 8.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownloadException(8, "不支持的响应码: " + responseCode);
            }
            // 服务器返回完整内容（200）时，只能从文件开头写入
            if (responseCode == HttpURLConnection.HTTP_OK && offset > 0) {
                // A 200 body starts at byte 0, so a thread whose range starts at 0 drops its
                // progress and rewrites from the beginning, while a thread with a nonzero start
                // cannot use that body and fails.
                if (threadInfo.getStart() != 0) {
                    throw new DownloadException(8, "服务器不支持分段下载: " + responseCode);
                }
                threadInfo.setProgress(0);
                offset = 0;
            }

            // 使用最终文件路径作为临时文件基础
            String targetPath = downloadInfo.getPath(); // ← 最终文件
            String tempPath = targetPath + ".temp";     // ← 临时文件

            String targetMsg = "targetPath:" + targetPath;
            String tempMsg = "tempPath:" + tempPath;


            File targetFile = new File(targetPath);
            File tempFile = new File(tempPath);

            // === 确保目录存在 ===
            if (!tempFile.getParentFile().exists()) {
                // The mkdirs result is only logged; if it fails, opening the temp file below
                // throws and ends up as an IO error with code 5.
                boolean created = tempFile.getParentFile().mkdirs();
                String s2 = "创建目录: " + tempFile.getParentFile().getAbsolutePath() + " -> " + created;
            }

            // === 校验是否可以续传 ===
            if (tempFile.exists()) {
                // Resuming is allowed when the temp file already reaches the write position or
                // this thread starts fresh; an 800-byte temp file with an expected position of
                // 1200 zeroes progress and fails instead.
                long currentSize = tempFile.length();
                long expectedStart = threadInfo.getStart() + threadInfo.getProgress();
                if (currentSize >= expectedStart || threadInfo.getProgress() == 0) {
                    String s2 = "续传：临时文件可继续写入，写入位置: " + expectedStart;
                } else {
                    String s2 = "临时文件大小不足（" + currentSize + " vs " + expectedStart + "），重置本线程进度";
                    threadInfo.setProgress(0);
                    throw new DownloadException(5, "临时文件不完整: " + tempPath);
                }
            }

            // === 打开临时文件并定位 ===
            raf = new RandomAccessFile(tempFile, "rwd");
            // "rwd" mode writes content to storage on each write, and seeking lets this thread
            // write at its own offset even past the current end of the file.
            raf.seek(offset);
            String s2 = "写入临时文件: " + tempPath + " at position: " + offset;

            in = conn.getInputStream();

            // 开始下载
            byte[] buffer = new byte[4096];
            // totalRead counts only bytes read in this session, while the thread's progress keeps
            // accumulating across resumes.
            int len;
            long totalRead = 0;
            // Progress is advanced per buffer, after the write, so a pause or failure leaves a
            // count that matches what is already in the file.
            while ((len = in.read(buffer)) != -1) {
                checkPause(); // 检查暂停

                raf.write(buffer, 0, len);
                totalRead += len;
                threadInfo.setProgress(threadInfo.getProgress() + len);
                callback.onProgress(); // 通知进度

                if (totalRead % (1024 * 1024) == 0) { // 每 1MB 记录一次
                    String s4 = "已下载: " + totalRead + " 字节";
                }
            }

            String s3 = "线程下载完成，写入: " + totalRead + " 字节到临时文件";

            // 判断线程 0 是否已完成整个区间
            if (isComplete()) {
                // Only thread 0 finalizes, and only when its progress covers its whole range; any
                // other thread returns here without renaming.
                try {
                    // === 计算临时文件 MD5 ===
                    String calculatedMd5 = computeMd5(tempPath); // 从临时文件计算
                    // Hashing also confirms that the temp file exists and is not empty, because
                    // computeMd5 throws otherwise.
                    String md5Msg = "临时文件 MD5: " + calculatedMd5;

                    // 重命名
                    if (!tempFile.renameTo(targetFile)) {
                        // renameTo reports failure by returning false rather than throwing, so the
                        // result must be checked; status 5 and the success callback only follow a
                        // successful rename.
                        throw new IOException("重命名失败: " + tempPath + " -> " + targetPath);
                    }

                    downloadInfo.setStatus(5);
                    store.updateDownloadInfo(downloadInfo);
                    callback.onDownloadSuccess();

                } catch (IOException e) {
                    // Hash and rename failures both map to code 5, the same code as other IO
                    // errors.
                    DownloadException ex = new DownloadException(5, "文件校验或重命名失败", e);
                    throw ex;
                }
            }
        } catch (IOException e) {
            throw new DownloadException(5, "IO错误", e);
        } finally {
            // Runs on success, failure and pause alike, so the file, stream and connection are
            // released on every path.
            closeResources(raf, in, conn);
        }
    }

    /**
     * Closes the file, then the stream, then the connection; each close failure is swallowed so
     * the later resources are still released.
     */
    private void closeResources(RandomAccessFile raf, InputStream in, HttpURLConnection conn) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException ignored) {
            }
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
        if (conn != null) conn.disconnect();
    }

    /**
     * Sets status 6 and attaches the exception, persists the record, then notifies the store and
     * finally the callback.
     */
    private void handleFailure(DownloadException ex) {
        downloadInfo.setStatus(6);
        downloadInfo.setException(ex);
        store.updateDownloadInfo(downloadInfo);
        store.onError(ex);
        callback.onDownloadFailed(ex);
    }


    /**
     * Reads a preview of the body, stopping once about 1000 characters are gathered; the error
     * stream comes first because getInputStream throws for 4xx and 5xx responses. It always ends
     * by throwing code 1005, or code 5 if the page cannot be read.
     */
    private void handleErrorPage(HttpURLConnection conn, int responseCode) throws DownloadException {
        try {
            InputStream errorStream = conn.getErrorStream();
            if (errorStream == null) {
                errorStream = conn.getInputStream();
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(errorStream, "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null && response.length() < 1000) {
                response.append(line).append("\n");
            }
            reader.close();

            String error = "服务器返回 HTML 错误页面，状态码: " + responseCode +
                    "\n内容预览:\n" + response.toString().trim();


            DownloadException ex = new DownloadException(1005,
                    "文件不存在或服务器错误: " + responseCode);

            throw ex;

        } catch (IOException e) {
            throw new DownloadException(5, "读取错误页面失败", e);
        }
    }

    /**
     * The range is inclusive at both ends, so start 0 and end 4999 need progress of at least 5000.
     */
    private boolean isComplete() {
        // 线程 0 的进度覆盖整个区间
        return threadInfo.getThreadId() == 0 && threadInfo.getProgress() >= (threadInfo.getEnd() - threadInfo.getStart() + 1);
    }

    /**
     * Parses the raw header first and falls back to getContentLengthLong; a malformed value
     * returns -1, which the caller treats as an unknown size and leaves the size unchanged.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private long getContentLength(HttpURLConnection conn) {
        try {
            String lengthStr = conn.getHeaderField("Content-Length");
            String s = "Content-Length: " + lengthStr;
            if (!TextUtils.isEmpty(lengthStr)) {
                return Long.parseLong(lengthStr);
            }
            return conn.getContentLengthLong();
        } catch (Exception e) {
            return -1;
        }
    }

//    ========  Runnable 主逻辑===============

    @Override
    public void run() {
        // Background priority keeps the transfer from competing with UI work.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);

        String s1 = "开始执行下载线程 - 文件ID:" + downloadInfo.getId();

        try {
            // A pause requested before starting skips the status change entirely.
            checkPause();

            // 1. 设置状态
            downloadInfo.setStatus(2);
            store.updateDownloadInfo(downloadInfo);

            // 2. 开始下载
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Below API 24 nothing is downloaded and the status stays at 2.
                downloadFile();
            }

        } catch (DownloadPauseException e) {
            // 暂停不是错误，不更新状态，不抛出
            String s = "下载被暂停 - 文件ID:" + downloadInfo.getId();
        } catch (DownloadException e) {
            // Failures from the HEAD probe, the response checks, the temp file checks and the copy
            // all reach handleFailure through this branch.
            String e1 = "下载异常 - 文件ID:" + downloadInfo.getId() + ", 错误码:" + e.getCode();

            handleFailure(e);

        } catch (Exception e) {
            String s2 = "未知异常 - 文件ID:" + downloadInfo.getId();

            // Any other exception is wrapped with code 9 so the failure is still recorded and
            // reported.
            handleFailure(new DownloadException(9, "未知错误", e));
        }


    }

}
