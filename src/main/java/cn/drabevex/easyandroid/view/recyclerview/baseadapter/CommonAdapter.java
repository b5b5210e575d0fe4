/*
 * Keeps its own list of items and inflates every row from one layout. RecyclerView asks
 * getItemCount and onBindViewHolder, which hands each row's item and position to the subclass's
 * convert. setItems copies the caller's items in and rebinds everything.
 */
package cn.drabevex.easyandroid.view.recyclerview.baseadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter with one row layout: subclasses fill a row in {@link #convert}.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private final Context context;
    private final int itemLayoutRes;
    /**
     * getList returns this live list, so code that changes it must call a notify method itself.
     */
    private final List<T> list = new ArrayList<>();

    public CommonAdapter(Context activity, int itemLayoutRes) {
        this.context = activity;
        this.itemLayoutRes = itemLayoutRes;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    public List<T> getList() {
        return list;
    }

    public T getItem(int position) {
        return list.get(position);
    }

    /**
     * Replaces the items; null empties the list.
     */
    public void setItems(List<T> items) {
        list.clear();
        if (items != null) {
            // Copied, so later changes to the caller's list do not show until setItems is called
            // again.
            list.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * Replaces the items with at most the first maxCount of them.
     */
    public void setItems(List<T> items, int maxCount) {
        // E.g. 25 items with maxCount 20 keep the first 20; setItems copies that sub-list.
        setItems(items != null && items.size() > maxCount ? items.subList(0, maxCount) : items);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent so its layout params apply, but not attached; RecyclerView adds
        // the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position here is the list index; subclasses that put headers ahead of the items
        // shift it before calling this.
        convert(holder, list.get(position), position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
