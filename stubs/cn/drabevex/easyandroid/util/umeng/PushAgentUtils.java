package cn.drabevex.easyandroid.util.umeng;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the framework's push wrapper (the push SDK is not part of this build): it only logs.
 */
public class PushAgentUtils {
    private static final String TAG = "PushAgentUtils";

    public static void registerPushAgent(Context context, Object callback) {
        Log.d(TAG, "registerPushAgent " + context.getPackageName());
    }
}
