package app.core;

import com.braravel.feige.ui.home.model.LoginInfo;
import com.lzy.okgo.db.UploadManager;

/**
 * The signed-in user held in memory for the running process. SpUtils.resetAll drops it on logout
 * or token expiry.
 */
public final class UserSession {
    public static LoginInfo user;
    /** Id of the signed-in user, set by the older MainFragment before initDatabase(). */
    public static String userId;

    private UserSession() {
    }

    /** Sets up the upload records (OkGo's upload table) that OkUpload reads and writes. */
    public static void initDatabase() {
        UploadManager.getInstance();
    }

    public static synchronized void reset() {
        user = null;
        userId = null;
    }
}
