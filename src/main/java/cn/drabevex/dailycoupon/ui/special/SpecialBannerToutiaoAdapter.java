/*
 * Binds each Special to a one-line news entry that shows its title. A tap passes the special's
 * title, type, action and args to EasyTypeAction.
 */
package cn.drabevex.dailycoupon.ui.special;

import android.view.View;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonLoopAdapter;

/**
 * News strip of specials, one title line each. A tap runs the special's action.
 */
public class SpecialBannerToutiaoAdapter extends CommonLoopAdapter<Special> {

    protected EasyActivity activity;

    public SpecialBannerToutiaoAdapter(EasyActivity activity) {
        super(activity, R.layout.special_toutiao_item);
        this.activity = activity;
    }

    @Override
    public void convert(ViewHolder holder, final Special item, int position) {
        // A null entry is skipped, so a reused holder keeps its old title and click handler.
        if (item == null) {
            return;
        }
        holder.setText(R.id.special_toutiao_item_title, item.getTitle());
        // Each rebind replaces the listener, so a tap opens the item that was bound last.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is an activity, so EasyTypeAction starts the page without the
                // new-task flag.
                EasyTypeAction.startAction(activity, item.getTitle(), item.getType(), item.getAction(), item.getArgs());
            }
        });
    }
}
