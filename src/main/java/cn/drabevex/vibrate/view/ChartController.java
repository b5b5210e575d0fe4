/*
 * Holds eight sample lists of length widthItemCount, seeded with the stored offsets: raw X, Y and
 * Z, their magnitude, each axis's change from the previous reading, and that change's magnitude.
 * While running, update shifts each reading in and refresh redraws the visible raw-axis lines; the
 * magnitude and change lists are not drawn and serve save. Nothing is drawn until
 * setRunning(true), while the listener gets every reading.
 */
package cn.drabevex.vibrate.view;

import android.content.Context;

import androidx.core.content.ContextCompat;

import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;
import cn.drabevex.vibrate.util.VibrateUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Draws the accelerometer values that update() gets on a LineChart, one line per axis, while it
 * runs, and hands every value with its magnitude to its ValuesListener. Lines can be hidden one by
 * one; save() stores the samples shown into the history in the format Vibrometer.save writes.
 */
public class ChartController {
    private final Context context;
    private final LineChart chart;
    /**
     * Index is the axis, 0 X, 1 Y, 2 Z; the sets are made once and refresh only swaps their
     * values.
     */
    private final LineDataSet[] sets = new LineDataSet[3];
    /**
     * Parallel to sets; a hidden set keeps receiving values, so showing it again shows current
     * data.
     */
    private final boolean[] visible = {true, true, true};
    /**
     * Every list keeps its starting length, since addListItem drops one sample for each one it
     * adds.
     */
    private final List<Float> listX = new ArrayList<>();
    private final List<Float> listY = new ArrayList<>();
    private final List<Float> listZ = new ArrayList<>();
    private final List<Float> listRMS = new ArrayList<>();
    /**
     * Change of each axis between two readings of the same run; listQRMS holds the magnitude of
     * that change.
     */
    private final List<Float> listQX = new ArrayList<>();
    private final List<Float> listQY = new ArrayList<>();
    private final List<Float> listQZ = new ArrayList<>();
    private final List<Float> listQRMS = new ArrayList<>();
    private ValuesListener listener;
    private boolean running;
    private long lastTimestamp;
    /**
     * Sum of the intervals between readings while running; setRunning does not reset it.
     */
    private long usedTimestamp;
    private float lastX;
    private float lastY;
    private float lastZ;

    public ChartController(Context context, LineChart chart) {
        this.context = context;
        this.chart = chart;
        // Full-width lists from the start, as Vibrometer keeps them.
        for (int i = 0; i < VibratePreferencesUtils.widthItemCount(context); i++) {
            listX.add(VibratePreferencesUtils.offsetX(context));
            listY.add(VibratePreferencesUtils.offsetY(context));
            listZ.add(VibratePreferencesUtils.offsetZ(context));
            listRMS.add(VibratePreferencesUtils.offsetSqrt(context));
            listQX.add(VibratePreferencesUtils.offsetX(context));
            listQY.add(VibratePreferencesUtils.offsetY(context));
            listQZ.add(VibratePreferencesUtils.offsetZ(context));
            listQRMS.add(VibratePreferencesUtils.offsetSqrt(context));
        }
        VibrateUtils.initChartView(context, chart, false);
        // Raw readings go below zero (gravity on a turned axis).
        chart.getAxisLeft().resetAxisMinimum();
        // Circle colour 0 picks the default from getLineDataSet; each set has no entries until
        // refresh fills it.
        sets[0] = VibrateUtils.getLineDataSet(context, new ArrayList<Entry>(), context.getString(R.string.title_amplitude_X), 0,
                ContextCompat.getColor(context, R.color.tool_vibrator_x_color));
        sets[1] = VibrateUtils.getLineDataSet(context, new ArrayList<Entry>(), context.getString(R.string.title_amplitude_Y), 0,
                ContextCompat.getColor(context, R.color.tool_vibrator_y_color));
        sets[2] = VibrateUtils.getLineDataSet(context, new ArrayList<Entry>(), context.getString(R.string.title_amplitude_Z), 0,
                ContextCompat.getColor(context, R.color.tool_vibrator_z_color));
        refresh();
    }

    public void setListener(ValuesListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Starts or pauses drawing; the time paused does not count as measuring time.
     */
    public void setRunning(boolean running) {
        this.running = running;
        // After a pause from 10 s to 30 s, a reading at 30.00 s only sets the timestamp and the
        // next at 30.05 s adds 50 ms, so the gap is not counted.
        lastTimestamp = 0;
    }

    /**
     * Shows or hides the line of axis 0 (X), 1 (Y) or 2 (Z).
     *
     * @return whether the line is shown now
     */
    public boolean toggleLine(int axis) {
        // axis must be 0 to 2; any other index throws ArrayIndexOutOfBoundsException.
        visible[axis] = !visible[axis];
        refresh();
        return visible[axis];
    }

    /**
     * Takes one accelerometer reading: drawn while running, handed to the listener always.
     */
    public void update(float x, float y, float z) {
        // Computed even when paused, since the listener gets it; (3, 4, 0) gives 5.
        float m = (float) Math.sqrt(x * x + y * y + z * z);
        if (running) {
            long now = System.currentTimeMillis();
            // The first reading of a run has nothing to compare with, so it adds no change sample
            // and no time.
            if (lastTimestamp != 0) {
                float qx = x - lastX;
                float qy = y - lastY;
                float qz = z - lastZ;
                VibrateUtils.addListItem(listQX, qx);
                VibrateUtils.addListItem(listQY, qy);
                VibrateUtils.addListItem(listQZ, qz);
                // A change of (0.3, 0.4, 0), for example, stores 0.5.
                VibrateUtils.addListItem(listQRMS, (float) Math.sqrt(qx * qx + qy * qy + qz * qz));
                usedTimestamp += now - lastTimestamp;
            }
            lastTimestamp = now;
            lastX = x;
            lastY = y;
            lastZ = z;
            // Raw lists take every running reading, the first of a run included, so they advance
            // once more per run than the change lists.
            VibrateUtils.addListItem(listX, x);
            VibrateUtils.addListItem(listY, y);
            VibrateUtils.addListItem(listZ, z);
            VibrateUtils.addListItem(listRMS, m);
            refresh();
        }
        if (listener != null) {
            listener.onValues(x, y, z, m);
        }
    }

    private void refresh() {
        sets[0].setValues(VibrateUtils.getLineChartData(listX, false));
        sets[1].setValues(VibrateUtils.getLineChartData(listY, false));
        sets[2].setValues(VibrateUtils.getLineChartData(listZ, false));
        List<LineDataSet> shown = new ArrayList<>();
        for (int i = 0; i < sets.length; i++) {
            if (visible[i]) {
                shown.add(sets[i]);
            }
        }
        // With every line hidden this passes an empty array, giving chart data with no sets.
        VibrateUtils.setLineChartData(chart, shown.toArray(new LineDataSet[0]));
    }

    /**
     * Adds the samples shown to the history under the title, as Vibrometer.save writes a record.
     */
    public void save(String title) {
        // Saving does not stop drawing or clear the lists or the time, so a second save stores the
        // same run continued.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        jsonObject.addProperty("useTime", usedTimestamp);
        // Both figures come from listQRMS with its seed values: with 100 slots and 10 changes so
        // far, 90 of the samples are still offsetSqrt.
        jsonObject.addProperty("averageVal", VibrateUtils.getAverageVal(listQRMS));
        jsonObject.addProperty("maxVal", VibrateUtils.getMaxVal(listQRMS));
        Gson gson = new Gson();
        jsonObject.add("listQX", gson.toJsonTree(listQX));
        jsonObject.add("listQY", gson.toJsonTree(listQY));
        jsonObject.add("listQZ", gson.toJsonTree(listQZ));
        jsonObject.add("listQRMS", gson.toJsonTree(listQRMS));
        jsonObject.add("listX", gson.toJsonTree(listX));
        jsonObject.add("listY", gson.toJsonTree(listY));
        jsonObject.add("listZ", gson.toJsonTree(listZ));
        jsonObject.add("listRMS", gson.toJsonTree(listRMS));
        // Appended last, so historyList puts this record first.
        VibratePreferencesUtils.historyAdd(context, jsonObject);
    }

    public interface ValuesListener {
        void onValues(float x, float y, float z, float m);
    }
}
