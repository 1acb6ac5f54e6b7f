// Stand-in for com.tencent.mmkv.MMKV. MMKV itself is served (com.tencent:mmkv-static), but it loads native
// libraries that cannot run under Robolectric, so this keeps its values (byte arrays, Base64) in the
// SharedPreferences file "mmkv.default" instead.
package com.tencent.mmkv;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.File;

public class MMKV {
    private static Context appContext;
    private static String rootDir;
    private static MMKV defaultInstance;

    private final SharedPreferences preferences;

    private MMKV(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /** @return the root directory of the store. */
    public static String initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        rootDir = new File(appContext.getFilesDir(), "mmkv").getAbsolutePath();
        return rootDir;
    }

    public static synchronized MMKV defaultMMKV() {
        if (appContext == null) {
            throw new IllegalStateException("You should Call MMKV.initialize() first.");
        }
        if (defaultInstance == null) {
            defaultInstance = new MMKV(appContext.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE));
        }
        return defaultInstance;
    }

    public boolean encode(String key, byte[] value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
        }
        editor.apply();
        return true;
    }

    /** @return the bytes stored under key, or null. */
    public byte[] decodeBytes(String key) {
        String stored = preferences.getString(key, null);
        return stored == null ? null : Base64.decode(stored, Base64.NO_WRAP);
    }
}
