package app.core;

import com.braravel.feige.ui.home.model.LoginInfo;

/**
 * The signed-in user held in memory for the running process. SpUtils.resetAll drops it on logout
 * or token expiry.
 */
public final class UserSession {
    public static LoginInfo user;

    private UserSession() {
    }

    public static synchronized void reset() {
        user = null;
    }
}
