/*
 * onInitData checks the network, then onRefresh asks for page 1 and onLoad for the page after the
 * adapter's current one. Both go through search, which keeps a single request alive in disposable.
 * Each answer, success or error, reaches onEventMainThread with its page number. That method
 * updates totalPage from the response and hands the items to the adapter's setPageItems along with
 * the loading and refresh layouts. totalPage is shared between answers and requests: each load
 * sends the last value received.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyFragment;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.NetworkUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.system.ActivityUtils;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.easyandroid.view.swiperefreshlayout.OnLoadListener;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;

/**
 * Goods list page: pull to refresh, the next page at the end, two to a row when the
 * "goodsGridMode" argument is "1". Its own list is the server's search for the "searchInfo"
 * argument (within the shop of a "shopId" argument); GoodsInitFragment loads the home feed into
 * it instead.
 */
public class GoodsListFragment extends EasyFragment implements SwipeRefreshLayout.OnRefreshListener, OnLoadListener {

    protected LoadingLayout mLoadingLayout;
    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected GoodsListAdapter mAdapter;
    protected Disposable disposable;
    protected int firstVisibleItemPosition;
    protected String searchInfo;
    /**
     * Starts at 1; only a response whose extra holds totalPage changes it.
     */
    protected int totalPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        searchInfo = BundleUtils.getExtra(getArguments(), "searchInfo", "");
        mLoadingLayout = ViewFindUtils.findView(view, R.id.loading_layout);
        mRefreshLayout = ViewFindUtils.findView(view, R.id.refresh_layout);
        mRecyclerView = ViewFindUtils.findView(view, R.id.swipe_target);
        String goodsGridMode = BundleUtils.getExtra(getArguments(), "goodsGridMode", "");
        mAdapter = new GoodsListAdapter(activity, goodsGridMode);
        // Two columns for grid mode, matching the grid item layout the adapter picked from the
        // same argument.
        mRecyclerView.setLayoutManager(TextUtils.equals(goodsGridMode, "1") ? new GridLayoutManager(activity, 2) : new LinearLayoutManager(activity));
        mRecyclerView.setAdapter(mAdapter);
        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setOnLoadListener(mRecyclerView, this);
    }

    @Override
    public void onInitData() {
        // Without a network, the loading layout shows a message whose tap runs this check again.
        if (!NetworkUtils.isConnected(activity)) {
            mLoadingLayout.showText(activity.getString(R.string.tips_no_network), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInitData();
                }
            });
        } else {
            mLoadingLayout.showLoadingText("");
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and sends totalPage 1 rather than the stored count.
        search(1, 1);
    }

    @Override
    public void onLoad() {
        // Example: with 2 pages shown and a stored totalPage of 5, this asks for page 3 and sends
        // 5.
        search(mAdapter.getPage() + 1, totalPage);
    }

    protected void search(final int page, int totalPage) {
        // No request is made once the activity is destroyed.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        // Disposing the earlier request means its answer never arrives, so a slow old page cannot
        // overwrite a newer refresh.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The search always asks for coupon goods with no category filter. shopId comes from the
        // arguments and is empty when absent.
        disposable = GoodsHttpClient.goodsSearchListV3(activity, BundleUtils.getExtra(getArguments(), "shopId", ""), "coupon", "", searchInfo, mAdapter.getPageSize(), page, totalPage)
                .observeToEasyList(Goods.class)
                .subscribe(new Consumer<EasyListEvent<Goods>>() {
                    @Override
                    public void accept(EasyListEvent<Goods> event) throws Throwable {
                        onEventMainThread(event, page);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Throwable {
                        // Errors become an event with code -1, so success and failure take the
                        // same path into the adapter.
                        onEventMainThread(new EasyListEvent<Goods>(-1, e.getMessage(), null, null), page);
                    }
                });
    }

    public void onEventMainThread(EasyListEvent<Goods> event, int page) {
        // The answer is dropped when the fragment is no longer attached or its activity is gone,
        // since its views may no longer be usable.
        if (!isAdded() || ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (event.extra instanceof JsonObject && GsonUtils.has((JsonObject) event.extra, "totalPage")) {
            totalPage = GsonUtils.get((JsonObject) event.extra, "totalPage", 1);
        }
        mAdapter.setPageItems(activity, mLoadingLayout, mRefreshLayout, mRecyclerView, event.code, event.message, event.list, page, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry tap reruns the network check and reloads from page 1.
                onInitData();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Disposing here keeps an answer from arriving after the views are gone.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }
}
