// Stand-in for com.ixuea.android.downloader.exception.DownloadException (ixuea android-downloader; not served by
// any registry).
package com.ixuea.android.downloader.exception;

/**
 * An unchecked exception that carries an integer code beside its message.
 */
public class DownloadException extends RuntimeException {
    private final int code;

    public DownloadException(int code, String message) {
        super(message);
        this.code = code;
    }

    public DownloadException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
