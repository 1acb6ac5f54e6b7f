/*
 * Collects path, directory and overwrite settings, then one of the as* or load*Sync calls picks a
 * return type and hands a FileLoadRequest to a fresh FileLoader. The as* methods load
 * asynchronously and report to a listener, while the load*Sync methods block and return a
 * DownloadTask. Settings stay on the builder between calls, so setPath and withDirectory must run
 * before the final call.
 */
package file.loader.builder;

import android.content.Context;
import android.graphics.Bitmap;

import com.braravel.feige.loader.FileLoader;
import com.braravel.feige.loader.request.FileLoadRequest;
import download.listener.LoadListener;
import download.result.DownloadTask;
import file.constants.FileExtensions;

import java.io.File;

public class FileRequestBuilder {
    private FileLoader loader;
    private Context context;
    private String directoryName = "file_loader";
    @FileLoader.DirectoryType
    private int directoryType = 2;
    private String path;
    // 1 = file, 2 = bitmap, 3 = object, 4 = string
    @FileLoadRequest.ReturnFileType
    private int returnType;
    private String suffix = FileExtensions.NONE;
    private LoadListener callback;
    private boolean overwrite;
    private Class targetClass;

    public FileRequestBuilder(Context context) {
        this.context = context;
    }

    /**
     * A new FileLoader is made on each call and takes a snapshot of the current fields; later
     * changes to the builder do not reach a request already made.
     */
    private void startLoader() {
        loader = new FileLoader(context);
        FileLoadRequest request = new FileLoadRequest(path, directoryName, directoryType, returnType, targetClass, suffix, overwrite, callback);
        loader.setRequest(request);
    }

    /**
     * The callback field is not cleared here, so a listener from an earlier async call on the same
     * builder is still passed into this request.
     */
    public DownloadTask loadBitmapSync() throws Exception {
        returnType = 2;
        startLoader();
        return loader.loadSync();
    }

    public void asBitmap(LoadListener<Bitmap> listener) {
        returnType = 2;
        this.callback = listener;
        startLoader();
        loader.loadAsync();
    }

    public void asFile(LoadListener<File> listener) {
        returnType = 1;
        this.callback = listener;
        startLoader();
        loader.loadAsync();
    }

    /**
     * Like loadObjectSync, this takes the class that the content is converted into.
     */
    public void asObject(Class targetClass, LoadListener<? extends Object> listener) {
        returnType = 3;
        // targetClass stays set after this call, so a later request of another type still carries
        // it.
        this.targetClass = targetClass;
        this.callback = listener;
        startLoader();
        loader.loadAsync();
    }

    public void asString(LoadListener<String> listener) {
        returnType = 4;
        this.callback = listener;
        startLoader();
        loader.loadAsync();
    }

    public DownloadTask loadFileSync() throws Exception {
        returnType = 1;
        startLoader();
        return loader.loadSync();
    }

    public DownloadTask loadObjectSync(Class targetClass) throws Exception {
        returnType = 3;
        this.targetClass = targetClass;
        startLoader();
        return loader.loadSync();
    }

    public DownloadTask loadStringSync() throws Exception {
        returnType = 4;
        startLoader();
        return loader.loadSync();
    }

    public FileRequestBuilder withDirectory(String directoryName, @FileLoader.DirectoryType int directoryType) {
        this.directoryName = directoryName;
        this.directoryType = directoryType;
        return this;
    }

    public FileRequestBuilder setPath(String path) {
        this.path = path;
        return this;
    }

    /**
     * overwrite is stored before delegating to setPath, so calling setPath alone leaves any
     * earlier overwrite value in place.
     */
    public FileRequestBuilder setPathAndOverwrite(String path, boolean overwrite) {
        this.overwrite = overwrite;
        return setPath(path);
    }
}
