/*
 * Compares dotted version strings and tells whether a server's version is newer than the installed
 * app's version name. compareVersions walks both strings with separate indices and strips each
 * segment's leading zeros, so within a segment the side with more digits left wins before any
 * digit is compared, and trailing segments made only of zeros don't count. The getters read the
 * app's package info and fall back to "0" or null when it can't be read.
 */
package app.util;

import android.content.Context;

public class AppVersionUtil {

    /**
     * 比较两个版本号  <= 0 老版本，反之则认为是新版本
     */
    private static int compareVersions(String version1, String version2) {
        // Both strings must be non-empty, because charAt runs before any length check: an empty
        // string throws StringIndexOutOfBoundsException and null throws NullPointerException. The
        // zero-skipping loops stop at the last character, so "0" or "000" keeps one digit.
        int last1 = version1.length() - 1;
        int last2 = version2.length() - 1;
        int pos1 = 0;
        int pos2 = 0;
        // 跳过开头的 0
        while (pos1 < last1 && version1.charAt(pos1) == '0') {
            pos1++;
        }
        while (pos2 < last2 && version2.charAt(pos2) == '0') {
            pos2++;
        }
        // When the skipped zeros end at a dot, step back onto the last zero so the first segment
        // reads as "0"; for "00.5", pos stops at the dot (index 2) and returns to index 1.
        if (version1.charAt(pos1) == '.') {
            pos1--;
        }
        if (version2.charAt(pos2) == '.') {
            pos2--;
        }
        // 逐个字符比较
        for (; pos1 <= last1 && pos2 <= last2; pos1++, pos2++) {
            // With leading zeros gone, a digit facing a dot means this side's segment is longer
            // and so larger: "12.0" against "1.5" reaches '2' against '.' and returns 1.
            if (version1.charAt(pos1) != '.' && version2.charAt(pos2) == '.') {
                return 1;
            }
            if (version1.charAt(pos1) == '.' && version2.charAt(pos2) != '.') {
                return -1;
            }
            if (version1.charAt(pos1) == '.') {
                // The next-character check keeps the last zero of an all-zero segment, so "1.00.2"
                // compares its middle segment as the single digit 0.
                pos1++;
                // 跳过本段开头的 0
                while (pos1 < last1 && version1.charAt(pos1) == '0' && version1.charAt(pos1 + 1) != '.') {
                    pos1++;
                }
            }
            if (version2.charAt(pos2) == '.') {
                pos2++;
                while (pos2 < last2 && version2.charAt(pos2) == '0' && version2.charAt(pos2 + 1) != '.') {
                    pos2++;
                }
            }
            // The first differing digit decides when both segments have as many digits left.
            // Otherwise the segment with more digits left is the larger one.
            if (version1.charAt(pos1) != version2.charAt(pos2)) {
                // Trace "1.10" against "1.9": after the dots both sit on index 2, and '1' differs
                // from '9'. rest1 is 4 - 2 = 2 and rest2 is 3 - 2 = 1, so the result is 1.
                int rest1 = segmentEnd(version1, pos1) - pos1;
                int rest2 = segmentEnd(version2, pos2) - pos2;
                if (rest1 != rest2) {
                    return rest1 > rest2 ? 1 : -1;
                }
                return version1.charAt(pos1) < version2.charAt(pos2) ? -1 : 1;
            }
        }
        // 较长的一方剩余部分含非零数字时认为更新
        for (; pos1 <= last1; pos1++) {
            // '.' sorts below '0', so dots never count, and a '0' counts only after a character
            // above '0'. So "1.0.0" against "1" gives 0, "1.0.1" against "1" gives 1, and "10"
            // against "1" gives 1.
            if (version1.charAt(pos1) > '0' && version1.charAt(pos1) != '.'
                    || version1.charAt(pos1 - 1) > '0' && version1.charAt(pos1) == '0') {
                return 1;
            }
        }
        for (; pos2 <= last2; pos2++) {
            if (version2.charAt(pos2) > '0' && version2.charAt(pos2) != '.'
                    || version2.charAt(pos2 - 1) > '0' && version2.charAt(pos2) == '0') {
                return -1;
            }
        }
        return 0;
    }

    private static int segmentEnd(String version, int pos) {
        int end = version.indexOf('.', pos);
        return end < 0 ? version.length() : end;
    }

    public static String getVersionCode(final Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception exception) {
        }
        return versionCode+"";
    }

    public static String getVersionName(final Context context) {
        String versionName = null;
        // Get app version
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception exception) {
        }
        return versionName;
    }

    public static boolean isVersionNewer(Context context, String serverVersion){
        // 获取本机app版本名
        String currentVersion = getVersionName(context);
        // 本机版本名和服务器版本名比较
        int status = compareVersions(serverVersion, currentVersion);
        return  status == 1;
    }

}
