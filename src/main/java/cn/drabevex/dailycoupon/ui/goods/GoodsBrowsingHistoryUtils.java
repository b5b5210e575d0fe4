package cn.drabevex.dailycoupon.ui.goods;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import cn.drabevex.easyandroid.util.PreferencesUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

/**
 * The goods the user has looked at: newest first, each goods once, at most MAX_COUNT, kept in the
 * preferences as a JSON array.
 */
public class GoodsBrowsingHistoryUtils {
    public static final int MAX_COUNT = 100;
    private static final String KEY_HISTORY = "goods_browsing_history";

    public static List<Goods> historyList(Context context) {
        String json = PreferencesUtils.get(context, KEY_HISTORY, "");
        if (TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        // An empty stored value means no history yet.
        return GsonUtils.fromJsonArray(JsonParser.parseString(json), Goods.class);
    }

    /**
     * Puts the goods first, in place of an older entry of the same goods.
     */
    public static void historyAdd(Context context, Goods goods) {
        List<Goods> list = historyList(context);
        Iterator<Goods> iterator = list.iterator();
        while (iterator.hasNext()) {
            // Entries match by itemId, so an older copy with a stale price or state is replaced by
            // the new one. TextUtils.equals also lets a null id match a null id.
            if (TextUtils.equals(iterator.next().getItemId(), goods.getItemId())) {
                iterator.remove();
            }
        }
        // After the insert the list can hold MAX_COUNT + 1 entries. The loop then drops from the
        // end, which is the oldest.
        list.add(0, goods);
        while (list.size() > MAX_COUNT) {
            list.remove(list.size() - 1);
        }
        PreferencesUtils.set(context, KEY_HISTORY, GsonUtils.toJson(list));
    }
}
