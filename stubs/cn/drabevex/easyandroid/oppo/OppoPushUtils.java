package cn.drabevex.easyandroid.oppo;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the framework's OPPO push wrapper (the vendor SDK is not part of this build): it
 * only logs.
 */
public class OppoPushUtils {
    private static final String TAG = "OppoPushUtils";

    public static void registerPushAgent(Context context) {
        Log.d(TAG, "registerPushAgent " + context.getPackageName());
    }
}
