/*
 * Binds each Special to a holiday tile that shows only its banner picture. A tap starts the
 * special's action through EasyTypeAction.
 */
package cn.drabevex.dailycoupon.ui.special;

import android.view.View;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;

/**
 * Holiday grid of specials, one image each; the feed sizes its cells. A tap runs the special's action.
 */
public class SpecialHolidayAdapter extends CommonAdapter<Special> {

    protected EasyActivity activity;

    public SpecialHolidayAdapter(EasyActivity activity) {
        super(activity, R.layout.special_holiday_item);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, final Special item, int position) {
        // A null item is skipped, so a reused tile keeps its previous picture and listener.
        if (item == null) {
            return;
        }
        // The title is not shown on the tile; it is passed to the opened page as its heading.
        holder.setImageUrl(R.id.special_holiday_item_image, activity, item.getBanner(), R.drawable.image_default);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is set anew on each bind, so it always matches the item just bound.
                EasyTypeAction.startAction(activity, item.getTitle(), item.getType(), item.getAction(), item.getArgs());
            }
        });
    }
}
