/*
 * Logging facade: the one-argument methods pass the message under the fixed tag "LogUtil" to the
 * tagged methods, whose bodies are empty, so every call returns without writing anything.
 */
package app.util;

public class LogUtil {
    private static boolean enabled = true;

    private  static int MAX_LOG_LENGTH = 2000;

    public static void info(String message) {
        logInfo("LogUtil", message);
    }

    public static void debug(String message) {
        logDebug("LogUtil", message);
    }

    public static void warn(String message) {
        logWarn("LogUtil", message);
    }

    public static void error(String message) {
        logError("LogUtil", message);
    }

    public static void verbose(String message) {
        logVerbose("LogUtil", message);
    }

    public static void logInfo(String tag, String message) {
    }

    public static void logDebug(String tag, String message) {
    }

    public static void logWarn(String tag, String message) {
    }

    public static void logError(String tag, String message) {
    }

    public static void logVerbose(String tag, String message) {
    }
}
