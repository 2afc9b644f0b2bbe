// Stands in for the chat UI library's LogUtils (not served here).
package com.avoscloud.leanchatlib.utils;

import android.util.Log;

public class LogUtils {

    private static final String LOG_TAG = "leanchatlib";

    public static void d(String msg) {
        Log.d(LOG_TAG, msg);
    }

    public static void logException(Throwable e) {
        Log.e(LOG_TAG, String.valueOf(e.getMessage()), e);
    }
}
