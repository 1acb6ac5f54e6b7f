/*
 * Starts batch downloads by turning plain paths or ready-made RequestConfig entries into an array
 * and running a new FileLoadTask on an executor from LoadUtils. The directory settings, flag and
 * listener are kept on the instance and read when each download starts, so they must be set
 * beforehand.
 */
package file.loader.builder;

import android.content.Context;

import com.braravel.feige.loader.FileLoader;
import download.config.RequestConfig;
import download.listener.FileCallback;
import download.util.LoadUtils;
import loader.task.FileLoadTask;

import java.util.List;

public class FileDownloader {
    private FileCallback listener;
    private Context context;
    private String directoryName = "file_loader";
    @FileLoader.DirectoryType
    private int directoryType = 2;
    /**
     * Copied into each RequestConfig that downloadPaths builds; it stays set for later calls until
     * changed.
     */
    private boolean flag;
    private FileLoadTask task;

    public FileDownloader(Context context) {
        this.context = context;
    }

    /**
     * Only the most recent task can be cancelled, because each download call replaces this field.
     */
    public void cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
    }

    public FileDownloader setDirectory(String directoryName, @FileLoader.DirectoryType int directoryType) {
        this.directoryName = directoryName;
        this.directoryType = directoryType;
        return this;
    }

    public void downloadList(List<RequestConfig> config) {
        downloadListWithFlag(false, config);
    }

    public void downloadListWithFlag(boolean flag, List<RequestConfig> config) {
        this.flag = flag;
        RequestConfig[] configs = new RequestConfig[config.size()];
        for (int i = 0; i < config.size(); i++) {
            configs[i] = config.get(i);
        }
        // The listener is read at this point, so calling setListener afterwards does not reach
        // this task.
        task = new FileLoadTask(context, listener);
        task.executeOnExecutor(LoadUtils.createExecutor(), configs);
    }

    public void downloadPathsWithFlag(boolean flag, String... paths) {
        this.flag = flag;
        downloadPaths(paths);
    }

    public void downloadPaths(String... paths) {
        RequestConfig[] configs = new RequestConfig[paths.length];
        for (int i = 0; i < paths.length; i++) {
            // Each path gets the current directory name, type and flag; an empty array still
            // starts a task, with no configs.
            configs[i] = new RequestConfig(paths[i], directoryName, directoryType, flag);
        }
        task = new FileLoadTask(context, listener);
        task.executeOnExecutor(LoadUtils.createExecutor(), configs);
    }

    public FileDownloader setListener(FileCallback listener) {
        this.listener = listener;
        return this;
    }
}
