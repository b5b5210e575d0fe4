/*
 * Lets the user search coupon goods by keyword and pick one, returning it to the caller as JSON in
 * the "goods" extra with RESULT_OK. The title-bar search icon and the keyboard search key both
 * call onRefresh, which fetches page 1. Reaching the end of the list calls onLoad for the next
 * page. Both share one disposable, so a new request cancels the one in flight. Both report through
 * onEventMainThread, which records paging extras on the adapter before passing the list to
 * setPageItems. An empty keyword fetches nothing and only clears the loading indicators.
 */
package cn.drabevex.android.circle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.goods.Goods;
import cn.drabevex.dailycoupon.ui.goods.GoodsHttpClient;
import cn.drabevex.dailycoupon.ui.goods.GoodsUtils;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.LoadingDialogFragment;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.ClickUtils;
import cn.drabevex.easyandroid.util.NetworkUtils;
import cn.drabevex.easyandroid.util.character.Spanny;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.system.ActivityUtils;
import cn.drabevex.easyandroid.util.umeng.AppAgentUtils;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.wrapper.CommonHeaderFooterAdapter;
import cn.drabevex.easyandroid.view.swiperefreshlayout.OnLoadListener;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;
import cn.drabevex.easyandroid.view.titlebar.TitleBar;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

public class CircleGoodsChooseActivity extends EasyActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadListener, TextWatcher {
    private TitleBar mTitleBar;
    private LoadingLayout mLoadingLayout;
    private RefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;

    /**
     * Holds the single request in flight. Each refresh or load disposes it first, so a response
     * for an older keyword or page no longer reaches onEventMainThread.
     */
    protected Disposable disposable;

    private CircleGoodsChooseAdapter mAdapter;

    private EditText searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_list_recyclerview_activity);
        mTitleBar = ViewFindUtils.findView(view, R.id.titlebar);
        mLoadingLayout = ViewFindUtils.findView(view, R.id.loading_layout);
        mRefreshLayout = ViewFindUtils.findView(view, R.id.refresh_layout);
        mRecyclerView = ViewFindUtils.findView(view, R.id.swipe_target);

        // The search icon starts the same refresh as the keyboard search key, showing the pull
        // spinner first.
        mTitleBar.setRightAction(new TitleBar.AbstractAction(R.drawable.ic_action_search) {
            @Override
            public void performAction(View view) {
                mRefreshLayout.setRefreshing(true);
                onRefresh();
            }
        });

        // Layout mode for the title-bar search field. A missing or empty value becomes "2", and
        // only mode "2" adds a back button.
        String searchLayoutMode = BundleUtils.getExtra(getIntent(), "searchLayoutMode", "");
        if(TextUtils.isEmpty(searchLayoutMode)) {
            searchLayoutMode = "2";
        }
        if(TextUtils.equals(searchLayoutMode, "2")) {
            mTitleBar.setLeftAction(new TitleBar.BackAction(activity));
        }
        searchView = mTitleBar.setSearchAction(searchLayoutMode, null);
        searchView.setPadding(searchView.getPaddingLeft(),0, searchView.getPaddingRight()*2,0);
        searchView.addTextChangedListener(this);
        searchView.setHint("");
        searchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        searchView.setCursorVisible(true);
        // The tag under key R.string.app_name starts at "0" and is reset to "0" in
        // afterTextChanged whenever the field becomes empty.
        searchView.setTag(R.string.app_name, "0");
        searchView.setSelection(searchView.getText().length());
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is consumed. Any other action returns false so the
                // editor's default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mRefreshLayout.setRefreshing(true);
                    onRefresh();
                    return true;
                }
                return false;
            }
        });


        mAdapter = new CircleGoodsChooseAdapter(activity);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        // Load-more is tied to the RecyclerView, so scrolling to its end calls onLoad.
        mRefreshLayout.setOnLoadListener(mRecyclerView, this);
    }

    @Override
    public void onInitData() {
        // Without a network the message becomes a retry that reruns this same check. With a
        // network, loading text is shown and the first page is requested.
        if(NetworkUtils.isConnected(activity)) {
            mLoadingLayout.showLoadingText("");
            onRefresh();
        } else {
            mLoadingLayout.showText(getString(R.string.tips_no_network), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInitData();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the pull spinner when leaving the screen. A request still in flight is not
        // disposed and will still deliver to onEventMainThread.
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRefresh() {
        // Guards against calls that arrive after the activity is destroyed, such as a delayed
        // retry click.
        if(ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // The keyword is read from the field at call time, so whatever is typed now is what gets
        // searched.
        if(searchView!=null && !TextUtils.isEmpty(searchView.getText())) {
            // Only a fresh search shows the blocking loading dialog; onLoad shows none.
            // onEventMainThread dismisses it once a response or error arrives.
            LoadingDialogFragment.newInstance().text(R.string.tips_loading).show(activity);
            String keyword = searchView.getText().toString();
            if(disposable!=null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // The last two arguments are the page and the total page count, as onLoad shows. A
            // fresh search sends page 1 with total 1, and the real total comes back in the
            // response extra.
            disposable = GoodsHttpClient.goodsSearchListV3(activity, "", "coupon", "", keyword, mAdapter.getPageSize(), 1, 1)
                    .observeToEasyList(Goods.class)
                    .subscribe(new Consumer<EasyListEvent<Goods>>() {
                        @Override
                        public void accept(EasyListEvent<Goods> event) throws Throwable {
                            onEventMainThread(event, 1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            // An error becomes an event with code -1 and the throwable's message.
                            // The adapter then shows the failure through the same path as a server
                            // error.
                            onEventMainThread(new EasyListEvent<Goods>(-1, throwable.getMessage(), null, null), 1);
                        }
                    });
        } else {
            // An empty keyword sends no request. All spinners and the dialog are cleared, and the
            // list already shown stays as it is.
            mLoadingLayout.hide();
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);
            LoadingDialogFragment.dismissCurrent(activity);
        }
    }

    @Override
    public void onLoad() {
        if(ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if(searchView!=null && !TextUtils.isEmpty(searchView.getText())) {
            String keyword = searchView.getText().toString();
            if(disposable!=null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            // Asks for the page after the adapter's current one, with the total recorded from an
            // earlier response. For example, after page 2 of 5 it requests page 3 with total 5.
            disposable = GoodsHttpClient.goodsSearchListV3(activity, "", "coupon", "", keyword, mAdapter.getPageSize(), mAdapter.getPage() + 1, mAdapter.getTotalPage())
                    .observeToEasyList(Goods.class)
                    .subscribe(new Consumer<EasyListEvent<Goods>>() {
                        @Override
                        public void accept(EasyListEvent<Goods> event) throws Throwable {
                            onEventMainThread(event, mAdapter.getPage()+1);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Throwable {
                            onEventMainThread(new EasyListEvent<Goods>(-1, throwable.getMessage(), null, null), mAdapter.getPage()+1);
                        }
                    });
        } else {
            mLoadingLayout.hide();
            mRefreshLayout.setRefreshing(false);
            mRefreshLayout.setLoading(false);
            LoadingDialogFragment.dismissCurrent(activity);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Clearing the field resets the tag to "0". Typing never starts a search on its own; only
        // the icon or the search key does.
        if(s.length()<=0) {
            searchView.setTag(R.string.app_name, "0");
        }
    }


    /**
     * Handles each search response for the given page. It dismisses the loading dialog and stores
     * paging data from the JSON extra. It then lets setPageItems update the list and the loading,
     * refresh and load-more views, with a retry that goes back through onInitData.
     */
    public void onEventMainThread(EasyListEvent<Goods> easyListEvent, int page) {
        if(ActivityUtils.isDestroyed(activity)) {
            return;
        }

        LoadingDialogFragment.dismissCurrent(activity);
        // A first page clears the marker id and position, so the marker row is searched for again
        // among the new results.
        if(page == 1) {
            mAdapter.setMamaBeginItemId("");
        }
        // Extras are optional. totalPage is stored only when the key is present, with -1 as the
        // default handed to GsonUtils.get. An empty mamaBeginItemId leaves the current marker id
        // in place.
        if(easyListEvent!=null && easyListEvent.extra instanceof JsonObject) {
            JsonObject extra = ((JsonObject)easyListEvent.extra);
            if(GsonUtils.has(extra, "totalPage")){
                mAdapter.setTotalPage(GsonUtils.get(extra, "totalPage", -1));
            }
            if(!TextUtils.isEmpty(GsonUtils.get(extra, "mamaBeginItemId", ""))) {
                mAdapter.setMamaBeginItemId(GsonUtils.get(extra, "mamaBeginItemId", ""));
            }
        }
        mAdapter.setPageItems(activity, mLoadingLayout, mRefreshLayout, mRecyclerView, easyListEvent.code, easyListEvent.message, easyListEvent.list, page, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onInitData();
            }
        });
    }

    /**
     * Row adapter for search results. On top of the base paging it keeps the total page count and
     * the position of the first bound alimama row whose item id equals mamaBeginItemId, where a
     * marker title is shown.
     */
    class CircleGoodsChooseAdapter extends CommonHeaderFooterAdapter<Goods> {
        /**
         * -1 means no matching row has been found yet. convert sets it once, on the first matching
         * row it binds.
         */
        private int mamaBeginItemPosition;
        private String mamaBeginItemId;
        private EasyActivity activity;

        public CircleGoodsChooseAdapter(EasyActivity activity) {
            super(activity, R.layout.circle_goods_choose_item);
            this.activity = activity;
        }


        private int totalPage;

        public int getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(int totalPage){
            this.totalPage = totalPage;
        }


        /**
         * Resets the position to -1 so convert looks for the new id from scratch.
         * onEventMainThread calls this with "" for every first page.
         */
        public void setMamaBeginItemId(String mamaBeginItemId) {
            this.mamaBeginItemId = mamaBeginItemId;
            mamaBeginItemPosition = -1;
        }

        @Override
        public void convert(ViewHolder holder, final Goods item, int position) {
            if(item != null) {

                if(item.getImg()!=null && item.getImg().size()>0) {
                    holder.setImageUrl(R.id.circle_goods_choose_item_logo, activity, item.getImg().get(0), R.drawable.image_default);
                }
                // The position is fixed by the first matching row convert binds and stays until
                // the next setMamaBeginItemId. With the id "" a row matches only if its item id is
                // also the empty string.
                if(mamaBeginItemPosition == -1 && TextUtils.equals(item.getItemId(), mamaBeginItemId) && TextUtils.equals(item.getItemFrom(), "alimama")) {
                    mamaBeginItemPosition = position;
                }
                holder.setVisible(R.id.circle_goods_choose_item_logo_tips, !TextUtils.isEmpty(GoodsUtils.getGoodsStateTipsString(activity, item)));
                holder.setText(R.id.circle_goods_choose_item_logo_tips, GoodsUtils.getGoodsStateTipsString(activity, item));
                // The marker title appears only on the stored position and is hidden on every
                // other bound row.
                holder.setVisible(R.id.goods_search_list_mark_title, mamaBeginItemPosition == position);
                // The title is built in order: market-type label, pre-sale label, activity label,
                // then the plain goods name.
                holder.setText(R.id.circle_goods_choose_item_goods_name, GoodsUtils.getItemMarketTypeSpanny(activity, item));
                holder.append(R.id.circle_goods_choose_item_goods_name, GoodsUtils.getPreSaleSpanny(activity, item));
                holder.append(R.id.circle_goods_choose_item_goods_name, GoodsUtils.getActivitySpanny(activity, item));
                holder.append(R.id.circle_goods_choose_item_goods_name, item.getGoodsName());
                // The description is built in order: the price tip, a currency sign, the couponed
                // price at 1.5 times size, a space, then the formatted coupon value. Every part
                // except the tip and the space uses the coupon colour.
                holder.setText(R.id.circle_goods_choose_item_goods_desc, new Spanny(GoodsUtils.getPriceTips(activity, item))
                        .append("￥", new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background)))
                        .append(GoodsUtils.getCouponedPrice(item), new RelativeSizeSpan(1.5f), new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background)))
                        .append(" ")
                        .append(String.format(activity.getString(R.string.goods_list_item_tips_coupon_info), GoodsUtils.getCouponValue(item)), new ForegroundColorSpan(ContextCompat.getColor(activity, R.color.goods_list_item_coupon_background)))
                );

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Fast repeat taps are ignored so the item is not returned twice.
                        if(ClickUtils.isFastClick()) {
                            return;
                        }
                        AppAgentUtils.onEvent(activity, "CIRCLE_GOODS_CHOOSE_ITEM", "CIRCLE_GOODS_CHOOSE_ITEM");
                        // The whole Goods is serialised with Gson under "goods", and the caller
                        // must parse it back.
                        setResult(RESULT_OK, new Intent().putExtra("goods", GsonUtils.toJson(item)));
                        finish();
                    }
                });
            }
        }
    }
}
