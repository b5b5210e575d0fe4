/*
 * Each accessor reads or writes one key of the private preferences file "vibrate", and each getter
 * returns a fixed default while its key is unset. The history is a single JSON array text under
 * historyRecords: history parses it on every read, historyAdd rewrites it whole, and historyList
 * reverses it for display.
 */
package cn.drabevex.vibrate.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the vibration meter and its history of saved measurements, in one preferences file.
 */
public class VibratePreferencesUtils {
    private static final String NAME = "vibrate";

    /**
     * Protected so that VibrateServiceUtils, a subclass, stores its keys in this same file.
     */
    protected static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * A rise on one axis above this value sounds the alarm; 0 or less turns it off.
     */
    public static float alarmVal(Context context) {
        // Default 0.1 until a value is saved from the settings screen.
        return preferences(context).getFloat("alarm_val", 0.1f);
    }

    public static void alarmVal(Context context, float value) {
        preferences(context).edit().putFloat("alarm_val", value).apply();
    }

    /**
     * Number of samples a chart shows, the length of every sample list.
     */
    public static int widthItemCount(Context context) {
        // ChartController fills each of its lists to this length, 100 by default.
        return preferences(context).getInt("width_item_count", 100);
    }

    public static float offsetX(Context context) {
        // The offsets are the values ChartController seeds its lists with; 0 while unset.
        return preferences(context).getFloat("offset_x", 0f);
    }

    public static float offsetY(Context context) {
        return preferences(context).getFloat("offset_y", 0f);
    }

    public static float offsetZ(Context context) {
        return preferences(context).getFloat("offset_z", 0f);
    }

    public static float offsetSqrt(Context context) {
        return preferences(context).getFloat("offset_sqrt", 0f);
    }

    /**
     * Samples (and chart frames) per second.
     */
    public static int frameNumber(Context context) {
        return preferences(context).getInt("frame_number", 20);
    }

    public static boolean enableX(Context context) {
        // All three axes default to shown.
        return preferences(context).getBoolean("enable_x", true);
    }

    public static void enableX(Context context, boolean enable) {
        preferences(context).edit().putBoolean("enable_x", enable).apply();
    }

    public static boolean enableY(Context context) {
        return preferences(context).getBoolean("enable_y", true);
    }

    public static void enableY(Context context, boolean enable) {
        preferences(context).edit().putBoolean("enable_y", enable).apply();
    }

    public static boolean enableZ(Context context) {
        return preferences(context).getBoolean("enable_z", true);
    }

    public static void enableZ(Context context, boolean enable) {
        preferences(context).edit().putBoolean("enable_z", enable).apply();
    }

    /**
     * Appends one saved measurement to the stored JSON array.
     */
    public static void historyAdd(Context context, JsonObject record) {
        // Read, append, write back: the new record goes to the end, so the stored array runs from
        // oldest to newest.
        JsonArray records = history(context);
        records.add(record);
        preferences(context).edit().putString("historyRecords", records.toString()).apply();
    }

    /**
     * The saved measurements, newest first.
     */
    public static List<JsonObject> historyList(Context context) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement element : history(context)) {
            // Inserting each element at index 0 reverses the order: stored [A, B, C] yields [C, B,
            // A].
            list.add(0, element.getAsJsonObject());
        }
        return list;
    }

    private static JsonArray history(Context context) {
        // An unset key parses as "[]", an empty array; a stored value that is not a JSON array
        // makes getAsJsonArray throw.
        return JsonParser.parseString(preferences(context).getString("historyRecords", "[]")).getAsJsonArray();
    }
}
