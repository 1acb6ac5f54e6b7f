/*
 * Measures a file or a whole directory tree in bytes and reports the result either as a rounded
 * number in a unit the caller picks or as text whose unit is chosen automatically. Both
 * getPathSize and getSizeInUnit choose between getDirectorySize, which recurses and sums
 * getFileLength over every non-directory entry, and getFileLength for a single path. An exception
 * anywhere in the walk is printed and the size falls back to 0. Units are binary multiples of
 * 1024, and a path that does not exist is created as an empty file while it is measured.
 */
package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {

    /**
     * Unit codes accepted by getSizeInUnit; any other value makes convertToUnit return 0.0.
     */
    public static final int UNIT_B = 1;
    public static final int UNIT_KB = 2;
    public static final int UNIT_MB = 3;
    public static final int UNIT_GB = 4;

    public FileSizeUtil() {
    }

    /**
     * Divides by 1024 raised to (unit − 1), then rounds to two decimals by formatting and parsing
     * back. US symbols keep the decimal separator a '.', which Double.valueOf needs. Example: 1536
     * bytes with UNIT_KB gives 1.5, and 512 bytes formats as ".50", which parses to 0.5.
     */
    private static double convertToUnit(long fileS, int sizeUnit) {
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));//保留2位小数
        double sizeInUnit = 0.0D;
        switch (sizeUnit) {
            case UNIT_B:
                sizeInUnit = Double.valueOf(df.format((double) fileS)).doubleValue();
                break;
            case UNIT_KB:
                sizeInUnit = Double.valueOf(df.format((double) fileS / 1024.0D)).doubleValue();
                break;
            case UNIT_MB:
                sizeInUnit = Double.valueOf(df.format((double) fileS / 1048576.0D)).doubleValue();
                break;
            case UNIT_GB:
                sizeInUnit = Double.valueOf(df.format((double) fileS / 1.073741824E9D)).doubleValue();
        }

        return sizeInUnit;
    }

    /**
     * Picks the largest unit the size reaches: below 1024 is Byte, below 1024² is KB, below 1024³
     * is MB, otherwise GB. For example, 1536 gives "1.50KB" and 500 gives "500.00Byte". Unlike
     * convertToUnit, this uses the default locale's symbols, so the separator may be a comma.
     */
    private static String formatSize(long fileS) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0L) {
            return "0KB";
        } else if (fileS < 1024L) {
            fileSizeString = df.format((double) fileS) + "Byte";
            return fileSizeString;
        } else if (fileS < 1048576L) {
            fileSizeString = df.format((double) fileS / 1024.0D) + "KB";
            return fileSizeString;
        } else if (fileS < 1073741824L) {
            fileSizeString = df.format((double) fileS / 1048576.0D) + "MB";
            return fileSizeString;
        } else {
            fileSizeString = df.format((double) fileS / 1.073741824E9D) + "GB";
            return fileSizeString;
        }
    }

    /**
     * Returns formatSize's text, so an empty tree and one whose walk threw both read "0KB".
     */
    public static String getPathSize(String path) {
        long size = 0L;
        File f = new File(path);
        try {
            if (f.isDirectory()) {
                size = getDirectorySize(f);
                LogUtil.debug("foldername====" + f.getName());
            } else {
                size = getFileLength(f);
                LogUtil.debug("fildrname====" + f.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return formatSize(size);
    }

    /**
     * Formats the size of whatever path CacheUtils.getCachePath() returns, whether it is a file or
     * a directory.
     */
    public static String getExternalStorageSize() {
        return getPathSize(CacheUtils.getCachePath());
    }

    /**
     * Measures the same way as getPathSize but without logging, then converts the byte count with
     * convertToUnit. SizeUintType should be one of the UNIT_ constants.
     */
    public static double getSizeInUnit(String path, int SizeUintType) {
        long size = 0L;
        File f = new File(path);

        try {
            if (f.isDirectory()) {
                size = getDirectorySize(f);
            } else {
                size = getFileLength(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertToUnit(size, SizeUintType);
    }

    /**
     * Size is taken from length(). A missing file is created empty and counts as 0.
     */
    private static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            // The stream is opened but never read. A file that exists but cannot be opened throws
            // here, which aborts the whole measurement in the caller.
            fis = new FileInputStream(file);
            size = file.length();
            fis.close();
        } else {
            // The result of createNewFile is ignored; the new file has length 0.
            file.createNewFile();
        }

        return size;
    }

    private static long getDirectorySize(File file) throws Exception {
        long size = 0;
        // listFiles returns null when the directory cannot be listed; the loop then throws, and
        // the caller's catch reports 0.
        File flist[] = file.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileLength(flist[i]);
            }
        }
        return size;
    }
}
