/*
 * A measurement screen on EasyMainActivity that reads a Vibrometer and adds history and settings
 * buttons plus a third chart of raw X, Y and Z samples. The Vibrometer is built in onCreate but in
 * this class is only started when play is tapped. onInitData creates every chart with empty data
 * sets through initChartView, so onChanged and onQChanged only ever update existing data sets:
 * onChanged feeds the acceleration chart, and onQChanged fills the text fields, the gauge and the
 * RMS and XYZ charts. Data set indices 0, 1 and 2 stand for X, Y and Z throughout.
 */
package cn.drabevex.vibrate.ui;

import android.content.Intent;
import android.graphics.Color;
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
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibrateUtils;
import cn.drabevex.vibrate.util.Vibrometer;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.ArrayList;
import java.util.List;

public class MeasurementActivityBackup extends EasyMainActivity implements Vibrometer.SensorChangedListener {
    private SpeedView mSpeedView;
    private LineChart mChartAmplitudeRMS;
    private LineChart mChartAmplitudeXYZ;
    /**
     * Holds the raw per-sample lists passed to onChanged, as opposed to the batched lists drawn by
     * the other two charts.
     */
    private LineChart mChartAcceleration;

    private Vibrometer mVibrometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measurement_backup);
        setThemeColor(R.id.titlebar_layout);
        showExitDialog = true;

        ViewFindUtils.setText(view, R.id.titlebar_title, R.string.app_name);

        mSpeedView = ViewFindUtils.findView(view, R.id.speedView);
        mChartAmplitudeRMS = ViewFindUtils.findView(view, R.id.chart_amplitude_rms);
        mChartAmplitudeXYZ = ViewFindUtils.findView(view, R.id.chart_amplitude_xyz);
        mChartAcceleration = ViewFindUtils.findView(view, R.id.chart_acceleration);

        // 暂停或开始测量
        ViewFindUtils.setOnClickListener(view, R.id.btn_play, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon always shows the action the next tap performs: ic_pause while running,
                // ic_play while paused.
                if(mVibrometer != null) {
                    if(mVibrometer.isRunning()) {
                        mVibrometer.pause();
                        ViewFindUtils.setImageResource(view, R.id.btn_play, R.drawable.ic_play);
                    } else {
                        mVibrometer.start();
                        ViewFindUtils.setImageResource(view, R.id.btn_play, R.drawable.ic_pause);
                    }
                }
            }
        });

        // 保存数据
        ViewFindUtils.setOnClickListener(view, R.id.btn_save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 输入保存名称
                EasyInputDialogFragment.newInstance().title(R.string.tool_vibrator_history_title).content("")
                        .positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyInputDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(EasyInputDialogFragment dialog, EditText editText) {
                                String title = editText.getText().toString();
                                title = TextUtils.isEmpty(editText.getText()) ? getString(R.string.title_untitled) : title;
                                // Here save does not pause first, so the measurement keeps running
                                // while the name dialog is open; empty input falls back to the
                                // untitled string.
                                mVibrometer.save(title);
                                ToastUtils.show(activity, R.string.tool_vibrator_history_save_success);
                                KeyboardUtils.hideKeyboard(editText);
                            }
                        }).show(activity);

            }
        });

        // 历史
        ViewFindUtils.setOnClickListener(view, R.id.btn_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // History and settings are opened with the same request code.
                startActivityForResult(new Intent(activity, HistoryListActivity.class), 20091);
            }
        });

        // 设置
        ViewFindUtils.setOnClickListener(view, R.id.btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(activity, SettingActivity.class), 20091);
            }
        });
        new AdPlus().loadBannerAd(activity, ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), null);

        // Created here rather than in onInitData, so the play, save and destroy paths find it set;
        // it is not started until play is tapped.
        mVibrometer = new Vibrometer(activity, this);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Colours the first three gauge sections with fixed values; a gauge with fewer than three
        // sections would make get(2) throw IndexOutOfBoundsException.
        mSpeedView.getSections().get(0).setColor(Color.parseColor("#91cc75"));
        mSpeedView.getSections().get(1).setColor(Color.parseColor("#fac858"));
        mSpeedView.getSections().get(2).setColor(Color.parseColor("#ee6666"));
        mSpeedView.setMaxSpeed(12);
        mSpeedView.setUnit("m/s^2");

        initAmplitudeChartRMS();
        initAmplitudeChartXYZ();
        initAccelerationChart();
    }

    /**
     * An empty data set is attached at startup, so the update branch in onQChanged always finds
     * data set 0 in place.
     */
    private void initAmplitudeChartRMS() {
        LineDataSet set1 = new LineDataSet(new ArrayList<Entry>(), getString(R.string.title_amplitude));
        initDataSet(set1, 0, Color.parseColor("#40b27d"));
        // initDataSet turns fill off, so it has to be re-enabled after that call, not before.
        set1.setDrawFilled(true);
        initChartView(mChartAmplitudeRMS, set1);
        // Replaces the label count of 8 that initChartView set on the left axis with 6.
        mChartAmplitudeRMS.getAxisLeft().setLabelCount(6);
    }

    private void initAmplitudeChartXYZ() {
        LineDataSet setX = new LineDataSet(new ArrayList<Entry>(), getString(R.string.title_amplitude_X));
        LineDataSet setY = new LineDataSet(new ArrayList<Entry>(), getString(R.string.title_amplitude_Y));
        LineDataSet setZ = new LineDataSet(new ArrayList<Entry>(), getString(R.string.title_amplitude_Z));

        initDataSet(setX, 0, Color.parseColor("#5c7bd9"));
        initDataSet(setY, 0, Color.parseColor("#ff915a"));
        initDataSet(setZ, 0, Color.parseColor("#ffdc60"));

        initChartView(mChartAmplitudeXYZ, setX, setY, setZ);
        mChartAmplitudeXYZ.getAxisLeft().resetAxisMinimum();
        mChartAmplitudeXYZ.getAxisLeft().setLabelCount(8);
    }

    /**
     * Chart of the raw X, Y and Z readings, fed by onChanged.
     */
    private void initAccelerationChart() {
        LineDataSet setX = new LineDataSet(new ArrayList<Entry>(), "X加速度");
        LineDataSet setY = new LineDataSet(new ArrayList<Entry>(), "Y加速度");
        LineDataSet setZ = new LineDataSet(new ArrayList<Entry>(), "Z加速度");

        initDataSet(setX, 0, Color.parseColor("#5c7bd9"));
        initDataSet(setY, 0, Color.parseColor("#ff915a"));
        initDataSet(setZ, 0, Color.parseColor("#ffdc60"));

        // The order X, Y, Z here gives the indices 0, 1 and 2 that onChanged writes listX, listY
        // and listZ into.
        initChartView(mChartAcceleration, setX, setY, setZ);
        mChartAcceleration.getAxisLeft().resetAxisMinimum();
    }

    /**
     * Applies the shared line style; a circleColor of 0 picks the brick-red library colour
     * instead, and every caller in this class passes 0.
     */
    private void initDataSet(LineDataSet set, int circleColor, int lineColor) {
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawFilled(false);
        set.setDrawCircles(false);
        set.setCircleColor(circleColor == 0 ? getResources().getColor(cn.drabevex.android.R.color.c_brick_red) : circleColor);
        // Highlight colour is fixed for every data set, independent of the lineColor passed in.
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setLineWidth(1f);
        set.setColor(lineColor);
        set.setDrawHorizontalHighlightIndicator(false);
    }

    /**
     * Each data set in the varargs becomes one data set of a new LineData in the same order, so
     * callers choose the indices later read back with getDataSetByIndex.
     */
    private void initChartView(LineChart chart, LineDataSet... set) {
        chart.getDescription().setEnabled(false);

        chart.setDrawGridBackground(false);

        // Taps farther than 100 dp from any entry highlight nothing.
        chart.setMaxHighlightDistance(100);
        chart.setNoDataText(getString(R.string.tips_error_no_data));

        // X-axis labels are hidden, so the label count below affects spacing only; the grid lines
        // are kept on the left axis alone.
        chart.getXAxis().setDrawLabels(false);
        chart.getXAxis().setLabelCount(10, false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setAxisLineWidth(0.8f);

        chart.getAxisLeft().setLabelCount(8, true);
        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setAxisLineWidth(0.8f);
        // The minimum of 0 suits the RMS chart. The XYZ charts reset it, since their values go
        // below zero.
        chart.getAxisLeft().setAxisMinimum(0f);

        chart.getAxisRight().setEnabled(false);

        // Both axes animate for 1000 ms; at this point the data sets are still empty.
        chart.animateXY(1000, 1000);

        LineData lineData = new LineData(set);
        lineData.setValueTextSize(2f);
        lineData.setDrawValues(false);
        // Setting data here, even empty, is what makes getData() non-null for the update guards in
        // onChanged and onQChanged.
        chart.setData(lineData);

        chart.invalidate();
    }

    @Override
    public void onChanged(float x, float y, float z, List<Float> listX, List<Float> listY, List<Float> listZ, List<Float> listRMS) {
        // The guard skips the update only if the chart view or its data is missing; after
        // initAccelerationChart the three data sets exist, so updates go through.
        if (mChartAcceleration != null && mChartAcceleration.getData() != null && mChartAcceleration.getData().getDataSetCount() > 0) {
            ((LineDataSet) mChartAcceleration.getData().getDataSetByIndex(0)).setValues(VibrateUtils.getLineChartData(listX, false));
            ((LineDataSet) mChartAcceleration.getData().getDataSetByIndex(1)).setValues(VibrateUtils.getLineChartData(listY, false));
            ((LineDataSet) mChartAcceleration.getData().getDataSetByIndex(2)).setValues(VibrateUtils.getLineChartData(listZ, false));
            mChartAcceleration.getData().notifyDataChanged();
            // notifyDataChanged recomputes the data's min and max, notifyDataSetChanged lets the
            // chart rescale its axes, and invalidate redraws; skipping one leaves stale axes or no
            // redraw.
            mChartAcceleration.notifyDataSetChanged();
            mChartAcceleration.invalidate();
        }
    }

    @Override
    public void onQChanged(List<Float> listQX, List<Float> listQY, List<Float> listQZ, List<Float> listQRMS, Long time) {
        ViewFindUtils.setText(activity, R.id.peakvalue, "" + VibrateUtils.getMaxVal(listQRMS));
        ViewFindUtils.setText(activity, R.id.timevalue, "" + VibrateUtils.getTimeVal(time));
        ViewFindUtils.setText(activity, R.id.AVGvalue, "" + VibrateUtils.getAverageVal(listQRMS));

        if(listQRMS.size() > 0) {
            // The needle animates to the newest RMS value over 1000 ms; an empty list leaves it
            // unchanged.
            mSpeedView.speedTo(listQRMS.get(listQRMS.size() - 1), 1000);
        }

        // rms amplitude
        if(mChartAmplitudeRMS == null) {
            // Returning here also skips the XYZ update below, not just the RMS chart.
            return;
        }
        // There is no else branch, because the data sets were created in onInitData; if they were
        // missing this batch would simply not be drawn.
        if (mChartAmplitudeRMS.getData() != null && mChartAmplitudeRMS.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) mChartAmplitudeRMS.getData().getDataSetByIndex(0);
            dataSet.setValues(VibrateUtils.getLineChartData(listQRMS, true));
            mChartAmplitudeRMS.getData().notifyDataChanged();
            mChartAmplitudeRMS.notifyDataSetChanged();
            mChartAmplitudeRMS.invalidate();
        }

        // Amplitude
        if(mChartAmplitudeXYZ == null) {
            return;
        }
        if (mChartAmplitudeXYZ.getData() != null && mChartAmplitudeXYZ.getData().getDataSetCount() > 0) {
            LineDataSet dataSet0 = (LineDataSet) mChartAmplitudeXYZ.getData().getDataSetByIndex(0);
            LineDataSet dataSet1 = (LineDataSet) mChartAmplitudeXYZ.getData().getDataSetByIndex(1);
            LineDataSet dataSet2 = (LineDataSet) mChartAmplitudeXYZ.getData().getDataSetByIndex(2);

            // listQX, listQY and listQZ go to indices 0, 1 and 2, matching the X, Y, Z order in
            // initAmplitudeChartXYZ.
            dataSet0.setValues(VibrateUtils.getLineChartData(listQX, false));
            dataSet1.setValues(VibrateUtils.getLineChartData(listQY, false));
            dataSet2.setValues(VibrateUtils.getLineChartData(listQZ, false));

            mChartAmplitudeXYZ.getData().notifyDataChanged();
            mChartAmplitudeXYZ.notifyDataSetChanged();
            mChartAmplitudeXYZ.invalidate();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check guards the stop call, although onCreate assigns the field before any
        // later lifecycle step.
        if (mVibrometer != null) {
            mVibrometer.stop();
        }
    }
}
