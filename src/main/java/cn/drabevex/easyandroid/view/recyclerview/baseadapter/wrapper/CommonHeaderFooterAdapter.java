package cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;

/**
 * Paged list adapter with header views above the items (a header spans the whole row of a grid).
 * {@link #setPageItems} takes each page's answer: page 1 replaces, later pages append.
 */
public abstract class CommonHeaderFooterAdapter<T> extends CommonAdapter<T> {
    /**
     * Header n has type 100000 + n, apart from item type 0. Each header gets its own holder.
     */
    private static final int HEADER_TYPE = 100000;
    private final List<View> headerViews = new ArrayList<>();
    private int page;

    public CommonHeaderFooterAdapter(Context activity, int itemLayoutRes) {
        super(activity, itemLayoutRes);
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public int getPageSize() {
        // Page size callers request; subclasses may override it.
        return 20;
    }

    /**
     * The last page that arrived (0 before the first).
     */
    public int getPage() {
        return page;
    }

    /**
     * Puts a page's answer in the list and ends the refresh and load indicators. code 0 is
     * success; on failure, or with nothing to show at all, the loading layout shows the message
     * (or the empty text) and a tap on it runs retry. A later page that fails leaves the list as
     * it is. Page 1 starts the list from its top again.
     */
    public void setPageItems(Context activity, LoadingLayout loadingLayout, RefreshLayout refreshLayout, RecyclerView recyclerView,
                             int code, String message, List<T> items, int page, View.OnClickListener retry) {
        // Both indicators and the cover are cleared whatever the result.
        refreshLayout.setRefreshing(false);
        refreshLayout.setLoading(false);
        loadingLayout.hide();
        if (code == 0) {
            // The page only advances on success.
            this.page = page;
            if (page <= 1) {
                setItems(items);
                recyclerView.scrollToPosition(0);
            } else if (items != null && items.size() > 0) {
                getList().addAll(items);
                notifyDataSetChanged();
            }
        }
        // Counts headers too, so with any header the cover never shows.
        if (getItemCount() <= 0) {
            // Success with nothing shows the empty text; failure shows the message, or the default
            // error when it is empty.
            String text = code == 0 ? activity.getString(R.string.easy_list_empty)
                    : TextUtils.isEmpty(message) ? activity.getString(R.string.easy_list_error) : message;
            loadingLayout.showText(text, retry);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return position < headerViews.size() ? HEADER_TYPE + position : 0;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= HEADER_TYPE) {
            // The same View is reused for each new holder; a view can have only one parent, so it
            // is detached first.
            View header = headerViews.get(viewType - HEADER_TYPE);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // RecyclerView needs layout params; a header without any spans the full width.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new ViewHolder(header);
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Headers already hold their content. Item positions are shifted by the header count: with
        // 2 headers, position 2 is item 0.
        if (position >= headerViews.size()) {
            super.onBindViewHolder(holder, position - headerViews.size());
        }
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + super.getItemCount();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // With span count 3, a header takes 3 spans and an item takes 1.
                    return position < headerViews.size() ? manager.getSpanCount() : 1;
                }
            });
        }
    }
}
