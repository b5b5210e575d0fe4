/*
 * Live measurement screen. The play button flips the stored enable flag and sends a matching
 * enable or disable action to VibrateService. A receiver registered for "ACTION_ON_SENSOR_CHANGED"
 * turns each reading into per-axis deltas and a magnitude for the chart, drives three dashboards
 * and copies the service's running statistics onto the chart. The chart's callback turns those
 * statistics into text. Saving stores the chart under a typed name and stops a running
 * measurement. The receiver is registered at the end of onCreate and unregistered in onDestroy.
 */
package cn.drabevex.vibrate.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import cn.drabevex.adplus.AdPlus;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.EasyInputDialogFragment;
import cn.drabevex.easyandroid.ui.EasyMainActivity;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.util.system.KeyboardUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.view.VibrateChartView;
import cn.drabevex.vibrate.service.VibrateService;
import cn.drabevex.vibrate.service.VibrateServiceUtils;
import cn.drabevex.vibrate.view.DashboardView;

import java.util.Locale;

public class MeasurementActivityOld extends EasyMainActivity {

    private VibrateChartView chartView;
    private DashboardView mDashBoardViewX;
    private DashboardView mDashBoardViewY;
    private DashboardView mDashBoardViewZ;
    /**
     * Created and registered at the end of onCreate; stays null if onCreate stops before that
     * point, which is why onDestroy checks it.
     */
    private VibratorServiceBroadcastReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_old);
        setThemeColor(R.id.titlebar_layout);
        showExitDialog = true;

        mDashBoardViewX = ViewFindUtils.findView(view, R.id.dashboardview1);
        mDashBoardViewY = ViewFindUtils.findView(view, R.id.dashboardview2);
        mDashBoardViewZ = ViewFindUtils.findView(view, R.id.dashboardview3);

        ViewFindUtils.setText(view, R.id.titlebar_title, R.string.app_name);

        ViewFindUtils.setOnClickListener(view, R.id.btn_play, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the flag flips, the service is sent "ACTION_SOUND_STOP" and the stored
                // last timestamp is reset to 0. The icon then shows pause while enabled and play
                // while disabled.
                startService(new Intent(MeasurementActivityOld.this, VibrateService.class).setAction("ACTION_SOUND_STOP"));
                VibrateServiceUtils.lastTimestamp(activity, 0);
                VibrateServiceUtils.enable(activity, !VibrateServiceUtils.enable(activity));
                ViewFindUtils.setImageResource(MeasurementActivityOld.this.view, R.id.btn_play, VibrateServiceUtils.enable(activity) ? R.drawable.ic_pause : R.drawable.ic_play);
                // The action is chosen from the flag just flipped, so "ACTION_VIBRATOR_DISABLE" is
                // sent when the flag is now false. From Android O the service is started with
                // startForegroundService; older versions use startService.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(new Intent(MeasurementActivityOld.this, VibrateService.class).setAction(!VibrateServiceUtils.enable(activity) ? "ACTION_VIBRATOR_DISABLE" : "ACTION_VIBRATOR_ENABLE"));
                } else {
                    startService(new Intent(MeasurementActivityOld.this, VibrateService.class).setAction(!VibrateServiceUtils.enable(activity) ? "ACTION_VIBRATOR_DISABLE" : "ACTION_VIBRATOR_ENABLE"));
                }
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EasyInputDialogFragment.newInstance().title(R.string.tool_vibrator_history_title).content("").positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyInputDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(EasyInputDialogFragment dialogFragment, EditText editText) {
                        // Saving is attempted only for non-empty text, and success also requires
                        // chartView.save to return true. Only after a successful save is a running
                        // measurement stopped the way the play button does, with the icon reset to
                        // play.
                        if (!TextUtils.isEmpty(editText.getText()) && chartView.save(editText.getText().toString())) {
                            ToastUtils.show(activity, R.string.tool_vibrator_history_save_success);

                            if (VibrateServiceUtils.enable(activity)) {
                                startService(new Intent(MeasurementActivityOld.this, VibrateService.class).setAction("ACTION_SOUND_STOP"));
                                VibrateServiceUtils.lastTimestamp(activity, 0);
                                VibrateServiceUtils.enable(activity, false);
                                ViewFindUtils.setImageResource(MeasurementActivityOld.this.view, R.id.btn_play, R.drawable.ic_play);
                            }
                        }
                        // The keyboard is hidden whether or not the save succeeded.
                        KeyboardUtils.hideKeyboard(editText);
                    }
                }).show(activity);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_history, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // History and settings are both launched with request code 20091.
                startActivityForResult(new Intent(activity, HistoryListActivity.class), 20091);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityForResult(new Intent(activity, SettingActivity.class), 20091);
            }
        });

        chartView = ViewFindUtils.findView(view, R.id.tool_vibrator_chart_view);
        // The callback renders the chart's usedTimestamp, maxVal and averageVal, which the
        // broadcast receiver overwrites on every sample.
        chartView.setCallback(new VibrateChartView.Callback() {
            @Override
            public void callback(VibrateChartView chartView) {
                // usedTimestamp is in milliseconds. For example, 125,000 ms is below one hour and
                // shows "02:05", while 3,725,000 ms shows "01:02:05".
                long timestamp = chartView.usedTimestamp;
                int second = (int) ((timestamp / 1000) % 60);
                int minute = (int) ((timestamp / 1000 / 60) % 60);
                int hour = (int) (timestamp / 1000 / 60 / 60);
                // show hours only once at least one hour has passed
                if (timestamp >= 60 * 60 * 1000) {
                    ViewFindUtils.setText(MeasurementActivityOld.this.view, R.id.tool_vibrator_running, getString(R.string.tool_vibrator_running) + "\n" +String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second));
                } else {
                    ViewFindUtils.setText(MeasurementActivityOld.this.view, R.id.tool_vibrator_running, getString(R.string.tool_vibrator_running) + "\n" +String.format(Locale.getDefault(), "%02d:%02d", minute, second));
                }
                ViewFindUtils.setText(MeasurementActivityOld.this.view, R.id.tool_vibrator_max, getString(R.string.tool_vibrator_max) + "\n" +String.format(Locale.getDefault(), "%.2f", chartView.maxVal));
                ViewFindUtils.setText(MeasurementActivityOld.this.view, R.id.tool_vibrator_average, getString(R.string.tool_vibrator_average) + "\n" +String.format(Locale.getDefault(), "%.2f", chartView.averageVal));
            }
        });

        // Each axis button starts from its stored flag. Its click handler flips the flag and reads
        // it back into the selected state.
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_x, VibrateServiceUtils.enableX(activity));
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_y, VibrateServiceUtils.enableY(activity));
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_z, VibrateServiceUtils.enableZ(activity));
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_x, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrateServiceUtils.enableX(activity, !VibrateServiceUtils.enableX(activity));
                ViewFindUtils.setSelected(MeasurementActivityOld.this.view, R.id.tool_vibrator_show_x, VibrateServiceUtils.enableX(activity));
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_y, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrateServiceUtils.enableY(activity, !VibrateServiceUtils.enableY(activity));
                ViewFindUtils.setSelected(MeasurementActivityOld.this.view, R.id.tool_vibrator_show_y, VibrateServiceUtils.enableY(activity));
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_z, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                VibrateServiceUtils.enableZ(activity, !VibrateServiceUtils.enableZ(activity));
                ViewFindUtils.setSelected(MeasurementActivityOld.this.view, R.id.tool_vibrator_show_z, VibrateServiceUtils.enableZ(activity));
            }
        });

        new AdPlus().loadBannerAd(activity, ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), null);

        // Registration happens last, after chartView and the dashboards are assigned, so onReceive
        // finds them set.
        this.receiver = new VibratorServiceBroadcastReceiver();
        final IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ON_SENSOR_CHANGED");
        // RECEIVER_NOT_EXPORTED, available from API 33, limits the receiver to broadcasts from
        // this app; earlier versions use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.registerReceiver(this.receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.registerReceiver(this.receiver, filter);
        }
    }

    @Override
    public void setNavigationBar(int color, View bottomView, View needOffsetView) {
        super.setNavigationBar(ContextCompat.getColor(activity, R.color.activity_background1), ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), needOffsetView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Once the base class reports initialisation and the chart exists, each resume resets the
        // stored last timestamp to 0.
        if (hasInit && chartView != null) {
            VibrateServiceUtils.lastTimestamp(activity, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
    }


    /**
     * Inner class so it can update the activity's chart and dashboards directly.
     */
    class VibratorServiceBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null chart or null intent makes the sample be dropped.
            if (chartView == null || intent == null) {
                return;
            }
            // Any missing extra reads as 0.
            float curX = BundleUtils.getExtra(intent, "x", 0f);
            float curY = BundleUtils.getExtra(intent, "y", 0f);
            float curZ = BundleUtils.getExtra(intent, "z", 0f);
            float lastX = BundleUtils.getExtra(intent, "lastX", 0f);
            float lastY = BundleUtils.getExtra(intent, "lastY", 0f);
            float lastZ = BundleUtils.getExtra(intent, "lastZ", 0f);
            // The chart plots the change since the previous reading, not the raw value. For
            // example, current (1.0, 9.8, 0.5) against last (0.5, 9.6, 0.5) gives (0.5, 0.2, 0.0),
            // and the magnitude pushed to listSqrt is sqrt(0.25 + 0.04), about 0.539.
            float x = (curX - lastX);
            float y = (curY - lastY);
            float z = (curZ - lastZ);
            chartView.listAddItem(chartView.listX, x);
            chartView.listAddItem(chartView.listY, y);
            chartView.listAddItem(chartView.listZ, z);
            chartView.listAddItem(chartView.listSqrt, (float) Math.sqrt(x * x + y * y + z * z));
            // Duration, maximum and average are taken from the service's extras rather than
            // computed here.
            chartView.usedTimestamp = BundleUtils.getExtra(intent, "usedTimestamp", 0L);
            chartView.maxVal = BundleUtils.getExtra(intent, "maxVal", 0f);
            chartView.averageVal = BundleUtils.getExtra(intent, "averageVal", 0f);

            // Dashboards move only while measuring is enabled, using raw readings, not deltas. The
            // percent is |value| × 100 / 12, truncated, so 12 maps to 100 and 9.8 maps to 81;
            // readings above 12 give values over 100.
            if (VibrateServiceUtils.enable(activity)) {
                mDashBoardViewX.setPercent((int) (Math.abs(curX) * 100 / 12));
                mDashBoardViewY.setPercent((int) (Math.abs(curY) * 100 / 12));
                mDashBoardViewZ.setPercent((int) (Math.abs(curZ) * 100 / 12));
            }
            // Every sample is logged at error level.
            LogUtils.e("onReceive " + curX + " ," + curY + " ," + curZ);
        }
    }
}
