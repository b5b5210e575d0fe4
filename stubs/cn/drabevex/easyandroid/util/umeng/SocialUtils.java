package cn.drabevex.easyandroid.util.umeng;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the framework's social-share wrapper (the share SDK is not part of this build):
 * it only logs.
 */
public class SocialUtils {
    private static final String TAG = "SocialUtils";

    public static void initSocial(Context context) {
        Log.d(TAG, "initSocial " + context.getPackageName());
    }

    public static void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public static void release(Context context) {
        Log.d(TAG, "release " + context.getClass().getSimpleName());
    }
}
