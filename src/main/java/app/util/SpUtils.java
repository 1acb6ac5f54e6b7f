/*
 * Wraps key-value storage in two paths. The typed put and get methods for strings, booleans, ints,
 * longs, floats and doubles delegate to the SpHelper singleton. contains2, edit2, getAll2, remove
 * and the string-set methods work on the SharedPreferences object stored by open. open must run
 * first, through SpUtilsBuilder.build2, init2 or initWithContext; until then getPreferences
 * throws, and every put method and every SharedPreferences-based method calls it first. resetAll
 * returns the session-related keys to defaults and tears down download, database and session
 * state.
 */
package app.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixuea.android.downloader.DownloadService;
import com.braravel.feige.App;
import com.braravel.feige.core.sp.SpHelper;
import com.braravel.feige.ui.home.model.AllMenuAccessList;
import com.braravel.feige.ui.home.model.MenuAccessList;

import app.core.AppStateHolder;
import app.core.DbManager;
import app.core.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SpUtils {
    /**
     * Suffix of the entry that stores a legacy string set's size; the elements live under key[0],
     * key[1] and so on.
     */
    private static final String LENGTH_SUFFIX = "#LENGTH";
    private static final String PREFERENCES_SUFFIX = "_preferences";
    /**
     * Set only by open and null until then, which getPreferences turns into an exception.
     */
    private static SharedPreferences preferences = null;
    private static String prefsName = AppConstants.PREFS_NAME;

    public static void putString2(String key, String value) {
        // The editor is discarded. The call makes the write fail with getPreferences' exception
        // when open has not run, before SpHelper is touched.
        getPreferences().edit();
        SpHelper.getInstance().putString(key, value);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void putStringSet(String key, Set<String> value) {
        // On API 11 and up the platform string-set call is used; older releases fall back to the
        // indexed encoding of putStringSetLegacy.
        if (Build.VERSION.SDK_INT >= 11) {
            SharedPreferences.Editor editor = getPreferences().edit();
            editor.putStringSet(key, value);

            if (Build.VERSION.SDK_INT < 9) {
                editor.commit();
            } else {
                editor.apply();
            }
        } else {
            putStringSetLegacy(key, value);
        }
    }

    public static void remove(String key) {
        SharedPreferences preferences = getPreferences();
        SharedPreferences.Editor editor = preferences.edit();

        // A key written by putStringSetLegacy owns extra entries, key#LENGTH and key[0] to
        // key[n-1], and they are removed along with it. With a stored length of 2 for "tags", this
        // removes "tags#LENGTH", "tags[0]" and "tags[1]".
        if (preferences.contains(key + "#LENGTH")) {
            // Workaround for pre-HC's lack of StringSets
            int stringSetLength = preferences.getInt(key + "#LENGTH", -1);
            // A negative stored length skips this cleanup and leaves key#LENGTH in place.
            if (stringSetLength >= 0) {
                editor.remove(key + "#LENGTH");
                for (int i = 0; i < stringSetLength; i++) {
                    editor.remove(key + "[" + i + "]");
                }
            }
        }

        editor.remove(key);

        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public static void init2(Context context, String prefsName, int mode) {
        open(context, prefsName, mode);
    }

    public static SharedPreferences.Editor clear2() {
        // Works through SpHelper's SharedPreferences, not the preferences field. The returned
        // editor has already been committed or applied.
        SharedPreferences.Editor editor = SpHelper.getInstance().getSharedPreferences().edit().clear();
        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
        return editor;
    }

    public static boolean contains2(String key) {
        return getPreferences().contains(key);
    }

    public static SharedPreferences.Editor edit2() {
        return getPreferences().edit();
    }

    public static List<AllMenuAccessList> getAllMenuAccessList(String key) {
        String allMenuAccessListString = getString2(AppConstants.ALL_MENU_ACCESS_LIST_KEY);
        List<AllMenuAccessList> allMenuAccessList = null;
        if (allMenuAccessListString != null) {
            // The stored JSON array is parsed with Gson. The anonymous TypeToken subclass keeps
            // the generic element type, which List.class alone would lose.
            allMenuAccessList = new Gson().fromJson(allMenuAccessListString,
                    new TypeToken<List<AllMenuAccessList>>() {
                    }.getType());
        }
        // A null parse result becomes a new empty list, so callers never receive null.
        return allMenuAccessList == null ? new ArrayList<>() : allMenuAccessList;
    }

    public static List<MenuAccessList> getMenuAccessList(String key) {
        String menuAccessListString = getString2(AppConstants.MENU_ACCESS_LIST_KEY);
        Gson gson = new Gson();
        if (menuAccessListString != null) {
            List<MenuAccessList> menuAccessList = gson.fromJson(menuAccessListString, new TypeToken<List<MenuAccessList>>() {
            }.getType());
            // As in getAllMenuAccessList, a null parse falls through to an empty list, so the
            // result is never null.
            if (menuAccessList != null) {
                return menuAccessList;
            }
        }
        return new ArrayList<>();
    }

    public static Map<String, ?> getAll2() {
        return getPreferences().getAll();
    }

    public static boolean getBoolean2(String key, boolean defValue) {
        return SpHelper.getInstance().getBoolean(key, defValue);
    }

    public static double getDouble(String key, double defValue) {
        // Doubles are stored as their 64-bit pattern in a long entry written by putDouble. The
        // default is encoded the same way, so a missing key returns defValue unchanged.
        return Double.longBitsToDouble(SpHelper.getInstance()
                .getLong(key, Double.doubleToLongBits(defValue)));
    }

    public static float getFloat2(String key, float defValue) {
        return SpHelper.getInstance().getFloat(key, defValue);
    }

    public static int getInt2(String key, int defValue) {
        return SpHelper.getInstance().getInt(key, defValue);
    }

    public static long getLong2(String key, long defValue) {
        return SpHelper.getInstance().getLong(key, defValue);
    }

    public static Set<String> getStringSetLegacy(String key, Set<String> defValue) {
        SharedPreferences preferences = getPreferences();
        Set<String> items = new LinkedHashSet<>();

        // The presence of key#LENGTH, not of key itself, marks a stored set. With length 3 it
        // reads key[0], key[1] and key[2] into an insertion-ordered set. A missing element adds
        // null, and equal elements collapse, so the result can be smaller than the length.
        if (preferences.contains(key + LENGTH_SUFFIX)) {
            int length = preferences.getInt(key + LENGTH_SUFFIX, -1);
            if (length >= 0) {
                for (int i = 0; i < length; i++) {
                    items.add(preferences.getString(key + "[" + i + "]", null));
                }
            }

            // Once the length entry exists the built set is returned even when empty, so a
            // negative length yields an empty set rather than defValue.
            return items;
        }

        return defValue;
    }

    public static SharedPreferences getPreferences() {
        if (preferences != null) {
            return preferences;
        } else {
            throw new RuntimeException(
                    "SPUtils class not correctly instantiated. Please call Builder.setContext().build() in the Application class onCreate.");
        }
    }

    public static String getString2(String key) {
        // Missing keys read as the empty string rather than null.
        return getStringWithDefault(key, AppConstants.EMPTY_STRING);
    }

    public static String getStringWithDefault(String key, String defValue) {
        return SpHelper.getInstance().getString(key, defValue);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static Set<String> getStringSet(String key, Set<String> defValue) {
        SharedPreferences preferences = getPreferences();

        if (Build.VERSION.SDK_INT >= 11) {
            return preferences.getStringSet(key, defValue);
        } else {
            return getStringSetLegacy(key, defValue);
        }
    }

    /**
     * Initializes SPUtils with a provided {@link Context} for default {@link SharedPreferences} and default
     * {@link Context#MODE_PRIVATE}.
     */
    @Deprecated
    public static void initWithContext(Context context) {
        // Uses the builder defaults: the package name as the file name, no suffix, and
        // MODE_PRIVATE.
        new SpUtilsBuilder().setContext(context).build2();
    }

    private static void open(Context context, String prefsName, int mode) {
        // Stores the platform SharedPreferences for the direct methods. It then initializes
        // SpHelper with the same context and calls setEncrypt with true and the app package name.
        // App.getInstance() must already return the running application at this point.
        SpUtils.preferences = context.getSharedPreferences(prefsName, mode);
        SpHelper.getInstance().init(context, false);
        SpHelper.getInstance().setEncrypt(true, App.getInstance().getPackageName());
    }

    public static void resetAll(){
        // Keys are built by concatenation, so SORT_TYPE_KEY + CODE_ONE is "sort_type1". The
        // entries "sort_type1" to "sort_type3" are all set back to 1, and the filter entries with
        // no suffix or with suffixes 1, 2, 3, 4 and 7 are emptied.
        SpUtils.putString2(AppConstants.TOKEN_KEY, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.USER_ID_KEY, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.ALL_MENU_ACCESS_LIST_KEY, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.MENU_ACCESS_LIST_KEY, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.MAX_FILE_SIZE_MB_KEY, AppConstants.EMPTY_STRING);
        SpUtils.putLong2(AppConstants.MAX_FILE_SIZE_KEY, 0L);
        SpUtils.putInt2(AppConstants.SORT_TYPE_KEY + AppConstants.CODE_ONE, AppConstants.CODE_ONE);
        SpUtils.putInt2(AppConstants.SORT_TYPE_KEY + AppConstants.CODE_TWO, AppConstants.CODE_ONE);
        SpUtils.putInt2(AppConstants.SORT_TYPE_KEY + AppConstants.FLAG_3, AppConstants.CODE_ONE);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY + AppConstants.CODE_TWO, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY + AppConstants.FLAG_4, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY + AppConstants.FLAG_7, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY + AppConstants.FLAG_7, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY + AppConstants.FLAG_3, AppConstants.EMPTY_STRING);
        SpUtils.putString2(AppConstants.FILE_FILTER_TYPE_KEY + AppConstants.CODE_ONE, AppConstants.EMPTY_STRING);
        SpUtils.putBoolean2(AppConstants.HAS_RECYCLER_BIN_KEY, false);
        SpUtils.putBoolean2(AppConstants.CAN_RECYCLER_BIN_OPERATE_KEY, false);
        SpUtils.putBoolean2(AppConstants.AGREE_SERVICE_KEY, false);
        // After the stored values, in-memory state is torn down. The shared download manager
        // reference is dropped, the database is closed if one exists, then the session and app
        // state holders are reset.
        DownloadService.downloadManager = null;
        if (DbManager.getInstance().getDatabase() != null) {
            DbManager.getInstance().getDatabase().close();
        }
        UserSession.reset();
        UserSession.user = null;
        AppStateHolder.reset(true);
    }

    public static final class SpUtilsBuilder {
        private Context context;
        private String name;
        /**
         * -1 means unset; build2 replaces it with MODE_PRIVATE.
         */
        private int mode = -1;
        private boolean useSuffix = false;

        public SpUtilsBuilder() {
        }

        public void build2() {
            // The context is the only required setting; name, mode and suffix all have defaults.
            if (this.context == null) {
                throw new RuntimeException(
                        "Context not set, please set context before building the SPUtils instance.");
            }
            // The default name is set first, so the suffix is appended to it as well. With no name
            // and useSuffix true, package "com.braravel.feige" gives "com.braravel.feige_preferences".
            if (TextUtils.isEmpty(this.name)) {
                this.name = this.context.getPackageName();
            }
            if (this.useSuffix) {
                this.name = this.name + PREFERENCES_SUFFIX;
            }
            if (this.mode == -1) {
                this.mode = Context.MODE_PRIVATE;
            }
            // Writes the static fields, so each build replaces the preferences that every static
            // method uses.
            init2(context, name, mode);
        }

        /**
         * Sets the {@link Context} to operate in.
         */
        public SpUtilsBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        /**
         * Sets the mode for the {@link SharedPreferences}. See {@link Context#MODE_PRIVATE}, {@link Context#MODE_WORLD_READABLE}
         * , {@link Context#MODE_WORLD_WRITEABLE}, {@link Context#MODE_MULTI_PROCESS}
         */
        public SpUtilsBuilder setMode(int mode) {
            // Any value outside the four listed modes throws at once, before the builder changes,
            // so build2 never sees an invalid mode.
            if (mode != Context.MODE_PRIVATE && mode != Context.MODE_WORLD_READABLE
                    && mode != Context.MODE_WORLD_WRITEABLE
                    && mode != Context.MODE_MULTI_PROCESS) {
                throw new RuntimeException(
                        "The mode in the SharedPreference can only be set too ContextWrapper.MODE_PRIVATE,"
                                + " ContextWrapper.MODE_WORLD_READABLE, ContextWrapper.MODE_WORLD_WRITEABLE "
                                + "or ContextWrapper.MODE_MULTI_PROCESS");
            }
            this.mode = mode;
            return this;
        }

        /**
         * Sets the name for the {@link SharedPreferences}. This is equivalent to the name passed to
         * the {@link Context#getSharedPreferences(String, int)} method Default value is
         * packageName.
         */
        public SpUtilsBuilder setName(String name) {
            this.name = name;
            return this;
        }

        /**
         * Sets whether or not the name provided via {@link #setName(String)} should have the {@link #PREFERENCES_SUFFIX}
         * appended. Useful for having a more readable properties file with a descriptive yet simple filename, when the SharedPreferences
         * name needs to be prefixed, e.g. with the package name.
         *
         * @param useSuffix {@code true} for appending the suffix to the SharedPreferences name used, {@code false} otherwise.
         */
        public SpUtilsBuilder setUseSuffix(boolean useSuffix) {
            this.useSuffix = useSuffix;
            return this;
        }
    }

    public static void putBoolean2(String key, boolean value) {
        getPreferences().edit();
        SpHelper.getInstance().putBoolean(key, value);
    }

    public static void putDouble(String key, double value) {
        getPreferences().edit();
        // Writes the raw bit pattern as a long, which getDouble turns back into the same value;
        // 1.5, for example, round-trips exactly.
        SpHelper.getInstance()
                .putLong(key, Double.doubleToRawLongBits(value));
    }

    public static void putFloat2(String key, float value) {
        getPreferences().edit();
        SpHelper.getInstance().putFloat(key, value);
    }

    public static void putInt2(String key, int value) {
        getPreferences().edit();
        SpHelper.getInstance().putInt(key, value);
    }

    public static void putLong2(String key, long value) {
        getPreferences().edit();
        SpHelper.getInstance().putLong(key, value);
    }

    public static void putStringSetLegacy(String key, Set<String> set) {
        // The preferences field is read directly below. The getPreferences call here has already
        // thrown if it was null.
        SharedPreferences.Editor editor = getPreferences().edit();

        // Workaround for pre-HC's lack of StringSets
        int originalStringSetLength = 0;
        // The old length is read before writing so that leftover elements of a longer previous set
        // can be removed. Replacing a 5-element set with 2 elements writes key[0] and key[1] and
        // removes key[2] to key[4].
        if (preferences.contains(key + LENGTH_SUFFIX)) {
            originalStringSetLength = preferences.getInt(key + LENGTH_SUFFIX, -1);
        }

        // Index order follows the set's iteration order, which a LinkedHashSet keeps as insertion
        // order and a HashSet does not.
        editor.putInt(key + LENGTH_SUFFIX, set.size());

        int i = 0;
        for (String value : set) {
            editor.putString(key + "[" + i + "]", value);
            i++;
        }

        for (; i < originalStringSetLength; i++) {
            editor.remove(key + "[" + i + "]");
        }

        if (Build.VERSION.SDK_INT < 9) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
