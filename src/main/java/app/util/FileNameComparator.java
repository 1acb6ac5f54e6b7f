/*
 * Orders files for a listing. It first splits non-files (treated as folders) from plain files,
 * placing folders before or after files according to foldersFirst. Within the same group it then
 * sorts by name, reversed when ascending is false.
 */
package app.util;

import java.io.File;
import java.util.Comparator;

public class FileNameComparator implements Comparator<File> {
    public boolean ascending;
    public boolean foldersFirst;

    public FileNameComparator(boolean foldersFirst, boolean ascending) {
        this.foldersFirst = foldersFirst;
        this.ascending = ascending;
    }

    @Override
    public int compare(File f1, File f2) {
        // Anything that is not a plain file counts as a folder here. For example, with
        // foldersFirst a folder "b" still sorts before a file "a", because names are compared only
        // after this grouping.
        if (foldersFirst) {
            if (!f1.isFile() && f2.isFile()) {
                return -1;
            } else if (f1.isFile() && !f2.isFile()) {
                return 1;
            }
        } else {
            if (!f1.isFile() && f2.isFile()) {
                return 1;
            } else if (f1.isFile() && !f2.isFile()) {
                return -1;
            }
        }

        if (ascending) {
            if ((f1.isFile() ^ f2.isFile()) == false) {
                // String.compareTo compares char values and is case-sensitive, so "Zeta" sorts
                // before "alpha".
                return f1.getName().compareTo(f2.getName());
            } else
                return 0;
        } else {
            if ((f1.isFile() ^ f2.isFile()) == false) {
                return (-f1.getName().compareTo(f2.getName()));
            } else
                return 0;
        }
    }
}
