/*
 * Static helpers for bounded random integers, one-decimal float text and hour-minute-second
 * strings.
 */
package cn.drabevex.vibrate.view;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Random;

public class StringUtil {
    
    /**
     * The bounds may come in either order and both are included, so randomInt(5, 2) returns 2 to
     * 5. A span of Integer.MAX_VALUE makes span + 1 negative, and nextInt then throws.
     */
    public static int randomInt(int min, int max) {
        int lower = Math.min(min, max);
        int span = Math.max(min, max) - lower;
        return lower + new Random().nextInt(span + 1);
    }
    
    public static String floatFormat(float value) {
        // Rounds half down to one decimal place. Because BigDecimal(float) keeps the float's
        // binary value exactly, 0.25f gives "0.2".
        return new BigDecimal(value).setScale(1, RoundingMode.HALF_DOWN).toString();
    }
    
    /**
     * Null or negative input gives all-zero fields. Hours have no upper cap: 3725 with ":" gives
     * "01:02:05", and 100 hours or more print three digits.
     */
    public static String second2Time(Long value, String split) {
        if (value == null || value < 0) {
            return "00" + split + "00" + split + "00";
        }
        long h = value / 3600;
        long m = value % 3600 / 60;
        long s = value % 60;
        String time = "";
        time += h > 0 ? (h < 10 ? "0" + h : h) + split : "00" + split;
        time += m < 10 ? "0" + m : m;
        time += split;
        time += s < 10 ? "0" + s : s;
        return time;
    }
}
