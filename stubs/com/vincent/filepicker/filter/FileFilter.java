// Stand-in for MultiType-FilePicker's com.vincent.filepicker.filter.FileFilter (the app's customised fork; not
// served by any registry). Instead of querying MediaStore it walks the device's external storage off the main
// thread, keeps the files whose suffix is asked for, groups them by folder and hands them back on the main thread.
package com.vincent.filepicker.filter;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.FragmentActivity;

import com.vincent.filepicker.filter.callback.FilterResultCallback;
import com.vincent.filepicker.filter.entity.AudioFile;
import com.vincent.filepicker.filter.entity.BaseFile;
import com.vincent.filepicker.filter.entity.Directory;
import com.vincent.filepicker.filter.entity.ImageFile;
import com.vincent.filepicker.filter.entity.NormalFile;
import com.vincent.filepicker.filter.entity.VideoFile;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileFilter {
    /** The fork's document categories (getAsyncFilesByType): word, excel, ppt, pdf, the rest; any other type keeps all asked suffixes. */
    public static final int TYPE_WORD = 5;
    public static final int TYPE_EXCEL = 6;
    public static final int TYPE_PPT = 7;
    public static final int TYPE_PDF = 8;
    public static final int TYPE_OTHER = 10;

    private static final String[] VIDEO_SUFFIX = {"mp4", "3gp", "mkv", "avi", "mov", "wmv", "flv", "webm", "m4v", "mpeg", "mpg", "ts"};
    private static final String[] IMAGE_SUFFIX = {"jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"};
    private static final String[] AUDIO_SUFFIX = {"mp3", "wav", "aac", "m4a", "amr", "ogg", "flac", "wma"};
    private static final Set<String> WORD = set("doc", "docx");
    private static final Set<String> EXCEL = set("xls", "xlsx");
    private static final Set<String> PPT = set("ppt", "pptx");
    private static final Set<String> PDF = set("pdf");

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private interface Factory<T extends BaseFile> {
        T create();
    }

    /**
     * activity is ignored here and in every other getter; the library hands it to the activity's
     * LoaderManager, whose results follow that lifecycle, while this scan posts its callback even
     * after the activity has finished.
     */
    public static void getVideos(FragmentActivity activity, FilterResultCallback<VideoFile> callback) {
        scan(set(VIDEO_SUFFIX), callback, VideoFile::new);
    }

    public static void getImages(FragmentActivity activity, FilterResultCallback<ImageFile> callback) {
        scan(set(IMAGE_SUFFIX), callback, ImageFile::new);
    }

    public static void getAudios(FragmentActivity activity, FilterResultCallback<AudioFile> callback) {
        scan(set(AUDIO_SUFFIX), callback, AudioFile::new);
    }

    /** Files whose suffix is one of suffix (no dot, any case). */
    public static void getAsyncFiles(FragmentActivity activity, FilterResultCallback<NormalFile> callback, String[] suffix) {
        scan(set(suffix), callback, NormalFile::new);
    }

    /** As getAsyncFiles, narrowed to one of the TYPE_ categories. */
    public static void getAsyncFilesByType(FragmentActivity activity, int type, FilterResultCallback<NormalFile> callback, String[] suffix) {
        Set<String> asked = set(suffix);
        Set<String> wanted = new HashSet<>();
        for (String s : asked) {
            boolean keep;
            switch (type) {
                case TYPE_WORD:
                    keep = WORD.contains(s);
                    break;
                case TYPE_EXCEL:
                    keep = EXCEL.contains(s);
                    break;
                case TYPE_PPT:
                    keep = PPT.contains(s);
                    break;
                case TYPE_PDF:
                    keep = PDF.contains(s);
                    break;
                case TYPE_OTHER:
                    keep = !WORD.contains(s) && !EXCEL.contains(s) && !PPT.contains(s) && !PDF.contains(s);
                    break;
                default:
                    keep = true;
            }
            if (keep) {
                wanted.add(s);
            }
        }
        scan(wanted, callback, NormalFile::new);
    }

    private static Set<String> set(String... values) {
        Set<String> set = new HashSet<>();
        if (values != null) {
            for (String v : Arrays.asList(values)) {
                if (v != null) {
                    set.add(v.toLowerCase(Locale.ROOT).replaceFirst("^\\.", ""));
                }
            }
        }
        return set;
    }

    private static <T extends BaseFile> void scan(final Set<String> suffixes, final FilterResultCallback<T> callback, final Factory<T> factory) {
        // Unlike the library's MediaStore queries, each call scans the disk again directly, so
        // files that MediaStore has not indexed yet are found too.
        EXECUTOR.execute(() -> {
            final Map<String, Directory<T>> byFolder = new LinkedHashMap<>();
            if (!suffixes.isEmpty()) {
                walk(Environment.getExternalStorageDirectory(), suffixes, factory, byFolder, new HashSet<String>());
            }
            final List<Directory<T>> result = new ArrayList<>(byFolder.values());
            MAIN.post(() -> callback.onResult(result));
        });
    }

    private static <T extends BaseFile> void walk(File dir, Set<String> suffixes, Factory<T> factory,
                                                  Map<String, Directory<T>> byFolder, Set<String> seen) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        try {
            if (!seen.add(dir.getCanonicalPath())) {
                return; // a link back into a folder already walked
            }
        } catch (java.io.IOException e) {
            return;
        }
        Arrays.sort(children);
        for (File f : children) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                walk(f, suffixes, factory, byFolder, seen);
                continue;
            }
            String name = f.getName();
            int dot = name.lastIndexOf('.');
            if (dot <= 0 || !suffixes.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT))) {
                continue;
            }
            T file = factory.create();
            // Ids are a hash of the absolute path, not the MediaStore row id the library reads, so
            // a file keeps its id across scans but it need not match any MediaStore entry.
            file.setId(id(f.getAbsolutePath()));
            file.setName(name.substring(0, dot));
            file.setPath(f.getAbsolutePath());
            file.setSize(f.length());
            file.setDate(f.lastModified() / 1000);
            file.setMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT)));
            String folder = dir.getAbsolutePath();
            Directory<T> directory = byFolder.get(folder);
            if (directory == null) {
                directory = new Directory<>();
                directory.setId(folder);
                directory.setName(dir.getName());
                directory.setPath(folder);
                byFolder.put(folder, directory);
            }
            directory.addFile(file);
        }
    }

    /** A stable id per path (64-bit FNV-1a). */
    private static long id(String path) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < path.length(); i++) {
            h ^= path.charAt(i);
            h *= 0x100000001b3L;
        }
        return h & Long.MAX_VALUE;
    }
}
