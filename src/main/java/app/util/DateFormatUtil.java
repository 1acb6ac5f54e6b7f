package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date formatting in the device's time zone, and the checks on share-link expiry times, which the
 * pickers hand over as "yyyy-M-d HH:mm:ss" (month and day may be unpadded).
 */
public class DateFormatUtil {
    private static final String EXPIRE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String format(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    public static String formatDate(long millis, String pattern) {
        return format(millis, pattern);
    }

    public static String formatTime(long millis, String pattern) {
        return format(millis, pattern);
    }

    /**
     * The current time in pattern.
     */
    public static String format(String pattern) {
        return format(System.currentTimeMillis(), pattern);
    }

    public static String formatNow(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentDate(String pattern) {
        return format(pattern);
    }

    public static String formatCurrentTime(String pattern) {
        return format(pattern);
    }

    public static String getCurrentTime(String pattern) {
        return format(pattern);
    }

    /**
     * Null when time is not a "yyyy-M-d HH:mm:ss" date.
     */
    private static Date parse(String time) {
        if (time == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(EXPIRE_TIME_PATTERN, Locale.getDefault()).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date oneYearFromNow() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, 1);
        return calendar.getTime();
    }

    public static boolean isBeforeNow(String time) {
        Date date = parse(time);
        return date != null && date.before(new Date());
    }

    /**
     * A deadline that is already past; an unreadable deadline counts as not expired.
     */
    public static boolean isExpired(String deadline) {
        return isBeforeNow(deadline);
    }

    /**
     * Unreadable, or already past.
     */
    public static boolean isInvalidExpireTime(String time) {
        Date date = parse(time);
        return date == null || date.before(new Date());
    }

    /**
     * More than one year from now, the longest a share link may stay valid.
     */
    public static boolean isOverOneYear(String time) {
        Date date = parse(time);
        return date != null && date.after(oneYearFromNow());
    }

    public static boolean isAfterDeadline(String time) {
        return isOverOneYear(time);
    }
}
