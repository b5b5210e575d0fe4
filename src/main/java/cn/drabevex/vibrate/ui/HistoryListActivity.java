/*
 * Shows each record from VibratePreferencesUtils.historyList as a row of title, save time,
 * measuring time, and the peak and average of the change magnitudes. The adapter is built empty in
 * onCreate and gets the records in onInitData, which also toggles the empty-state view. A tap
 * hands the whole record on as JSON text.
 */
package cn.drabevex.vibrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.CommonAdapter;
import cn.drabevex.easyandroid.view.recyclerview.baseadapter.ViewHolder;
import cn.drabevex.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;
import cn.drabevex.vibrate.util.VibrateUtils;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Locale;

/**
 * Lists the measurements that Vibrometer saved, newest first; a tap opens one in
 * HistoryDetailActivity1.
 */
public class HistoryListActivity extends EasyActivity {

    private CommonAdapter<JsonObject> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_list);

        TitleBar titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(getString(R.string.tool_vibrator_btn_list));
        titleBar.setLeftAction(new TitleBar.BackAction(activity));

        mAdapter = new CommonAdapter<JsonObject>(activity, R.layout.activity_history_list_item) {
            @Override
            public void convert(ViewHolder holder, JsonObject item, int position) {
                // The keys read here are the ones ChartController.save writes into every record.
                holder.setText(R.id.item_title, item.get("title").getAsString());
                holder.setText(R.id.item_time, item.get("time").getAsString());
                // useTime is in milliseconds; for example 3723000 becomes 3723 seconds and shows
                // as 01:02:03.
                holder.setText(R.id.item_used_time, getString(R.string.tool_vibrator_running) + "\n" + VibrateUtils.getTimeVal(item.get("useTime").getAsLong()));
                // Two decimals in the device locale, so 0.4567 shows as 0.46, or as 0,46 where the
                // comma is the decimal mark.
                holder.setText(R.id.item_peak, getString(R.string.tool_vibrator_max) + "\n" + String.format(Locale.getDefault(), "%.2f", item.get("maxVal").getAsFloat()));
                holder.setText(R.id.item_avg, getString(R.string.tool_vibrator_average) + "\n" + String.format(Locale.getDefault(), "%.2f", item.get("averageVal").getAsFloat()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The extra carries the full record, sample lists included, serialized
                        // again from the parsed object.
                        startActivity(new Intent(activity, HistoryDetailActivity1.class).putExtra("data", item.toString()));
                    }
                });
            }
        };
        RecyclerView recyclerView = ViewFindUtils.findView(view, R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // historyList returns a new list that is already reversed, so row 0 is the last record
        // saved.
        List<JsonObject> records = VibratePreferencesUtils.historyList(activity);
        mAdapter.setItems(records);
        // The empty view is visible exactly when there are no records.
        ViewFindUtils.setVisible(view, cn.drabevex.android.R.id.history_list_empty, records.isEmpty());
    }
}
