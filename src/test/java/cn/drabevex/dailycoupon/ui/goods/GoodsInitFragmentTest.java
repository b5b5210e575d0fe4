/*
 * Drives the goods feed fragment in Robolectric and checks which header sections it shows and in
 * what order. It also covers the two-column goods grid, paging on scroll, refresh, and the error
 * and no-network states with retry. Each test hosts the fragment through FeedTests, points it at a
 * server port with serverAt, and polls with waitFor until the adapter reaches the expected page or
 * list size. The last test feeds hand-made JSON straight into the event handler to check the
 * section rules and the holiday grid's span sizes.
 */
package cn.drabevex.dailycoupon.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.special.Special;
import guideserver.GuideServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsInitFragmentTest {
    /**
     * Port of the server a test starts, stopped in tearDown; it stays 0 in the test that starts
     * none.
     */
    private int port;

    @After
    public void tearDown() {
        GuideServer.stop(port);
    }

    @Test
    public void feedShowsSectionsOncePagesAndRefreshes() throws Exception {
        // The server is asked for port 0, and the port it returns is kept for serverAt and
        // tearDown.
        port = GuideServer.start(0);
        FeedTests.serverAt(port);
        GoodsInitFragment f = FeedTests.host(GoodsInitFragment.class);
        // Page 1 means the first response has been received and bound to the adapter.
        FeedTests.waitFor(() -> f.mAdapter.getPage() == 1);
        // With buttons there is neither the divider nor the category grid.
        List<View> sections = Arrays.asList(f.topBannerView, f.buttonView, f.holidayView, f.toutiaoBannerView,
                f.smallBannerView, f.labelView, f.markTitleView);
        assertEquals(sections, headers(f));
        // Goods show two per row.
        assertEquals(2, ((GridLayoutManager) f.mRecyclerView.getLayoutManager()).getSpanCount());
        assertEquals(20, f.mAdapter.getList().size());

        // The list is given a bounded size of 1900, so scrolling by a huge amount reaches its end
        // and asks for page 2, taking the list from 20 goods to 30.
        FeedTests.layOut(f.mRecyclerView, 1900);
        f.mRecyclerView.scrollBy(0, 1000000);
        FeedTests.waitFor(() -> f.mAdapter.getPage() == 2);
        assertEquals(30, f.mAdapter.getList().size());

        // Refresh returns to page 1 with 20 goods and the same headers, so the sections are not
        // added a second time.
        f.onRefresh();
        FeedTests.waitFor(() -> f.mAdapter.getPage() == 1);
        assertEquals(20, f.mAdapter.getList().size());
        assertEquals(sections, headers(f));
    }

    @Test
    public void failedRequestShowsErrorWithRetry() throws Exception {
        // Binding a socket and closing it yields a port with nothing listening, so the fragment's
        // first request cannot connect.
        try (ServerSocket closed = new ServerSocket(0)) {
            FeedTests.serverAt(closed.getLocalPort());
        }
        GoodsInitFragment f = FeedTests.host(GoodsInitFragment.class);
        // The error state is recognised by the loading layout gaining a click listener for retry.
        FeedTests.waitFor(() -> f.mLoadingLayout.hasOnClickListeners());
        assertEquals(f.getString(R.string.easy_list_error), loadingText(f));

        // A real server is started and pointed to before the retry click, so the reload fills the
        // list and hides the loading layout.
        port = GuideServer.start(0);
        FeedTests.serverAt(port);
        f.mLoadingLayout.performClick();
        FeedTests.waitFor(() -> f.mAdapter.getList().size() == 20);
        assertEquals(View.GONE, f.mLoadingLayout.getVisibility());
    }

    @Test
    public void noNetworkShowsTipsAndSectionsFollowTheirRules() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection before the fragment is hosted.
        shadowOf(cm).setActiveNetworkInfo(null);
        GoodsInitFragment f = FeedTests.host(GoodsInitFragment.class);
        assertEquals(f.getString(R.string.tips_no_network), loadingText(f));
        // The no-network tip can also be tapped to retry.
        assertTrue(f.mLoadingLayout.hasOnClickListeners());

        // No buttons: a divider before the small banner and the category grid; 5 labels show 4.
        f.onEventMainThread1(obj("{code:0,data:[],extra:{smallBannerList:[{banner:'/b.png'}],"
                + "lableList:[{},{},{},{},{}],categoryList:[{categoryName:'Women'}]}}"), 1);
        // Of the five headers, only positions 1 to 4 are compared by identity; position 0 is the
        // view placed before the small banner.
        List<View> headers = headers(f);
        assertEquals(5, headers.size());
        assertEquals(Arrays.asList(f.smallBannerView, f.labelView, f.categoryView, f.markTitleView), headers.subList(1, 5));
        assertEquals(4, f.labelAdapter.getList().size());
        // Three labels give two shown, and updating the labels leaves the header count at five.
        f.updateLabelView(obj("{lableList:[{},{},{}]}"));
        assertEquals(2, f.labelAdapter.getList().size());
        assertEquals(5, headers(f).size());

        // Holiday cells: a full first row, halves, then thirds, a short last row stretched.
        assertEquals(Arrays.asList(6, 3, 3, 3, 3, 6), holidaySpans(f, 6));
        // Spans are out of 6. With 6 cells, the full row is followed by four halves on two rows,
        // and the lone sixth cell takes the whole row. With 7 cells, the six after the first pair
        // up evenly, so none is stretched.
        assertEquals(Arrays.asList(6, 3, 3, 3, 3, 3, 3), holidaySpans(f, 7));
        // With 9 cells: a full row, two rows of halves, one row of three thirds, and the ninth
        // cell alone stretched to 6.
        assertEquals(Arrays.asList(6, 3, 3, 3, 3, 2, 2, 2, 6), holidaySpans(f, 9));
        // With 2 cells, the second is alone on its row, so it spans all 6.
        assertEquals(Arrays.asList(6, 6), holidaySpans(f, 2));
        // A cell's args can set spanSize directly; spanSize=4 on cell 1 replaces the computed
        // half.
        f.holidayAdapter.getList().set(1, new Gson().fromJson("{args:'spanSize=4'}", Special.class));
        assertEquals(4, spanLookup(f).getSpanSize(1));
    }

    /**
     * Text of the loading layout's message view, which shows both the error tip and the no-network
     * tip.
     */
    private static String loadingText(GoodsInitFragment f) {
        return ((TextView) f.mLoadingLayout.findViewById(R.id.easy_loading_text)).getText().toString();
    }

    private static JsonObject obj(String json) {
        return JsonParser.parseString(json).getAsJsonObject();
    }

    /** The header views in the order the list shows them, laid out tall enough to hold them all. */
    private static List<View> headers(GoodsInitFragment f) {
        FeedTests.layOut(f.mRecyclerView, 60000);
        List<View> views = new ArrayList<>();
        // Header count is the adapter's item count minus the goods; nothing is scrolled, so the
        // headers are the first children.
        for (int i = 0; i < f.mAdapter.getItemCount() - f.mAdapter.getList().size(); i++) {
            views.add(f.mRecyclerView.getChildAt(i));
        }
        return views;
    }

    private static GridLayoutManager.SpanSizeLookup spanLookup(GoodsInitFragment f) {
        return ((GridLayoutManager) f.holidayRecyclerView.getLayoutManager()).getSpanSizeLookup();
    }

    /**
     * Fills the holiday adapter with count blank items and reads each position's span from the
     * holiday grid's lookup.
     */
    private static List<Integer> holidaySpans(GoodsInitFragment f, int count) {
        List<Special> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            items.add(new Special());
        }
        f.holidayAdapter.setItems(items);
        List<Integer> spans = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            spans.add(spanLookup(f).getSpanSize(i));
        }
        return spans;
    }
}
