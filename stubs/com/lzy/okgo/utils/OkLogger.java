// Stand-in for OkGo's com.lzy.okgo.utils.OkLogger (library not served by any registry).
package com.lzy.okgo.utils;

import android.util.Log;

public class OkLogger {
    private static final String TAG = "OkGo";

    public static void w(String message) {
        Log.w(TAG, message);
    }
}
