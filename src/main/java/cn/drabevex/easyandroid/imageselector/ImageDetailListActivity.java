/*
 * Builds a full-screen horizontal pager of images from intent extras. The "list" extra is parsed
 * as a JSON array of strings into the adapter, the list scrolls to the "index" extra, and a
 * counter label is refreshed whenever scrolling settles. PagerSnapHelper makes each swipe stop on
 * one whole item, so the first visible position is the current page.
 */
package cn.drabevex.easyandroid.imageselector;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;

/**
 * Shows the images of the extra "list" (a JSON array of image URLs) one page each, swiped sideways,
 * opening on the extra "index"; a tap on an image closes the screen.
 */
public class ImageDetailListActivity extends EasyActivity {
    protected RecyclerView mRecyclerView;
    protected LinearLayoutManager mLayoutManager;
    protected CommonAdapter<String> mAdapter;
    protected TextView mIndexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_detail_list_activity);
        mIndexView = ViewFindUtils.findView(view, R.id.image_detail_list_index);
        mRecyclerView = ViewFindUtils.findView(view, R.id.image_detail_list_recyclerview);
        mLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // Without the snap helper, the list would scroll freely and could stop between two images.
        new PagerSnapHelper().attachToRecyclerView(mRecyclerView);
        mAdapter = new CommonAdapter<String>(activity, R.layout.image_detail_list_item) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setImageUrl(R.id.image_detail_list_item_image, activity, item, R.drawable.image_default);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Every item closes the screen on tap; the listener is set again each time
                        // a recycled holder is bound.
                        finish();
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        // With no "list" extra, the default "[]" gives an empty list; a value that is not valid
        // JSON throws while parsing, and the screen fails to open.
        mAdapter.setItems(GsonUtils.fromJsonArray(JsonParser.parseString(BundleUtils.getExtra(getIntent(), "list", "[]")), String.class));
        // The extra is read through String.valueOf, so both an int and a string extra work; a
        // non-numeric value throws NumberFormatException.
        int index = Integer.parseInt(BundleUtils.getExtra(getIntent(), "index", "0"));
        mRecyclerView.scrollToPosition(index);
        showIndex(index);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // A position of -1 means no item is visible, as with an empty list, so the label
                // is left unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && mLayoutManager.findFirstVisibleItemPosition() >= 0) {
                    showIndex(mLayoutManager.findFirstVisibleItemPosition());
                }
            }
        });
    }

    /**
     * Shows "position / count" (from 1).
     */
    protected void showIndex(int index) {
        // Example: on the first of five images, index 0 gives the format arguments 1 and 5.
        mIndexView.setText(getString(R.string.image_detail_list_index, index + 1, mAdapter.getItemCount()));
    }
}
