/*
 * Runs a goods search screen: a title bar with an editable search field, a header of banner,
 * hot-word chips and history chips above the goods list, and a suggestion list that takes the
 * goods list's place while the user types. onInitData checks the network and then calls onRefresh,
 * which loads hot-words JSON and fills the banner, hot words and history from its "data" object.
 * Each term search adds the term to GoodsSearchHistoryUtils and opens GoodsListActivity with
 * request code 20071; hot actions open their own action with that code. The search field's tag
 * under R.string.app_name is the busy flag for suggest requests, and its hint holds the default
 * search term.
 */
package cn.drabevex.dailycoupon.ui.goods;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drabevex.android.R;
import cn.drabevex.dailycoupon.ui.special.Special;
import cn.drabevex.dailycoupon.ui.special.SpecialBannerAdapter;
import cn.drabevex.easyandroid.EasyFragment;
import cn.drabevex.easyandroid.EasyTypeAction;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.eventbus.bean.EasyListEvent;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.ClickUtils;
import cn.drabevex.easyandroid.util.NetworkUtils;
import cn.drabevex.easyandroid.util.PreferencesUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.system.ActivityUtils;
import cn.drabevex.easyandroid.util.system.KeyboardUtils;
import cn.drabevex.easyandroid.util.umeng.AppAgentUtils;
import cn.drabevex.easyandroid.view.banner.EasyBannerLayout;
import cn.drabevex.easyandroid.view.flowlayout.FlowLayout;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.swiperefreshlayout.RefreshLayout;
import cn.drabevex.easyandroid.view.titlebar.TitleBar;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoodsSearchFragment extends EasyFragment implements SwipeRefreshLayout.OnRefreshListener, TextWatcher {
    {
        // The same three keys are read back from getArguments() in onViewCreated; a goodsGridMode
        // of "1" selects the two-column grid.
        put("searchLayoutMode", "2");
        put("searchInfo", "");
        put("goodsGridMode", "0");
    }

    protected TitleBar mTitleBar;
    protected LoadingLayout mLoadingLayout;
    protected RefreshLayout mRefreshLayout;
    protected RecyclerView mRecyclerView;
    /**
     * The hot-words request now running; each onRefresh disposes it before starting another, so
     * only the latest response updates the views.
     */
    protected Disposable disposable;
    /**
     * Adapter for the goods list, which also carries the header with banner, hot words and
     * history.
     */
    protected GoodsListAdapter mAdapter;
    /**
     * Suggestion rows shown in mSuggestRecyclerView; filled from each suggest response in
     * afterTextChanged.
     */
    protected CommonAdapter<String> mSuggestListAdapter;
    protected RecyclerView mSuggestRecyclerView;
    protected EditText searchView;
    /**
     * Term passed in the arguments; used only as the title here, and onSearchBtnClick declares its
     * own local of the same name.
     */
    protected String searchInfo;
    protected LinearLayout smallBannerLayout;
    protected FlowLayout hotWordsFlowLayout;
    protected FlowLayout historyFlowLayout;
    protected LinearLayout historyLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.goods_search_activity, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before the views are set up because setTitle below needs it.
        searchInfo = BundleUtils.getExtra(getArguments(), "searchInfo", "");
        mTitleBar = ViewFindUtils.findView(view, R.id.titlebar);
        mLoadingLayout = ViewFindUtils.findView(view, R.id.loading_layout);
        mRefreshLayout = ViewFindUtils.findView(view, R.id.refresh_layout);
        mRecyclerView = ViewFindUtils.findView(view, R.id.swipe_target);
        mSuggestRecyclerView = ViewFindUtils.findView(view, R.id.goods_search_suggest_recyclerview);

        mTitleBar.setRightAction(new TitleBar.AbstractAction(R.drawable.ic_action_search) {
            @Override
            public void performAction(View view) {
                onSearchBtnClick();
            }
        });
        mTitleBar.setTitle(searchInfo);
        mTitleBar.setLeftAction(new TitleBar.BackAction(activity));
        // The returned EditText is the field that every text, hint and tag step below works on.
        searchView = mTitleBar.setSearchAction(BundleUtils.getExtra(getArguments(), "searchLayoutMode", ""), null);
        // Top and bottom padding go to zero and right padding is doubled, e.g. a right padding of
        // 12 becomes 24.
        searchView.setPadding(searchView.getPaddingLeft(), 0, searchView.getPaddingRight() * 2, 0);
        searchView.addTextChangedListener(this);
        // Starts with an empty hint so the first hot word loaded can fill it;
        // updateHotWordsFlowLayout only sets the hint while it is empty.
        searchView.setHint("");
        searchView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        searchView.setCursorVisible(true);
        // Sets the suggest busy flag to "0"; afterTextChanged calls toString() on this tag, so it
        // must exist before any text is typed.
        searchView.setTag(R.string.app_name, "0");
        searchView.setSelection(searchView.getText().length());
        // The keyboard's search key does the same as the title bar search icon; other editor
        // actions return false and keep their default handling.
        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        onSearchBtnClick();
                        return true;
                }
                return false;
            }
        });
        // The grid mode goes to the adapter as well as deciding the layout manager below, so rows
        // and layout match.
        mAdapter = new GoodsListAdapter(activity, BundleUtils.getExtra(getArguments(), "goodsGridMode", ""));
        // Inflated with no parent and added as a list header, so banner, hot words and history
        // scroll with the goods.
        View headView = LayoutInflater.from(activity).inflate(R.layout.goods_search_head_layout, null);
        ViewFindUtils.setOnClickListener(headView, R.id.goods_search_head_history_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fast-click guard, the same as in every click handler here, so a double tap
                // cannot act twice.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                // Clears stored history and its chips; historyLayout keeps its visibility until
                // onResume recomputes it.
                GoodsSearchHistoryUtils.historyClear(activity);
                historyFlowLayout.removeAllViews();
            }
        });
        smallBannerLayout = ViewFindUtils.findView(headView, R.id.goods_search_head_small_banner_layout);
        hotWordsFlowLayout = ViewFindUtils.findView(headView, R.id.goods_search_head_hotwords_flowlayout);
        historyFlowLayout = ViewFindUtils.findView(headView, R.id.goods_search_head_history_flowlayout);
        historyLayout = ViewFindUtils.findView(headView, R.id.goods_search_head_history_layout);
        mAdapter.addHeaderView(headView);
        // "1" gives a two-column grid; any other value, including the default "0", gives a
        // single-column list.
        if (TextUtils.equals(BundleUtils.getExtra(getArguments(), "goodsGridMode", ""), "1")) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        }
        mRecyclerView.setAdapter(mAdapter);

        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setRefreshEnabled(true);

        // Binds each suggestion; tapping one stores it in history and opens GoodsListActivity with
        // params "searchInfo=" plus the item, e.g. "searchInfo=shoes".
        mSuggestListAdapter = new CommonAdapter<String>(activity, R.layout.goods_search_suggest_item) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                // Null items get no text or click listener.
                if (item != null) {
                    holder.setText(R.id.goods_search_suggest_item_name, item);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            AppAgentUtils.onEvent(activity, "GOODS_SEARCH_HISTORY_ITEM_CLICK", "SUGGEST_ITEM");
                            GoodsSearchHistoryUtils.historyAdd(activity, item + "");
                            // Request code 20071 routes the result back to onActivityResult below.
                            EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.dailycoupon.ui.goods.GoodsListActivity", "searchInfo=" + item, 20071);
                        }
                    });
                }
            }
        };
        mSuggestRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mSuggestRecyclerView.setAdapter(mSuggestListAdapter);
        // Hides the keyboard when the main layout is touched.
        KeyboardUtils.hideKeyboardOnTouch(ViewFindUtils.findView(view, R.id.goods_search_main_layout));

        // Created here but added to smallBannerLayout only when updateSmallBannerView first has
        // items for it.
        smallBannerView = new EasyBannerLayout(activity);
        smallBannerView.setSquareWeight(9, 2);
        smallBannerView.setEasyBannerAdapter(new SpecialBannerAdapter(activity));

        activity.setNavigationBar(Color.WHITE, null, null);
    }

    @Override
    public void onInitData() {
        // With no network, shows a message whose click calls onInitData again, which checks the
        // network again.
        if (!NetworkUtils.isConnected(activity)) {
            mLoadingLayout.showText(activity.getString(R.string.tips_no_network), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onInitData();
                }
            });
        } else {
            // The loading text stays until the hot-words response or error reaches onRefresh's
            // handlers, which hide it.
            mLoadingLayout.showLoadingText("");
            onRefresh();
        }
    }

    /**
     * Also the pull-to-refresh listener, so a pull reloads hot words, banner and history together.
     */
    @Override
    public void onRefresh() {
        // Skips the request once the activity is destroyed, since the handlers would touch its
        // views.
        if (ActivityUtils.isDestroyed(activity)) {
            return;
        }
        if (this.disposable != null && !this.disposable.isDisposed()) {
            this.disposable.dispose();
        }
        this.disposable = GoodsHttpClient.hotWords(activity).observeToJson().subscribe(new Consumer<JsonObject>() {
            @Override
            public void accept(JsonObject hotWordsJson) throws Throwable {
                // Loading text, refresh spinner and load indicator are cleared on both success and
                // error so none is left running.
                mLoadingLayout.hide();
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // Banner, hot words and history are updated only when the response holds a "data"
                // object; otherwise the views keep what they had.
                if (GsonUtils.hasJsonObject(hotWordsJson, "data")) {
                    updateSmallBannerView(GsonUtils.getJsonObject(hotWordsJson, "data"));
                    updateHotWordsFlowLayout(GsonUtils.getJsonObject(hotWordsJson, "data"));
                    // History comes from local storage, not the response, so it is reloaded on
                    // each refresh.
                    updateHistoryFlowLayout(GoodsSearchHistoryUtils.historyList(activity));
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Throwable {
                mLoadingLayout.hide();
                mRefreshLayout.setRefreshing(false);
                mRefreshLayout.setLoading(false);
                // The error's message is shown with a retry that goes through onInitData, so the
                // network is checked again.
                mLoadingLayout.showText(throwable.getMessage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onInitData();
                    }
                });
            }
        });
    }

    /**
     * Banner built in onViewCreated; onResume and onPause start and stop its loop.
     */
    protected EasyBannerLayout smallBannerView;

    /**
     * Takes the response's "data" object; uses "smallBannerList" when present, else one guide
     * image saved under "search_guide_image".
     */
    public void updateSmallBannerView(JsonObject json) {
        if (GsonUtils.hasJsonArray(json, "smallBannerList")) {
            try {
                // Parse errors fall into the empty catch below and leave the banner as it was.
                List<Special> smallBannerItems = GsonUtils.fromJsonArray(json.get("smallBannerList"), Special.class);
                if (smallBannerItems != null && smallBannerItems.size() > 0) {
                    // An empty adapter list means the banner was never added, so it is added to
                    // the layout only once; later refreshes just replace its items.
                    if (smallBannerView.getEasyBannerAdapter().getList().size() <= 0) {
                        smallBannerLayout.addView(smallBannerView);
                    }
                    smallBannerView.setItems(smallBannerItems);
                    smallBannerView.startLoopWhenMultiple(3000);
                }
            } catch (Exception e) {
            }
        } else {
            // Fallback: builds a single Special whose banner is the saved guide image; with no
            // saved image nothing is shown.
            if (!TextUtils.isEmpty(PreferencesUtils.get(activity, "search_guide_image", ""))) {
                if (smallBannerView.getEasyBannerAdapter().getList().size() <= 0) {
                    smallBannerLayout.addView(smallBannerView);
                }
                List<Special> smallBannerItems = new ArrayList<Special>();
                Special special = new Special();
                special.setBanner(PreferencesUtils.get(activity, "search_guide_image", ""));
                smallBannerItems.add(special);
                smallBannerView.setItems(smallBannerItems);
                smallBannerView.startLoopWhenMultiple(3000);
            }
        }
    }

    /**
     * Rebuilds the hot-word chips from scratch so repeated refreshes do not stack duplicates.
     */
    public void updateHotWordsFlowLayout(JsonObject json) {
        hotWordsFlowLayout.removeAllViews();
        // "hotActions" entries need "text", "type" and "action"; entries missing any of them get
        // no chip.
        if (GsonUtils.hasJsonArray(json, "hotActions")) {
            JsonArray hotActions = GsonUtils.getJsonArray(json, "hotActions");
            for (int i = 0; hotActions != null && i < hotActions.size(); i++) {
                JsonObject action = hotActions.get(i).getAsJsonObject();
                if (GsonUtils.has(action, "text")
                        && GsonUtils.has(action, "type")
                        && GsonUtils.has(action, "action")) {
                    String text = GsonUtils.get(action, "text", "");
                    // Only index 0 may set the hint, and only while it is still empty; if entry 0
                    // is skipped, the first plain hot word below can fill it.
                    if (i == 0 && TextUtils.isEmpty(searchView.getHint())) {
                        searchView.setHint(text);
                    }
                    View hotWordsView = LayoutInflater.from(activity).inflate(R.layout.goods_search_hotwords_item_layout, null);
                    ViewFindUtils.setText(hotWordsView, R.id.goods_search_hotwords_item_text, text);
                    // Action chips get the action colour; plain hot-word chips below keep the
                    // layout's default.
                    ViewFindUtils.setTextColorRes(hotWordsView, R.id.goods_search_hotwords_item_text, R.color.easy_action_color);
                    hotWordsView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ClickUtils.isFastClick()) {
                                return;
                            }
                            AppAgentUtils.onEvent(activity, "GOODS_SEARCH_HISTORY_ITEM_CLICK", "HOT_WORDS_ITEM");
                            GoodsSearchHistoryUtils.historyAdd(activity, text + "");
                            String type = GsonUtils.get(action, "type", "");
                            String data = GsonUtils.get(action, "action", "");
                            // "args" is optional and becomes the action's params, with an empty
                            // string when absent.
                            String params = GsonUtils.has(action, "args") ? GsonUtils.get(action, "args", "") : "";
                            // Unlike plain hot words, the entry's own type and action decide what
                            // opens, with its text as the first argument.
                            EasyTypeAction.startAction(activity, text, type, data, params, 20071);
                        }
                    });
                    hotWordsFlowLayout.addView(hotWordsView);
                }
            }
        }
        if (GsonUtils.has(json, "hotWords")) {
            String hotWordsName = GsonUtils.get(json, "hotWords", "");
            if (!TextUtils.isEmpty(hotWordsName)) {
                // Words are separated by semicolons, e.g. "phone;shoes" gives two chips, and
                // "phone" becomes the hint if none is set yet.
                List<String> hotWords = Arrays.asList(hotWordsName.split(";"));
                if (hotWords != null && hotWords.size() > 0) {
                    for (int i = 0; i < hotWords.size(); i++) {
                        final String hotWord = hotWords.get(i);
                        if (i == 0 && TextUtils.isEmpty(searchView.getHint())) {
                            searchView.setHint(hotWord);
                        }
                        View hotWordsView = LayoutInflater.from(activity).inflate(R.layout.goods_search_hotwords_item_layout, null);
                        ViewFindUtils.setText(hotWordsView, R.id.goods_search_hotwords_item_text, hotWord);
                        hotWordsView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (ClickUtils.isFastClick()) {
                                    return;
                                }
                                AppAgentUtils.onEvent(activity, "GOODS_SEARCH_HISTORY_ITEM_CLICK", "HOT_WORDS_ITEM");
                                GoodsSearchHistoryUtils.historyAdd(activity, hotWord + "");
                                // Each plain hot word opens GoodsListActivity as a term search,
                                // like suggestions and history.
                                EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.dailycoupon.ui.goods.GoodsListActivity", "searchInfo=" + hotWord, 20071);
                            }
                        });
                        hotWordsFlowLayout.addView(hotWordsView);
                    }
                }
            }
        }
    }

    /**
     * Rebuilds history chips from the given list; a null or empty list leaves the flow layout
     * empty.
     */
    public void updateHistoryFlowLayout(List<String> historys) {
        historyFlowLayout.removeAllViews();
        if (historys != null && historys.size() > 0) {
            for (int i = 0; i < historys.size(); i++) {
                final String history = historys.get(i);
                // History chips reuse the hot-word item layout.
                View hotWordsView = LayoutInflater.from(activity).inflate(R.layout.goods_search_hotwords_item_layout, null);
                ViewFindUtils.setText(hotWordsView, R.id.goods_search_hotwords_item_text, history);
                hotWordsView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickUtils.isFastClick()) {
                            return;
                        }
                        AppAgentUtils.onEvent(activity, "GOODS_SEARCH_HISTORY_ITEM_CLICK", "HISTORY_ITEM");
                        // Tapping a history chip passes its term to historyAdd again before
                        // searching.
                        GoodsSearchHistoryUtils.historyAdd(activity, history + "");
                        EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.dailycoupon.ui.goods.GoodsListActivity", "searchInfo=" + history, 20071);
                    }
                });
                historyFlowLayout.addView(hotWordsView);
            }
        }
    }

    /**
     * Shared by the title bar search icon and the keyboard's search key.
     */
    public void onSearchBtnClick() {
        if (searchView != null) {
            String searchInfo;
            // With an empty field the hint is searched instead, which holds the first hot word
            // once loaded, so the hint also acts as the default search.
            if (TextUtils.isEmpty(searchView.getText())) {
                searchInfo = searchView.getHint().toString();
            } else {
                searchInfo = searchView.getText().toString();
            }
            AppAgentUtils.onEvent(activity, "GOODS_SEARCH_HISTORY_ITEM_CLICK", "SEARCH_BTN");
            GoodsSearchHistoryUtils.historyAdd(activity, searchInfo + "");
            EasyTypeAction.startAction(activity, "", "class", "cn.drabevex.dailycoupon.ui.goods.GoodsListActivity", "searchInfo=" + searchInfo, 20071);
        }
    }

    /**
     * Recomputes history on each resume, so a term searched on the next screen shows up on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        // historyLayout is null until onViewCreated has run, so the guard covers a resume before
        // the views exist.
        if (historyLayout != null) {
            List<String> historys = GoodsSearchHistoryUtils.historyList(activity);
            // The whole history section is hidden when there is nothing stored.
            historyLayout.setVisibility(historys != null && historys.size() > 0 ? View.VISIBLE : View.GONE);
            updateHistoryFlowLayout(historys);
        }
        if (smallBannerView != null) {
            // Restarts the banner loop that onPause stopped.
            smallBannerView.startLoopWhenMultiple(3000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the pull-to-refresh spinner so it is not left spinning while the screen is away.
        mRefreshLayout.setRefreshing(false);
        if (smallBannerView != null) {
            smallBannerView.stopLoop();
        }
    }

    @Override
    public void onDestroyView() {
        // A hot-words request still in flight is dropped with the views it would fill.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    /**
     * Required by TextWatcher; only afterTextChanged does work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * While a suggest request is running, more typing sends no new request, so the suggestions
     * shown are for the text at the time it was sent.
     */
    @Override
    public void afterTextChanged(final Editable s) {
        if (NetworkUtils.isConnected(activity)) {
            // tag "1" marks a suggest request still in flight
            if (s.length() > 0 && !TextUtils.equals(searchView.getTag(R.string.app_name).toString(), "1")) {
                searchView.setTag(R.string.app_name, "1");
                GoodsHttpClient.suggest(activity, s.toString(), new Consumer<EasyListEvent<String>>() {
                    @Override
                    public void accept(EasyListEvent<String> event) throws Throwable {
                        // A non-zero code or an empty list hides suggestions and shows the goods
                        // list again; either way the busy flag goes back to "0".
                        if (event.code != 0 || event.list == null || event.list.size() <= 0) {
                            mSuggestListAdapter.setItems(null);
                            mSuggestRecyclerView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            searchView.setTag(R.string.app_name, "0");
                        } else {
                            // Suggestions replace the goods list on screen until text is cleared
                            // or a later response is empty.
                            mSuggestListAdapter.setItems(event.list);
                            mSuggestRecyclerView.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                            searchView.setTag(R.string.app_name, "0");
                        }
                    }
                });
            }
        }
        // Runs with or without a network: clearing the field resets the busy flag and brings back
        // the goods list.
        if (s.length() <= 0) {
            searchView.setTag(R.string.app_name, "0");
            mSuggestRecyclerView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 20071 is the request code every search launch in this class passes. On OK, the result's
        // "searchInfo" is put back into the field with the cursor at the end.
        if (requestCode == 20071 && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("searchInfo")) {
                // Setting the text fires afterTextChanged, so a non-empty returned term can start
                // a suggest request.
                ViewFindUtils.setText(searchView, -1, data.getStringExtra("searchInfo"));
                searchView.setSelection(searchView.getText().length());
            }
        }
    }
}
