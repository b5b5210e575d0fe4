package cn.drabevex.dailycoupon.ui.goods;

import android.content.Context;

import cn.drabevex.dailycoupon.ui.shop.GoodsShop;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.eventbus.bean.EasyObjectEvent;
import cn.drabevex.easyandroid.http.EasyHttp;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * Requests of the shopping-guide screens. The forms that take a Consumer always call it once: a failed
 * request arrives there as code -1 with the error's message.
 */
public class GoodsHttpClient {

    /**
     * Home feed: page 1 also carries the feed's sections in "extra".
     */
    public static EasyHttp.Request init(Context context, int pageSize, int page) {
        // The request is returned unsent. The caller chooses how to observe it and owns the
        // subscription.
        return EasyHttp.url(context, "/api/goods/init").param("pageSize", pageSize).param("page", page);
    }

    /**
     * Goods whose name holds the keyword; type "coupon" keeps goods with a coupon, an empty shopId keeps
     * all shops. "extra" holds totalPage and mamaBeginItemId (first affiliate goods).
     */
    public static EasyHttp.Request goodsSearchListV3(Context context, String shopId, String type, String categoryId, String keyword, int pageSize, int page, int totalPage) {
        // totalPage goes back as the client last knew it: 1 on a refresh, and the value from the
        // previous response's "extra" when loading more.
        return EasyHttp.url(context, "/api/goods/goodsSearchListV3").param("shopId", shopId).param("type", type).param("categoryId", categoryId)
                .param("keyword", keyword).param("pageSize", pageSize).param("page", page).param("totalPage", totalPage);
    }

    public static EasyHttp.Request hotWords(Context context) {
        return EasyHttp.url(context, "/api/goods/hotWords");
    }

    /**
     * "extra" holds recommendGoodsList.
     */
    public static EasyHttp.Request goodsDetailV3(Context context, String itemId) {
        return EasyHttp.url(context, "/api/goods/goodsDetailV3").param("itemId", itemId);
    }

    public static void goodsExtraInfo(Context context, String itemId, Consumer<EasyObjectEvent<Goods>> consumer) {
        // On failure the consumer gets code -1, the message and a null object, so it must check
        // code before using the goods.
        EasyHttp.url(context, "/api/goods/goodsExtraInfo").param("itemId", itemId).observeToEasyObject(Goods.class)
                .onErrorReturn(e -> new EasyObjectEvent<>(-1, e.getMessage(), null, null)).subscribe(consumer);
    }

    public static void goodsShopInfo(Context context, String itemId, Consumer<EasyObjectEvent<GoodsShop>> consumer) {
        // Failure is handled as in goodsExtraInfo: code -1 and a null shop.
        EasyHttp.url(context, "/api/goods/goodsShopInfo").param("itemId", itemId).observeToEasyObject(GoodsShop.class)
                .onErrorReturn(e -> new EasyObjectEvent<>(-1, e.getMessage(), null, null)).subscribe(consumer);
    }

    /**
     * Items {width, height, img}.
     */
    public static void goodsDetailImageList(Context context, String itemId, Consumer<EasyListEvent<JsonObject>> consumer) {
        // Items stay as raw JsonObject, so their keys are read by name. On failure the list is
        // null, not empty.
        EasyHttp.url(context, "/api/goods/goodsDetailImageList").param("itemId", itemId).observeToEasyList(JsonObject.class)
                .onErrorReturn(e -> new EasyListEvent<>(-1, e.getMessage(), null, null)).subscribe(consumer);
    }

    /**
     * Search terms that start with the keyword.
     */
    public static void suggest(Context context, String keyword, Consumer<EasyListEvent<String>> consumer) {
        // On failure the list is null, not empty.
        EasyHttp.url(context, "/api/goods/suggest").param("keyword", keyword).observeToEasyList(String.class)
                .onErrorReturn(e -> new EasyListEvent<>(-1, e.getMessage(), null, null)).subscribe(consumer);
    }
}
