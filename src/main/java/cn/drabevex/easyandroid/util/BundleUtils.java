/*
 * Null-tolerant readers for Intent extras and Bundle arguments. Each returns the default when the
 * Intent or Bundle is null, and the String and array readers also return it when the stored value
 * is null.
 */
package cn.drabevex.easyandroid.util;

import android.content.Intent;
import android.os.Bundle;

/**
 * Reads extras and arguments, giving the default when the Intent/Bundle or the key is missing.
 */
public class BundleUtils {

    public static String getExtra(Intent intent, String key, String def) {
        // Delegates to the Bundle version, so an Intent with no extras Bundle also yields def.
        return intent != null ? getExtra(intent.getExtras(), key, def) : def;
    }

    public static String getExtra(Bundle bundle, String key, String def) {
        Object value = bundle != null ? bundle.get(key) : null;
        // Any stored type is converted with String.valueOf, so an int 3 comes back as "3" rather
        // than def.
        return value != null ? String.valueOf(value) : def;
    }

    public static float getExtra(Intent intent, String key, float def) {
        return intent != null ? intent.getFloatExtra(key, def) : def;
    }

    public static long getExtra(Intent intent, String key, long def) {
        return intent != null ? intent.getLongExtra(key, def) : def;
    }

    public static boolean getBoolean(Bundle bundle, String key, boolean def) {
        return bundle != null ? bundle.getBoolean(key, def) : def;
    }

    public static CharSequence getCharSequence(Bundle bundle, String key, CharSequence def) {
        return bundle != null ? bundle.getCharSequence(key, def) : def;
    }

    public static CharSequence[] getCharSequenceArray(Bundle bundle, String key, CharSequence[] def) {
        // The array readers check the value for null themselves because these getters take no
        // default parameter.
        CharSequence[] value = bundle != null ? bundle.getCharSequenceArray(key) : null;
        return value != null ? value : def;
    }

    public static int getInt(Bundle bundle, String key, int def) {
        return bundle != null ? bundle.getInt(key, def) : def;
    }

    public static boolean[] getBooleanArray(Bundle bundle, String key, boolean[] def) {
        boolean[] value = bundle != null ? bundle.getBooleanArray(key) : null;
        return value != null ? value : def;
    }
}
