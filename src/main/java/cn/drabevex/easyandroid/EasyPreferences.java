package cn.drabevex.easyandroid;

import android.content.Context;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.util.PreferencesUtils;

/**
 * Settings of the framework: the address of the shopping-guide server, stored under "server_url" in the
 * default preferences, else the shipped default (string easy_server_url).
 */
public class EasyPreferences {
    public static final String SERVER_URL = "server_url";

    public static String getServerUrl(Context context) {
        // Nothing here writes the key. A value stored under it replaces the shipped default.
        return PreferencesUtils.get(context, SERVER_URL, context.getString(R.string.easy_server_url));
    }
}
