/*
 * Runs VibrateService against a fake accelerometer and reads back what it broadcasts. The setup
 * registers the sensor and turns on the stored enable flag; a test then starts the service with an
 * action, pushes readings to its listener and inspects the last broadcast. Readings are only
 * accepted while the policy consent is stored and the enable flag is on, and a disable action
 * removes the service's sensor listener.
 */
package cn.drabevex.vibrate.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.vibrate.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VibrateServiceTest {
    private Application app;
    private SensorManager sensorManager;
    private Sensor sensor;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sensorManager = (SensorManager) app.getSystemService(Application.SENSOR_SERVICE);
        // Without a registered accelerometer the service would have no sensor to listen to.
        sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(sensor);
        // The stored enable flag must be on for readings to be broadcast; one test later turns it
        // off.
        VibrateServiceUtils.enable(app, true);
    }

    /**
     * Creates the service and delivers a single start command for the given action, with flags 0
     * and start id 1.
     */
    ServiceController<VibrateService> start(String action) {
        return Robolectric.buildService(VibrateService.class, new Intent(action)).create().startCommand(0, 1);
    }

    /**
     * Delivers one reading to every listener registered with the fake sensor manager.
     */
    void shake(float x, float y, float z) {
        shadowOf(sensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[]{x, y, z}).build());
    }

    /**
     * Returns the most recent broadcast, or null when nothing has been sent yet.
     */
    Intent lastBroadcast() {
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        return intents.isEmpty() ? null : intents.get(intents.size() - 1);
    }

    @Test
    public void broadcastsReadingsWithTimeAndChangeStatsWhileEnabled() throws Exception {
        // Consent is stored before starting; the consent test leaves it unset.
        PolicyAgreementUtils.setPolicyAgreementAllow(app, 1);
        ServiceController<VibrateService> service = start("ACTION_VIBRATOR_ENABLE");
        shake(1, 2, 9);
        Intent first = lastBroadcast();
        assertEquals("ACTION_ON_SENSOR_CHANGED", first.getAction());
        assertEquals(1f, first.getFloatExtra("lastX", 0), 0f);
        // The first reading has no earlier one to measure from, so used time stays 0.
        assertEquals(0L, first.getLongExtra("usedTimestamp", -1));
        Thread.sleep(30);
        // The change from (1, 2, 9) to (4, 6, 9) is (3, 4, 0), whose length is sqrt(9 + 16 + 0) =
        // 5.
        shake(4, 6, 9);
        Intent second = lastBroadcast();
        assertEquals(4f, second.getFloatExtra("x", 0), 0f);
        assertEquals(6f, second.getFloatExtra("y", 0), 0f);
        assertEquals(9f, second.getFloatExtra("z", 0), 0f);
        assertEquals(1f, second.getFloatExtra("lastX", 0), 0f);
        assertEquals(2f, second.getFloatExtra("lastY", 0), 0f);
        assertEquals(9f, second.getFloatExtra("lastZ", 0), 0f);
        assertEquals(5f, second.getFloatExtra("maxVal", 0), 1e-5f);
        // 2.5 is half of that change of 5.
        assertEquals(2.5f, second.getFloatExtra("averageVal", 0), 1e-5f);
        long used = second.getLongExtra("usedTimestamp", 0);
        // Used time is in milliseconds, and at least the 30 ms slept between the two readings.
        assertTrue(used >= 30);

        // A reset lastTimestamp starts a new interval: no time added, the reading seeds the change.
        VibrateServiceUtils.lastTimestamp(app, 0);
        Thread.sleep(30);
        shake(8, 6, 9);
        // The used time is unchanged and the new x becomes lastX.
        assertEquals(used, lastBroadcast().getLongExtra("usedTimestamp", 0));
        assertEquals(8f, lastBroadcast().getFloatExtra("lastX", 0), 0f);

        // The stored flag off (as after a save): readings are dropped.
        VibrateServiceUtils.enable(app, false);
        shake(0, 0, 0);
        // An x still at 8 shows that no broadcast followed the (0, 0, 0) reading.
        assertEquals(8f, lastBroadcast().getFloatExtra("x", 0), 0f);

        // A second start command with id 2 carrying the disable action must unregister the service
        // from the sensor.
        service.withIntent(new Intent("ACTION_VIBRATOR_DISABLE")).startCommand(0, 2);
        assertFalse(shadowOf(sensorManager).hasListener(service.get()));
    }

    @Test
    public void readsNoSensorWithoutPolicyConsent() {
        // No consent is stored here, so starting must register no listener and show the policy
        // toast instead.
        ServiceController<VibrateService> service = start("ACTION_VIBRATOR_ENABLE");
        assertFalse(shadowOf(sensorManager).hasListener(service.get()));
        assertEquals(app.getString(R.string.title_policy_unagree), ShadowToast.getTextOfLatestToast());
        shake(1, 2, 9);
        // With no listener the reading produces no broadcast at all.
        assertEquals(null, lastBroadcast());
    }
}
