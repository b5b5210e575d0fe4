package cn.drabevex.easyandroid.util.gson;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * Null-safe reading of Gson trees: a missing object, key or value of another kind gives the default.
 */
public class GsonUtils {
    /**
     * Gson instances are thread-safe, so one is shared.
     */
    private static final Gson gson = new Gson();

    public static boolean has(JsonObject json, String key) {
        // A JSON null counts as absent.
        return json != null && json.has(key) && !json.get(key).isJsonNull();
    }

    public static boolean hasJsonObject(JsonObject json, String key) {
        return has(json, key) && json.get(key).isJsonObject();
    }

    public static boolean hasJsonArray(JsonObject json, String key) {
        return has(json, key) && json.get(key).isJsonArray();
    }

    public static JsonObject getJsonObject(JsonObject json, String key) {
        return hasJsonObject(json, key) ? json.getAsJsonObject(key) : null;
    }

    public static JsonArray getJsonArray(JsonObject json, String key) {
        return hasJsonArray(json, key) ? json.getAsJsonArray(key) : null;
    }

    /**
     * A number, or a string that parses as one; anything else gives the default.
     */
    public static int get(JsonObject json, String key, int defaultValue) {
        if (!has(json, key) || !json.get(key).isJsonPrimitive()) {
            return defaultValue;
        }
        try {
            // "12" gives 12. A string such as "x" or a boolean throws NumberFormatException and
            // gives the default.
            return json.get(key).getAsInt();
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * A string, number or boolean as text; an object, array or null gives the default.
     */
    public static String get(JsonObject json, String key, String defaultValue) {
        // 5 gives "5", true gives "true".
        return has(json, key) && json.get(key).isJsonPrimitive() ? json.get(key).getAsString() : defaultValue;
    }

    /**
     * Each element of a JSON array as clazz, in a list the caller may change; not an array gives an empty list.
     */
    public static <T> ArrayList<T> fromJsonArray(JsonElement array, Class<T> clazz) {
        ArrayList<T> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement element : array.getAsJsonArray()) {
                // A JSON null element adds null. An element of the wrong shape throws
                // JsonSyntaxException.
                list.add(gson.fromJson(element, clazz));
            }
        }
        return list;
    }

    public static <T> T fromJson(JsonElement json, Class<T> clazz) {
        // A null element gives null.
        return gson.fromJson(json, clazz);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
