package cn.drabevex.vibrate.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.video.VideoPlayView;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;

/**
 * Measures for MeasurementActivityOld: while the stored enable flag is on, it reads the
 * accelerometer (only after the privacy policy was agreed, as Vibrometer does), counts the
 * measuring time from VibrateServiceUtils.lastTimestamp, plays the alarm when an axis rises by more
 * than the set threshold, and broadcasts every reading as ACTION_ON_SENSOR_CHANGED with the
 * running maximum and average of the changes.
 */
public class VibrateService extends Service implements SensorEventListener {
    /**
     * The same id on every startForeground call, so repeated starts update one notification.
     */
    private static final int NOTIFICATION_ID = 20091;

    private SensorManager mSensorManager;
    private VideoPlayView mVideoPlayView;

    private float mLastX;
    private float mLastY;
    private float mLastZ;
    private long mUsedTimestamp;
    private float mMaxVal;
    private float mSumVal;
    private int mCount;

    @Override
    public void onCreate() {
        super.onCreate();
        mVideoPlayView = new VideoPlayView(this);
        mVideoPlayView.initPlayer(1, false, true);
        // Prepared once here, so the alarm can start as soon as a reading crosses the threshold.
        mVideoPlayView.prepare("rawresource:///" + R.raw.alarm, false);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent or an unknown action does nothing but return.
        String action = intent == null ? null : intent.getAction();
        if ("ACTION_SOUND_STOP".equals(action)) {
            stopSound();
        } else if ("ACTION_VIBRATOR_ENABLE".equals(action)) {
            // Must come before registerSensor. A service started with startForegroundService has
            // to call startForeground promptly, even when registering then fails.
            startForeground();
            if (!registerSensor()) {
                // With no consent or no sensor, the service leaves the foreground but is not
                // stopped here.
                stopForeground(true);
            }
        } else if ("ACTION_VIBRATOR_DISABLE".equals(action)) {
            // Started with startForegroundService too, so it goes to the foreground before it leaves it.
            startForeground();
            unregisterSensor();
            stopSound();
            stopForeground(true);
        }
        // Not restarted after the process is killed. The stored enable flag and lastTimestamp keep
        // their last values.
        return START_NOT_STICKY;
    }

    private void startForeground() {
        // Before API 26 there are no channels, and the service runs without a notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        String channelId = getPackageName() + ".vibrator";
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel that already exists does nothing, so it is done on every start.
        manager.createNotificationChannel(new NotificationChannel(channelId,
                getString(R.string.notification_channel_vibrator_service), NotificationManager.IMPORTANCE_LOW));
        startForeground(NOTIFICATION_ID, new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.icon_launcher)
                .setContentTitle(getString(R.string.notification_channel_vibrator_service))
                .setContentText(getString(R.string.notification_channel_vibrator_service_running))
                .setOngoing(true)
                .build());
    }

    /**
     * @return whether the accelerometer is being read
     */
    private boolean registerSensor() {
        // Already registered: a repeated ENABLE keeps the running figures and does not register
        // twice.
        if (mSensorManager != null) {
            return true;
        }
        // Any value but 1 counts as not agreed, so nothing is read before consent.
        if (PolicyAgreementUtils.getPolicyAgreementAllow(this) != 1) {
            ToastUtils.show(this, R.string.title_policy_unagree);
            return false;
        }
        SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor == null) {
            ToastUtils.show(this, R.string.tool_vibrator_no_accelerometer);
            return false;
        }
        // Stored only once a sensor exists, so a non-null mSensorManager means a listener is
        // registered.
        mSensorManager = sensorManager;
        // Readings come at the SENSOR_DELAY_UI rate the platform sets, not at the rate from the
        // settings.
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        return true;
    }

    /**
     * mUsedTimestamp, mMaxVal, mSumVal and mCount are not reset here. They last for the life of
     * the service.
     */
    private void unregisterSensor() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            mSensorManager = null;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Saving on the screen turns the flag off without a DISABLE action.
        if (!VibrateServiceUtils.enable(this)) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Wall-clock time, the same clock the stored lastTimestamp uses. A clock change shifts the
        // counted time.
        long now = System.currentTimeMillis();
        long lastTimestamp = VibrateServiceUtils.lastTimestamp(this);
        // A lastTimestamp of 0 starts a new interval: the reading only seeds the previous one, and the
        // time in between is not counted.
        if (lastTimestamp == 0) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
        } else {
            // e.g. with 10000 stored and now at 10050, this adds 50 ms.
            mUsedTimestamp += now - lastTimestamp;
        }
        // Persisted, so a new service instance that finds a non-zero value counts the gap since
        // this reading.
        VibrateServiceUtils.lastTimestamp(this, now);

        float qx = x - mLastX;
        float qy = y - mLastY;
        float qz = z - mLastZ;
        // Magnitude of the change since the previous reading. The seeding reading gives 0, and
        // that 0 counts in the average; e.g. changes of 0.3 and 0.4 give 0.5.
        float q = (float) Math.sqrt(qx * qx + qy * qy + qz * qz);
        mMaxVal = Math.max(mMaxVal, q);
        mSumVal += q;
        // mCount is at least 1 from here on, so averageVal below never divides by zero.
        mCount++;

        float alarmVal = VibratePreferencesUtils.alarmVal(this);
        // The signed change is compared, so only a rise sounds the alarm; a fall of the same size
        // does not.
        if (alarmVal > 0 && (qx > alarmVal || qy > alarmVal || qz > alarmVal)) {
            playSound();
        }

        // setPackage limits the broadcast to this app.
        sendBroadcast(new Intent("ACTION_ON_SENSOR_CHANGED").setPackage(getPackageName())
                .putExtra("x", x).putExtra("y", y).putExtra("z", z)
                .putExtra("lastX", mLastX).putExtra("lastY", mLastY).putExtra("lastZ", mLastZ)
                .putExtra("usedTimestamp", mUsedTimestamp)
                .putExtra("maxVal", mMaxVal)
                .putExtra("averageVal", mSumVal / mCount));
        // Updated after the broadcast, so the lastX/Y/Z extras hold the previous reading.
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void playSound() {
        // Does nothing while the alarm is already playing, so a burst of readings does not restart
        // it.
        if (mVideoPlayView.getPlayer() != null && !mVideoPlayView.getPlayer().isPlaying()) {
            mVideoPlayView.getPlayer().play();
        }
    }

    /**
     * Stops the alarm and winds it back, so the next alarm plays it from the start.
     */
    private void stopSound() {
        if (mVideoPlayView.getPlayer() != null) {
            mVideoPlayView.getPlayer().pause();
            mVideoPlayView.getPlayer().seekTo(0);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSensor();
        // The sensor is unregistered before the player is released, so no reading reaches
        // playSound afterwards.
        mVideoPlayView.onDestroy();
    }
}
