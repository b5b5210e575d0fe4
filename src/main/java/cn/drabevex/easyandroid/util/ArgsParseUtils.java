package cn.drabevex.easyandroid.util;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

/**
 * Splits "k=v&k=v" arguments into a map; values are taken as written (no URL decoding).
 */
public class ArgsParseUtils {

    /**
     * @return the arguments in their order, or null when the text holds none
     */
    public static ArrayMap<String, String> parseArgs(String args) {
        if (TextUtils.isEmpty(args)) {
            return null;
        }
        ArrayMap<String, String> map = new ArrayMap<>();
        // "a=1&b&=x&a=2&c=p=q" gives a=2, b="", c="p=q". Empty keys are dropped, a later duplicate
        // wins, and the value runs from the first "=".
        for (String pair : args.split("&")) {
            int index = pair.indexOf('=');
            String key = index < 0 ? pair : pair.substring(0, index);
            if (!TextUtils.isEmpty(key)) {
                map.put(key, index < 0 ? "" : pair.substring(index + 1));
            }
        }
        // Null rather than an empty map, so callers check only for null.
        return map.isEmpty() ? null : map;
    }
}
