package cn.drabevex.easyandroid.util.app;

import android.app.Activity;

/**
 * The other version's activity check.
 */
public class ActivityUtils {

    /**
     * True when there is no activity or it is finishing or destroyed.
     */
    public static boolean isFinishing(Activity activity) {
        // isDestroyed runs first, so a null activity returns true before isFinishing is called.
        return cn.drabevex.easyandroid.util.system.ActivityUtils.isDestroyed(activity) || activity.isFinishing();
    }
}
