/*
 * Sends error messages to Logcat under the tag "EasyAndroid".
 */
package cn.drabevex.easyandroid.util;

import android.util.Log;

/**
 * Error logging under one tag.
 */
public class LogUtils {
    public static final String TAG = "EasyAndroid";

    public static void e(String message) {
        // String.valueOf writes a null message as the text "null".
        Log.e(TAG, String.valueOf(message));
    }

    public static void e(Throwable throwable, String message) {
        Log.e(TAG, String.valueOf(message), throwable);
    }
}
