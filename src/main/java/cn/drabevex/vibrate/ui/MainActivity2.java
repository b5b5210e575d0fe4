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

import cn.drabevex.adplus.AdLoader;
import cn.drabevex.easyandroid.bind.ViewBinder;
import cn.drabevex.easyandroid.dialog.EasyInputDialogFragment;
import cn.drabevex.easyandroid.ui.EasyMainActivity;
import cn.drabevex.easyandroid.util.app.InputUtils;
import cn.drabevex.easyandroid.view.loadinglayout.LoadingLayout;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.view.ChartController;
import cn.drabevex.vibrate.view.DashboardView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import f.b.a.a.l.a;

public class MainActivity2 extends EasyMainActivity implements SensorEventListener {


    private LoadingLayout loadingLayout;
    private SensorManager sensorManager;
    private Sensor sensor;

    private ChartController chartController;
    private DashboardView dashboardView1, dashboardView2, dashboardView3;

    private void setupChart(LineChart chart) {
        LineData lineData = new LineData();
        LineDataSet lineDataSet = new LineDataSet(null, "低温");
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.y1(a.d());
        lineDataSet.n2(Color.BLUE);
        lineDataSet.g2(1f);
        lineDataSet.u2(10f);
        lineDataSet.T1(Color.DKGRAY);
        lineDataSet.P(Color.BLACK);
        lineDataSet.n2(Color.RED);
        lineDataSet.z0(15f);
        lineDataSet.c1(true);
        // The data set is added to LineData last, after all styling, and the chart is given that
        // LineData.
        lineData.a(lineDataSet); //去除此行，将没有任何数据
        chart.setData(lineData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);
        immersiveStatusBar = true;
        loadingLayout = ViewBinder.findView(rootView, R.id.loading_layout);
        dashboardView1 = ViewBinder.findView(rootView, R.id.dashboardview1);
        dashboardView2 = ViewBinder.findView(rootView, R.id.dashboardview2);
        dashboardView3 = ViewBinder.findView(rootView, R.id.dashboardview3);

        // setup chart
        chartController = new ChartController(activity, ViewBinder.findView(rootView, R.id.lineChart));
        chartController.setListener(new ChartController.ValuesListener() {
            @Override
            public void onValues(float x, float y, float z, float m) {
                // Dashboards follow the values only while the chart controller is running.
                if (chartController.isRunning()) {
                    // Each axis is mapped to a dashboard percent with 12 as full scale, e.g. |x| =
                    // 6 gives 50 and |x| = 12 gives 100. Values above 12 give more than 100.
                    dashboardView1.setPercent((int) (Math.abs(x) * 100 / 12));
                    dashboardView2.setPercent((int) (Math.abs(y) * 100 / 12));
                    dashboardView3.setPercent((int) (Math.abs(z) * 100 / 12));
                }
            }
        });

        // setup title
        ViewBinder.setText(rootView, R.id.titlebar_title, R.string.app_name);
        ViewBinder.setOnClickListener(rootView, R.id.btn_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        ViewBinder.setOnClickListener(rootView, R.id.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EasyInputDialogFragment.newInstance().setTitleId(R.string.tool_vibrator_history_title).setInputText("").setPositiveButtonId(R.string.dialog_ok, new EasyInputDialogFragment.InputListener() {
                    @Override
                    public void onInput(EasyInputDialogFragment fragment, EditText editText) {
                        if (TextUtils.isEmpty(editText.getText())) {
                        }
                        InputUtils.hideSoftInput(editText);
                    }
                }).show(activity);
            }
        });
        ViewBinder.setOnClickListener(rootView, R.id.btn_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, HistoryListActivity.class));
            }
        });
        ViewBinder.setOnClickListener(rootView, R.id.btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SettingActivity.class));
            }
        });
        this.sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        this.sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // With no accelerometer an error is shown, but setup continues; onResume then registers a
        // null sensor.
        if (sensor == null) {
            loadingLayout.showError(getString(R.string.tool_vibrator_no_accelerometer));
        }
        // Each axis toggle starts selected, matching lines that start visible; each click shows
        // the state toggleLine returns.
        ViewBinder.setSelected(rootView, R.id.tool_vibrator_show_x, true);
        ViewBinder.setOnClickListener(rootView, R.id.tool_vibrator_show_x, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = chartController.toggleLine(0);
                ViewBinder.setSelected(rootView, R.id.tool_vibrator_show_x, visible);
            }
        });
        ViewBinder.setSelected(rootView, R.id.tool_vibrator_show_y, true);
        ViewBinder.setOnClickListener(rootView, R.id.tool_vibrator_show_y, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = chartController.toggleLine(1);
                ViewBinder.setSelected(rootView, R.id.tool_vibrator_show_y, visible);
            }
        });
        ViewBinder.setSelected(rootView, R.id.tool_vibrator_show_z, true);
        ViewBinder.setOnClickListener(rootView, R.id.tool_vibrator_show_z, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean visible = chartController.toggleLine(2);
                ViewBinder.setSelected(rootView, R.id.tool_vibrator_show_z, visible);
            }
        });
        fitStatusBar(R.id.titlebar_layout);
        AdLoader adLoader = new AdLoader();
        adLoader.load(activity, ViewBinder.findView(rootView, R.id.tool_vibrator_ad_layout), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            // Unregistering in onPause stops sensor delivery while the activity is not in the
            // foreground; onResume registers again.
            sensorManager.unregisterListener(this, sensor);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // SENSOR_DELAY_UI gives a rate suited to updating the UI.
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Accelerometer values[0..2] are the x, y and z acceleration in m/s².
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        chartController.update(x, y, z);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
