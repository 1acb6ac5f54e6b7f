// Stand-in for com.ixuea.android.downloader.exception.DownloadPauseException (ixuea android-downloader; not
// served by any registry): thrown inside a download thread to stop it when the download was paused.
package com.ixuea.android.downloader.exception;

public class DownloadPauseException extends DownloadException {
    public DownloadPauseException(int code) {
        super(code, "download paused");
    }
}
