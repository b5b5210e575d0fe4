/*
 * Shows live accelerometer readings on a line chart and on three gauges, one per axis. The sensor
 * listener is registered in onResume and removed in onPause. Each sample goes to the chart
 * controller, which calls back with values that drive the gauges while it is running. Title-bar
 * buttons pause or resume recording, save the recording under a typed title, and open history or
 * settings. Three toggles hide or show each axis line.
 */
package cn.drabevex.vibrate.ui;

import android.content.Intent;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.drabevex.adplus.AdPlus;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.EasyInputDialogFragment;
import cn.drabevex.easyandroid.ui.EasyMainActivity;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.util.system.KeyboardUtils;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.view.ChartController;
import cn.drabevex.vibrate.view.DashboardView;

public class MainActivity2 extends EasyMainActivity implements SensorEventListener {


    private LoadingLayout loadingLayout;
    private SensorManager sensorManager;
    private Sensor sensor;

    private ChartController chartController;
    private DashboardView dashboardView1, dashboardView2, dashboardView3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        loadingLayout = ViewFindUtils.findView(view, R.id.loading_layout);
        dashboardView1 = ViewFindUtils.findView(view, R.id.dashboardview1);
        dashboardView2 = ViewFindUtils.findView(view, R.id.dashboardview2);
        dashboardView3 = ViewFindUtils.findView(view, R.id.dashboardview3);

        // setup chart
        chartController = new ChartController(activity, ViewFindUtils.findView(view, R.id.lineChart));
        // Gauges change only while recording runs. Each axis is shown as its absolute value times
        // 100 / 12, cut to an int: 9.81 gives 81, and 15 gives 125, so readings above 12 go past
        // 100. The fourth value m is not shown.
        chartController.setListener(new ChartController.ValuesListener() {
            @Override
            public void onValues(float x, float y, float z, float m) {
                if (chartController.isRunning()) {
                    dashboardView1.setPercent((int) (Math.abs(x) * 100 / 12));
                    dashboardView2.setPercent((int) (Math.abs(y) * 100 / 12));
                    dashboardView3.setPercent((int) (Math.abs(z) * 100 / 12));
                }
            }
        });

        // setup title
        ViewFindUtils.setText(view, R.id.titlebar_title, R.string.app_name);
        ViewFindUtils.setOnClickListener(view, R.id.btn_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles recording and switches the icon to pause while running and to play while
                // stopped.
                chartController.setRunning(!chartController.isRunning());
                ViewFindUtils.setImageResource(view, R.id.btn_play, chartController.isRunning() ? R.drawable.ic_pause : R.drawable.ic_play);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyInputDialogFragment.newInstance().title(R.string.tool_vibrator_history_title).content("").positiveButton(R.string.dialog_ok, new EasyInputDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(EasyInputDialogFragment fragment, EditText editText) {
                        // A blank title falls back to the untitled string. The chart then saves
                        // its data under that title, and the keyboard is hidden after the toast.
                        String title = editText.getText().toString();
                        if (TextUtils.isEmpty(editText.getText())) {
                            title = getString(R.string.title_untitled);
                        }
                        chartController.save(title);
                        ToastUtils.show(activity, R.string.tool_vibrator_history_save_success);
                        KeyboardUtils.hideKeyboard(editText);
                    }
                }).show(activity);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History and settings are both started with request code 20091.
                startActivityForResult(new Intent(activity, HistoryListActivity.class), 20091);
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SettingActivity.class), 20091);
            }
        });
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer, the loading layout shows an error, but the rest of the screen is
        // still set up.
        if (sensor == null) {
            loadingLayout.showError(getString(R.string.tool_vibrator_no_accelerometer));
        }
        // Each axis toggle starts selected. toggleLine takes 0, 1 or 2 for x, y or z and returns
        // the line's new visibility, which then sets the toggle's selected state.
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_x, true);
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = chartController.toggleLine(0);
                ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_x, visible);
            }
        });
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_y, true);
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_y, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = chartController.toggleLine(1);
                ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_y, visible);
            }
        });
        ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_z, true);
        ViewFindUtils.setOnClickListener(view, R.id.tool_vibrator_show_z, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = chartController.toggleLine(2);
                ViewFindUtils.setSelected(view, R.id.tool_vibrator_show_z, visible);
            }
        });
        setStatusBar(Color.TRANSPARENT, ViewFindUtils.findView(view, R.id.titlebar_layout));
        new AdPlus().loadBannerAd(activity, ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), null);
    }

    @Override
    public void onDestroy() {
        // Only the base class's cleanup runs here; sensor work lives in onResume and onPause.
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops sensor updates while the screen is not in front. onResume registers again, so
        // these two calls must stay paired.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this, sensor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // SENSOR_DELAY_UI asks for a rate fit for a user interface rather than the fastest
            // one.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values are in m/s² along the device's x, y and z axes, gravity included,
        // so a phone lying flat reads about 9.81 on z.
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        chartController.update(x, y, z);
    }

    /**
     * Accuracy changes are ignored.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onStart() {
        // onStart and onStop only defer to the base class.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
