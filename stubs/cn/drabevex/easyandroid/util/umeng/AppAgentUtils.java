package cn.drabevex.easyandroid.util.umeng;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the framework's analytics wrapper (the analytics SDK is not part of this build):
 * it only logs.
 */
public class AppAgentUtils {
    private static final String TAG = "AppAgentUtils";

    public static void initAppAgent(Context context) {
        Log.d(TAG, "initAppAgent " + context.getPackageName());
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d(TAG, "onEvent " + eventId + " " + label);
    }
}
