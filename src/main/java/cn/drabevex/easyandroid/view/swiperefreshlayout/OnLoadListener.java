package cn.drabevex.easyandroid.view.swiperefreshlayout;

/**
 * Called by {@link RefreshLayout} when its list is scrolled to the end: load the next page.
 */
public interface OnLoadListener {
    /**
     * Not called again until setLoading(false) clears the running load.
     */
    void onLoad();
}
