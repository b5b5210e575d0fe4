/*
 * Drives three custom widgets in a Robolectric activity. RefreshLayout is checked for firing its
 * load callback at the end of a RecyclerView, EasyBannerLayout for auto-turning pages only when it
 * has several items, and FlowLayout for wrapping children into rows. The refresh and banner tests
 * record callbacks in one shared counter, and each test measures or lays out its view before
 * asserting positions.
 */
package cn.drabevex.easyandroid.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

import cn.drabevex.easyandroid.view.banner.EasyBannerLayout;
import cn.drabevex.easyandroid.view.flowlayout.FlowLayout;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonLoopAdapter;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    private Activity activity;
    /**
     * Counts load callbacks or banner scroll-state changes; JUnit makes a new test instance per
     * method, so each test starts at zero.
     */
    private int calls;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Exact specs force the given size, so the list has a fixed viewport to scroll in.
     */
    private void layout(View view, int width, int height) {
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /**
     * At the bottom a downward scroll alone moves nothing, so the list first backs up 50 px; the
     * following 50 px scroll then reaches the end again as a fresh scroll event.
     */
    private void scrollDownAgain(RecyclerView list) {
        list.scrollBy(0, -50);
        list.scrollBy(0, 50);
    }

    @Test
    public void refreshLayoutLoadsAtTheEndOfTheListOnlyWhenIdle() {
        RefreshLayout refresh = new RefreshLayout(activity);
        RecyclerView list = new RecyclerView(activity);
        refresh.addView(list);
        activity.setContentView(refresh);
        list.setLayoutManager(new LinearLayoutManager(activity));
        CommonAdapter<String> adapter = new CommonAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
            }
        };
        // Fifty null items are enough rows to make the list taller than the 800 px viewport;
        // convert ignores the item, so nulls are harmless.
        adapter.setItems(Arrays.asList(new String[50]));
        list.setAdapter(adapter);
        refresh.setOnLoadListener(list, () -> calls++);
        layout(refresh, 480, 800);

        // A 100 px scroll stays short of the end, so no load yet; the 100000 px scroll is clamped
        // at the last row and fires exactly one load.
        list.scrollBy(0, 100);
        assertEquals(0, calls);
        list.scrollBy(0, 100000);
        assertEquals(1, calls);
        // The layout is still in its loading state after the first callback, so reaching the end
        // again must not call back.
        scrollDownAgain(list);
        assertEquals("not again while loading", 1, calls);
        // Loading is cleared but refreshing is set, and the end of the list is again ignored; only
        // with both cleared does the third end-of-list scroll load.
        refresh.setLoading(false);
        refresh.setRefreshing(true);
        scrollDownAgain(list);
        assertEquals("not while refreshing", 1, calls);
        refresh.setRefreshing(false);
        scrollDownAgain(list);
        assertEquals(2, calls);
    }

    @Test
    public void bannerLoopsOnlyWithMoreThanOneItem() {
        EasyBannerLayout banner = new EasyBannerLayout(activity);
        banner.setEasyBannerAdapter(new CommonLoopAdapter<String>(activity, android.R.layout.simple_list_item_1) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(android.R.id.text1, item);
            }
        });
        // A 2:1 weight makes the banner half as tall as it is wide, which is checked below.
        banner.setSquareWeight(2, 1);
        activity.setContentView(banner);
        banner.getEasyBannerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                calls++;
            }
        });
        // With one item the loop must not start: 3 s at a 1000 ms interval would otherwise produce
        // scroll-state changes.
        banner.setItems(Arrays.asList("one"));
        banner.startLoopWhenMultiple(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("no turn with one item", 0, calls);
        assertEquals(banner.getWidth() / 2, banner.getHeight());

        banner.setItems(Arrays.asList("one", "two"));
        // The loop adapter's start position need not be 0, so later checks are made relative to
        // it, and the view at that position must show the first item.
        int start = banner.getEasyBannerIndicatorAdapter().getCurrentItem();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("one", ((TextView) banner.getEasyBannerView().getLayoutManager().findViewByPosition(start)).getText().toString());
        banner.startLoopWhenMultiple(1000);
        // 1500 ms at a 1000 ms interval allows exactly one turn, moving the current item from
        // start to start + 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(start + 1, banner.getEasyBannerIndicatorAdapter().getCurrentItem());
        // After stopLoop, 3 more seconds leave the position unchanged.
        banner.stopLoop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(start + 1, banner.getEasyBannerIndicatorAdapter().getCurrentItem());
    }

    @Test
    public void flowLayoutWrapsChildrenThatDoNotFit() {
        FlowLayout flow = new FlowLayout(activity);
        for (int i = 0; i < 3; i++) {
            // Three 100x40 children with zero margins.
            flow.addView(new View(activity), new ViewGroup.MarginLayoutParams(100, 40));
        }
        // In 250 px the first two children fit (100 + 100 = 200), but a third would need 300, so
        // it wraps to a second row at top 40 and the height is two rows, 2 × 40 = 80.
        flow.measure(MeasureSpec.makeMeasureSpec(250, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        flow.layout(0, 0, 250, flow.getMeasuredHeight());
        assertEquals(80, flow.getMeasuredHeight());
        assertEquals(100, flow.getChildAt(1).getLeft());
        assertEquals(0, flow.getChildAt(1).getTop());
        assertEquals(0, flow.getChildAt(2).getLeft());
        assertEquals(40, flow.getChildAt(2).getTop());
    }
}
