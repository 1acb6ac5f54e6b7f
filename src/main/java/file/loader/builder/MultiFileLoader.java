/*
 * Builds a FileSet from a list of paths and the current directory settings, then runs one of
 * FileLoader's batch methods and returns its int result. Each execute call replaces both the
 * stored paths and the loader.
 */
package file.loader.builder;

import android.content.Context;

import androidx.annotation.NonNull;

import com.braravel.feige.loader.FileLoader;
import download.config.FileSet;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiFileLoader {
    private ArrayList<String> paths;
    private FileLoader loader;
    private String directoryName = "file_loader";
    @FileLoader.DirectoryType
    private int directoryType = 2;
    private Context context;

    public MultiFileLoader(Context context) {
        // Only the application context is kept, not the one passed in, so the loader does not hold
        // on to the caller's context.
        this.context = context.getApplicationContext();
    }

    @NonNull
    private FileLoader buildLoader() {
        FileSet fileSet = new FileSet(paths, directoryName, directoryType);
        FileLoader loader = new FileLoader(context);
        loader.setFileSet(fileSet);
        return loader;
    }

    /**
     * Reuses the paths from the last execute call; before any such call, the field is still null
     * when it is passed to FileSet.
     */
    public int executeDefault() throws Exception {
        loader = buildLoader();
        return loader.executeDefault();
    }

    public int executeForList(List<String> paths) throws Exception {
        return executeForPaths(paths.toArray(new String[0]));
    }

    public int executeForPaths(String... paths) throws Exception {
        this.paths = new ArrayList<>();
        for (String path : paths) {
            this.paths.add(path);
        }
        loader = buildLoader();
        return loader.executeForPaths();
    }

    /**
     * Unlike executeForList, this goes through executeAppend and so ends in
     * FileLoader.executeForPathList rather than executeForPaths.
     */
    public int executeForArrayList(ArrayList<String> paths) throws Exception {
        return executeAppend(paths.toArray(new String[0]));
    }

    public int executeAppend(String... paths) throws Exception {
        this.paths = new ArrayList<>();
        this.paths.addAll(Arrays.asList(paths));
        loader = buildLoader();
        return loader.executeForPathList();
    }

    public MultiFileLoader setDirectory(String directoryName, @FileLoader.DirectoryType int directoryType) {
        this.directoryName = directoryName;
        this.directoryType = directoryType;
        return this;
    }
}
