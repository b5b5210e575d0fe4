package cn.drabevex.vibrate.service;

import android.content.Context;

import cn.drabevex.vibrate.util.VibratePreferencesUtils;

/**
 * Settings of the measuring service, kept in the same store as VibratePreferencesUtils, so the
 * axis switches (enableX/Y/Z) are the ones the charts read.
 */
public class VibrateServiceUtils extends VibratePreferencesUtils {

    /**
     * Whether the service is measuring.
     */
    public static boolean enable(Context context) {
        // Read on every sensor reading, so turning it off stops measuring with no action sent.
        return preferences(context).getBoolean("service_enable", false);
    }

    public static void enable(Context context, boolean enable) {
        preferences(context).edit().putBoolean("service_enable", enable).apply();
    }

    /**
     * Time of the last sample the service took, in ms; 0 starts a new measurement.
     */
    public static long lastTimestamp(Context context) {
        return preferences(context).getLong("service_last_timestamp", 0L);
    }

    /**
     * apply() writes to disk later, but the next read in this process already sees the new value.
     */
    public static void lastTimestamp(Context context, long timestamp) {
        preferences(context).edit().putLong("service_last_timestamp", timestamp).apply();
    }
}
