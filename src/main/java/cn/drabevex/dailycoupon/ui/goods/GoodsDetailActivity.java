/*
 * Shows one product's detail screen. The item id comes from the launching intent, and a
 * RecyclerView is filled with header views: the product card, a description holder, an optional
 * invite, a shop holder, recommendations and a title. The product's description images follow as
 * the list rows. Control runs from onInitData through onRefresh to a detail request, whose result
 * goes to onEventMainThread; that method stores the product in mGoods and renders it, then calls
 * updateGoodsExtraInfo. That second request merges newer fields into mGoods, renders again, and
 * starts the shop and image-list requests. Click handlers and onActivityResult all act on the
 * shared mGoods and do nothing while it is null.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;
import cn.drabevex.android.alimama.AliMamaUtils;
import cn.drabevex.dailycoupon.partner.DaogouPartnerUtils;
import cn.drabevex.dailycoupon.ui.shop.GoodsShop;
import cn.drabevex.dailycoupon.ui.shop.GoodsShopUtils;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.EasyPreferences;
import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.eventbus.bean.EasyObjectEvent;
import cn.drabevex.easyandroid.http.EasyHttp;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.ClassUtils;
import cn.drabevex.easyandroid.util.ClickUtils;
import cn.drabevex.easyandroid.util.ErrorTipsUtils;
import cn.drabevex.easyandroid.util.NetworkUtils;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.util.character.HtmlUtils;
import cn.drabevex.easyandroid.util.character.Spanny;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.image.GlideUtils;
import cn.drabevex.easyandroid.util.res.DimenUtils;
import cn.drabevex.easyandroid.util.system.ActivityUtils;
import cn.drabevex.easyandroid.util.system.ClipboardUtils;
import cn.drabevex.easyandroid.util.umeng.AppAgentUtils;
import cn.drabevex.easyandroid.util.umeng.SocialUtils;
import cn.drabevex.easyandroid.video.VideoPlayView;
import cn.drabevex.easyandroid.view.banner.EasyBannerLayout;
import cn.drabevex.easyandroid.view.comment.CommentInviteLayout;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonLoopAdapter;
import cn.drabevex.easyandroid.view.squareview.SquareImageView;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

/**
 * Acts as its own refresh, click and long-click listener, so onRefresh, onClick and onLongClick
 * each branch on the view id for every view wired to `this`.
 */
public class GoodsDetailActivity extends EasyActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * Read from the "itemId" extra in onCreate, then replaced by the loaded product's own id after
     * each successful load.
     */
    protected String itemId;
    protected ImageView mBackView;
    protected LoadingLayout mLoadingLayout;
    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected View goodsDetailGoodsView;
    protected View goodsDetailGoodsDescriptionView;
    protected View goodsDetailShopView;
    protected View goodsRecommendView;
    protected TextView goodsDetailCouponInfo;
    protected LinearLayout goodsDetailCouponInfoLayout;
    protected LinearLayout goodsDetailShopParentView;
    protected LinearLayout goodsDetailGoodsDescriptionParentView;
    protected View goodsDetailBottomCopyTaoToken;
    protected TextView goodsDetailSaleQtyInfo;
    protected TextView goodsDetailCommissionInfo;
    protected TextView goodsDetailCommissionTips;
    protected View goodsDetailCommissionLayout;
    protected TextView goodsDetailCouponTips;
    protected TextView goodsDetailShopName;
    protected TextView goodsDetailBottomTips;
    protected TextView goodsDetailGoodsDescription;
    protected TextView goodsDetailShopType;
    protected TextView goodsDetailBottomBuy;
    protected View goodsDetailBottomBack;
    protected TextView goodsDetailBottomShare;
    protected ImageView goodsDetailShopIcon;
    protected TextView goodsDetailCouponedPrice;
    protected TextView goodsDetailSalePrice;
    /**
     * Null until the first successful load. Once it is set, onRefresh renders from it instead of
     * fetching again, and the extra-info callback edits it in place.
     */
    protected Goods mGoods;
    /**
     * Null when initVideoPlayView finds no player class at runtime, so each use of it checks for
     * null first.
     */
    protected VideoPlayView videoPlayView;
    protected EasyBannerLayout goodsImageBanner;
    protected CommentInviteLayout commentInviteLayout;
    protected RecyclerView goodsRecommendRecyclerView;
    protected View goodsDetailPicMarkTitleView;
    /**
     * Set only when updateGoodsShopInfo receives a shop object; until then the shop open button
     * does nothing.
     */
    protected GoodsShop goodsShop;
    /**
     * Filled once from the "recommendGoodsList" array; updateGoodsRecommendInfo skips any call
     * made after it already holds items.
     */
    protected GoodsListAdapter goodsRecommendListAdapter;
    /**
     * Its rows are the description-image JSON objects; every other section of the screen is a
     * header of this adapter.
     */
    protected CommonHeaderFooterAdapter<JsonObject> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the layout is built; the same value is later forwarded as the "themeColor"
        // parameter when the shop list screen is opened.
        themeColor = "#00000000";
        setContentView(R.layout.goods_detail_activity);

        // With no item id there is nothing to load, so the screen closes at once; the return skips
        // every view lookup below.
        itemId = BundleUtils.getExtra(getIntent(), "itemId", "");
        if(TextUtils.isEmpty(itemId)) {
            finish();
            return;
        }
        // Only a non-empty "uid" extra overwrites the stored USER_TMP_MASTER_ID value; without
        // one, any earlier stored value stays.
        if(!TextUtils.isEmpty(BundleUtils.getExtra(getIntent(), "uid", ""))) {
            PreferencesUtils.set(activity, "USER_TMP_MASTER_ID", BundleUtils.getExtra(getIntent(), "uid", ""));
        }
        mLoadingLayout = ViewFindUtils.findView(view, R.id.loading_layout);
        mRefreshLayout = ViewFindUtils.findView(view, R.id.refresh_layout);
        mBackView = ViewFindUtils.findView(view, R.id.back);
        // Routes the top back arrow through onBackPressed, the same path the bottom back button
        // takes in onClick.
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.onBackPressed();
            }
        });
        mRecyclerView = ViewFindUtils.findView(view, R.id.swipe_target);
        // Pull-to-refresh is switched off, so onRefresh runs only through onInitData, including
        // its retry taps.
        mRefreshLayout.setRefreshEnabled(false);

        // Binds one description image per row. The stored width and height are passed to the view
        // and to Glide's override, and -1 is passed for a missing key. A null row object is
        // skipped, leaving that row unbound.
        mAdapter = new CommonHeaderFooterAdapter<JsonObject>(activity, R.layout.goods_detail_desc_image_item) {
            @Override
            public void convert(ViewHolder holder, JsonObject object, int position) {
                if (object != null) {
                    int width = GsonUtils.get(object, "width", -1);
                    int height = GsonUtils.get(object, "height", -1);
                    SquareImageView imageView = holder.getView(R.id.goods_detail_desc_image_item_image);
                    imageView.setSquareWeight(width, height);
                    GlideUtils.with(activity)
                            .load(GsonUtils.get(object, "img", ""))
                            .override(width, height)
                            .into(imageView);
                }
            }
        };
        // A RecyclerView keeps up to five off-screen rows bound, so scrolling back a short way
        // reuses them without binding them again.
        mRecyclerView.setItemViewCacheSize(5);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);

        // These bottom-bar views have their visibility set by updateGoodsDetailCouponInfo
        // according to the product state.
        goodsDetailBottomTips = ViewFindUtils.findView(view, R.id.goods_detail_bottom_tips);
        goodsDetailBottomBack = ViewFindUtils.findView(view, R.id.goods_detail_bottom_back);
        goodsDetailBottomCopyTaoToken = ViewFindUtils.findView(view, R.id.goods_detail_bottom_copy_taokoken);
        goodsDetailBottomShare = ViewFindUtils.findView(view, R.id.goods_detail_bottom_share);
        goodsDetailBottomBuy = ViewFindUtils.findView(view, R.id.goods_detail_bottom_buy);
        ViewFindUtils.setOnClickListener(view, R.id.goods_detail_bottom_back, this);
        ViewFindUtils.setOnClickListener(view, R.id.goods_detail_bottom_copy_taokoken, this);
        ViewFindUtils.setOnClickListener(view, R.id.goods_detail_bottom_buy, this);
        ViewFindUtils.setOnClickListener(view, R.id.goods_detail_bottom_share, this);

        // Inflated against the list so it gets layout params, but with attachToRoot false so the
        // adapter can attach it as the first header. Headers appear in the order they are added:
        // product card, description holder, invite, price-trend hook, shop holder,
        // recommendations, image title.
        goodsDetailGoodsView = LayoutInflater.from(activity).inflate(R.layout.goods_detail_goods_layout, mRecyclerView, false);
        // Must run after the product card is inflated, because it looks up the video frame inside
        // goodsDetailGoodsView.
        videoPlayView = initVideoPlayView();
        goodsDetailCouponInfoLayout = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_coupon_info_layout);
        goodsDetailCouponTips = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_coupon_info_tips);
        goodsDetailCouponInfo = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_coupon_info);
        goodsDetailCommissionLayout = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_commission_layout);
        goodsDetailCommissionInfo = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_commission_info);
        goodsDetailCommissionTips = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_commission_tips);
        goodsDetailCouponedPrice = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_couponed_price);
        goodsDetailSalePrice = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_sale_price);
        goodsDetailSaleQtyInfo = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_saleqty_info);
        goodsImageBanner = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_goods_img_layout);
        // The banner loops over the product's image URLs. Tapping one opens the image list screen
        // with the tapped index and the whole list as JSON, so the viewer starts on that image.
        goodsImageBanner.setEasyBannerAdapter(new CommonLoopAdapter<String>(activity, R.layout.goods_detail_image_item_layout) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setImageUrl(R.id.goods_detail_image_item_img, activity, item, R.drawable.image_default);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EasyTypeAction.startAction(activity,"", "class", "cn.drabevex.easyandroid.imageselector.ImageDetailListActivity", "index=" + position + "&list=" + GsonUtils.toJson(getList()));
                    }
                });
            }
        });
        // Every view wired here goes to this activity's onClick, which tells the buttons apart by
        // id.
        ViewFindUtils.setOnClickListener(goodsDetailGoodsView, R.id.goods_detail_commission_tips, this);
        ViewFindUtils.setOnClickListener(goodsDetailGoodsView, R.id.goods_detail_coupon_info_get_coupon, this);
        ViewFindUtils.setOnClickListener(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_layout, this);
        ViewFindUtils.setOnClickListener(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_video, this);
        ViewFindUtils.setOnClickListener(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_image, this);
        // A long press on the product name goes to onLongClick, which copies the name.
        ViewFindUtils.setOnLongClickListener(goodsDetailGoodsView, R.id.goods_detail_goods_name, this);
        mAdapter.addHeaderView(goodsDetailGoodsView);

        // The description parent starts empty. The description view is added into it only when
        // there is text, so this header shows nothing for a product without a description.
        goodsDetailGoodsDescriptionParentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.goods_detail_shop_parent_layout, mRecyclerView, false);
        goodsDetailGoodsDescriptionView = LayoutInflater.from(activity).inflate(R.layout.goods_detail_description_layout, mRecyclerView, false);
        goodsDetailGoodsDescription = ViewFindUtils.findView(goodsDetailGoodsDescriptionView, R.id.goods_detail_description);
        mAdapter.addHeaderView(goodsDetailGoodsDescriptionParentView);

        // The invite header is added only when showByTimes returns 1; otherwise the inflated view
        // stays unused.
        commentInviteLayout = (CommentInviteLayout) LayoutInflater.from(activity).inflate(R.layout.goods_detail_invite_layout, mRecyclerView, false);
        if(commentInviteLayout.showByTimes()==1) {
            mAdapter.addHeaderView(commentInviteLayout);
        }

        // Runs at this point so that anything it adds sits between the invite and the shop
        // headers.
        addHeaderPriceTrendView();

        // Built the same way as the description holder: an empty parent now, with the shop view
        // added once shop data arrives.
        goodsDetailShopParentView = (LinearLayout) LayoutInflater.from(activity).inflate(R.layout.goods_detail_shop_parent_layout, mRecyclerView, false);
        goodsDetailShopView = LayoutInflater.from(activity).inflate(R.layout.goods_detail_shop_layout, mRecyclerView, false);
        goodsDetailShopName = ViewFindUtils.findView(goodsDetailShopView, R.id.goods_detail_shop_name);
        goodsDetailShopType = ViewFindUtils.findView(goodsDetailShopView, R.id.goods_detail_shop_type);
        goodsDetailShopIcon = ViewFindUtils.findView(goodsDetailShopView, R.id.goods_detail_shop_icon);
        ViewFindUtils.setOnClickListener(goodsDetailShopView, R.id.goods_detail_shop_open_btn, this);
        mAdapter.addHeaderView(goodsDetailShopParentView);

        goodsRecommendView = LayoutInflater.from(activity).inflate(R.layout.goods_detail_recommend_layout, mRecyclerView, false);
        goodsRecommendRecyclerView = ViewFindUtils.findView(goodsRecommendView, R.id.goods_detail_recommend_recyclerview);
        goodsRecommendListAdapter = new GoodsListAdapter(activity, "1");
        // Two-column grid. Nested scrolling is off so the outer list alone scrolls while this
        // inner grid lays out in full.
        goodsRecommendRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        goodsRecommendRecyclerView.setNestedScrollingEnabled(false);
        goodsRecommendRecyclerView.setAdapter(goodsRecommendListAdapter);
        ViewFindUtils.setText(goodsRecommendView, R.id.goods_list_mark_title_title, getString(R.string.goods_detail_recommend));
        mAdapter.addHeaderView(goodsRecommendView);

        // Title row placed right above the image rows, with 4dp of bottom padding added.
        goodsDetailPicMarkTitleView = LayoutInflater.from(activity).inflate(R.layout.goods_list_mark_title_layout, mRecyclerView, false);
        goodsDetailPicMarkTitleView.setPadding(0, 0, 0, DimenUtils.dp2px(activity, 4.0f));
        ViewFindUtils.setText(goodsDetailPicMarkTitleView, R.id.goods_list_mark_title_title, getString(R.string.goods_detail_pic));
        mAdapter.addHeaderView(goodsDetailPicMarkTitleView);

        // The commission area is hidden unless the "showDaogouPartner" preference is exactly "1".
        // INVISIBLE keeps its space, and updateGoodsDetailCouponInfo changes only its layout
        // params, not this visibility.
        if (!TextUtils.equals(PreferencesUtils.get(activity, "showDaogouPartner", ""), "1")) {
            goodsDetailCommissionLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onInitData() {
        // With no connection the list is hidden and a message is shown; tapping it calls
        // onInitData again, so the check repeats on each tap.
        if (NetworkUtils.isConnected(activity)) {
            mLoadingLayout.showLoadingText("");
            onRefresh();
        } else {
            mRecyclerView.setVisibility(View.INVISIBLE);
            mLoadingLayout.showText(getString(R.string.tips_no_network), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInitData();
                }
            });
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Player lifecycle calls are forwarded only after initialisation and only when a video
        // view exists; the same guard appears in each lifecycle method below.
        if(hasInit && videoPlayView != null) {
            videoPlayView.onStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts the four-second image rotation on return to the screen; onPause stops it.
        if (goodsImageBanner != null) {
            goodsImageBanner.startLoopWhenMultiple(4000);
        }
        if(hasInit && videoPlayView != null) {
            videoPlayView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any refresh indicator so it is not left spinning while the screen is paused.
        mRefreshLayout.setRefreshing(false);
        if (goodsImageBanner != null) {
            goodsImageBanner.stopLoop();
        }
        if(hasInit && videoPlayView != null) {
            videoPlayView.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(hasInit && videoPlayView != null) {
            videoPlayView.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the sharing helper's hold on this activity before the player is torn down.
        SocialUtils.release(activity);
        if(hasInit && videoPlayView != null) {
            videoPlayView.onDestroy();
        }
    }

    /**
     * Checks at runtime whether the ExoPlayer PlayerView class is present. If it is, the video
     * layout is inflated into the product card's frame and the player view found there is
     * returned; otherwise null is returned and the video features stay off.
     */
    public VideoPlayView initVideoPlayView() {
        if(ClassUtils.hasClass("com.google.android.exoplayer2.ui.PlayerView")) {
            FrameLayout videoPlayLayout = ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_goods_video_play_layout);
            LayoutInflater.from(activity).inflate(R.layout.goods_detail_goods_video_play_layout, videoPlayLayout);
            return ViewFindUtils.findView(videoPlayLayout, R.id.goods_detail_goods_video_play_view);
        } else {
            return null;
        }
    }

    @Override
    public void onRefresh() {
        // Returns early once the activity is destroyed, so a late retry does not touch released
        // views.
        if(ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // With a product already loaded, a success event is built from it with code 0 and a null
        // extra. On that path updateGoodsRecommendInfo therefore returns without loading
        // recommendations.
        if(mGoods != null) {
            onEventMainThread(new EasyObjectEvent<>(0, "", mGoods, ""));
        } else {
            // Both outcomes go to onEventMainThread: success passes the response event through,
            // and failure becomes an event with code -1 carrying the error message.
            GoodsHttpClient.goodsDetailV3(activity, itemId).observeToEasyObject(Goods.class).subscribe(new Consumer<EasyObjectEvent<Goods>>() {
                @Override
                public void accept(EasyObjectEvent<Goods> event) throws Throwable {
                    GoodsDetailActivity.this.onEventMainThread(event);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable t) throws Throwable {
                    GoodsDetailActivity.this.onEventMainThread(new EasyObjectEvent<>(-1, t.getMessage(), null, null));
                }
            });
        }
    }

    public void onEventMainThread(EasyObjectEvent<Goods> event) {
        if(ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // The indicators are cleared before the outcome is checked, so they stop on both success
        // and failure.
        mLoadingLayout.hide();
        mRefreshLayout.setRefreshing(false);
        mRefreshLayout.setLoading(false);
        if (event.code == 0 && event.data != null) {
            mGoods = event.data;
            // The stored id follows the product as the server returned it; later requests use
            // mGoods.getItemId().
            itemId = mGoods.getItemId();
            mRecyclerView.setVisibility(View.VISIBLE);
            ViewFindUtils.setText(goodsDetailGoodsView, R.id.goods_detail_goods_img_layout_tips, GoodsUtils.getGoodsStateTipsString(activity, mGoods));
            // The state tip shows for any product whose state is not 1, the same split
            // updateGoodsDetailCouponInfo uses to hide the buy buttons.
            ViewFindUtils.setVisible(goodsDetailGoodsView, R.id.goods_detail_goods_img_layout_tips, mGoods.getState() != 1);
            // setText resets the name line to the market-type prefix, then the presale and
            // activity tags and the name are appended in that order. Running these steps again
            // rebuilds the line rather than doubling it.
            ViewFindUtils.setText(goodsDetailGoodsView, R.id.goods_detail_goods_name, GoodsUtils.getItemMarketTypeSpanny(activity, mGoods));
            ViewFindUtils.append(goodsDetailGoodsView, R.id.goods_detail_goods_name, GoodsUtils.getPreSaleSpanny(activity, mGoods));
            ViewFindUtils.append(goodsDetailGoodsView, R.id.goods_detail_goods_name, GoodsUtils.getActivitySpanny(activity, mGoods));
            ViewFindUtils.appendFt(goodsDetailGoodsView, R.id.goods_detail_goods_name, mGoods.getGoodsName());
            // Shows the activity line when the presale deposit and discount fee are both above
            // zero, or when an activity type above zero comes with a non-empty description.
            ViewFindUtils.setVisible(goodsDetailGoodsView, R.id.goods_detail_activity_desc, (mGoods.getPresale_deposit() > 0 && mGoods.getPresale_discount_fee() > 0) || (mGoods.getActivityType()>0 && !TextUtils.isEmpty(mGoods.getActivityDesc())));
            ViewFindUtils.setText(goodsDetailGoodsView, R.id.goods_detail_activity_desc, GoodsUtils.getPreSaleDescSpanny(activity, mGoods));
            ViewFindUtils.append(goodsDetailGoodsView, R.id.goods_detail_activity_desc,  GoodsUtils.getActivityDescSpanny(activity, mGoods));
            goodsImageBanner.setItems(mGoods.getImg());
            goodsImageBanner.startLoopWhenMultiple(4000);
            GoodsBrowsingHistoryUtils.historyAdd(activity, mGoods);
            // The extra-info request starts last, because its callback renders the same sections
            // again with merged data.
            updateGoodsDescriptionInfo();
            updateGoodsDetailCouponInfo();
            updateGoodsRecommendInfo(event);
            updateGoodsExtraInfo();
        } else {
            // Error path: ErrorTipsUtils builds the message from the event text with the generic
            // loading error as fallback, and a tap retries through onInitData.
            mRecyclerView.setVisibility(View.INVISIBLE);
            mLoadingLayout.showText(ErrorTipsUtils.getTipString(activity, event.message, getString(R.string.tips_loading_error)), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInitData();
                }
            });
        }
    }

    /**
     * Shows the description only when the product has one. The view is added to its parent only
     * while the parent is empty, since adding a view that already has a parent throws. An empty
     * description leaves any earlier text in place.
     */
    public void updateGoodsDescriptionInfo() {
        if(mGoods!=null && !TextUtils.isEmpty(mGoods.getDescription())) {
            if(goodsDetailGoodsDescriptionParentView.getChildCount() <= 0) {
                goodsDetailGoodsDescriptionParentView.addView(goodsDetailGoodsDescriptionView);
            }
            goodsDetailGoodsDescriptionView.setVisibility(View.VISIBLE);
            ViewFindUtils.setTextFt(goodsDetailGoodsDescription, -1, HtmlUtils.fromHtml(mGoods.getDescription()));
            goodsDetailGoodsDescription.setOnLongClickListener(this);
        }
    }

    /**
     * Product state 1 gets prices, coupon details and the buy and share buttons; any other state
     * hides the purchase buttons, shows the bottom tip and clears the price texts.
     */
    public void updateGoodsDetailCouponInfo() {
        if(mGoods==null) {
            return;
        }
        if(mGoods.getState() == 1) {
            // The commission text depends on the partner state, checked in this order: at least
            // STATE_LINKED, exactly 20, above zero, then anything else. The last two branches show
            // the same strings.
            int daogouState = DaogouPartnerUtils.partnerState(activity);
            if(daogouState >= DaogouPartnerUtils.STATE_LINKED) {
                goodsDetailCommissionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewFindUtils.setText(goodsDetailCommissionInfo, -1, String.format(getString(R.string.goods_detail_share_commission), mGoods.getCommissionMoney()));
                ViewFindUtils.setText(goodsDetailCommissionTips, -1, R.string.goods_detail_share_commission_tips);
            } else if(daogouState == 20) {
                goodsDetailCommissionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewFindUtils.setText(goodsDetailCommissionInfo, -1, String.format(getString(R.string.goods_detail_share_commission_auth), mGoods.getCommissionMoney()));
                ViewFindUtils.setText(goodsDetailCommissionTips, -1, R.string.goods_detail_share_commission_auth_now);
            } else if(daogouState>0) {
                goodsDetailCommissionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewFindUtils.setText(goodsDetailCommissionInfo, -1, String.format(getString(R.string.goods_detail_share_commission_update), mGoods.getCommissionMoney()));
                ViewFindUtils.setText(goodsDetailCommissionTips, -1, R.string.goods_detail_share_commission_update_now);
            } else {
                goodsDetailCommissionLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ViewFindUtils.setText(goodsDetailCommissionInfo, -1, String.format(getString(R.string.goods_detail_share_commission_update), mGoods.getCommissionMoney()));
                ViewFindUtils.setText(goodsDetailCommissionTips, -1, R.string.goods_detail_share_commission_update_now);
            }

            goodsDetailBottomBack.setVisibility(View.VISIBLE);
            goodsDetailBottomCopyTaoToken.setVisibility(View.VISIBLE);
            // A coupon value above zero shows the coupon block and the coupon label on the buy
            // button; otherwise the plain buy label is used and the coupon texts are cleared.
            if(mGoods.getCouponValue() > 0) {
                goodsDetailCouponInfoLayout.setVisibility(View.VISIBLE);
                goodsDetailBottomShare.setVisibility(View.VISIBLE);
                goodsDetailBottomBuy.setVisibility(View.VISIBLE);
                ViewFindUtils.setText(goodsDetailBottomBuy, -1, getString(R.string.goods_detail_coupon_now));
                // Builds the price line: the price tip text, a coloured currency sign, then the
                // coupon price drawn 1.67 times larger in the same colour.
                ViewFindUtils.setText(goodsDetailCouponedPrice, -1,  new Spanny(GoodsUtils.getPriceTips(activity, mGoods)).append("￥", new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background))).append(GoodsUtils.getCouponedPrice(mGoods), new RelativeSizeSpan(1.67f), new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background))));
                ViewFindUtils.setText(goodsDetailSalePrice, -1,  "￥" + GoodsUtils.getSalePrice(mGoods));
                // setFlags replaces every paint flag, leaving only strike-through and
                // anti-aliasing, so the original price shows struck out.
                goodsDetailSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ViewFindUtils.setText(goodsDetailSaleQtyInfo, -1,  String.format(getString(R.string.goods_detail_sale_qty), "" + GoodsUtils.formatQty(activity, mGoods.getSaleQty())));
                ViewFindUtils.setText(goodsDetailCouponInfo, -1,  "￥" +String.format(getString(R.string.goods_list_item_tips_coupon_info, GoodsUtils.getCouponValue(mGoods))));
                // The coupon end time must match "yyyy-MM-dd HH:mm:ss"; only its date part is
                // shown. A value in another form makes parse throw.
                ViewFindUtils.setText(goodsDetailCouponTips, -1, new Spanny(String.format(getString(R.string.goods_detail_coupon_endtime), LocalDateTime.parse(mGoods.getCouponEndTime(), DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")).format(DateTimeFormatter.ofPattern("yyyy-MM-dd")))));
                // The coupon condition is appended only when the coupon value exceeds the sale
                // price, for example a coupon of 20 on a sale price of 15.
                if(mGoods.getCouponValue() > mGoods.getSalePrice()) {
                    goodsDetailCouponTips.append("，");
                    goodsDetailCouponTips.append(String.format(getString(R.string.goods_detail_coupon_condition), GoodsUtils.formatPrice(mGoods.getCouponCondition())));
                }
            } else {
                goodsDetailCouponInfoLayout.setVisibility(View.GONE);
                goodsDetailBottomShare.setVisibility(View.VISIBLE);
                goodsDetailBottomBuy.setVisibility(View.VISIBLE);
                ViewFindUtils.setText(goodsDetailBottomBuy, -1, getString(R.string.goods_detail_buy_now));
                ViewFindUtils.setText(goodsDetailCouponedPrice, -1, new Spanny(GoodsUtils.getPriceTips(activity, mGoods)).append("￥", new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background))).append(GoodsUtils.getCouponedPrice(mGoods), new RelativeSizeSpan(1.67f), new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background))));
                ViewFindUtils.setText(goodsDetailSalePrice, -1, "");
                goodsDetailSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                ViewFindUtils.setText(goodsDetailSaleQtyInfo, -1,  String.format(getString(R.string.goods_detail_sale_qty), "" + GoodsUtils.formatQty(activity, mGoods.getSaleQty())));
                ViewFindUtils.setText(goodsDetailCouponInfo, -1, "");
                ViewFindUtils.setText(goodsDetailCouponTips, -1,"");
            }
        } else {
            // For a product not in state 1, the purchase and bottom-bar buttons are hidden and the
            // bottom tip takes their place.
            goodsDetailBottomShare.setVisibility(View.GONE);
            goodsDetailBottomBuy.setVisibility(View.GONE);
            goodsDetailCouponInfo.setVisibility(View.GONE);
            goodsDetailCouponTips.setVisibility(View.GONE);
            goodsDetailBottomBack.setVisibility(View.GONE);
            goodsDetailBottomCopyTaoToken.setVisibility(View.GONE);
            goodsDetailBottomTips.setVisibility(View.VISIBLE);
            ViewFindUtils.setText(goodsDetailBottomBuy, -1, "");
            ViewFindUtils.setText(goodsDetailCouponedPrice, -1, "");
            ViewFindUtils.setText(goodsDetailSalePrice, -1, "");
            goodsDetailSalePrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            ViewFindUtils.setText(goodsDetailSaleQtyInfo, -1,  "");
            ViewFindUtils.setText(goodsDetailCouponInfo, -1, "");
            ViewFindUtils.setText(goodsDetailCouponTips, -1,"");
        }
    }

    /**
     * Loads recommendations at most once. Later calls return while the adapter has items, and an
     * event whose extra is not a JsonObject adds nothing.
     */
    public void updateGoodsRecommendInfo(EasyObjectEvent<Goods> event) {
        if(goodsRecommendListAdapter.getList().size() > 0) {
            return;
        }
        if(event==null || !(event.extra instanceof JsonObject)) {
            return;
        }
        JsonObject extra = (JsonObject) event.extra;
        if(GsonUtils.hasJsonArray(extra, "recommendGoodsList")) {
            try {
                ArrayList<Goods> list = GsonUtils.fromJsonArray(extra.get("recommendGoodsList"), Goods.class);
                // If parsing fails, the exception is swallowed and the section keeps whatever
                // visibility it had; the visibility is set only after a successful parse.
                goodsRecommendListAdapter.setItems(list, 4);
                goodsRecommendView.setVisibility(goodsRecommendListAdapter.getList().size() > 0 ? View.VISIBLE : View.GONE);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fetches extra product fields and merges them into mGoods, then runs the same rendering steps
     * as onEventMainThread, followed by the shop and image-list loads.
     */
    public void updateGoodsExtraInfo() {
        GoodsHttpClient.goodsExtraInfo(activity, mGoods.getItemId(), new Consumer<EasyObjectEvent<Goods>>() {
            @Override
            public void accept(EasyObjectEvent<Goods> event) throws Throwable {
                // An answer that comes after the screen has gone would load images into it.
                if(ActivityUtils.isDestroyed(activity)) {
                    return;
                }
                if (event.code == 0 && event.data != null) {
                    // The activity fields are taken as a group when the new type differs and is
                    // above 1. For example, current 0 and new 2 are copied, while a new type of 1
                    // is ignored.
                    if(mGoods.getActivityType() != event.data.getActivityType() && event.data.getActivityType() > 1) {
                        mGoods.setActivityDesc(event.data.getActivityDesc());
                        mGoods.setActivityEndTime(event.data.getActivityEndTime());
                        mGoods.setActivityStartTime(event.data.getActivityStartTime());
                        mGoods.setActivityType(event.data.getActivityType());
                    }

                    // The description is replaced only by a different, non-empty text, so an empty
                    // answer never wipes an existing one.
                    if(!TextUtils.equals(mGoods.getDescription(), event.data.getDescription())) {
                        if(!TextUtils.isEmpty(event.data.getDescription())) {
                            mGoods.setDescription(event.data.getDescription());
                        }
                    }

                    // A video is adopted only when none is known yet. The image tab stays selected
                    // and the player is prepared in the background; the tab switch appears only
                    // when a player exists.
                    if(TextUtils.isEmpty(mGoods.getVideoUrl()) && !TextUtils.isEmpty(event.data.getVideoUrl())) {
                        mGoods.setVideoUrl(event.data.getVideoUrl());
                        setPlayLayoutVisible(false);
                        if(videoPlayView != null) {
                            ViewFindUtils.setVisibility(view, R.id.goods_detail_goods_video_type_layout, View.VISIBLE);
                            videoPlayView.initPlayer(0, false);
                            videoPlayView.prepare(mGoods.getVideoUrl());
                        }
                    }

                    // The new coupon is adopted only when it is above zero, has an activity id,
                    // and improves on the current one (none, or a smaller value). The existing
                    // click URL must also be a network URL. For example, current 5 and new 10 is
                    // adopted, while current 10 and new 5 is not.
                    if((mGoods.getCouponValue()<=0 || (mGoods.getCouponValue() > 0 && mGoods.getCouponValue()<event.data.getCouponValue())) && event.data.getCouponValue() > 0 && !TextUtils.isEmpty(event.data.getCouponActivityId()) && !TextUtils.isEmpty(mGoods.getCoupon_click_url()) && URLUtil.isNetworkUrl(mGoods.getCoupon_click_url())) {
                        mGoods.setCouponValue(event.data.getCouponValue());
                        mGoods.setCouponCondition(event.data.getCouponCondition());
                        mGoods.setCouponStartTime(event.data.getCouponStartTime());
                        mGoods.setCouponEndTime(event.data.getCouponEndTime());
                        mGoods.setCouponActivityId(event.data.getCouponActivityId());
                        mGoods.setCouponRemainedQty(event.data.getCouponRemainedQty());
                        mGoods.setCouponReceiveQty(event.data.getCouponReceiveQty());
                        mGoods.setCouponUrl(event.data.getCouponUrl());
                        // The click URL gains an "activityId" parameter so it points at the
                        // adopted coupon.
                        mGoods.setCoupon_click_url(EasyHttp.url(activity, mGoods.getCoupon_click_url()).param("activityId", event.data.getCouponActivityId()).toString());
                    }
                    // Repeats the name and activity rendering so the merged activity fields show
                    // on screen.
                    ViewFindUtils.setText(goodsDetailGoodsView, R.id.goods_detail_goods_name, GoodsUtils.getItemMarketTypeSpanny(activity, mGoods));
                    ViewFindUtils.append(goodsDetailGoodsView, R.id.goods_detail_goods_name, GoodsUtils.getPreSaleSpanny(activity, mGoods));
                    ViewFindUtils.append(goodsDetailGoodsView, R.id.goods_detail_goods_name, GoodsUtils.getActivitySpanny(activity, mGoods));
                    ViewFindUtils.appendFt(goodsDetailGoodsView, R.id.goods_detail_goods_name, mGoods.getGoodsName());
                    ViewFindUtils.setVisible(goodsDetailGoodsView, R.id.goods_detail_activity_desc, (mGoods.getPresale_deposit() > 0 && mGoods.getPresale_discount_fee() > 0) || (mGoods.getActivityType()>0 && !TextUtils.isEmpty(mGoods.getActivityDesc())));
                    ViewFindUtils.setText(goodsDetailGoodsView, R.id.goods_detail_activity_desc, GoodsUtils.getPreSaleDescSpanny(activity, mGoods));
                    ViewFindUtils.append(goodsDetailGoodsView, R.id.goods_detail_activity_desc,  GoodsUtils.getActivityDescSpanny(activity, mGoods));
                    goodsImageBanner.setItems(mGoods.getImg());
                    goodsImageBanner.startLoopWhenMultiple(4000);
                    GoodsBrowsingHistoryUtils.historyAdd(activity, mGoods);
                    updateGoodsDescriptionInfo();
                    updateGoodsDetailCouponInfo();
                    updateGoodsRecommendInfo(event);
                    // The shop comes from this event's extra when it is a GoodsShop; otherwise
                    // updateGoodsShopInfo fetches it on its own.
                    updateGoodsShopInfo(event.extra);
                    updateGoodsDetailImageList();
                }
            }
        });
    }

    /**
     * Renders shop data when a shop object is given and, when the shop is missing or has no logo,
     * requests it separately.
     */
    public void updateGoodsShopInfo(Object extra) {
        GoodsShop shop = null;
        if(extra!=null && extra instanceof GoodsShop) {
            shop = (GoodsShop) extra;
        }
        if(shop != null) {
            goodsShop = shop;
            // The shop view is added to its parent only once, so later calls refresh the texts in
            // place.
            if(goodsDetailShopParentView.getChildCount() <= 0) {
                goodsDetailShopParentView.addView(goodsDetailShopView);
            }
            goodsDetailShopView.setVisibility(View.VISIBLE);
            ViewFindUtils.setTextFt(goodsDetailShopName, -1, shop.getShopName());
            // The shop-type span gets a trailing space to separate it from what follows in the
            // line.
            ViewFindUtils.setText(goodsDetailShopType, -1, GoodsUtils.getShopTypeSpanny(activity, shop).append(" "));
            ViewFindUtils.setImageUrl(goodsDetailShopView, R.id.goods_detail_shop_icon, activity, shop.getShopLogo(), R.drawable.image_default);
            // Three score lines are filled from the same shop, requested with the values 1, 2 and
            // 3.
            ViewFindUtils.setText(goodsDetailShopView, R.id.goods_detail_shop_score_dsr, GoodsShopUtils.getShopScoreDesc(activity, shop, 1));
            ViewFindUtils.setText(goodsDetailShopView, R.id.goods_detail_shop_score_service, GoodsShopUtils.getShopScoreDesc(activity, shop, 2));
            ViewFindUtils.setText(goodsDetailShopView, R.id.goods_detail_shop_score_ship, GoodsShopUtils.getShopScoreDesc(activity, shop, 3));
        }
        // A shop with no logo is treated as incomplete and fetched again. The callback calls this
        // method only with a fetched shop that has a logo, so one fetch follows at most.
        if(shop == null || TextUtils.isEmpty(shop.getShopLogo())) {
            GoodsHttpClient.goodsShopInfo(activity, mGoods.getItemId(), new Consumer<EasyObjectEvent<GoodsShop>>() {
                @Override
                public void accept(EasyObjectEvent<GoodsShop> event) throws Throwable {
                    if(ActivityUtils.isDestroyed(activity)) {
                        return;
                    }
                    if(event.code == 0 && event.data != null && !TextUtils.isEmpty(event.data.getShopLogo())) {
                        updateGoodsShopInfo(event.data);
                    }
                }
            });
        }
    }

    /**
     * Requests the description images only while the adapter is empty, so they load once. A
     * non-zero result code leaves the list empty, and the next extra-info answer asks again.
     */
    public void updateGoodsDetailImageList() {
        if(mGoods!=null && mAdapter.getList().size()<=0) {
            GoodsHttpClient.goodsDetailImageList(activity, mGoods.getItemId(), new Consumer<EasyListEvent<JsonObject>>() {
                @Override
                public void accept(EasyListEvent<JsonObject> event) throws Throwable {
                    if(event.code == 0) {
                        mAdapter.setItems(event.list);
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AliMamaUtils.REQUEST_COPY_TAO_TOKEN && resultCode == RESULT_OK) {
            AliMamaUtils.copyTaoToken(activity, mGoods);
        } else if (requestCode == AliMamaUtils.REQUEST_OPEN_URL && resultCode == RESULT_OK) {
            AliMamaUtils.openUrl(activity, mGoods);
        } else if (requestCode == AliMamaUtils.REQUEST_SHARE_GOODS && resultCode == RESULT_OK) {
            AliMamaUtils.shareGoods(activity, mGoods);
        } else {
            SocialUtils.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Logs the tap, then copies the product token through AliMamaUtils; does nothing before a
     * product has loaded.
     */
    public void onCopyTaoTokenClick(View v) {
        if(mGoods==null){
            return;
        }
        AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_COPY_TAOTOKEN");
        AliMamaUtils.copyTaoToken(activity, mGoods);
    }

    /**
     * Logs the tap, then opens the product through AliMamaUtils; the coupon button and the bottom
     * buy button both end here.
     */
    public void onBuyNowClick(View v) {
        if(mGoods==null){
            return;
        }
        AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_BUY_NOW");
        AliMamaUtils.openUrl(activity, mGoods);
    }

    /**
     * Logs the tap, then starts sharing through AliMamaUtils; does nothing before a product has
     * loaded.
     */
    public void onShareCommissionClick(View v) {
        if(mGoods==null){
            return;
        }
        AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_SHARE_COMMISSION");
        AliMamaUtils.shareGoods(activity, mGoods);
    }

    @Override
    public void onClick(View v) {
        if (ClickUtils.isFastClick()) {
            return;
        }
        // The video tab shows the player frame and resumes playback; the image tab hides the frame
        // and pauses it.
        if (v.getId() == R.id.goods_detail_goods_video_type_video) {
            AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_VIDEO");
            setPlayLayoutVisible(true);
            if(videoPlayView != null) {
                videoPlayView.onResume();
            }
        }
        if (v.getId() == R.id.goods_detail_goods_video_type_image) {
            AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_IMAGE");
            setPlayLayoutVisible(false);
            if(videoPlayView != null) {
                videoPlayView.onPause();
            }
        }
        if(v.getId()==R.id.goods_detail_shop_open_btn) {
            if(goodsShop != null) {
                AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_SHOP_OPEN");
                // The shop list screen receives the theme colour, title, shop id and both objects
                // as JSON, joined into one query-style parameter string.
                EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.dailycoupon.ui.goods.GoodsListActivity", "themeColor=" + themeColor +  "&title=" + goodsShop.getShopName() + "&shopId="+ goodsShop.getShopId() + "&shop=" + GsonUtils.toJson(goodsShop) + "&goods=" + GsonUtils.toJson(mGoods));
            }
        }

        if (v.getId() == R.id.goods_detail_commission_tips) {
            AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_COMMISSION_TIPS");
            int daogouState = DaogouPartnerUtils.partnerState(activity);
            // A linked partner gets the help page with id 1001; anyone else gets the partner
            // application page on the configured server.
            if (daogouState >= DaogouPartnerUtils.STATE_LINKED) {
                EasyTypeAction.startAction(activity, "", "url", EasyHttp.url(activity, "/help").param("id", "1001").toString(), "");
            } else {
                EasyTypeAction.startAction(activity, getString(R.string.daogou_partner_info_apply), "url", EasyPreferences.getServerUrl(activity) + "/daogou/partnerApply");
            }
        }
        if(v.getId() == R.id.goods_detail_bottom_back) {
            onBackPressed();
        }
        if(v.getId() == R.id.goods_detail_coupon_info_get_coupon) {
            onBuyNowClick(v);
        }
        if(v.getId() == R.id.goods_detail_bottom_copy_taokoken) {
            onCopyTaoTokenClick(v);
        }
        if(v.getId() == R.id.goods_detail_bottom_buy) {
            onBuyNowClick(v);
        }
        if(v.getId() == R.id.goods_detail_bottom_share) {
            onShareCommissionClick(v);
        }
    }

    /**
     * Switches between video and images: the player frame is visible only in video mode, and
     * exactly one of the two tabs is marked selected.
     */
    public void setPlayLayoutVisible(boolean isVideo) {
        if(isVideo) {
            ViewFindUtils.setVisibility(goodsDetailGoodsView, R.id.goods_detail_goods_video_play_layout, View.VISIBLE);
            ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_video).setSelected(true);
            ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_image).setSelected(false);
        } else {
            ViewFindUtils.setVisibility(goodsDetailGoodsView, R.id.goods_detail_goods_video_play_layout, View.GONE);
            ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_video).setSelected(false);
            ViewFindUtils.findView(goodsDetailGoodsView, R.id.goods_detail_goods_video_type_image).setSelected(true);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true marks the long press as handled; ids that match no branch return false so
        // default handling goes on.
        if(v.getId() == R.id.goods_detail_goods_name && mGoods != null) {
            AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_COPY_GOODS_NAME");
            ClipboardUtils.copyToClipboard(activity, mGoods.getGoodsName(), new ClipboardUtils.ClipboardListener<CharSequence>() {
                @Override
                public void onClipboard(int mode, CharSequence clipboardText) {
                    // The toast shows only for a copy with non-empty text.
                    if(mode == ClipboardUtils.MODE_COPY && !TextUtils.isEmpty(clipboardText)) {
                        ToastUtils.show(activity, R.string.goods_detail_copy_name_success);
                    }
                }
            });
            return true;
        }
        if(v.getId() == R.id.goods_detail_description && mGoods != null) {
            AppAgentUtils.onEvent(activity, "GOODS_DETAIIL", "GOODS_DETAIL_DESCRIPTION_CLICK");
            ClipboardUtils.copyToClipboard(activity, mGoods.getDescription(), new ClipboardUtils.ClipboardListener<CharSequence>() {
                @Override
                public void onClipboard(int mode, CharSequence clipboardText) {
                    if(mode == ClipboardUtils.MODE_COPY && !TextUtils.isEmpty(clipboardText)) {
                        ToastUtils.show(activity, R.string.goods_detail_copy_description_success);
                    }
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Empty here; onCreate calls it once, between adding the invite header and the shop header.
     */
    public void addHeaderPriceTrendView() {

    }

    @Override
    public void setStatusBar(int statusBarColor, View needOffsetView) {
        super.setStatusBar(Color.TRANSPARENT, ViewFindUtils.findView(view, R.id.back_layout));
    }

    @Override
    public void setNavigationBar(int navigationBarColor, View bottomNavigationView, View needOffsetView) {
        super.setNavigationBar(ContextCompat.getColor(activity, R.color.snowColor), ViewFindUtils.findView(view, R.id.goods_detail_bottom_layout), needOffsetView);
    }
}
