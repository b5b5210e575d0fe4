/*
 * Tests the search screen and its results screen in Robolectric against a local test server that
 * is started and pointed to before each test. The search screen cases cover hot words and the
 * hint, the small banner, prefix suggestions while typing, search history, and one suggestion
 * request at a time. The search fragment starts GoodsListActivity for a result. That activity is
 * built from the recorded intent so its list fragment loads real results, and its result intent is
 * then delivered back to the search screen. Paging of the results screen is also checked.
 */
package cn.drabevex.dailycoupon.ui.goods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.special.Special;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import guideserver.GuideServer;

@RunWith(RobolectricTestRunner.class)
public class GoodsSearchFragmentTest {
    /**
     * Port of the server started in setUp and stopped in tearDown.
     */
    private int port;

    @Before
    public void setUp() throws Exception {
        port = GuideServer.start(0);
        FeedTests.serverAt(port);
    }

    @After
    public void tearDown() {
        GuideServer.stop(port);
    }

    @Test
    public void searchSuggestsOpensResultsAndTakesTheTermBack() throws Exception {
        GoodsSearchFragment f = FeedTests.host(GoodsSearchFragment.class);
        // 2 hot actions and 8 hot words; the first action gives the hint.
        FeedTests.waitFor(() -> f.hotWordsFlowLayout.getChildCount() == 10);
        assertEquals("Sneakers week", f.searchView.getHint().toString());
        // One view in the small banner layout.
        assertEquals(1, f.smallBannerLayout.getChildCount());
        // Without a server list the stored guide image is the banner, in the same place.
        PreferencesUtils.set(f.activity, "search_guide_image", "/guide.png");
        f.updateSmallBannerView(new JsonObject());
        // The item at position 0 of the banner adapter is a Special whose banner is the stored
        // path.
        assertEquals("/guide.png", ((Special) f.smallBannerView.getEasyBannerAdapter().getItem(0)).getBanner());
        assertEquals(1, f.smallBannerLayout.getChildCount());

        // Typing a prefix swaps the goods list for the suggestion list once the answer arrives;
        // every suggestion must start with the prefix, ignoring case.
        f.searchView.setText("te");
        FeedTests.waitFor(() -> f.mSuggestRecyclerView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, f.mRecyclerView.getVisibility());
        assertFalse(f.mSuggestListAdapter.getList().isEmpty());
        for (String term : f.mSuggestListAdapter.getList()) {
            assertTrue(term, term.toLowerCase(Locale.ROOT).startsWith("te"));
        }
        // Clearing the field swaps back at once, with no wait.
        f.searchView.setText("");
        assertEquals(View.GONE, f.mSuggestRecyclerView.getVisibility());
        assertEquals(View.VISIBLE, f.mRecyclerView.getVisibility());

        f.searchView.setText("tea");
        // The search action records tea as the newest history entry and starts GoodsListActivity
        // for a result with request code 20071.
        f.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("tea", GoodsSearchHistoryUtils.historyList(f.activity).get(0));
        ShadowActivity.IntentForResult started = shadowOf(f.activity).getNextStartedActivityForResult();
        assertEquals(20071, started.requestCode);
        assertEquals(GoodsListActivity.class.getName(), shadowOf(f.activity).getNextStartedActivity().getComponent().getClassName());

        // The results activity is built from the very intent the search started, so the term it
        // carries reaches GoodsListFragment.
        GoodsListActivity results = Robolectric.buildActivity(GoodsListActivity.class, started.intent).setup().get();
        GoodsListFragment list = (GoodsListFragment) results.getSupportFragmentManager().findFragmentById(R.id.goods_list_activity_container);
        FeedTests.waitFor(() -> list.mAdapter.getPage() == 1);
        assertFalse(list.mAdapter.getList().isEmpty());
        for (Goods goods : list.mAdapter.getList()) {
            // Every result's name contains the term, ignoring case.
            assertTrue(goods.getGoodsName().toLowerCase(Locale.ROOT).contains("tea"));
        }
        results.finish();
        // Finishing the results screen leaves RESULT_OK as its result code.
        assertEquals(Activity.RESULT_OK, shadowOf(results).getResultCode());
        // The field is cleared first, so the term seen afterwards can only come from the returned
        // intent.
        f.searchView.setText("");
        // Delivering the result to the search activity puts the returned term back into the field.
        shadowOf(f.activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(results).getResultIntent());
        assertEquals("tea", f.searchView.getText().toString());
    }

    @Test
    public void resultsPageOnToTheEnd() throws Exception {
        // The results screen is opened directly with searchInfo e, with no search screen before
        // it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("searchInfo", "e");
        GoodsListActivity results = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        GoodsListFragment list = (GoodsListFragment) results.getSupportFragmentManager().findFragmentById(R.id.goods_list_activity_container);
        FeedTests.waitFor(() -> list.mAdapter.getPage() == 1);
        assertEquals(20, list.mAdapter.getList().size());
        // onLoad asks for the next page; once it is in, totalPage read from the response is 2.
        list.onLoad();
        FeedTests.waitFor(() -> list.mAdapter.getPage() == 2);
        assertTrue(list.mAdapter.getList().size() > 20);
        assertEquals(2, list.totalPage);
    }

    @Test
    public void historyChipsNewestFirstOnceAndClear() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        GoodsSearchHistoryUtils.historyAdd(context, "mug");
        GoodsSearchHistoryUtils.historyAdd(context, "tea");
        // Adding mug again moves it to the front instead of storing a duplicate: mug, tea, mug
        // gives mug then tea.
        GoodsSearchHistoryUtils.historyAdd(context, "mug");
        assertEquals(Arrays.asList("mug", "tea"), GoodsSearchHistoryUtils.historyList(context));

        GoodsSearchFragment f = FeedTests.host(GoodsSearchFragment.class);
        assertEquals(2, f.historyFlowLayout.getChildCount());
        // Chip 1 is tea. Clicking it moves tea to the front and opens the results with tea as
        // searchInfo.
        f.historyFlowLayout.getChildAt(1).performClick();
        assertEquals(Arrays.asList("tea", "mug"), GoodsSearchHistoryUtils.historyList(context));
        assertEquals("tea", shadowOf(f.activity).getNextStartedActivityForResult().intent.getStringExtra("searchInfo"));

        // A second passes on the clock between the chip click and the delete click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        ((View) f.historyLayout.getParent()).findViewById(R.id.goods_search_head_history_delete).performClick();
        // The delete button sits under the history layout's parent; clicking it empties both the
        // chips and the stored history.
        assertEquals(0, f.historyFlowLayout.getChildCount());
        assertTrue(GoodsSearchHistoryUtils.historyList(context).isEmpty());
    }

    @Test
    public void oneSuggestionRequestAtATime() throws Exception {
        GoodsSearchFragment f = FeedTests.host(GoodsSearchFragment.class);
        f.searchView.setText("t");
        // The view tag under R.string.app_name marks the suggestion request: 1 while it is in
        // flight, 0 once it is answered.
        assertEquals("1", f.searchView.getTag(R.string.app_name));
        // Typed while "t" is asked: no second request, the answer is the one for "t".
        f.searchView.setText("te");
        FeedTests.waitFor(() -> "0".equals(f.searchView.getTag(R.string.app_name)));
        Thread.sleep(300);
        // Sleeping and then idling the main looper would let any second answer show. The list must
        // still hold t-shirt, which matches t but not te, so only the answer for t was shown.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(f.mSuggestListAdapter.getList().contains("t-shirt"));
    }
}
