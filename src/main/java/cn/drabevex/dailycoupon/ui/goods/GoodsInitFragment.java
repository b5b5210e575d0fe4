/*
 * Builds a goods list whose first page is topped by promotional header sections: a top banner, a
 * button grid, a holiday grid, a scrolling headline banner, a small banner, a label grid, a
 * category grid and a mark title. onViewCreated creates every header view up front but attaches
 * none of them. onRefresh and onLoad fetch a page through GoodsHttpClient and send the result or
 * the failure to onEventMainThread1. That handler parses the response, runs the update methods in
 * a fixed order and then hands the goods to the list adapter. A section is added as a header only
 * the first time it gets data, so the call order sets the header order. Banner auto-looping is
 * started and stopped by onResume, onPause and the list's scroll position.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.category.Category;
import cn.drabevex.dailycoupon.ui.category.CategoryAdapter;
import cn.drabevex.dailycoupon.ui.category.CategoryHomeFragment;
import cn.drabevex.dailycoupon.ui.special.Special;
import cn.drabevex.dailycoupon.ui.special.SpecialBannerAdapter;
import cn.drabevex.dailycoupon.ui.special.SpecialBannerToutiaoAdapter;
import cn.drabevex.dailycoupon.ui.special.SpecialButtonAdapter;
import cn.drabevex.dailycoupon.ui.special.SpecialHolidayAdapter;
import cn.drabevex.dailycoupon.ui.special.SpecialLabelAdapter;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.ArgsParseUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.res.DimenUtils;
import cn.drabevex.easyandroid.util.system.ActivityUtils;
import cn.drabevex.easyandroid.view.banner.EasyBannerLayout;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表类
 */
public class GoodsInitFragment extends GoodsListFragment {

    protected EasyBannerLayout topBannerView;
    protected View buttonView;
    protected RecyclerView buttonRecyclerView;
    protected SpecialButtonAdapter buttonAdapter;
    protected View holidayView;
    protected RecyclerView holidayRecyclerView;
    protected SpecialHolidayAdapter holidayAdapter;
    protected EasyBannerLayout toutiaoBannerView;
    protected EasyBannerLayout smallBannerView;
    protected View labelView;
    protected RecyclerView labelRecyclerView;
    protected SpecialLabelAdapter labelAdapter;
    protected View categoryView;
    protected RecyclerView categoryRecyclerView;
    protected CategoryAdapter categoryAdapter;

    protected View markTitleView;
    protected TextView markTitleTextView;

    public GoodsInitFragment() {
        // Sets goodsGridMode to "1" through the inherited put, in the constructor, so it is in
        // place before any lifecycle callback runs.
        put("goodsGridMode", "1");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        topBannerView = new EasyBannerLayout(activity);
        topBannerView.setSquareWeight(5, 2);
        topBannerView.setEasyBannerAdapter(new SpecialBannerAdapter(activity));

        // Inflating with mRecyclerView as parent but attachToRoot false gives the layout params of
        // that parent without attaching the view. The view is attached later, through
        // mAdapter.addHeaderView.
        buttonView = LayoutInflater.from(activity).inflate(R.layout.goods_list_button_layout, mRecyclerView, false);
        buttonRecyclerView = ViewFindUtils.findView(buttonView, R.id.goods_list_button_recyclerview);
        buttonAdapter = new SpecialButtonAdapter(activity);
        buttonRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        // Nested scrolling is off so the inner grid moves with the outer goods list and does not
        // take scroll gestures itself.
        buttonRecyclerView.setNestedScrollingEnabled(false);
        buttonRecyclerView.setAdapter(buttonAdapter);

        holidayView = LayoutInflater.from(activity).inflate(R.layout.goods_list_holiday_layout, mRecyclerView, false);
        holidayAdapter = new SpecialHolidayAdapter(activity);
        holidayRecyclerView = ViewFindUtils.findView(holidayView, R.id.goods_list_holiday_recyclerview);
        // Six columns let a row hold one item (span 6), two items (span 3 each) or three items
        // (span 2 each).
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 6);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // An item can force its own width through a spanSize entry in its args. The value
                // is used as given, and text that is not a number makes parseInt throw
                // NumberFormatException during layout.
                ArrayMap<String, String> args = ArgsParseUtils.parseArgs(holidayAdapter.getItem(position).getArgs());
                if (args != null && args.containsKey("spanSize")) {
                    return Integer.parseInt(args.get("spanSize"));
                }
                // Without an override, position 0 takes the full row, and positions 1 to 4 form
                // two rows of halves. Every later item sits in a row of thirds. The last item
                // widens to fill its row: with 6 items, position 5 gets 6, and with 7 items,
                // positions 5 and 6 each get 3.
                final int listSize = holidayAdapter.getList().size();
                if (position == 0) {
                    return 6;
                } else if ((position == 1) || (position == 3)) {
                    return listSize == (position + 1) ? 6 : 3;
                } else if ((position == 2) || (position == 4)) {
                    return 3;
                } else {
                    // unit is the item's slot within a row of thirds: 0 is the first slot, 1 the
                    // second and 2 the third.
                    int unit = (position - 5) % 3;
                    if (unit == 0) {
                        return listSize == (position + 1) ? 6 : (listSize == (position + 2) ? 3 : 2);
                    } else if (unit == 1) {
                        return listSize == (position + 1) ? 3 : 2;
                    } else {
                        return 2;
                    }
                }
            }
        });
        holidayRecyclerView.setLayoutManager(gridLayoutManager);
        holidayRecyclerView.setNestedScrollingEnabled(false);
        holidayRecyclerView.setAdapter(holidayAdapter);

        toutiaoBannerView = new EasyBannerLayout(activity);
        toutiaoBannerView.setBackgroundResource(R.drawable.easy_item_underline_normal_background);
        // Passes the full screen width and 40dp in the same two slots that the other banners fill
        // with 5,2 and 9,2.
        toutiaoBannerView.setSquareWeight(getResources().getDisplayMetrics().widthPixels, DimenUtils.dp2px(activity, 40));
        toutiaoBannerView.setEasyBannerAdapter(new SpecialBannerToutiaoAdapter(activity));
        // The marquee title comes from the toutiaoTitle fragment argument, and falls back to 省钱头条
        // when that argument is missing or empty.
        toutiaoBannerView.changeToMarqueeView(TextUtils.isEmpty(BundleUtils.getExtra(getArguments(), "toutiaoTitle", "")) ? "省钱头条" : BundleUtils.getExtra(getArguments(), "toutiaoTitle", ""), 0.1f);

        smallBannerView = new EasyBannerLayout(activity);
        smallBannerView.setBackgroundResource(R.drawable.easy_item_underline_normal_background);
        smallBannerView.setSquareWeight(9, 2);
        smallBannerView.setEasyBannerAdapter(new SpecialBannerAdapter(activity));

        labelView = LayoutInflater.from(activity).inflate(R.layout.goods_list_label_layout, mRecyclerView, false);
        labelAdapter = new SpecialLabelAdapter(activity);
        labelRecyclerView = ViewFindUtils.findView(labelView, R.id.goods_list_label_recyclerview);
        labelRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        labelRecyclerView.setNestedScrollingEnabled(false);
        labelRecyclerView.setAdapter(labelAdapter);

        categoryView = LayoutInflater.from(activity).inflate(R.layout.goods_list_category_layout, mRecyclerView, false);
        categoryAdapter = new CategoryAdapter(activity, themeColor);
        categoryRecyclerView = ViewFindUtils.findView(categoryView, R.id.goods_list_category_recyclerview);
        categoryRecyclerView.setLayoutManager(new GridLayoutManager(activity, 5));
        categoryRecyclerView.setNestedScrollingEnabled(false);
        categoryRecyclerView.setAdapter(categoryAdapter);

        markTitleView = LayoutInflater.from(activity).inflate(R.layout.goods_list_mark_title_layout, mRecyclerView, false);
        markTitleTextView = ViewFindUtils.findView(markTitleView, R.id.goods_list_mark_title_title);

        // Banners loop only while the list's first visible item is position 0 and stop once that
        // item scrolls out of view. Work is done only when the first visible position changes, not
        // on every scroll event.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // Only a LinearLayoutManager, GridLayoutManager included, offers
                // findFirstVisibleItemPosition.
                if (layoutManager != null && layoutManager instanceof LinearLayoutManager) {
                    // 赋值第一条可见Item的位置
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    if (GoodsInitFragment.this.firstVisibleItemPosition != firstVisibleItemPosition) {
                        GoodsInitFragment.this.firstVisibleItemPosition = firstVisibleItemPosition;
                        if (GoodsInitFragment.this.firstVisibleItemPosition == 0) {
                            if (smallBannerView != null) {
                                // Uses the same intervals as onResume and the update methods: 3000
                                // for the image banners and 2000 for the headline banner.
                                smallBannerView.startLoopWhenMultiple(3000);
                            }
                            if (topBannerView != null) {
                                topBannerView.startLoopWhenMultiple(3000);
                            }
                            if (toutiaoBannerView != null) {
                                toutiaoBannerView.startLoopWhenMultiple(2000);
                            }
                        } else if (GoodsInitFragment.this.firstVisibleItemPosition != 0) {
                            if (smallBannerView != null) {
                                smallBannerView.stopLoop();
                            }
                            if (topBannerView != null) {
                                topBannerView.stopLoop();
                            }
                            if (toutiaoBannerView != null) {
                                toutiaoBannerView.stopLoop();
                            }
                        }
                    }
                }

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loops restart here whatever the scroll position. The scroll listener stops them again
        // only when the first visible position next changes.
        if (smallBannerView != null) {
            smallBannerView.startLoopWhenMultiple(3000);
        }
        if (topBannerView != null) {
            topBannerView.startLoopWhenMultiple(3000);
        }
        if (toutiaoBannerView != null) {
            toutiaoBannerView.startLoopWhenMultiple(2000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the pull-to-refresh indicator so it does not still show when the fragment comes
        // back.
        mRefreshLayout.setRefreshing(false);
        if (smallBannerView != null) {
            smallBannerView.stopLoop();
        }
        if (topBannerView != null) {
            topBannerView.stopLoop();
        }
        if (toutiaoBannerView != null) {
            toutiaoBannerView.stopLoop();
        }
    }

    @Override
    public void onRefresh() {
        // Skips the request if the host activity is already destroyed, because the callbacks would
        // need it.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // Drops any request still in flight, whether a refresh or a load-more. Only the newest
        // response then reaches onEventMainThread1.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // A refresh always asks for page 1 with the adapter's page size. On failure the handler
        // gets null in place of a response and falls back to its defaults: code -1 and an empty
        // message.
        disposable = GoodsHttpClient.init(activity, mAdapter.getPageSize(), 1)
                .observeToJson()
                .subscribe(new Consumer<JsonObject>() {
                    public void accept(JsonObject data) throws Throwable {
                        GoodsInitFragment.this.onEventMainThread1(data, 1);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable e) throws Throwable {
                        GoodsInitFragment.this.onEventMainThread1(null, 1);
                    }
                });
    }

    @Override
    public void onLoad() {
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // Asks for the page after the adapter's current page.
        disposable = GoodsHttpClient.init(activity, mAdapter.getPageSize(), mAdapter.getPage() + 1)
                .observeToJson()
                .subscribe(new Consumer<JsonObject>() {
                    public void accept(JsonObject data) throws Throwable {
                        // The page number is read again from the adapter when the response
                        // arrives, not captured when the request was made.
                        GoodsInitFragment.this.onEventMainThread1(data, mAdapter.getPage() + 1);
                    }
                }, new Consumer<Throwable>() {
                    public void accept(Throwable e) throws Throwable {
                        GoodsInitFragment.this.onEventMainThread1(null, mAdapter.getPage() + 1);
                    }
                });
    }

    /**
     * Accepts two response shapes. In one, data is a goods array and the header lists sit in
     * extra. In the other, data is an object holding goodsList and the header lists. With code 0
     * but neither shape, the header source is an empty object and the goods list stays empty. The
     * update methods run on every successful page, load-more included, and their first-time checks
     * keep sections from being added twice.
     */
    public void onEventMainThread1(JsonObject json, int page) {
        // Returns early if the response arrives after the fragment is detached or its activity is
        // destroyed, because the views and adapter calls below need both.
        if (!isAdded() || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        String msg = GsonUtils.get(json, "message", "");
        int code = GsonUtils.get(json, "code", -1);
        List<Goods> goodsList = new ArrayList<>();
        // Headers and goods are read only for code 0 with a data member. Any other code still
        // reaches setPageItems with an empty list.
        if (code == 0 && GsonUtils.has(json, "data")) {
            JsonObject data = new JsonObject();
            if (GsonUtils.hasJsonObject(json, "extra")) {
                data = GsonUtils.getJsonObject(json, "extra");
                goodsList = GsonUtils.fromJsonArray(json.get("data"), Goods.class);
            } else if (GsonUtils.hasJsonObject(json, "data") && GsonUtils.hasJsonArray(GsonUtils.getJsonObject(json, "data"), "goodsList")) {
                data = GsonUtils.getJsonObject(json, "data");
                goodsList = GsonUtils.fromJsonArray(data.get("goodsList"), Goods.class);
            }
            // Header order follows this call order, because each method appends its view the first
            // time it has data.
            updateTopBannerView(data);
            updateButtonView(data);
            updateHolidayView(data);
            updateToutiaoView(data);
            updateSmallBannerView(data);
            updateLabelView(data);
            updateCategoryView(data);
            // The mark title is appended after any sections added in this same call, just above
            // the goods.
            updateMarkTitleView();
        }
        // openClickUrl and rankingNum are read from extra whatever the response code.
        if (GsonUtils.hasJsonObject(json, "extra")) {
            JsonObject extra = GsonUtils.getJsonObject(json, "extra");
            if (GsonUtils.has(extra, "openClickUrl")) {
                mAdapter.setOpenClickUrl(GsonUtils.get(extra, "openClickUrl", -1));
            }
            if (GsonUtils.has(extra, "rankingNum")) {
                mAdapter.setRankingNum(GsonUtils.get(extra, "rankingNum", -1));
            }
        }
        // setPageItems gets the code, message, goods and page number to update the list. Its click
        // listener retries through onInitData.
        mAdapter.setPageItems(activity, mLoadingLayout, mRefreshLayout, mRecyclerView, code, msg, goodsList, page, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onInitData();
            }
        });
    }

    /**
     * Adds the top banner as a header only while its adapter is still empty, which happens the
     * first time. Later calls only swap in the new items. Parse errors are logged and leave the
     * banner as it was.
     */
    public void updateTopBannerView(JsonObject data) {
        if (GsonUtils.hasJsonArray(data, "topBannerList")) {
            try {
                List<Special> list = GsonUtils.fromJsonArray(data.get("topBannerList"), Special.class);
                if (list != null && list.size() > 0) {
                    // This check must come before setItems, because after setItems the list is no
                    // longer empty and the header would never be added.
                    if (topBannerView.getEasyBannerAdapter().getList().size() <= 0) {
                        mAdapter.addHeaderView(topBannerView);
                    }
                    topBannerView.setItems(list);
                    topBannerView.startLoopWhenMultiple(3000);
                }
            } catch (Exception e) {
                LogUtils.e(e, e.getMessage());
            }
        }
    }

    public void updateButtonView(JsonObject data) {
        if (GsonUtils.hasJsonArray(data, "buttonList")) {
            try {
                List<Special> list = GsonUtils.fromJsonArray(data.get("buttonList"), Special.class);
                if (list != null && list.size() > 0) {
                    // Uses the same first-time rule as the top banner. Here, exceptions are
                    // swallowed without logging.
                    if (buttonAdapter.getList().size() <= 0) {
                        mAdapter.addHeaderView(buttonView);
                    }
                    buttonAdapter.setItems(list, 10);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateHolidayView(JsonObject data) {
        if (GsonUtils.hasJsonArray(data, "holidayList")) {
            try {
                List<Special> list = GsonUtils.fromJsonArray(data.get("holidayList"), Special.class);
                if (list != null && list.size() > 0) {
                    // Builds the holiday grid whose row layout is set by the span lookup in
                    // onViewCreated.
                    if (holidayAdapter.getList().size() <= 0) {
                        mAdapter.addHeaderView(holidayView);
                    }
                    holidayAdapter.setItems(list);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateToutiaoView(JsonObject data) {
        if (GsonUtils.hasJsonArray(data, "toutiaoList")) {
            try {
                List<Special> list = GsonUtils.fromJsonArray(data.get("toutiaoList"), Special.class);
                if (list != null && list.size() > 0) {
                    if (toutiaoBannerView.getEasyBannerAdapter().getList().size() <= 0) {
                        mAdapter.addHeaderView(toutiaoBannerView);
                    }
                    toutiaoBannerView.setItems(list);
                    // After new items are set, the headline banner moves one item past its current
                    // one.
                    toutiaoBannerView.getEasyBannerView().smoothScrollToPosition(toutiaoBannerView.getEasyBannerIndicatorAdapter().getCurrentItem() + 1);
                    toutiaoBannerView.startLoopWhenMultiple(2000);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateSmallBannerView(JsonObject data) {
        if (GsonUtils.hasJsonArray(data, "smallBannerList")) {
            try {
                List<Special> list = GsonUtils.fromJsonArray(data.get("smallBannerList"), Special.class);
                if (list != null && list.size() > 0) {
                    // When the button section is empty, a divider strip in the activity background
                    // colour goes above the small banner. If parseColor rejects
                    // activityBackground, the exception skips the rest, so the banner is neither
                    // added nor filled.
                    if (smallBannerView.getEasyBannerAdapter().getList().size() <= 0) {
                        if (buttonAdapter.getList().size() <= 0) {
                            View view = LayoutInflater.from(activity).inflate(R.layout.common_list_divider_strip, mRecyclerView, false);
                            view.setBackgroundColor(Color.parseColor(activityBackground));
                            mAdapter.addHeaderView(view);
                        }
                        mAdapter.addHeaderView(smallBannerView);
                    }
                    smallBannerView.setItems(list);
                    smallBannerView.startLoopWhenMultiple(3000);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateLabelView(JsonObject data) {
        // The key is read as lableList, exactly as spelled.
        if (GsonUtils.hasJsonArray(data, "lableList")) {
            try {
                List<Special> list = GsonUtils.fromJsonArray(data.get("lableList"), Special.class);
                // At least two labels are needed. The count is rounded down to an even number, so
                // 5 labels show 4, and the two-column grid always ends with a full row.
                if (list != null && list.size() >= 2) {
                    if (labelAdapter.getList().size() <= 0) {
                        mAdapter.addHeaderView(labelView);
                    }
                    labelAdapter.setItems(list, list.size() / 2 * 2);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateCategoryView(JsonObject data) {
        if (GsonUtils.hasJsonArray(data, "categoryList")) {
            try {
                List<Category> list = GsonUtils.fromJsonArray(data.get("categoryList"), Category.class);
                // When the parent is a CategoryHomeFragment, the categories are handed to it as
                // JSON and no category header is built here. Otherwise the grid is shown only when
                // there is no button section.
                if (list != null && (getParentFragment() instanceof CategoryHomeFragment)) {
                    ((CategoryHomeFragment) getParentFragment()).setList(GsonUtils.toJson(list));
                } else if (list != null && list.size() > 0 && buttonAdapter.getList().size() <= 0) {
                    if (categoryAdapter.getList().size() <= 0) {
                        mAdapter.addHeaderView(categoryView);
                    }
                    categoryAdapter.setItems(list, 10);
                }
            } catch (Exception e) {
            }
        }
    }

    public void updateMarkTitleView() {
        // Empty text marks the title as not yet added. After the first call the text is set, so
        // later pages skip this block and the header is added once.
        if (TextUtils.isEmpty(markTitleTextView.getText())) {
            mAdapter.addHeaderView(markTitleView);
            ViewFindUtils.setText(markTitleTextView, -1, R.string.goods_list_mark_title_title);
            markTitleTextView.setTextColor(ContextCompat.getColor(activity, R.color.easy_action_color));
            markTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.easy_text_size_small));
            ViewFindUtils.setTextColor(markTitleView, R.id.goods_list_mark_title_mark_left, ContextCompat.getColor(activity, R.color.easy_action_color));
            ViewFindUtils.setTextColor(markTitleView, R.id.goods_list_mark_title_mark_right, ContextCompat.getColor(activity, R.color.easy_action_color));
        }
    }
}
