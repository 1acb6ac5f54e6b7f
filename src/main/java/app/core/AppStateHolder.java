package app.core;

import com.braravel.feige.App;

/**
 * Resets the session state App keeps in memory once the stored session has been wiped.
 */
public final class AppStateHolder {

    private AppStateHolder() {
    }

    /**
     * Rebuilds the space list from the (now emptied) stored menus, which leaves only the personal
     * space. With clearFiles, the cached preview files are dropped and open previews are closed.
     */
    public static void reset(boolean clearFiles) {
        App app = App.getInstance();
        if (app == null) {
            return;
        }
        app.initMenuAccess(null, null);
        if (clearFiles) {
            app.clearCache();
        }
    }
}
