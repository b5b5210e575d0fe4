package cn.drabevex.easyandroid.huawei;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the framework's Huawei push wrapper (the vendor SDK is not part of this build): it
 * only logs.
 */
public class HuaweiPushUtils {
    private static final String TAG = "HuaweiPushUtils";

    public static void registerPushAgent(Context context) {
        Log.d(TAG, "registerPushAgent " + context.getPackageName());
    }
}
