package cn.drabevex.vibrate.util;

import android.content.Context;
import android.graphics.Color;

import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.view.LineChartMarkerView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Chart set-up and the figures (peak, average, time) of the vibration meter's sample lists.
 */
public class VibrateUtils {

    /**
     * Styles a chart as the measurement screens show it. A full-screen chart takes touches and
     * shows the value of a highlighted point in a LineChartMarkerView.
     */
    public static void initChartView(Context activity, LineChart chart, boolean fullScreen) {
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        // A touch up to 100 dp from a point still highlights it.
        chart.setMaxHighlightDistance(100);
        chart.setNoDataText(activity.getString(R.string.tips_error_no_data));

        chart.getXAxis().setDrawLabels(false);
        chart.getXAxis().setLabelCount(10, false);
        chart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().setDrawGridLines(false);
        chart.getXAxis().setAxisLineWidth(0.8f);

        // force = true: exactly 8 labels, spread evenly from the minimum to the maximum.
        chart.getAxisLeft().setLabelCount(8, true);
        chart.getAxisLeft().setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        chart.getAxisLeft().setDrawGridLines(true);
        chart.getAxisLeft().setAxisLineWidth(0.8f);
        // The floor at 0 suits the magnitude series. ChartController resets it for raw readings.
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisRight().setEnabled(false);

        // Small charts take no touches, so they have no highlight and no zoom.
        chart.setTouchEnabled(fullScreen);
        if (fullScreen) {
            LineChartMarkerView marker = new LineChartMarkerView(activity);
            marker.setChartView(chart);
            chart.setMarker(marker);
        }
        // Runs on every set-up: 1000 ms on each axis.
        chart.animateXY(1000, 1000);
    }

    /**
     * One entry per sample, x = its index. The RMS series is a magnitude, so it is taken as such.
     */
    public static List<Entry> getLineChartData(List<Float> list, boolean isRms) {
        List<Entry> entries = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            // Math.abs keeps the RMS line at or above the 0 floor of the left axis.
            entries.add(new Entry(i, isRms ? Math.abs(list.get(i)) : list.get(i)));
        }
        return entries;
    }

    /**
     * A line data set styled like the others; circleColor 0 means the default brick red.
     */
    public static LineDataSet getLineDataSet(Context activity, List<Entry> entries, String label, int circleColor, int lineColor) {
        LineDataSet set = new LineDataSet(entries, label);
        set.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        set.setDrawFilled(false);
        set.setDrawCircles(false);
        // 0 is transparent black, so it cannot be passed as a colour here; it means the default.
        set.setCircleColor(circleColor == 0 ? activity.getResources().getColor(cn.drabevex.android.R.color.c_brick_red) : circleColor);
        set.setHighLightColor(Color.rgb(244, 117, 117));
        set.setLineWidth(1f);
        set.setColor(lineColor);
        set.setDrawHorizontalHighlightIndicator(false);
        return set;
    }

    public static void setLineChartData(LineChart chart, LineDataSet... sets) {
        LineData lineData = new LineData(sets);
        lineData.setValueTextSize(2f);
        lineData.setDrawValues(false);
        // setData alone does not redraw; invalidate does.
        chart.setData(lineData);
        chart.invalidate();
    }

    public static float getMaxVal(List<Float> list) {
        float max = 0f;
        for (int i = 0; i < list.size(); i++) {
            // Starts from the first element rather than from 0, so an all-negative list gives its
            // true maximum. An empty list gives 0.
            max = i == 0 ? list.get(i) : Math.max(max, list.get(i));
        }
        return max;
    }

    /**
     * The mean, rounded to two decimals like the samples; 0 for an empty list.
     */
    public static float getAverageVal(List<Float> list) {
        if (list.isEmpty()) {
            return 0f;
        }
        // Summed as a double to limit float rounding over long lists.
        double sum = 0;
        for (float val : list) {
            sum += val;
        }
        // e.g. a mean of 0.125 gives 0.13.
        return new BigDecimal(sum / list.size()).setScale(2, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Milliseconds as hours:minutes:seconds, e.g. 83000 → "00:01:23".
     */
    public static String getTimeVal(Long millis) {
        long seconds = millis / 1000;
        // Hours are not wrapped; e.g. 90000000 ms gives "25:00:00". Locale.US keeps ASCII digits.
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * Keeps the list length: drops the oldest sample and appends the new one.
     */
    public static void addListItem(List<Float> list, float val) {
        // The list must not be empty. remove(0) on an ArrayList shifts every element.
        list.remove(0);
        list.add(val);
    }
}
