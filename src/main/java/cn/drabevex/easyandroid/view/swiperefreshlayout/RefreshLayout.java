package cn.drabevex.easyandroid.view.swiperefreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout around a list (child id swipe_target) that also asks for the next page when
 * the list is scrolled to its end, unless a refresh or a load is already running.
 */
public class RefreshLayout extends SwipeRefreshLayout {
    private boolean loading;

    public RefreshLayout(Context context) {
        super(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers must set this back to false once a page has loaded, or no further load is asked for.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * Pull to refresh on or off; setRefreshing still shows the spinner when off.
     */
    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    /**
     * Each call adds one more scroll listener, so two calls run both listeners.
     */
    public void setOnLoadListener(RecyclerView recyclerView, final OnLoadListener listener) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // dy > 0 skips upward scrolls and the (0, 0) call RecyclerView makes after a
                // layout. canScrollVertically(1) false means the end is reached.
                if (dy > 0 && !loading && !isRefreshing() && !view.canScrollVertically(1)) {
                    // Set before onLoad, so a listener that calls back or scrolls at once cannot
                    // start a second load.
                    loading = true;
                    listener.onLoad();
                }
            }
        });
    }
}
