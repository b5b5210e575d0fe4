package cn.drabevex.vibrate.util;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;

/** Vibrometer's sampling rules; its package is instrumented so that it reads the clock idleFor moves. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "cn.drabevex.vibrate.util")
public class VibrometerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private final List<Float> last = new ArrayList<>();
    private int calls;

    private void sendAfter(long millis, float x, float y, float z) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{x, y, z}).build());
    }

    private Vibrometer vibrometer() {
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(accelerometer);
        return new Vibrometer(app, new Vibrometer.SensorChangedListener() {
            @Override
            public void onChanged(float x, float y, float z, List<Float> listX, List<Float> listY, List<Float> listZ, List<Float> listRMS) {
                last.add(listX.get(listX.size() - 1));
            }

            @Override
            public void onQChanged(List<Float> qx, List<Float> qy, List<Float> qz, List<Float> qrms, Long time) {
                calls++;
                last.clear();
                last.add(qx.get(qx.size() - 1));
                last.add(qy.get(qy.size() - 1));
                last.add(qz.get(qz.size() - 1));
                last.add(qrms.get(qrms.size() - 1));
                last.add((float) time);
                assertEquals(VibratePreferencesUtils.widthItemCount(app), qrms.size());
            }
        });
    }

    @Test
    public void firstSampleSeedsThenQValuesAreRateLimitedDifferences() {
        PolicyAgreementUtils.setPolicyAgreementAllow(app, 1);
        Vibrometer vibrometer = vibrometer();
        sendAfter(100, 0f, 0f, 9.81f);
        assertEquals("nothing is measured before start()", 0, calls);
        vibrometer.start();
        sendAfter(100, 0f, 0f, 9.81f);
        assertEquals("the first sample only seeds", 0, calls);

        sendAfter(60, 0.3f, -0.4f, 9.60f);
        // q = change since the seed; time counts from the seed; then the raw x reading
        assertEquals(List.of(0.3f, -0.4f, -0.21f, 0.54f, 60f, 0.3f), last);

        sendAfter(20, 5f, 5f, 5f);
        assertEquals("a sample within 1000 / frameNumber ms is dropped", 1, calls);

        sendAfter(40, 1.3f, -0.4f, 9.60f);
        assertEquals(List.of(1f, 0f, 0f, 1f, 120f, 1.3f), last);

        vibrometer.pause();
        sendAfter(100, 0f, 0f, 0f);
        assertEquals(2, calls);
    }

    @Test
    public void withoutConsentNoSensorIsRead() {
        Vibrometer vibrometer = vibrometer();
        vibrometer.start();
        sendAfter(100, 0f, 0f, 9.81f);
        sendAfter(100, 1f, 1f, 9.81f);
        assertEquals(0, calls);
        assertEquals(app.getString(cn.drabevex.vibrate.R.string.title_policy_unagree),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
