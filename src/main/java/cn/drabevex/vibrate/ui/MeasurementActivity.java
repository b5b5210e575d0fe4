/*
 * MeasurementActivity shows live vibration readings from a Vibrometer. onInitData styles a gauge
 * and two line charts, then creates and starts the Vibrometer, which reports back through the
 * SensorChangedListener callbacks. onQChanged pushes each batch into the peak, time and average
 * text fields, the gauge and both charts; onChanged is empty, so per-sample callbacks draw nothing
 * here. The play button toggles pause and start, save pauses and asks for a name, back pauses, and
 * destroy stops the Vibrometer. The two chart setters build their LineData on the first batch and
 * afterwards replace the values in place.
 */
package cn.drabevex.vibrate.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import cn.drabevex.adplus.AdPlus;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.EasyInputDialogFragment;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.util.system.KeyboardUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibrateUtils;
import cn.drabevex.vibrate.util.Vibrometer;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class MeasurementActivity extends EasyActivity implements Vibrometer.SensorChangedListener {
    private SpeedView mSpeedView;
    private LineChart mChartAmplitudeRMS;
    private LineChart mChartAmplitudeXYZ;

    /**
     * Assigned in onInitData, not onCreate; the play handler checks for null, so a tap before that
     * point does nothing.
     */
    private Vibrometer mVibrometer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_measurement);

        activity.setStatusBar(Color.TRANSPARENT, ViewFindUtils.findView(view, R.id.titlebar));

        mSpeedView = ViewFindUtils.findView(view, R.id.speedView);
        mChartAmplitudeRMS = ViewFindUtils.findView(view, R.id.chart_amplitude_rms);
        mChartAmplitudeXYZ = ViewFindUtils.findView(view, R.id.chart_amplitude_xyz);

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
                // 暂停数据
                mVibrometer.pause();
                // Nothing restarts the measurement after saving, so the icon is switched to play
                // here and stays there until the user taps play.
                ViewFindUtils.setImageResource(view, R.id.btn_play, R.drawable.ic_play);
                // 输入保存名称
                EasyInputDialogFragment.newInstance().title(R.string.tool_vibrator_history_title).content("")
                        .positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyInputDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(EasyInputDialogFragment dialog, EditText editText) {
                                String title = editText.getText().toString();
                                // An empty field falls back to the localized untitled string; text
                                // of only spaces is not empty for TextUtils.isEmpty, so it is
                                // saved as typed.
                                title = TextUtils.isEmpty(editText.getText()) ? getString(R.string.title_untitled) : title;
                                mVibrometer.save(title);
                                ToastUtils.show(activity, R.string.tool_vibrator_history_save_success);
                                KeyboardUtils.hideKeyboard(editText);
                            }
                        }).show(activity);

            }
        });

        // Routing through onBackPressed makes the override below pause the Vibrometer before the
        // activity goes away.
        ViewFindUtils.setOnClickListener(activity, R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        new AdPlus().loadBannerAd(activity, ViewFindUtils.findView(view, R.id.tool_vibrator_ad_layout), null);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        // Colours the first three gauge sections; if the gauge had fewer than three, get(2) would
        // throw IndexOutOfBoundsException.
        mSpeedView.getSections().get(0).setColor(getResources().getColor(R.color.color_speedview_0));
        mSpeedView.getSections().get(1).setColor(getResources().getColor(R.color.color_speedview_1));
        mSpeedView.getSections().get(2).setColor(getResources().getColor(R.color.color_speedview_2));
        // Gauge tops out at 12, the same bound as the XYZ chart's fixed range of -12 to 12.
        mSpeedView.setMaxSpeed(12);
        mSpeedView.setUnit("m/s^2");
        // Tremble is off, so the needle rests exactly on the value passed to speedTo.
        mSpeedView.setWithTremble(false);

        initAmplitudeChartRMS();
        initAmplitudeChartXYZ();

        // Built after both charts are set up, so the first onQChanged finds them configured; the
        // pause icon is set to match the immediate start.
        mVibrometer = new Vibrometer(activity, this);
        mVibrometer.start();
        ViewFindUtils.setImageResource(view, R.id.btn_play, R.drawable.ic_pause);
    }

    private void initAmplitudeChartRMS() {
        VibrateUtils.initChartView(activity, mChartAmplitudeRMS, false);
        // Passing true forces exactly seven evenly spaced labels on the left axis, whatever the
        // data range.
        mChartAmplitudeRMS.getAxisLeft().setLabelCount(7, true);
    }

    private void initAmplitudeChartXYZ() {
        VibrateUtils.initChartView(activity, mChartAmplitudeXYZ, false);
        // A fixed symmetric range keeps negative and positive axis values on a stable scale
        // between batches instead of rescaling each time.
        mChartAmplitudeXYZ.getAxisLeft().setAxisMinimum(-12f);
        mChartAmplitudeXYZ.getAxisLeft().setAxisMaximum(12f);
    }

    /**
     * The first call, when the chart has no data or no data sets, creates one filled data set and
     * attaches it; every later call only swaps its entries.
     */
    private void setAmplitudeRMSChartData(List<Float> rms) {
        if(mChartAmplitudeRMS == null) {
            return;
        }
        if (mChartAmplitudeRMS.getData() != null && mChartAmplitudeRMS.getData().getDataSetCount() > 0) {
            LineDataSet dataSet = (LineDataSet) mChartAmplitudeRMS.getData().getDataSetByIndex(0);
            dataSet.setValues(VibrateUtils.getLineChartData(rms, true));
            // Both notifications are needed: notifyDataChanged recomputes the LineData min and
            // max, notifyDataSetChanged lets the chart recompute its axes, and invalidate then
            // redraws.
            mChartAmplitudeRMS.getData().notifyDataChanged();
            mChartAmplitudeRMS.notifyDataSetChanged();
            mChartAmplitudeRMS.invalidate();
        } else {
            LineDataSet dataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(rms, true), getString(R.string.title_amplitude),
                    0, getResources().getColor(R.color.color_amplitude_rms_line));
            dataSet.setDrawFilled(true);
            LineData lineData = new LineData(dataSet);
            lineData.setValueTextSize(3f);
            lineData.setDrawValues(false);
            mChartAmplitudeRMS.setData(lineData);
            mChartAmplitudeRMS.invalidate();
        }
    }

    /**
     * Data sets 0, 1 and 2 hold x, y and z in the order the else branch creates them; the update
     * branch relies on all three existing once any does.
     */
    private void setAmplitudeXYZChartData(List<Float> x, List<Float> y, List<Float> z) {
        if(mChartAmplitudeXYZ == null) {
            return;
        }
        if (mChartAmplitudeXYZ.getData() != null && mChartAmplitudeXYZ.getData().getDataSetCount() > 0) {
            LineDataSet dataSet0 = (LineDataSet) mChartAmplitudeXYZ.getData().getDataSetByIndex(0);
            LineDataSet dataSet1 = (LineDataSet) mChartAmplitudeXYZ.getData().getDataSetByIndex(1);
            LineDataSet dataSet2 = (LineDataSet) mChartAmplitudeXYZ.getData().getDataSetByIndex(2);

            dataSet0.setValues(VibrateUtils.getLineChartData(x, false));
            dataSet1.setValues(VibrateUtils.getLineChartData(y, false));
            dataSet2.setValues(VibrateUtils.getLineChartData(z, false));

            mChartAmplitudeXYZ.getData().notifyDataChanged();
            mChartAmplitudeXYZ.notifyDataSetChanged();
            mChartAmplitudeXYZ.invalidate();
        } else {
            LineDataSet setX = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(x, false), getString(R.string.title_amplitude_X),
                    0, getResources().getColor(R.color.color_amplitude_x_line));
            LineDataSet setY = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(y, false), getString(R.string.title_amplitude_Y),
                    0,  getResources().getColor(R.color.color_amplitude_y_line));
            LineDataSet setZ = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(z, false), getString(R.string.title_amplitude_Z),
                    0,  getResources().getColor(R.color.color_amplitude_z_line));
            // The argument order here fixes the indices read back in the update branch above;
            // reordering them would swap the axes' colours and labels.
            LineData lineData = new LineData(setX, setY, setZ);
            lineData.setValueTextSize(5f);
            lineData.setDrawValues(false);
            mChartAmplitudeXYZ.setData(lineData);
            mChartAmplitudeXYZ.invalidate();
        }
    }

    /**
     * Left empty: this screen draws only the batched lists delivered to onQChanged.
     */
    @Override
    public void onChanged(float x, float y, float z, List<Float> listX, List<Float> listY, List<Float> listZ, List<Float> listRMS) {

    }

    @Override
    public void onQChanged(List<Float> listQX, List<Float> listQY, List<Float> listQZ, List<Float> listQRMS, Long time) {
        // Peak and average both come from the RMS list; the time field comes from the separate
        // time argument.
        ViewFindUtils.setText(activity, R.id.peakvalue, "" + VibrateUtils.getMaxVal(listQRMS));
        ViewFindUtils.setText(activity, R.id.timevalue, "" + VibrateUtils.getTimeVal(time));
        ViewFindUtils.setText(activity, R.id.AVGvalue, "" + VibrateUtils.getAverageVal(listQRMS));

        // The gauge follows the newest RMS value, the last element; an empty list leaves the
        // needle where it was.
        if(listQRMS.size() > 0) {
            mSpeedView.speedTo(listQRMS.get(listQRMS.size() - 1));
        }

        setAmplitudeRMSChartData(listQRMS);
        
        setAmplitudeXYZChartData(listQX, listQY, listQZ);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers destruction before onInitData has created the Vibrometer.
        if (mVibrometer != null) {
            mVibrometer.stop();
        }

    }

    @Override
    public void onBackPressed() {
        // Pausing before super stops sampling before the activity starts finishing.
        mVibrometer.pause();
        super.onBackPressed();
    }

}
