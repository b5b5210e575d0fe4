package cn.drabevex.easyandroid.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import cn.drabevex.android.R;

/**
 * The app's shipped settings (res/raw/easy_config.properties), read once.
 */
public class ConfigUtils {
    private static Properties config;

    /**
     * The setting of key, or null when it is not set.
     */
    public static synchronized String getConfig(Context context, String key) {
        // Loaded on the first call. synchronized so simultaneous first calls load only once.
        if (config == null) {
            Properties properties = new Properties();
            try (InputStream in = context.getResources().openRawResource(R.raw.easy_config)) {
                properties.load(in);
            } catch (IOException e) {
                // Whatever was read before the failure is kept, and loading is not retried.
                LogUtils.e(e, e.getMessage());
            }
            config = properties;
        }
        return config.getProperty(key);
    }
}
