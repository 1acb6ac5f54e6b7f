package app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler INSTANCE = new CrashHandler();

    private Context context;

    private Map<String, String> deviceInfo = new HashMap<String, String>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Shows a toast, collects device info and writes the crash log.
     *
     * @param ex the uncaught exception
     * @return false if there was nothing to handle, true otherwise
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Show the message in a toast on a thread with its own looper
        new Thread() {
            @Override
            public void run() {
                Looper.prepare();
                ToastHelper.showText(getContext(CrashHandler.this),
                                "\u5f88\u62b1\u6b49,\u7a0b\u5e8f\u51fa\u73b0\u5f02\u5e38,\u5373\u5c06\u9000\u51fa.");
                Looper.loop();
            }
        }.start();

        collectDeviceInfo(context);
        saveCrashLog(ex);
        return true;
    }

    public static Context getContext(CrashHandler crashHandler) {
        return crashHandler.context;
    }

    /**
     * Writes the device info and stack trace to a file on the sdcard.
     *
     * @param ex the exception to log
     * @return the file name, or null on failure
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            sb.append(entry.getKey() + "=" + entry.getValue() + "\n");
        }

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);

        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();

        sb.append(writer.toString());

        try {
            long timestamp = System.currentTimeMillis();
            String filename = "crash-" + dateFormat.format(new Date())
                            + "-" + timestamp + ".log";

            // Only save when external storage is mounted
            if (Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED)) {
                String p = "/sdcard/Download/feige/crash/";
                File file_p = new File(p);
                if (!file_p.exists()) {
                    file_p.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(
                                p + filename);
                try {
                    fos.write(sb.toString().getBytes());
                } finally {
                    fos.close();
                }

            }
            return filename;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Collects the app version and the fields of {@link Build}.
     *
     * @param context
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(),
                            PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                                : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
                String strlog = field.getName() + " : " + field.get(null);
            } catch (Exception e) {
            }
        }
    }

    public void init(Context context) {
        this.context = context;
        // Keep the previous default handler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Install this handler as the default
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        if (!handleException(ex) && defaultHandler != null) {
            // Not handled here, let the previous handler deal with it
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Handled here, so exit the app manually
            try {
                Thread.sleep(3000);
            } catch (InterruptedException e) {
            }
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }
}
