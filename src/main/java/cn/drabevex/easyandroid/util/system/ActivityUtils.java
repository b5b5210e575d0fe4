package cn.drabevex.easyandroid.util.system;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Activity state checks.
 */
public class ActivityUtils {

    /**
     * True when there is no activity or it has been destroyed.
     */
    public static boolean isDestroyed(Activity activity) {
        // Null counts as destroyed.
        return activity == null || activity.isDestroyed();
    }

    /**
     * True when some activity can handle the intent.
     */
    public static boolean hasIntentActivity(Context context, Intent intent) {
        // From Android 11 only apps visible to this package are found, which depends on the
        // manifest's queries.
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
