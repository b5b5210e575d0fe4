package cn.drabevex.dailycoupon.ui.goods;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.view.titlebar.TitleBar;

/**
 * Search results for the "searchInfo" extra, in a GoodsListFragment that gets all extras as its
 * arguments. The title bar's search field shows the term; tapping it, like leaving, returns the
 * term with RESULT_OK so that the search screen can take it up again.
 */
public class GoodsListActivity extends EasyActivity {

    protected TitleBar mTitleBar;
    protected String searchInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.goods_list_activity);
        searchInfo = BundleUtils.getExtra(getIntent(), "searchInfo", "");
        mTitleBar = ViewFindUtils.findView(view, R.id.titlebar);
        mTitleBar.setLeftAction(new TitleBar.BackAction(activity));
        if (TextUtils.isEmpty(searchInfo)) {
            mTitleBar.setTitle(BundleUtils.getExtra(getIntent(), "title", ""));
        } else {
            // Tapping the field ends the screen. finish() hands the term back so it is edited on
            // the search screen, not here.
            EditText searchView = mTitleBar.setSearchAction("2", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            searchView.setText(searchInfo);
            // Not focusable, so a tap goes to the click listener instead of opening the keyboard.
            searchView.setFocusable(false);
        }
        GoodsListFragment fragment = new GoodsListFragment();
        // The fragment gets a copy of all extras (searchInfo, shopId, goodsGridMode and the rest).
        // It gets an empty Bundle, never null arguments, when the intent carries none.
        fragment.setArguments(getIntent().getExtras() == null ? new Bundle() : new Bundle(getIntent().getExtras()));
        getSupportFragmentManager().beginTransaction().replace(R.id.goods_list_activity_container, fragment).commit();
    }

    @Override
    public void finish() {
        // Every way out returns RESULT_OK with the term, even an empty one, because all exits pass
        // through finish().
        setResult(RESULT_OK, new Intent().putExtra("searchInfo", searchInfo));
        super.finish();
    }
}
