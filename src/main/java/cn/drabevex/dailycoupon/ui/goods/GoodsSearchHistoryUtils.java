/*
 * historyAdd reads the whole stored list, moves the term to the front and writes the list back.
 * historyList parses that stored list. historyClear stores an empty string, which historyList
 * reads as an empty list.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import cn.drabevex.easyandroid.util.PreferencesUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

/**
 * The goods search history: the searched terms, newest first and each once, kept in the
 * preferences as a JSON array.
 */
public class GoodsSearchHistoryUtils {

    private static final String KEY_HISTORY = "goods_search_history";

    public static List<String> historyList(Context context) {
        String json = PreferencesUtils.get(context, KEY_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJsonArray(JsonParser.parseString(json), String.class);
    }

    public static void historyAdd(Context context, String searchInfo) {
        // Empty terms are never stored.
        if (TextUtils.isEmpty(searchInfo)) {
            return;
        }
        List<String> list = historyList(context);
        // remove(Object) drops the one earlier copy, which is enough since each term is kept only
        // once. Nothing caps the list's length.
        list.remove(searchInfo);
        list.add(0, searchInfo);
        PreferencesUtils.set(context, KEY_HISTORY, GsonUtils.toJson(list));
    }

    public static void historyClear(Context context) {
        PreferencesUtils.set(context, KEY_HISTORY, "");
    }
}
