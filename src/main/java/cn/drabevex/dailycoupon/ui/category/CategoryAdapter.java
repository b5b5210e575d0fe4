/*
 * Binds each Category to a category_item row. The icon URL goes to setImageUrl together with the
 * default image, and the name is set as text. When a non-empty theme colour is given at
 * construction, it tints every name alike.
 */
package cn.drabevex.dailycoupon.ui.category;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.TextView;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;

/**
 * Grid of goods categories: icon and name, the name in the theme colour when one is given.
 */
public class CategoryAdapter extends CommonAdapter<Category> {

    protected EasyActivity activity;
    protected String themeColor;

    public CategoryAdapter(EasyActivity activity, String themeColor) {
        super(activity, R.layout.category_item);
        this.activity = activity;
        this.themeColor = themeColor;
    }

    @Override
    public void convert(ViewHolder holder, Category item, int position) {
        if (item == null) {
            return;
        }
        holder.setImageUrl(R.id.category_item_image, activity, item.getIcon(), R.drawable.image_default);
        holder.setText(R.id.category_item_name, item.getCategoryName());
        // The colour goes through Color.parseColor, which throws on a string it cannot parse, so
        // themeColor must be in a form such as "#RRGGBB".
        if (!TextUtils.isEmpty(themeColor)) {
            TextView name = holder.getView(R.id.category_item_name);
            name.setTextColor(Color.parseColor(themeColor));
        }
    }
}
