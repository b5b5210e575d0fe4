/*
 * Exercises the goods HTTP client against a local test server, checking the JSON each request
 * returns: the feed init call, paged search, prefix suggestions, item detail with its extra, shop
 * and image lookups, and how an HTTP failure is reported. Requests come in two forms. Some return
 * an object whose observe method is passed to await. Others take a callback, here the set method
 * of an AtomicReference that is then handed to await. The server address from Guide.start is kept
 * so that image URLs can be checked as pointing back to it.
 */
package cn.drabevex.dailycoupon.ui.goods;

import static guideserver.Guide.await;
import static org.junit.Assert.*;

import android.content.Context;

import cn.drabevex.dailycoupon.ui.shop.GoodsShop;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.eventbus.bean.EasyObjectEvent;
import cn.drabevex.easyandroid.util.gson.GsonUtils;

import com.google.gson.JsonObject;

import guideserver.Guide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class GoodsHttpClientTest {
    /**
     * Robolectric's application context, passed to every client call.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Base address of the test server, set in setUp; image URLs in responses are expected to start
     * with it.
     */
    private String server;

    @Before
    public void setUp() throws Exception {
        // Runs before each test; the returned address is kept for the URL checks below.
        server = Guide.start();
    }

    @Test
    public void initSendsSectionsOnlyWithPageOne() throws Exception {
        // Both calls use a page size of 10 and ask for pages 1 and 2, so the two responses differ
        // only in the page asked for.
        JsonObject first = (JsonObject) await(GoodsHttpClient.init(context, 10, 1).observeToJson());
        JsonObject second = (JsonObject) await(GoodsHttpClient.init(context, 10, 2).observeToJson());
        assertEquals(0, GsonUtils.get(first, "code", -1));
        JsonObject extra = GsonUtils.getJsonObject(first, "extra");
        // The section name is the assertion message, so a failing check names the section that
        // came back empty.
        for (String section : new String[]{"topBannerList", "buttonList", "holidayList", "toutiaoList", "smallBannerList", "lableList", "categoryList"}) {
            assertTrue(section, GsonUtils.getJsonArray(extra, section).size() > 0);
        }
        // Sections come only with page one: the second page's extra has no topBannerList.
        assertFalse(GsonUtils.hasJsonArray(GsonUtils.getJsonObject(second, "extra"), "topBannerList"));
        List<Goods> page1 = GsonUtils.fromJsonArray(first.get("data"), Goods.class);
        List<Goods> page2 = GsonUtils.fromJsonArray(second.get("data"), Goods.class);
        assertEquals(10, page1.size());
        assertEquals(10, page2.size());
        // Different first item ids show that page 2 is not a repeat of page 1.
        assertNotEquals(page1.get(0).getItemId(), page2.get(0).getItemId());
        // Image paths come back as absolute URLs: the server address followed by /img/.
        assertTrue(page1.get(0).getImg().get(0).startsWith(server + "/img/"));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void searchPagesWithTotalPageAndMarksFirstAffiliateGoods() throws Exception {
        EasyListEvent<Goods> page1 = (EasyListEvent<Goods>) await(GoodsHttpClient.goodsSearchListV3(context, "", "coupon", "", "Sneakers", 1, 1, 1).observeToEasyList(Goods.class));
        EasyListEvent<Goods> page2 = (EasyListEvent<Goods>) await(GoodsHttpClient.goodsSearchListV3(context, "", "coupon", "", "sneakers", 1, 2, 2).observeToEasyList(Goods.class));
        EasyListEvent<Goods> page3 = (EasyListEvent<Goods>) await(GoodsHttpClient.goodsSearchListV3(context, "", "coupon", "", "sneakers", 1, 3, 2).observeToEasyList(Goods.class));
        // With totalPage 2, page 3 lies past the end, and the last assertion expects it to be
        // empty.
        assertEquals(2, GsonUtils.get((JsonObject) page1.extra, "totalPage", -1));
        // Page 1's first item and page 2's first item carry different itemFrom values, and page
        // 1's extra names, as mamaBeginItemId, the id of page 2's first item.
        assertEquals("daogou", page1.list.get(0).getItemFrom());
        assertEquals("alimama", page2.list.get(0).getItemFrom());
        assertEquals(page2.list.get(0).getItemId(), GsonUtils.get((JsonObject) page1.extra, "mamaBeginItemId", ""));
        assertTrue(page3.list.isEmpty());
    }

    @Test
    public void suggestsTermsByPrefix() throws Exception {
        // suggest reports through a callback, so the result is caught in an AtomicReference and
        // await is handed the reference.
        AtomicReference<EasyListEvent<String>> sn = new AtomicReference<>();
        // The prefix is given in upper case, yet every returned term must start with lower-case
        // sn, so prefix matching ignores case.
        GoodsHttpClient.suggest(context, "SN", sn::set);
        assertTrue(await(sn).list.contains("sneakers"));
        for (String term : sn.get().list) {
            assertTrue(term, term.toLowerCase().startsWith("sn"));
        }
        AtomicReference<EasyListEvent<String>> none = new AtomicReference<>();
        // A prefix with no matches still succeeds: code 0 and an empty list, not an error code.
        GoodsHttpClient.suggest(context, "zz", none::set);
        assertEquals(0, await(none).code);
        assertTrue(none.get().list.isEmpty());
    }

    @SuppressWarnings("unchecked")
    @Test
    public void detailExtraInfoShopAndImages() throws Exception {
        EasyObjectEvent<Goods> detail = (EasyObjectEvent<Goods>) await(GoodsHttpClient.goodsDetailV3(context, "1006").observeToEasyObject(Goods.class));
        // The third argument is the delta of a floating-point compare; 0 demands an exact match.
        assertEquals(10, detail.data.getCouponValue(), 0);
        List<Goods> recommended = GsonUtils.fromJsonArray(((JsonObject) detail.extra).get("recommendGoodsList"), Goods.class);
        assertFalse(recommended.isEmpty());
        // The recommendations never include the item being viewed.
        for (Goods goods : recommended) {
            assertNotEquals("1006", goods.getItemId());
        }
        AtomicReference<EasyObjectEvent<Goods>> extra = new AtomicReference<>();
        GoodsHttpClient.goodsExtraInfo(context, "1006", extra::set);
        // The extra-info call for the same id carries a different coupon value, 15 against the
        // detail's 10, plus a coupon activity id.
        assertEquals(15, await(extra).data.getCouponValue(), 0);
        assertEquals("b1006", extra.get().data.getCouponActivityId());
        AtomicReference<EasyObjectEvent<GoodsShop>> shop = new AtomicReference<>();
        GoodsHttpClient.goodsShopInfo(context, "1006", shop::set);
        assertEquals("Sunny Cotton Flagship", await(shop).data.getShopName());
        AtomicReference<EasyListEvent<JsonObject>> images = new AtomicReference<>();
        GoodsHttpClient.goodsDetailImageList(context, "1006", images::set);
        // Only the first image is checked: its width field, and that its URL is absolute under the
        // server address.
        JsonObject image = await(images).list.get(0);
        assertEquals(750, GsonUtils.get(image, "width", -1));
        assertTrue(GsonUtils.get(image, "img", "").startsWith(server));
        // An unknown id still produces an object event, with a non-zero code and null data; had
        // await returned an exception instead, the cast would fail.
        EasyObjectEvent<Goods> missing = (EasyObjectEvent<Goods>) await(GoodsHttpClient.goodsDetailV3(context, "999").observeToEasyObject(Goods.class));
        assertNotEquals(0, missing.code);
        assertNull(missing.data);
    }

    @Test
    public void httpErrorReachesErrorConsumerOrCallbackAsMinusOne() throws Exception {
        Guide.point(server + "/missing");
        // For observable requests the failure comes back from await as the IOException itself, and
        // its message carries the status 404.
        Object error = await(GoodsHttpClient.init(context, 10, 1).observeToJson());
        assertTrue(String.valueOf(error), error instanceof IOException && ((IOException) error).getMessage().contains("404"));
        AtomicReference<EasyListEvent<String>> suggest = new AtomicReference<>();
        // For callback requests the same failure arrives as an event whose code is -1.
        GoodsHttpClient.suggest(context, "tea", suggest::set);
        assertEquals(-1, await(suggest).code);
    }
}
