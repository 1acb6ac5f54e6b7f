/*
 * Orders files first by kind and then by last-modified time. With directoryFirst, anything that is
 * not a regular file, such as a directory, comes first; otherwise regular files come first.
 */
package app.util;

import android.annotation.TargetApi;
import android.os.Build;

import java.io.File;
import java.util.Comparator;

public class FileComparator implements Comparator<File> {

    public boolean directoryFirst;
    public boolean reverse;

    public FileComparator(boolean directoryFirst, boolean reverse) {
        this.directoryFirst = directoryFirst;
        this.reverse = reverse;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    public int compare(File lhs, File rhs) {
        if (directoryFirst) {
            if (!lhs.isFile() && rhs.isFile()) {
                return -1;
            } else if (lhs.isFile() && !rhs.isFile()) {
                return 1;
            }
        } else {
            if (!lhs.isFile() && rhs.isFile()) {
                return 1;
            } else if (lhs.isFile() && !rhs.isFile()) {
                return -1;
            }
        }

        // Entries of the same kind sort by modification time, oldest first, or newest first when
        // reverse is set. For example, times 100 and 200 give -1 normally and 1 when reversed.
        if (reverse) {
            if(!(lhs.isFile() ^ rhs.isFile()) ){
                return -Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        } else {
            if(!(lhs.isFile() ^ rhs.isFile()) ){
                return Long.compare(lhs.lastModified(), rhs.lastModified());
            }
        }

        return 0;
    }
}
