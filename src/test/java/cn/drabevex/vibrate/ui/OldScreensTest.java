/*
 * Robolectric tests of three older measurement screens: MeasurementActivityBackup,
 * MeasurementActivityOld and MainActivity2. setUp() stores consent and registers an accelerometer
 * before every test, since each screen reads the sensor when built. Shared helpers post a sample
 * and then wait past the frame gap (shake), find and fill the title field and confirm a save
 * (save), and read chart, gauge and text state. started() drains the service intents a screen has
 * sent. The tests follow readings into charts and gauges, check play and pause gating, check
 * saving under a typed or empty title, and check that the service and show-line preferences
 * persist.
 */
package cn.drabevex.vibrate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.service.VibrateService;
import cn.drabevex.vibrate.service.VibrateServiceUtils;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;
import cn.drabevex.vibrate.view.VibrateChartView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
    private Application app;
    private SensorManager sensorManager;
    private Sensor sensor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Without a stored agreement the screens would not read the sensor.
        PolicyAgreementUtils.setPolicyAgreementAllow(app, 1);
        sensorManager = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(sensor);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** One accelerometer reading, then a pause longer than Vibrometer's frame gap. */
    void shake(float x, float y, float z) throws InterruptedException {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
        // Idles before the sleep, so the sample's UI updates are visible as soon as shake returns.
        idle();
        Thread.sleep(60);
    }

    static EditText field(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        // Depth-first search of the view tree; it returns the first EditText found, or null when
        // the tree holds none.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = field(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Taps save, types the title and confirms. */
    static void save(Activity activity, String title) {
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Searches the whole dialog window, so it does not depend on which container holds the
        // title field.
        field(dialog.getWindow().getDecorView()).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the save's posted work before the caller reads history or toasts.
        idle();
    }

    static float lastY(LineChart chart, int set) {
        List<Entry> values = chart.getData().getDataSetByIndex(set).getValues();
        return values.get(values.size() - 1).getY();
    }

    /** The share of its range that a gauge shows. */
    static int percent(Activity activity, int id) {
        // Reads the gauge's private "percent" field by reflection, since the tests check it
        // directly.
        return ReflectionHelpers.getField(activity.findViewById(id), "percent");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void backupMeasuresAfterPlayAndSavesUnderTheTitle() throws Exception {
        MeasurementActivityBackup activity = Robolectric.buildActivity(MeasurementActivityBackup.class).setup().get();
        shake(1, 2, 9);
        // Before play is tapped the reading is ignored and the peak stays at 0.0.
        assertEquals("0.0", text(activity, R.id.peakvalue));

        activity.findViewById(R.id.btn_play).performClick();
        shake(1, 2, 9);
        // The changes from (1, 2, 9) are 3, 4 and 0, so the RMS is 5. The acceleration chart shows
        // raw readings: set 0 ends at x = 4 and set 2 at z = 9.
        shake(4, 6, 9);
        assertEquals("5.0", text(activity, R.id.peakvalue));
        LineChart acceleration = activity.findViewById(R.id.chart_acceleration);
        assertEquals(4f, lastY(acceleration, 0), 0f);
        assertEquals(9f, lastY(acceleration, 2), 0f);
        assertEquals(5f, lastY((LineChart) activity.findViewById(R.id.chart_amplitude_rms), 0), 0f);
        // An x change of -1 - 4 = -5 and a raw x of -1 must both stay within the charts' lower
        // axis bounds.
        shake(-1, 6, 9);
        LineChart xyz = activity.findViewById(R.id.chart_amplitude_xyz);
        assertTrue("a change of -5 stays in range", xyz.getAxisLeft().getAxisMinimum() <= lastY(xyz, 0));
        assertTrue("a reading of -1 stays in range", acceleration.getAxisLeft().getAxisMinimum() <= -1f);

        save(activity, "Pump 3");
        List<JsonObject> history = VibratePreferencesUtils.historyList(app);
        assertEquals("Pump 3", history.get(0).get("title").getAsString());
        assertEquals(5f, history.get(0).get("maxVal").getAsFloat(), 0f);
        assertEquals(app.getString(R.string.tool_vibrator_history_save_success), ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.btn_history).performClick();
        // History is opened for a result, so it is read from the started-for-result record.
        assertEquals(HistoryListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        activity.onBackPressed();
        idle();
        // Back shows a dialog and keeps the screen open instead of finishing at once.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
    }

    /** Actions of the service intents the screen sent since the last call. */
    List<Intent> started() {
        List<Intent> intents = new ArrayList<>();
        // Each call to getNextStartedService consumes one recorded intent, so a second call to
        // started() returns only intents sent since then.
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            intents.add(i);
        }
        return intents;
    }

    @Test
    public void oldScreenFollowsTheServiceAndSavesUnderTheTitle() throws Exception {
        MeasurementActivityOld activity = Robolectric.buildActivity(MeasurementActivityOld.class).setup().get();
        activity.findViewById(R.id.btn_play).performClick();
        assertTrue(VibrateServiceUtils.enable(app));
        List<Intent> intents = started();
        // Tapping play sends a sound-stop intent first, then the vibrator-enable intent, and sets
        // the enable flag.
        assertEquals("ACTION_SOUND_STOP", intents.get(0).getAction());
        assertEquals("ACTION_VIBRATOR_ENABLE", intents.get(1).getAction());
        // Robolectric records started services without running them, so the enable intent is
        // delivered to a service built here by hand.
        Robolectric.buildService(VibrateService.class, intents.get(1)).create().startCommand(0, 1);

        shake(0, 0, 9);
        // The change from (0, 0, 9) is 6, -3, 0, so the chart's newest RMS and its maximum are
        // sqrt(36 + 9) = sqrt(45), about 6.708.
        shake(6, -3, 9);
        VibrateChartView chart = activity.findViewById(R.id.tool_vibrator_chart_view);
        List<Float> listSqrt = chart.listSqrt;
        assertEquals(Math.sqrt(45), listSqrt.get(listSqrt.size() - 1), 1e-5);
        assertEquals((float) Math.sqrt(45), chart.maxVal, 1e-5f);
        assertEquals(50, percent(activity, R.id.dashboardview1));
        assertEquals(25, percent(activity, R.id.dashboardview2));
        // An x change of -24 pushes the first gauge to its full 100.
        shake(-18, -3, 9);
        assertEquals(100, percent(activity, R.id.dashboardview1));
        // 61 h + 125000 ms gives 61:02:05; hours are not wrapped at 24.
        chart.usedTimestamp = 61L * 3600000 + 125000;
        // Invokes the chart's private callback directly, so the running text refreshes from the
        // timestamp set above.
        ReflectionHelpers.<VibrateChartView.Callback>getField(chart, "callback").callback(chart);
        assertTrue(text(activity, R.id.tool_vibrator_running).endsWith("\n61:02:05"));

        save(activity, "Mill");
        assertEquals("Mill", VibratePreferencesUtils.historyList(app).get(0).get("title").getAsString());
        // Saving clears the enable flag.
        assertFalse(VibrateServiceUtils.enable(app));

        activity.findViewById(R.id.btn_play).performClick();
        activity.findViewById(R.id.btn_play).performClick();
        intents = started();
        // Only the last intent is checked, since the two taps may send several.
        assertEquals("ACTION_VIBRATOR_DISABLE", intents.get(intents.size() - 1).getAction());

        activity.findViewById(R.id.tool_vibrator_show_x).performClick();
        assertFalse(VibrateServiceUtils.enableX(app));
        // A fresh screen reads the show-line choices back, so the x toggle persisted while y
        // stayed selected.
        MeasurementActivityOld again = Robolectric.buildActivity(MeasurementActivityOld.class).setup().get();
        assertFalse(again.findViewById(R.id.tool_vibrator_show_x).isSelected());
        assertTrue(again.findViewById(R.id.tool_vibrator_show_y).isSelected());
    }

    @Test
    public void main2DrawsWhileRunningTogglesLinesAndSavesUntitled() throws Exception {
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        LineChart chart = activity.findViewById(R.id.lineChart);
        shake(6, 3, 0);
        assertEquals(0, percent(activity, R.id.dashboardview1));
        // Before play is tapped, readings leave both the gauge and the chart at 0.
        assertEquals(0f, lastY(chart, 0), 0f);

        activity.findViewById(R.id.btn_play).performClick();
        shake(6, 3, 0);
        assertEquals(50, percent(activity, R.id.dashboardview1));
        assertEquals(6f, lastY(chart, 0), 0f);
        // After play, chart sets 0 and 1 end at the reading's x of 6 and y of 3.
        assertEquals(3f, lastY(chart, 1), 0f);

        activity.findViewById(R.id.tool_vibrator_show_x).performClick();
        assertFalse(activity.findViewById(R.id.tool_vibrator_show_x).isSelected());
        assertEquals(2, chart.getData().getDataSetCount());
        // With x hidden, two sets remain and the y line moves to index 0.
        assertEquals(3f, lastY(chart, 0), 0f);

        save(activity, "");
        JsonObject record = VibratePreferencesUtils.historyList(app).get(0);
        assertEquals(app.getString(R.string.title_untitled), record.get("title").getAsString());
        JsonArray listX = record.getAsJsonArray("listX");
        // The saved record still holds the x samples even though the x line was hidden.
        assertEquals(6f, listX.get(listX.size() - 1).getAsFloat(), 0f);
    }

    @Test
    public void main2WithoutAccelerometerShowsTheError() {
        // Removing the sensor before the screen is built takes away the accelerometer the screen
        // looks for.
        shadowOf(sensorManager).removeSensor(sensor);
        MainActivity2 activity = Robolectric.buildActivity(MainActivity2.class).setup().get();
        View loading = activity.findViewById(R.id.loading_layout);
        assertEquals(View.VISIBLE, loading.getVisibility());
    }
}
