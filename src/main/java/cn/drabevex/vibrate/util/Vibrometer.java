/*
 * Turns accelerometer readings into rolling charts of rounded raw values and of changes between
 * samples, sounds an alarm on large changes, and saves a session to history as JSON. The
 * constructor pre-fills all eight lists with preference offsets, prepares the alarm player and
 * registers for accelerometer events only when the policy agreement value is 1. Events reach
 * addData only after start() and until pause(); addData throttles, seeds a baseline, appends
 * rounded values and notifies the listener. stop() unregisters the sensor and releases the player,
 * while save() reads the same lists and the accumulated sampling time.
 */
package cn.drabevex.vibrate.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.video.VideoPlayView;
import cn.drabevex.vibrate.R;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Vibrometer implements SensorEventListener {
    private final Context mContext;
    private SensorManager mSensorManager;
    private Sensor mSensor;
    private final SensorChangedListener mListener;
    /**
     * Gates onSensorChanged; false until start() is called, so readings arriving right after
     * construction are dropped.
     */
    private boolean isRunning = false;

    private final VideoPlayView mVideoPlayView;
    /**
     * Read once at construction, so a changed alarm preference takes effect only for a new
     * instance.
     */
    private final float mAlarmVal;

    /**
     * Zero means no sample has been accepted yet; addData treats that as the signal to seed the
     * baseline.
     */
    private long mLastTimestamp;
    private long mUsedTimestamp;
    private float mLastX;
    private float mLastY;
    private float mLastZ;

    /**
     * The X/Y/Z/RMS lists hold rounded readings, and the Q lists hold differences from the
     * previous accepted reading.
     */
    private final List<Float> mListX = new ArrayList<>();
    private final List<Float> mListY = new ArrayList<>();
    private final List<Float> mListZ = new ArrayList<>();
    private final List<Float> mListRMS = new ArrayList<>();
    private final List<Float> mListQX = new ArrayList<>();
    private final List<Float> mListQY = new ArrayList<>();
    private final List<Float> mListQZ = new ArrayList<>();
    private final List<Float> mListQRMS = new ArrayList<>();

    public Vibrometer(Context context, SensorChangedListener listener) {
        mContext = context;
        mListener = listener;
        mVideoPlayView = new VideoPlayView(mContext);
        mVideoPlayView.initPlayer(1, false, true);
        mVideoPlayView.prepare("rawresource:///" + R.raw.alarm, false);
        mAlarmVal = VibratePreferencesUtils.alarmVal(mContext);

        // Each list starts with widthItemCount copies of its offset, e.g. a count of 50 gives 50
        // entries per list before any reading arrives.
        for (int i = 0; i < VibratePreferencesUtils.widthItemCount(mContext); i++) {
            mListX.add(VibratePreferencesUtils.offsetX(context));
            mListY.add(VibratePreferencesUtils.offsetY(context));
            mListZ.add(VibratePreferencesUtils.offsetZ(context));
            mListRMS.add(VibratePreferencesUtils.offsetSqrt(context));
            mListQX.add(VibratePreferencesUtils.offsetX(context));
            mListQY.add(VibratePreferencesUtils.offsetY(context));
            mListQZ.add(VibratePreferencesUtils.offsetZ(context));
            mListQRMS.add(VibratePreferencesUtils.offsetSqrt(context));
        }
        // Only an agreement value of 1 registers the listener; otherwise mSensorManager stays null
        // and no sensor events arrive.
        if (PolicyAgreementUtils.getPolicyAgreementAllow(context) == 1) {
            mSensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
            mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (mSensor != null) {
                mSensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_UI);
            } else {
                LogUtils.e(mContext.getString(R.string.tool_vibrator_no_accelerometer));
                ToastUtils.show(mContext, R.string.tool_vibrator_no_accelerometer);
            }
        } else {
            ToastUtils.show(mContext, R.string.title_policy_unagree);
        }
    }

    public Vibrometer(Context context) {
        this(context, null);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (!isRunning()) {
            return;
        }
        addData(event.values[0], event.values[1], event.values[2]);
    }

    public void addData(float x, float y, float z) {
        long nowTimestamp = System.currentTimeMillis();
        // Throttles by wall-clock time, e.g. a frame number of 20 drops readings less than 50 ms
        // after the last accepted one; on the first call mLastTimestamp is 0, so the gap is large
        // and the check passes.
        if ((nowTimestamp - mLastTimestamp <
                1000 / VibratePreferencesUtils.frameNumber(mContext))) {
            return;
        }
        // The first accepted reading only becomes the baseline, with no list entry and no listener
        // call, so the next reading has a predecessor to diff against.
        if (mLastTimestamp == 0) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mLastTimestamp = nowTimestamp;
            return;
        }

        // Rounds to two decimals half-up before storing, e.g. 9.806 becomes 9.81.
        VibrateUtils.addListItem(mListX,
                new BigDecimal(x).setScale(2, RoundingMode.HALF_UP).floatValue());
        VibrateUtils.addListItem(mListY,
                new BigDecimal(y).setScale(2, RoundingMode.HALF_UP).floatValue());
        VibrateUtils.addListItem(mListZ,
                new BigDecimal(z).setScale(2, RoundingMode.HALF_UP).floatValue());
        // Stores the vector magnitude from the unrounded components, e.g. (3, 4, 0) gives 5.00.
        VibrateUtils.addListItem(mListRMS,
                new BigDecimal(Math.sqrt(x * x + y * y + z * z))
                        .setScale(2, RoundingMode.HALF_UP).floatValue());

        // Differences use the previous baseline, so they must be taken before mLastX/Y/Z are
        // overwritten below.
        float qx = x - mLastX;
        float qy = y - mLastY;
        float qz = z - mLastZ;
        mLastX = x;
        mLastY = y;
        mLastZ = z;

        // Only the gaps between accepted samples add up, so mUsedTimestamp counts sampling time
        // since the first sample, and keeps counting after a pause from where it stood.
        mUsedTimestamp += (nowTimestamp - mLastTimestamp);
        mLastTimestamp = nowTimestamp;

        VibrateUtils.addListItem(mListQX,
                new BigDecimal(qx).setScale(2, RoundingMode.HALF_UP).floatValue());
        VibrateUtils.addListItem(mListQY,
                new BigDecimal(qy).setScale(2, RoundingMode.HALF_UP).floatValue());
        VibrateUtils.addListItem(mListQZ,
                new BigDecimal(qz).setScale(2, RoundingMode.HALF_UP).floatValue());
        VibrateUtils.addListItem(mListQRMS,
                new BigDecimal(Math.sqrt(qx * qx + qy * qy + qz * qz))
                        .setScale(2, RoundingMode.HALF_UP).floatValue());

        if (mAlarmVal > 0) {
            // Compares signed differences only, so with a threshold of 2 a jump of +3 on any axis
            // sounds the alarm but a drop of -3 does not; a threshold of 0 or less disables it.
            if (qx > mAlarmVal || qy > mAlarmVal || qz > mAlarmVal) {
                playSound();
            }
        }

        // The listener receives the live lists rather than copies, and onQChanged is called before
        // onChanged.
        if (mListener != null) {
            mListener.onQChanged(mListQX, mListQY, mListQZ, mListQRMS, mUsedTimestamp);
            mListener.onChanged(x, y, z, mListX, mListY, mListZ, mListRMS);
        }
    }

    public boolean isRunning() {
        return isRunning;
    }

    public void start() {
        // Time spent paused is no sampling time: the next gap counts from here.
        if (mLastTimestamp != 0) {
            mLastTimestamp = System.currentTimeMillis();
        }
        isRunning = true;
    }

    /**
     * Sensor registration stays in place; readings are just ignored until start() again.
     */
    public void pause() {
        pauseSound();
        isRunning = false;
    }

    /**
     * stop() unregisters the listener, stops and releases the sound, but leaves isRunning
     * unchanged.
     */
    public void stop() {
        // Null when the policy was not agreed, since registration was skipped in the constructor.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this, mSensor);
        }
        stopSound();
    }

    /**
     * Skips play while the alarm is already playing, so repeated threshold hits do not restart it.
     */
    public void playSound() {
        if (mVideoPlayView != null && mVideoPlayView.getPlayer() != null &&
                (!mVideoPlayView.getPlayer().isPlaying())) {
            mVideoPlayView.getPlayer().play();
        }
    }

    public void pauseSound() {
        if (mVideoPlayView != null && mVideoPlayView.getPlayer() != null) {
            mVideoPlayView.getPlayer().pause();
        }
    }

    /**
     * Also destroys the player view after stopping it.
     */
    private void stopSound() {
        if (mVideoPlayView != null && mVideoPlayView.getPlayer() != null) {
            mVideoPlayView.getPlayer().stop();
            mVideoPlayView.onDestroy();
        }
    }

    /**
     * Average and maximum are taken over the whole difference-magnitude list, including any offset
     * entries from the constructor; the timestamp uses the device's default locale and the method
     * returns true in every case.
     */
    public boolean save(String title) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", title);
        jsonObject.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        jsonObject.addProperty("useTime", mUsedTimestamp);
        jsonObject.addProperty("averageVal", VibrateUtils.getAverageVal(mListQRMS));
        jsonObject.addProperty("maxVal", VibrateUtils.getMaxVal(mListQRMS));

        jsonObject.add("listQX", new Gson().toJsonTree(mListQX, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        jsonObject.add("listQY", new Gson().toJsonTree(mListQY, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        jsonObject.add("listQZ", new Gson().toJsonTree(mListQZ, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        jsonObject.add("listQRMS", new Gson().toJsonTree(mListQRMS, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());

        jsonObject.add("listX", new Gson().toJsonTree(mListX, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        jsonObject.add("listY", new Gson().toJsonTree(mListY, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        jsonObject.add("listZ", new Gson().toJsonTree(mListZ, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        jsonObject.add("listRMS", new Gson().toJsonTree(mListRMS, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());

        VibratePreferencesUtils.historyAdd(mContext, jsonObject);
        return true;
    }

    /**
     * onChanged gets the current unrounded reading plus the rounded lists; onQChanged gets the
     * difference lists and the accumulated sampling time in milliseconds.
     */
    public interface SensorChangedListener {
        void onChanged(float x, float y, float z, List<Float> listX, List<Float> listY, List<Float> listZ, List<Float> listRMS);

        void onQChanged(List<Float> listQX, List<Float> listQY, List<Float> listQZ, List<Float> listQRMS, Long time);
    }
}
