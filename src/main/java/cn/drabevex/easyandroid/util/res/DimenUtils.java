/*
 * Converts dp and sp sizes to whole pixels using the display metrics of the given context.
 */
package cn.drabevex.easyandroid.util.res;

import android.content.Context;
import android.util.TypedValue;

/**
 * dp and sp to pixels.
 */
public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 is 27.5 px, which Math.round turns into 28.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int sp2px(Context context, float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics()));
    }
}
