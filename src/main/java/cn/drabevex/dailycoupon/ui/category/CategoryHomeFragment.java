package cn.drabevex.dailycoupon.ui.category;

import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import cn.drabevex.easyandroid.EasyFragment;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

/**
 * Parent of a goods feed that takes the feed's categories (as JSON) instead of showing them in
 * the feed.
 */
public class CategoryHomeFragment extends EasyFragment {

    protected List<Category> list = new ArrayList<>();

    /**
     * This replaces the list rather than adding to it. The text must be a JSON array, and text
     * that is not valid JSON throws.
     */
    public void setList(String categoriesJson) {
        list = GsonUtils.fromJsonArray(JsonParser.parseString(categoriesJson), Category.class);
    }
}
