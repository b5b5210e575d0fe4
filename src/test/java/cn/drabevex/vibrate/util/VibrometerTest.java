/*
 * Tests Vibrometer directly, with a listener that counts onQChanged calls and keeps the newest qx,
 * qy, qz, RMS and elapsed time. sendAfter() advances the main looper clock before posting each
 * sample, so the gaps between samples are exact. The tests cover how the first sample seeds the
 * reference, the dropping of samples that arrive too close together, and pausing, which neither
 * reads samples nor counts time. They also check that stop ends the player's playback thread and
 * that nothing is read without consent.
 */
package cn.drabevex.vibrate.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.*;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.vibrate.R;

/** Vibrometer's package is instrumented: it reads the clock that idleFor moves. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.drabevex.vibrate.util")
public class VibrometerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final List<Float> last = new ArrayList<>();
    private int calls;

    private Vibrometer start() {
        shadowOf(sensors).addSensor(accelerometer);
        Vibrometer vibrometer = new Vibrometer(app, new Vibrometer.SensorChangedListener() {
            @Override
            public void onChanged(float x, float y, float z, List<Float> a, List<Float> b, List<Float> c, List<Float> d) {}

            @Override
            public void onQChanged(List<Float> qx, List<Float> qy, List<Float> qz, List<Float> qrms, Long time) {
                calls++;
                last.clear();
                // Takes the newest element of each list, which is the change for the sample just
                // accepted.
                int i = qrms.size() - 1;
                last.addAll(List.of(qx.get(i), qy.get(i), qz.get(i), qrms.get(i), (float) time));
            }
        });
        vibrometer.start();
        return vibrometer;
    }

    private void sendAfter(long millis, float x, float y, float z) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
    }

    @Test
    public void firstSampleSeeds_thenRateLimitedChangesBetweenSamples() {
        PolicyAgreementUtils.setPolicyAgreementAllow(app, 1);
        Vibrometer vibrometer = start();
        // At 100 ms after start, this first sample only sets the reference.
        sendAfter(100, 0f, 0f, 9.81f);
        assertEquals("the first sample only seeds", 0, calls);

        sendAfter(60, 0.3f, -0.4f, 9.60f);
        // q x, y, z, rms (changes since the seed), time since the seed
        assertEquals(List.of(0.3f, -0.4f, -0.21f, 0.54f, 60f), last);
        sendAfter(20, 5f, 5f, 5f);
        assertEquals("within 1000 / frameNumber ms: dropped", 1, calls);
        sendAfter(40, 1.3f, -0.4f, 9.60f);
        // Measured against the accepted (0.3, -0.4, 9.60) rather than the dropped (5, 5, 5), the
        // changes are 1, 0, 0 with an RMS of 1. Elapsed time is 60 + 20 + 40 = 120 ms.
        assertEquals(List.of(1f, 0f, 0f, 1f, 120f), last);

        vibrometer.pause();
        sendAfter(100, 0f, 0f, 0f);
        assertEquals(2, calls);
        vibrometer.start();
        sendAfter(60, 1.3f, -0.4f, 9.60f);
        // 120 ms plus the 60 ms after restarting gives 180; the 100 ms paused is excluded.
        assertEquals("the time paused does not count", 180f, last.get(4), 0f);
    }

    @Test
    public void stopReleasesTheAlarmPlayer() throws Exception {
        // Snapshots the existing threads, so only a playback thread created by this start is
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        Vibrometer vibrometer = start();
        List<Thread> playback = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> !before.contains(t) && t.getName().equals("ExoPlayer:Playback")).collect(Collectors.toList());
        assertEquals(1, playback.size());
        vibrometer.stop();
        playback.get(0).join(5000);
        // Stop must let the playback thread exit within the 5 s join.
        assertFalse(playback.get(0).isAlive());
    }

    @Test
    public void withoutConsentNothingIsRead() {
        // Consent is never stored in this test, so samples are ignored and a toast reports it.
        start();
        sendAfter(100, 0f, 0f, 9.81f);
        sendAfter(100, 1f, 1f, 9.81f);
        assertEquals(0, calls);
        assertEquals(app.getString(R.string.title_policy_unagree), ShadowToast.getTextOfLatestToast());
    }
}
