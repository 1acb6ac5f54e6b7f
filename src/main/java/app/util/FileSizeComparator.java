/*
 * Orders files for a listing by size. Like the name comparator, it first splits non-files from
 * files according to foldersFirst. It then compares plain files by length, reversed when ascending
 * is false.
 */
package app.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.File;
import java.util.Comparator;

public class FileSizeComparator implements Comparator<File> {
    public boolean ascending;
    public boolean foldersFirst;

    public FileSizeComparator(boolean foldersFirst, boolean ascending) {
        this.foldersFirst = foldersFirst;
        this.ascending = ascending;
    }

    /**
     * Long.compare needs API level 19, which this annotation declares for the method.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int compare(File f1, File f2) {
        if (foldersFirst) { // 目录在前
            if (!f1.isFile() && f2.isFile()) {
                return -1;
            } else if (f1.isFile() && !f2.isFile()) {
                return 1;
            }
        } else { // 目录在后
            if (!f1.isFile() && f2.isFile()) {
                return 1;
            } else if (f1.isFile() && !f2.isFile()) {
                return -1;
            }
        }

        if (ascending) {
            // Two folders compare as equal, so their sizes are never read and a stable sort keeps
            // them in their incoming order. For example, files of 10 and 300 bytes give -1
            // ascending and 1 descending.
            if (f1.isFile() && f2.isFile()) {
                return Long.compare(f1.length(), f2.length());
            } else
                return 0;
        } else {
            if (f1.isFile() && f2.isFile()) {
                return -Long.compare(f1.length(), f2.length());
            } else
                return 0;
        }
    }
}
