/*
 * Displays one saved measurement. onCreate parses the JSON string passed in the "data" extra into
 * mData, puts its title in the title bar and copies its three axis series into the chart view. It
 * then wires three toggle buttons whose selected state tracks the per-axis flags held by
 * VibrateServiceUtils, and loads a banner ad. onInitData reads mData again to format the recorded
 * duration, maximum and average, so it relies on onCreate having parsed mData first.
 */
package cn.drabevex.vibrate.ui;

import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.drabevex.adplus.AdPlus;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.view.VibrateChartView;
import cn.drabevex.vibrate.service.VibrateServiceUtils;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Locale;

public class HistoryDetailActivity1 extends EasyActivity {

    private TitleBar mTitleBar;
    /**
     * Parsed record. It must hold the keys title, listX, listY, listZ, useTime, maxVal and
     * averageVal; JsonObject.get returns null for a missing key, so the call chained after it
     * would throw.
     */
    private JsonObject mData;
    private VibrateChartView chartView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_detail);

        mTitleBar = ViewFindUtils.findView(view, R.id.titlebar);
        chartView = ViewFindUtils.findView(view, R.id.tool_vibrator_chart_view);

        // The extra is read with "" as its default, and the parsed value must be a JSON object for
        // getAsJsonObject to succeed.
        mData = JsonParser.parseString(BundleUtils.getExtra(getIntent(), "data", "")).getAsJsonObject();
        mTitleBar.setTitle(mData.get("title").getAsString());
        mTitleBar.setLeftAction(new TitleBar.BackAction(activity, cn.drabevex.android.R.drawable.ic_action_back));

        // The chart's public series lists are replaced outright, each JSON array becoming a list
        // of Float.
        chartView.listX = GsonUtils.fromJsonArray(mData.get("listX").getAsJsonArray(), Float.class);
        chartView.listY = GsonUtils.fromJsonArray(mData.get("listY").getAsJsonArray(), Float.class);
        chartView.listZ = GsonUtils.fromJsonArray(mData.get("listZ").getAsJsonArray(), Float.class);

        // The initial selected state mirrors the stored flag. The click handler flips the flag and
        // then reads it back, so the button always shows the stored value rather than an assumed
        // one.
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_x, VibrateServiceUtils.enableX(activity));
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_x, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrateServiceUtils.enableX(activity, !VibrateServiceUtils.enableX(activity));
                // The outer class is named explicitly because the click parameter "view" shadows
                // the activity's own view field.
                ViewFindUtils.setSelected(HistoryDetailActivity1.this.view, R.id.tool_vibrator_show_x, VibrateServiceUtils.enableX(activity));
            }
        });

        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_y, VibrateServiceUtils.enableY(activity));
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_y, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrateServiceUtils.enableY(activity, !VibrateServiceUtils.enableY(activity));
                ViewFindUtils.setSelected(HistoryDetailActivity1.this.view, R.id.tool_vibrator_show_y, VibrateServiceUtils.enableY(activity));
            }
        });

        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_z, VibrateServiceUtils.enableZ(activity));
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_z, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrateServiceUtils.enableZ(activity, !VibrateServiceUtils.enableZ(activity));
                ViewFindUtils.setSelected(HistoryDetailActivity1.this.view, R.id.tool_vibrator_show_z, VibrateServiceUtils.enableZ(activity));
            }
        });

        new AdPlus().loadBannerAd(activity, ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), null);
    }

    @Override
    public void setNavigationBar(int color, View bottomView, View needOffsetView) {
        // The incoming color and bottom view are ignored; the fixed activity_background1 color and
        // the ad container are passed up instead.
        super.setNavigationBar(ContextCompat.getColor(activity, R.color.activity_background1), ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), needOffsetView);
    }

    @Override
    public void onInitData() {
        super.onInitData();

        // useTime is in milliseconds. For example, 3,725,000 ms gives 3725 s, so second = 5,
        // minute = 2 and hour = 1, shown as "01:02:05". 125,000 ms stays under an hour and shows
        // "02:05". Hours do not wrap at 24.
        long timestamp = mData.get("useTime").getAsLong();
        int second = (int) ((timestamp / 1000) % 60);
        int minute = (int) ((timestamp / 1000 / 60) % 60);
        int hour = (int) (timestamp / 1000 / 60 / 60);
        // show hours only once at least one hour has passed
        if (timestamp >= 60 * 60 * 1000) {
            ViewFindUtils.setText(view, R.id.tool_vibrator_running, getString(R.string.tool_vibrator_running) + "\n" +String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
        } else {
            ViewFindUtils.setText(view, R.id.tool_vibrator_running, getString(R.string.tool_vibrator_running) + "\n" +String.format(Locale.getDefault(), "%02d:%02d", minute, second));
        }
        // Maximum and average are shown with two decimals, formatted in the default locale.
        ViewFindUtils.setText(view, R.id.tool_vibrator_max, getString(R.string.tool_vibrator_max) + "\n" +String.format(Locale.getDefault(), "%.2f", mData.get("maxVal").getAsFloat()));
        ViewFindUtils.setText(view, R.id.tool_vibrator_average, getString(R.string.tool_vibrator_average) + "\n" +String.format(Locale.getDefault(), "%.2f", mData.get("averageVal").getAsFloat()));
    }

    /**
     * The remaining lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
