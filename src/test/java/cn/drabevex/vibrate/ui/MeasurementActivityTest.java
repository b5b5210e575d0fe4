/*
 * Robolectric tests of the measurement screen, fed with synthetic accelerometer samples. open()
 * stores consent and the alarm threshold and registers the accelerometer before building the
 * activity, so the screen finds a sensor when it starts. send() spaces samples 60 ms apart and
 * idles the main looper, so UI updates land before each assertion. The tests cover how readings
 * reach the gauge, charts and texts, how play and pause gate them, and what back does. They also
 * cover saving titled and untitled records and when the alarm sound plays or stops.
 */
package cn.drabevex.vibrate.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;

import com.github.anastr.speedviewlib.SpeedView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;

@RunWith(RobolectricTestRunner.class)
public class MeasurementActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    /**
     * A shadow sensor instance, so the test can post events for it through the shadow
     * SensorManager.
     */
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private MeasurementActivity activity;

    private void open(float alarmVal) {
        PolicyAgreementUtils.setPolicyAgreementAllow(app, 1);
        VibratePreferencesUtils.alarmVal(app, alarmVal);
        // Must come before the activity is built, or the screen starts with no accelerometer.
        shadowOf(sensors).addSensor(accelerometer);
        activity = Robolectric.buildActivity(MeasurementActivity.class).setup().get();
    }

    /** A sample 60 ms after the last, as the default 20 a second take them. */
    private void send(float... xyz) throws InterruptedException {
        // A 60 ms spacing keeps each sample clear of the rate limit that drops readings arriving
        // too soon after the last one.
        Thread.sleep(60);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, xyz).build());
        // Runs the UI work posted for this sample, so the assertions that follow see it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int icon() {
        // Compares by the resource the drawable was inflated from, which makes it comparable with
        // the R.drawable ids.
        return shadowOf(((ImageView) activity.findViewById(R.id.btn_play)).getDrawable()).getCreatedFromResId();
    }

    private float lastY(int chartId, int set) {
        LineDataSet dataSet = (LineDataSet) ((LineChart) activity.findViewById(chartId)).getData().getDataSetByIndex(set);
        // Reads the Y of the newest entry in the given data set.
        return dataSet.getValues().get(dataSet.getEntryCount() - 1).getY();
    }

    /** Polls, moving the clock that the player's thread runs on. */
    private static void waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        // Gives up silently at the deadline; each caller asserts the condition itself afterwards.
        for (long end = System.currentTimeMillis() + millis; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @Test
    public void readingsFeedGaugeChartsAndTexts_playPauses_backLeaves() throws Exception {
        open(0f);
        // The first sample is the reference; the second differs by x 3, y 4, z 0, so the RMS
        // change is sqrt(9 + 16) = 5. That 5 appears as the peak, the gauge speed and the newest
        // RMS point, and data set 1 of the xyz chart ends at the y change of 4.
        send(0f, 0f, 9.8f);
        send(3f, 4f, 9.8f);
        assertEquals("5.0", text(R.id.peakvalue));
        assertEquals("0.05", text(R.id.AVGvalue));
        // Under a second of measuring still shows as zero time.
        assertEquals("00:00:00", text(R.id.timevalue));
        assertEquals(5f, ((SpeedView) activity.findViewById(R.id.speedView)).getSpeed(), 0);
        assertEquals(5f, lastY(R.id.chart_amplitude_rms, 0), 0);
        assertEquals(4f, lastY(R.id.chart_amplitude_xyz, 1), 0);

        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(R.drawable.ic_play, icon());
        // Sent while paused: the xyz chart still ends at 4, so paused samples are ignored.
        send(0f, 0f, 9.8f);
        assertEquals(4f, lastY(R.id.chart_amplitude_xyz, 1), 0);
        activity.findViewById(R.id.btn_play).performClick();
        assertEquals(R.drawable.ic_pause, icon());
        send(0f, 0f, 9.8f);
        // -4 is 0 minus the last unpaused y of 4, so the sample sent while paused did not become
        // the reference.
        assertEquals(-4f, lastY(R.id.chart_amplitude_xyz, 1), 0);

        activity.findViewById(R.id.btn_back).performClick();
        assertTrue(activity.isFinishing());
        // After back, a further sample no longer reaches the chart.
        send(9f, 9f, 9f);
        assertEquals(-4f, lastY(R.id.chart_amplitude_xyz, 1), 0);
    }

    private void saveAs(String title) {
        activity.findViewById(R.id.btn_save).performClick();
        // The save prompt is an appcompat AlertDialog whose custom frame holds the title field as
        // its first child.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((FrameLayout) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(title);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the save's posted work run before the caller checks the icon, toast and history.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void saveAsksForATitle_emptyIsUntitled() throws Exception {
        open(0f);
        send(0f, 0f, 9.8f);
        send(3f, 4f, 9.8f);
        saveAs("Pump A");
        // Saving leaves the screen paused, so the button shows the play icon.
        assertEquals(R.drawable.ic_play, icon());
        assertEquals(app.getString(R.string.tool_vibrator_history_save_success), ShadowToast.getTextOfLatestToast());
        saveAs("");

        List<JsonObject> history = VibratePreferencesUtils.historyList(app);
        // Index 0 is the record saved last (the empty title); the earlier "Pump A" record is at
        // index 1 and keeps the peak of 5 traced above.
        assertEquals(app.getString(R.string.title_untitled), history.get(0).get("title").getAsString());
        assertEquals("Pump A", history.get(1).get("title").getAsString());
        assertEquals(5f, history.get(1).get("maxVal").getAsFloat(), 0);
    }

    @Test
    public void onlyARiseAboveTheAlarmValueSoundsTheAlarm_pauseStopsIt() throws Exception {
        List<AudioTrack> tracks = new CopyOnWriteArrayList<>();
        // Records every AudioTrack that receives audio data; a track counts as sounding only while
        // its play state is PLAYSTATE_PLAYING.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> tracks.add(track));
        BooleanSupplier sounding = () -> tracks.stream().anyMatch(t -> t.getPlayState() == AudioTrack.PLAYSTATE_PLAYING);
        open(2f);
        // The alarm player prepares its track at start without playing it, which can take a while,
        // hence the 20 s limit.
        waitFor(() -> !tracks.isEmpty(), 20000);
        assertTrue("buffered, silent", !tracks.isEmpty() && !sounding.getAsBoolean());

        // x moves from 0 to -3, then from -3 to -4.5; both are falls, and the screen stays silent
        // although the first is 3 in size against an alarm value of 2.
        send(0f, 0f, 9.8f);
        send(-3f, 0f, 9.8f);
        send(-4.5f, 0f, 9.8f);
        waitFor(sounding, 1500);
        assertFalse("a fall and a rise of 1.5 are quiet", sounding.getAsBoolean());

        // -1.5 minus -4.5 is a rise of 3, above the alarm value of 2, so the track starts playing.
        send(-1.5f, 0f, 9.8f);
        waitFor(sounding, 20000);
        assertTrue("a rise of 3 plays R.raw.alarm", sounding.getAsBoolean());

        // Pausing the measurement must also stop the sound.
        activity.findViewById(R.id.btn_play).performClick();
        waitFor(() -> !sounding.getAsBoolean(), 5000);
        assertFalse(sounding.getAsBoolean());
    }
}
