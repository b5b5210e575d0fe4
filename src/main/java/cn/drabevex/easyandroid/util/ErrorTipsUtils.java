package cn.drabevex.easyandroid.util;

import android.content.Context;
import android.text.TextUtils;

/**
 * The text shown for a failed request: the server's or the error's message, else the screen's own tip.
 */
public class ErrorTipsUtils {

    public static String getTipString(Context context, String message, String defaultTips) {
        // Only null or "" falls back; a message of spaces is shown.
        return TextUtils.isEmpty(message) ? defaultTips : message;
    }
}
