/*
 * Feeds paged list responses into CommonHeaderFooterAdapter.setPageItems and checks the list, the
 * page number, the refresh spinner and a LoadingLayout cover. The cover sits over a RefreshLayout
 * holding a two-column grid RecyclerView. Code 0 acts as success and -1 as failure here; page 1
 * replaces the items and later pages append. The retry callback passed with every page bumps a
 * counter when the cover is clicked.
 */
package cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class CommonHeaderFooterAdapterTest {
    private Activity activity;
    private LoadingLayout loading;
    private RefreshLayout refresh;
    private RecyclerView list;
    private CommonHeaderFooterAdapter<String> adapter;
    /**
     * Counts clicks that reach the retry listener handed to setPageItems.
     */
    private int retries;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        loading = new LoadingLayout(activity);
        refresh = new RefreshLayout(activity);
        list = new RecyclerView(activity);
        refresh.addView(list);
        // The loading layout is added after the refresh layout, so in the FrameLayout it is drawn
        // over the list as a cover.
        FrameLayout root = new FrameLayout(activity);
        root.addView(refresh);
        root.addView(loading);
        activity.setContentView(root);
        adapter = new CommonHeaderFooterAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        };
        // Two spans make the span-size checks for headers meaningful.
        list.setLayoutManager(new GridLayoutManager(activity, 2));
        list.setAdapter(adapter);
    }

    /**
     * Sends one response: result code, message, the items of that page and its page number, with a
     * retry listener that counts clicks.
     */
    private void page(int code, String message, int page, String... items) {
        adapter.setPageItems(activity, loading, refresh, list, code, message, Arrays.asList(items), page, v -> retries++);
    }

    /**
     * Reads the message text the cover currently shows.
     */
    private String coverText() {
        return ((TextView) loading.findViewById(R.id.easy_loading_text)).getText().toString();
    }

    @Test
    public void firstPageReplacesAndLaterPagesAppend() {
        page(0, "", 1, "a", "b");
        // The spinner is turned on before page 2 so the test can see that a delivered page turns
        // it off.
        refresh.setRefreshing(true);
        page(0, "", 2, "c");
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getList());
        assertEquals(2, adapter.getPage());
        assertFalse(refresh.isRefreshing());
        // Page 1 after page 2 drops "a", "b", "c" and keeps only "d".
        page(0, "", 1, "d");
        assertEquals(Arrays.asList("d"), adapter.getList());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void nothingToShowPutsMessageWithWorkingRetryOnTheCover() {
        // A failed first page has nothing to show, so the cover becomes visible with the server
        // message, and clicking it calls the retry listener once.
        page(-1, "server down", 1);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("server down", coverText());
        loading.performClick();
        assertEquals(1, retries);

        // A successful but empty first page puts the library's empty-list text on the cover
        // instead.
        page(0, "", 1);
        assertEquals(activity.getString(R.string.easy_list_empty), coverText());

        // A failed later page leaves the items shown and no cover.
        page(0, "", 1, "a");
        page(-1, "timeout", 2);
        assertEquals(Arrays.asList("a"), adapter.getList());
        assertEquals(1, adapter.getPage());
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void headersComeBeforeItemsAndSpanTheGrid() {
        TextView header = new TextView(activity);
        page(0, "", 1, "a", "b");
        adapter.addHeaderView(header);
        // Running the main looper lets the layout pass after addHeaderView place the views.
        shadowOf(Looper.getMainLooper()).idle();
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // The header occupies adapter position 0 and shifts item "a" to position 1.
        assertSame(header, grid.findViewByPosition(0));
        assertEquals("a", ((TextView) grid.findViewByPosition(1)).getText().toString());
        // The header spans both grid columns while ordinary items take one.
        assertEquals(2, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
    }
}
