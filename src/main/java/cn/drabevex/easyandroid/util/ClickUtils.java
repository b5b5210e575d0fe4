package cn.drabevex.easyandroid.util;

import android.os.SystemClock;

/**
 * Tells a repeated tap within 500 ms of the last one.
 */
public class ClickUtils {
    /**
     * -1 means no tap yet. elapsedRealtime is never negative, so it cannot clash. One value is
     * shared by every caller.
     */
    private static long lastClickTime = -1;

    /**
     * True when the last tap was less than 500 ms ago; otherwise this tap becomes the last one.
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Counts from boot, so clock changes do not matter. Taps at 1000, 1300 and 1600 ms: 1300
        // is fast and not recorded, so 1600 counts.
        if (lastClickTime >= 0 && now - lastClickTime < 500) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Forgets the last tap; a screen coming to the front calls it, so its first tap always counts.
     */
    public static void reset() {
        lastClickTime = -1;
    }
}
