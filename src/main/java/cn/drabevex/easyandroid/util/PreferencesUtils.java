package cn.drabevex.easyandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String settings in the app's default SharedPreferences file.
 */
public class PreferencesUtils {

    static SharedPreferences getPreferences(Context context) {
        // The same file PreferenceManager uses by default, so values are shared with it.
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static String get(Context context, String key, String def) {
        return getPreferences(context).getString(key, def);
    }

    /**
     * The stored value as it is (nothing is decoded), else the default.
     */
    public static String getDecrypt(Context context, String key, String def) {
        // Returns exactly what get returns.
        return get(context, key, def);
    }

    public static void set(Context context, String key, String value) {
        // A null value removes the key. The write is asynchronous.
        getPreferences(context).edit().putString(key, value).apply();
    }
}
