/*
 * Exercises GoodsDetailActivity against the guide server, which is started before each test. open
 * builds the screen for an item id, waits until the shop and the detail images have loaded, and
 * stores the activity in a and its goods view in g for the helpers and assertions that follow.
 * Each later open replaces both fields. Tests cover the coupon, commission, video and shop blocks,
 * copying and sharing, the refetch of a shop without a logo, the dropping of answers that arrive
 * after destroy, and the detour through the Taobao link screen for accounts that are not linked.
 */
package cn.drabevex.dailycoupon.ui.goods;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static cn.drabevex.android.R.id.*;
import static guideserver.Guide.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import cn.drabevex.android.R;
import cn.drabevex.android.alimama.AliMamaLoginActivity;
import cn.drabevex.dailycoupon.partner.DaogouPartnerUtils;
import cn.drabevex.dailycoupon.ui.shop.GoodsShop;
import cn.drabevex.easyandroid.imageselector.ImageDetailListActivity;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import guideserver.Guide;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

@RunWith(RobolectricTestRunner.class)
public class GoodsDetailActivityTest {
    private String server;
    /**
     * Set by open or start; the helpers that read a or g see only the screen opened last.
     */
    private GoodsDetailActivity a;
    private View g;

    @Before
    public void setUp() throws Exception {
        server = Guide.start();
    }

    static GoodsDetailActivity start(String itemId) {
        // The uid extra is what the first test expects to find stored under USER_TMP_MASTER_ID.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("itemId", itemId).putExtra("uid", "u7");
        return Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup().get();
    }

    /** Once extra info, shop and detail images are in. */
    void open(String itemId) throws InterruptedException {
        a = start(itemId);
        // Waits for both the shop and at least one detail image, so every block the tests read has
        // been filled in.
        waitFor(() -> a.goodsShop != null && a.mAdapter.getList().size() > 0);
        g = a.goodsDetailGoodsView;
    }

    /** Idles the main looper for about a second, so that late answers arrive. */
    static void settle() throws InterruptedException {
        // 100 rounds of 10 ms, idling the main looper after each one.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int visibility(View root, int id) {
        return root.findViewById(id).getVisibility();
    }

    CharSequence clip() {
        // Reads the text of the first item in the primary clip, which is where copy actions leave
        // their text.
        return a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText();
    }

    static void click(View root, int id) {
        // Advances the Robolectric clock one second before each click, so successive clicks in a
        // test are a second apart in clock time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        root.findViewById(id).performClick();
    }

    @Test
    public void detailShowsGoodsShopAndImagesAndOpensTheViewer() throws Exception {
        open("1008");
        assertEquals("u7", PreferencesUtils.get(a, "USER_TMP_MASTER_ID", ""));
        // A presale item's name starts with the presale mark, followed by the plain title.
        assertTrue(text(g, goods_detail_goods_name).endsWith(a.getString(R.string.goods_mark_presale) + " Sneakers running men breathable"));
        assertEquals(4, a.goodsRecommendListAdapter.getList().size());
        assertEquals("Description 4.7", text(a.goodsDetailShopView, goods_detail_shop_score_dsr));
        // Opening the screen records the item at the head of the browsing history.
        assertEquals("1008", GoodsBrowsingHistoryUtils.historyList(a).get(0).getItemId());

        // A long press copies the bare title, without the presale mark.
        g.findViewById(goods_detail_goods_name).performLongClick();
        assertEquals("Sneakers running men breathable", clip());
        click(a.goodsDetailShopView, goods_detail_shop_open_btn);
        assertEquals("s2", shadowOf(a).getNextStartedActivity().getStringExtra("shopId"));

        // The banner creates its page views only once it is measured and laid out, so its first
        // child exists only after this.
        int size = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
        a.goodsImageBanner.measure(size, size);
        a.goodsImageBanner.layout(0, 0, 1080, 1080);
        a.goodsImageBanner.getEasyBannerView().getChildAt(0).performClick();
        Intent viewer = shadowOf(a).getNextStartedActivity();
        // Tapping the first image opens the viewer on image 1 of the item's 2.
        assertEquals("1 / 2", text(Robolectric.buildActivity(ImageDetailListActivity.class, viewer).setup().get().view, image_detail_list_index));

        // Without an itemId extra, the screen finishes during create.
        assertTrue(Robolectric.buildActivity(GoodsDetailActivity.class).create().get().isFinishing());
        a = start("9999");
        // An unknown item shows the server's message in the loading layout.
        waitFor(() -> "No goods 9999".equals(text(a.mLoadingLayout, easy_loading_text)));
        // Tapping the error retries, and the progress indicator shows again.
        a.mLoadingLayout.performClick();
        assertEquals(VISIBLE, visibility(a.mLoadingLayout, easy_loading_progress));
    }

    @Test
    public void answersAfterLeavingAreDropped() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsDetailActivity.class).putExtra("itemId", "1008");
        ActivityController<GoodsDetailActivity> screen = Robolectric.buildActivity(GoodsDetailActivity.class, intent).setup();
        a = screen.get();
        waitFor(() -> a.goodsShop != null && a.mAdapter.getList().size() > 0);
        List<Throwable> errors = new ArrayList<>();
        // Errors RxJava cannot deliver go to this list, so an answer that reaches a destroyed
        // screen shows up as an entry.
        RxJavaPlugins.setErrorHandler(errors::add);
        // Fresh requests are started just before destroy, so their answers arrive after it.
        a.updateGoodsExtraInfo();
        a.updateGoodsShopInfo(null);
        screen.pause().stop().destroy();
        settle();
        // Restores the default handler, so the list does not capture errors in other tests.
        RxJavaPlugins.reset();
        assertEquals(List.of(), errors);
    }

    @Test
    public void couponBlockByStateAndValue() throws Exception {
        open("1001");
        assertEquals(VISIBLE, visibility(g, goods_detail_coupon_info_layout));
        assertEquals(a.getString(R.string.goods_detail_coupon_now), text(a.view, goods_detail_bottom_buy));
        assertEquals("￥129", text(g, goods_detail_sale_price));
        assertEquals("￥20 off", text(g, goods_detail_coupon_info));
        assertEquals("Valid until 2030-12-31", text(g, goods_detail_coupon_info_tips));
        // Raising the coupon value and redrawing adds the order minimum to the tips line.
        a.mGoods.setCouponValue(200);
        a.updateGoodsDetailCouponInfo();
        assertEquals("Valid until 2030-12-31，on orders from ￥99", text(g, goods_detail_coupon_info_tips));

        open("1003");
        assertEquals(GONE, visibility(g, goods_detail_coupon_info_layout));
        assertEquals(a.getString(R.string.goods_detail_buy_now), text(a.view, goods_detail_bottom_buy));
        // An item with no coupon hides the coupon block and leaves the sale price empty.
        assertEquals("", text(g, goods_detail_sale_price));

        open("1029");
        // For item 1029 the buy button is hidden altogether.
        assertEquals(GONE, visibility(a.view, goods_detail_bottom_buy));
    }

    @Test
    public void commissionTextsAndLinksByPartnerState() throws Exception {
        open("1001");
        // Each row holds a partner state, the commission text and the link text; by these texts,
        // 21 reads as a partner, 20 as one that must still link Taobao, and 0 as a non-partner.
        String[][] cases = {{"21", "Share and earn ￥7.74", "How it works"}, {"20", "Link Taobao to earn ￥7.74", "Link now"}, {"0", "Partners earn ￥7.74", "Become a partner"}};
        for (String[] c : cases) {
            DaogouPartnerUtils.setPartnerState(a, Integer.parseInt(c[0]));
            a.updateGoodsDetailCouponInfo();
            assertEquals(c[1], text(g, goods_detail_commission_info));
            assertEquals(c[2], text(g, goods_detail_commission_tips));
            click(g, goods_detail_commission_tips);
            // Only state 21 opens the help page for the item, and the other states open the
            // partner application page.
            assertEquals(server + (c[0].equals("21") ? "/help?id=1001" : "/daogou/partnerApply"),
                    shadowOf(a).getNextStartedActivity().getBundleExtra("args").getString("url"));
        }
    }

    @Test
    public void extraInfoTakesActivityDescriptionVideoAndABiggerCoupon() throws Exception {
        open("1001");
        assertTrue(text(g, goods_detail_activity_desc).startsWith("Summer sale"));
        assertEquals("Light chiffon, lined, machine washable. Sizes S to XL.", a.goodsDetailGoodsDescription.getText().toString());
        // The activity id comes from the extra info that is loaded after the goods.
        assertEquals("a1001", a.mGoods.getCouponActivityId());

        open("1006");
        // For 1006 the extra info brings a bigger coupon, which replaces both the coupon text and
        // the click URL with its activity id.
        assertEquals("￥15 off", text(g, goods_detail_coupon_info));
        assertEquals(server + "/click/1006?activityId=b1006", a.mGoods.getCoupon_click_url());

        open("1025");
        // Item 1025 has a video, and picking the video tab shows the player area and sets the
        // video URL.
        assertEquals(VISIBLE, visibility(g, goods_detail_goods_video_type_layout));
        click(g, goods_detail_goods_video_type_video);
        assertEquals(VISIBLE, visibility(g, goods_detail_goods_video_play_layout));
        assertEquals(server + "/video/1025.mp4", a.mGoods.getVideoUrl());
    }

    @Test
    public void shopWithoutLogoIsFetchedAgainOnce() throws Exception {
        open("1001");
        // A shop with no logo makes the screen fetch the shop again, which brings the real shop
        // name.
        a.updateGoodsShopInfo(new Gson().fromJson("{shopName:'No logo'}", GoodsShop.class));
        waitFor(() -> "Sunny Cotton Flagship".equals(a.goodsDetailShopName.getText().toString()));

        // A server whose shop has no logo either is asked once, not again and again.
        AtomicInteger asked = new AtomicInteger();
        // Port 0 lets the system pick a free port, and every request to this server is counted.
        HttpServer noLogo = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        noLogo.createContext("/", exchange -> {
            asked.incrementAndGet();
            byte[] body = "{\"code\":0,\"data\":{\"shopName\":\"No logo\"}}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        noLogo.start();
        // Aims the app at the counting server, whose shop also has no logo.
        Guide.point("http://localhost:" + noLogo.getAddress().getPort());
        a.updateGoodsShopInfo(null);
        waitFor(() -> asked.get() > 0);
        // Leaves time for a repeat request to arrive before the count is checked.
        settle();
        noLogo.stop(0);
        assertEquals(1, asked.get());
    }

    @Test
    public void unlinkedAccountLinksFirstThenTheActionRepeats() throws Exception {
        open("1001");
        // Copy, buy and share all need a linked account.
        int[] buttons = {goods_detail_bottom_copy_taokoken, goods_detail_bottom_buy, goods_detail_bottom_share};
        Intent[] done = new Intent[3];
        for (int i = 0; i < 3; i++) {
            // The previous pass ended linked, so each pass resets the state to not linked before
            // the click.
            DaogouPartnerUtils.setPartnerState(a, 0);
            click(a.view, buttons[i]);
            var link = shadowOf(a).getNextStartedActivityForResult();
            // The link screen is recorded both as a for-result start and as a plain start, and
            // this reads the plain one.
            assertEquals(AliMamaLoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            // Each action uses its own request code, 20011 for copy, 20012 for buy and 20013 for
            // share.
            assertEquals(20011 + i, link.requestCode);
            // Cancelling the link screen starts nothing.
            shadowOf(a).receiveResult(link.intent, Activity.RESULT_CANCELED, null);
            assertNull(shadowOf(a).getNextStartedActivity());
            DaogouPartnerUtils.setPartnerState(a, DaogouPartnerUtils.STATE_LINKED);
            // RESULT_OK with the account now linked repeats the action that was held back, and its
            // intent is kept for the checks below.
            shadowOf(a).receiveResult(link.intent, Activity.RESULT_OK, null);
            done[i] = shadowOf(a).getNextStartedActivity();
        }
        // The copy action put a token on the clipboard that starts with the goods title and ends
        // with its click URL.
        String token = clip().toString();
        assertTrue(token.startsWith("Floral summer dress") && token.endsWith(server + "/click/1001"));
        assertEquals(server + "/click/1001", done[1].getBundleExtra("args").getString("url"));
        // Share sends an intent that carries another intent under EXTRA_INTENT, and its text is
        // the same token that copy put on the clipboard.
        assertEquals(token, done[2].<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }
}
