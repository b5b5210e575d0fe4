package cn.drabevex.easyandroid;

import android.content.Context;
import android.preference.PreferenceManager;

import cn.drabevex.android.R;

/**
 * Settings of the framework: the address of the shopping-guide server, stored under "server_url" in the
 * default preferences, else the shipped default (string easy_server_url).
 */
public class EasyPreferences {
    public static final String SERVER_URL = "server_url";

    public static String getServerUrl(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL, context.getString(R.string.easy_server_url));
    }
}
