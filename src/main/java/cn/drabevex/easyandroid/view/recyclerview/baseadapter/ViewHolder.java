package cn.drabevex.easyandroid.view.recyclerview.baseadapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.easyandroid.bind.ViewFindUtils;

/**
 * Row holder of the common adapters: finds (and keeps) the row's views by id and fills them.
 */
public class ViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        // One lookup per id for the life of the row.
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            // A missing id stores null, which reads as absent, so the lookup repeats on every
            // call.
            views.put(id, view);
        }
        // Unchecked: a wrong target type fails with ClassCastException at the caller.
        return (T) view;
    }

    public void setText(int id, CharSequence text) {
        TextView textView = getView(id);
        textView.setText(text);
    }

    public void append(int id, CharSequence text) {
        // Null or empty text is skipped.
        if (!TextUtils.isEmpty(text)) {
            TextView textView = getView(id);
            textView.append(text);
        }
    }

    public void setVisible(int id, boolean visible) {
        // GONE, not INVISIBLE, so a hidden view takes no space.
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Loads the url into the image view, showing placeholderRes while loading and on failure.
     */
    public void setImageUrl(int id, Context activity, String url, int placeholderRes) {
        ViewFindUtils.setImageUrl(itemView, id, activity, url, placeholderRes);
    }
}
