package cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;

/**
 * Banner adapter: with more than one item the rows repeat without end (adapter position modulo the
 * item count); convert gets the item's own index.
 */
public abstract class CommonLoopAdapter<T> extends CommonAdapter<T> {

    public CommonLoopAdapter(Context activity, int itemLayoutRes) {
        super(activity, itemLayoutRes);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // With 3 items, position 7 is index 1. With 0 items nothing is bound, so there is no
        // division by zero.
        int index = position % getList().size();
        convert(holder, getList().get(index), index);
    }

    @Override
    public int getItemCount() {
        // A single item is shown once, without looping.
        return getList().size() > 1 ? Integer.MAX_VALUE : getList().size();
    }
}
