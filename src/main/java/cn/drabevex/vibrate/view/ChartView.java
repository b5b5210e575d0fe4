/*
 * A SurfaceView that plots a rolling chart of how much three axis readings change between samples,
 * and raises a sound alarm and log entry when a rise passes a threshold. Callers feed readings to
 * addSample while recording is true. It turns each accepted reading into differences from the
 * previous one, pushes them into fixed-length lists and refreshes maxVal and averageVal from the
 * combined magnitudes. startRefresh begins a loop when the surface is created, and
 * surfaceDestroyed stops it. The loop calls drawChart on an io thread about sampleRate times a
 * second, and drawChart reads the same lists under their locks. The alarm threshold, the alarm log
 * and saved history records are kept through PreferencesHelper under the keys alarm_val, log_list
 * and historyRecords.
 */
package cn.drabevex.vibrate.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import cn.drabevex.easyandroid.helper.LogUtils;
import cn.drabevex.easyandroid.helper.PreferencesHelper;
import cn.drabevex.easyandroid.helper.json.GsonUtils;
import cn.drabevex.easyandroid.util.res.DensityUtils;
import cn.drabevex.easyandroid.video.VideoPlayView;
import cn.drabevex.vibrate.R;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChartView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * X轴右侧留出的空白
     */
    int marginRight = 20;

    /**
     * 采样总数
     */
    int sampleCount = 100;

    /**
     * 水平网格线数量
     */
    int gridLines = 7;

    /**
     * y轴显示的数值范围
     */
    float valueRange = 14f;

    /**
     * Used as 1000 / sampleRate with integer division in addSample and startRefresh, so 50 gives a
     * 20 ms spacing and 0 throws ArithmeticException.
     */
    public int sampleRate = 50;//单位1秒多少个点

    /**
     * addSample drops every reading while this is false.
     */
    public boolean recording = false;

    /**
     * drawCurve skips the x, y or z series whose flag is false.
     */
    public boolean showX = true;
    public boolean showY = true;
    public boolean showZ = true;
    public boolean showSqrt = true;

    /**
     * 默认空白的x值、y值、z值
     */
    float initialX = 0;
    float initialY = 0;
    float initialZ = 0;
    float initialSqrt = 0;

    /**
     * init fills each list with sampleCount starting values, and pushValue drops one value for
     * each it adds, so each list keeps that length.
     */
    public List<Float> listX = new ArrayList<>();//x轴方向的振动值
    public List<Float> listY = new ArrayList<>();//y轴方向的振动值
    public List<Float> listZ = new ArrayList<>();//z轴方向的振动值
    public List<Float> listSqrt = new ArrayList<>();//三轴合成的振动值

    /**
     * Baseline for the next difference, taken from the first accepted reading and then from each
     * accepted one.
     */
    float lastX;//上一次的x值
    float lastY;//上一次的y值
    float lastZ;//上一次的z值
    float sampleOffset;
    /**
     * Both are recomputed from listSqrt after each accepted sample.
     */
    public float maxVal;
    public float averageVal;
    /**
     * Sum in ms of the gaps between accepted samples; the first reading, which only sets the
     * baseline, adds nothing.
     */
    public long useTime;
    /**
     * Zero means no baseline reading has been taken yet.
     */
    public long lastSampleTime;
    Paint paintX = new Paint();
    Paint paintY = new Paint();
    Paint paintZ = new Paint();
    Paint paintText = new Paint();
    Paint paintGrid = new Paint();
    Paint paintDash = new Paint();
    /**
     * These five geometry values are recomputed from the measured size at the start of each
     * drawChart.
     */
    int chartWidth;//画板的宽度（不含右侧空白）
    int chartHeight;//整个画板的高度
    int pointSpacing;//点和点之间的间距（单位px）
    int gridStep;//每个网格的垂直间距
    int midY;//画板y轴的中间点（单位px）
    /**
     * Plays the alarm sound, and while it is playing addSample does no alarm checks.
     */
    private VideoPlayView player;
    /**
     * Only positive differences above this value count; it is read from alarm_val with a default
     * of 0.1.
     */
    public float alarmVal;
    /**
     * Keeps alarm log writes to at most one per 1000 ms.
     */
    public long lastLogTime;
    /**
     * In-memory copy of log_list; saveLog and clearLog keep the stored copy in step with it.
     */
    public List<JsonObject> logList;

    /**
     * Prefilling the lists makes the curves span the full width from the first frame, and gives
     * pushValue's remove(0) an element to drop.
     */
    private void init() {
        alarmVal = getAlarmVal();
        logList = getLogList();

        player = new VideoPlayView(getContext());
        player.configure(1, true);
        holder = getHolder();
        holder.addCallback(this);
        holder.setFormat(PixelFormat.TRANSLUCENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        for (int i = 0; i < sampleCount; i++) {
            listX.add(initialX);
            listY.add(initialY);
            listZ.add(initialZ);
            listSqrt.add(initialSqrt);
        }
        //定义画幅线段粗细
        paintX = createPaint(ContextCompat.getColor(getContext(), R.color.tool_vibrator_x_color), 12, 1);
        paintY = createPaint(ContextCompat.getColor(getContext(), R.color.tool_vibrator_y_color), 12, 1);
        paintZ = createPaint(ContextCompat.getColor(getContext(), R.color.tool_vibrator_z_color), 12, 1);
        paintText = createPaint(Color.parseColor("#000000"), 12, 1);
        paintGrid = createPaint(Color.parseColor("#DDDDDD"), 12, 1);
        paintDash = createDashedPaint();
        // Replaces the field's default of 20 with 20 dp in pixels, so the right margin that holds
        // grid labels scales with screen density.
        marginRight = DensityUtils.dpToPx(getContext(), 20);
    }

    private float getAlarmVal() {
        return PreferencesHelper.getFloat(getContext(), "alarm_val", 0.1f);
    }

    /**
     * A missing or empty log_list, which clearLog leaves behind, yields a new empty list.
     */
    private List<JsonObject> getLogList() {
        String jsonArrayData = PreferencesHelper.getString(getContext(), "log_list", "");
        if (TextUtils.isEmpty(jsonArrayData)) {
            return new ArrayList<>();
        }
        return GsonUtils.fromJsonList(jsonArrayData, JsonObject.class);
    }

    /**
     * Dashes of 5 px on and 5 px off with a phase of 2; used for each horizontal grid line except
     * the bottom one.
     */
    private Paint createDashedPaint() {
        Paint paint = new Paint();
        paint.reset();  // 重置画笔
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);  // 描边
        paint.setStrokeWidth(2f);// 线宽
        paint.setColor(Color.parseColor("#DDDDDD"));// 颜色
        paint.setPathEffect(new DashPathEffect(new float[]{5, 5, 5, 5}, 2));// 实虚线交替，5px实线，5px空白交替

        return paint;
    }

    /**
     * Text size and stroke width are given in dp and turned into pixels here.
     */
    private Paint createPaint(int color, int textSize, int strokeWidth) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setColor(color);
        paint.setTextSize(DensityUtils.dpToPx(getContext(), textSize));
        paint.setStrokeWidth(DensityUtils.dpToPx(getContext(), strokeWidth));
        return paint;
    }

    public ChartView(Context context) {
        super(context);
        init();
    }

    public ChartView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChartView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ChartView(Context context, @Nullable @org.jetbrains.annotations.Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * index runs from -(gridLines - 1) to gridLines - 1, and the line sits at midY + midY * index
     * / gridLines. It mutates the shared paint's style, color and text size, so later calls that
     * draw with it must set their own color.
     */
    private void drawHorizontalGrid(Canvas canvas, Paint paint, int index) {
        if (index == gridLines - 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#DDDDDD"));
            // Only the bottom index, gridLines - 1, gets a solid line; index 0 comes twice from
            // drawChart's loop, so the middle line is drawn twice.
            canvas.drawLine(0, midY + midY * (float) index / gridLines, chartWidth - pointSpacing + 20, midY + midY * (float) index / gridLines, paint);

        } else {
            Path path = new Path();
            path.moveTo(0, midY + midY * (float) index / gridLines);
            path.lineTo(chartWidth - pointSpacing + 25, midY + midY * (float) index / gridLines);
            canvas.drawPath(path, paintDash);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextSize(DensityUtils.spToPx(getContext(), 8));

        // With valueRange 14 and 7 lines each step is 2, so index -3 is labeled 6 at midY - 3/7 *
        // midY. That is where drawCurve plots a value of 6. The int cast truncates any fraction.
        float tempValue = valueRange / gridLines;

        String text = "" + (int) (tempValue * -index);

        // The white label is drawn 40 px past chartWidth, inside the right margin.
        canvas.drawText(text, chartWidth + 40, midY + midY * (float) index / gridLines + 5, paint);
    }

    /**
     * A value v maps to midY - midY * (v - initValue) / valueRange. With midY 300 and range 14, v
     * = 7 lands at 150 and v = -14 at 600. The first point sits at x 0 and each later one at
     * pointSpacing * i + 20.
     */
    private void drawCurve(Canvas canvas, Paint paint, List<Float> list, boolean isShow, float initValue) {
        if (!isShow) return;

        Path path = new Path();
        // The refresh loop reads the list while pushValue shifts it on the main thread.
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    path.moveTo(0, midY - midY * (list.get(i) - initValue) / valueRange);
                } else {
                    path.lineTo(pointSpacing * i + 20, midY - midY * (list.get(i) - initValue) / valueRange);
                }
            }
        }
        canvas.drawPath(path, paint);
    }

    /**
     * Runs from one gridStep below the top to one gridStep above the bottom.
     */
    private void drawVerticalGrid(Canvas canvas, Paint paint, int offsetX) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(offsetX, gridStep, offsetX, chartHeight - gridStep, paint);
    }

    /**
     * With sampleRate 50, a reading 15 ms after the last accepted one is dropped. The first
     * accepted reading passes the check, because lastSampleTime is 0, but it only sets the
     * baseline and pushes nothing.
     */
    public void addSample(float x, float y, float z) {
        if (!recording) return;

        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastSampleTime;

        int rate = 1000 / sampleRate;
        if (time < rate) {
            return;
        } else if (lastSampleTime == 0) {
            lastX = x;
            lastY = y;
            lastZ = z;
            this.lastSampleTime = currentTime;
            return;
        }

        float differenceX = x - lastX;//这次的x值减去上次的x值
        float differenceY = y - lastY;//这次的y值减去上次的y值
        float differenceZ = z - lastZ;//这次的z值减去上次的z值

        // 曲线中保存保留两位小数的差值
        pushValue(listX, new BigDecimal(differenceX).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        pushValue(listY, new BigDecimal(differenceY).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        pushValue(listZ, new BigDecimal(differenceZ).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue());
        float magnitude = (float) Math.sqrt(differenceX * differenceX + differenceY * differenceY + differenceZ * differenceZ);

        pushValue(listSqrt, magnitude);

        // Done after all four pushes, so the stats include this sample.
        maxVal = getMaxVal();
        averageVal = getAverageVal();

        lastX = x;
        lastY = y;
        lastZ = z;

        this.lastSampleTime = currentTime;
        useTime += time;
        // Alarm checks run only when the player is absent or not playing, so no new alarm is
        // raised while one still sounds.
        if (player.getPlayer() == null || !player.getPlayer().isPlaying()) {
            // Only increases are compared, so a drop larger than alarmVal raises nothing.
            if (differenceX > alarmVal || differenceY > alarmVal || differenceZ > alarmVal) {
                // The log is limited to one entry per second, but the sound is started for each
                // qualifying sample while the player is idle.
                if ((lastLogTime + 1000) < currentTime) {
                    lastLogTime = currentTime;
                    JsonObject logItem = new JsonObject();
                    logItem.addProperty("time", "" + currentTime);
                    logItem.addProperty("x", "" + differenceX);
                    logItem.addProperty("y", "" + differenceY);
                    logItem.addProperty("z", "" + differenceZ);
                    saveLog(logItem);
                }
                playRawAudio(1, true, R.raw.wu2);
            }
        }
    }

    /**
     * Drops the oldest value and appends the newest under the list's lock. An empty list makes
     * remove(0) throw IndexOutOfBoundsException.
     */
    public void pushValue(List<Float> list, float value) {
        synchronized (list) {
            list.remove(0);
            list.add(value);
        }
    }

    /**
     * Each call rewrites the whole stored log as one JSON array.
     */
    public void saveLog(JsonObject logItem) {
        logList.add(logItem);
        PreferencesHelper.putString(getContext(), "log_list", GsonUtils.toJson(logList));
    }

    /**
     * Stores an empty string, which getLogList reads back as an empty list.
     */
    public void clearLog() {
        logList.clear();
        PreferencesHelper.putString(getContext(), "log_list", "");
    }

    private SurfaceHolder holder;//控制器

    /**
     * Width 1080 with a 60 px margin gives chartWidth 1020 and pointSpacing 10. Height 600 gives
     * midY 300 and gridStep 42 after integer division. Runs on the refresh loop's io thread.
     */
    public void drawChart() {
        if (holder == null) return;

        Canvas canvas = holder.lockCanvas();//锁定画布

        //绘图
        //计算画布尺寸
        chartWidth = getMeasuredWidth() - marginRight;
        chartHeight = getMeasuredHeight();
        pointSpacing = chartWidth / sampleCount;//点和点之间的间距
        midY = chartHeight / 2;
        gridStep = midY / gridLines;
        //清空画布
        canvas.drawColor(getResources().getColor(R.color.activity_background1));//用背景色清空画布

        //绘制水平网格
        for (int i = 0; i < gridLines; i++) {
            drawHorizontalGrid(canvas, paintGrid, i);
            drawHorizontalGrid(canvas, paintGrid, -i);
        }
        //绘制垂直网格
        drawVerticalGrid(canvas, paintGrid, 2);
        drawVerticalGrid(canvas, paintGrid, chartWidth - pointSpacing + 20);
        // Only the three axis series are drawn; listSqrt feeds the stats alone.
        drawCurve(canvas, paintX, listX, showX, initialX);
        drawCurve(canvas, paintY, listY, showY, initialY);
        drawCurve(canvas, paintZ, listZ, showZ, initialZ);

        //显示画布
        holder.unlockCanvasAndPost(canvas);

        // The listener hears of each frame on the main thread.
        if (callback != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFrameDrawn(ChartView.this);
                }
            });
        }
    }

    private Disposable refreshDisposable;

    /**
     * Nothing happens when no loop was started or it has already been disposed.
     */
    public void stopRefresh() {
        if (refreshDisposable != null && !refreshDisposable.isDisposed()) {
            refreshDisposable.dispose();
        }
    }

    /**
     * Averages absolute magnitudes. A total of 12.5 over 100 values keeps the total's scale of 1,
     * so 0.125 is returned as 0.1.
     */
    public float getAverageVal() {
        float total = 0;
        for (Float it : listSqrt) {
            total += Math.abs(it);
        }
        // Divides at the scale of the total, rounding half up. An empty listSqrt throws
        // ArithmeticException on division by zero.
        return new BigDecimal(total).divide(new BigDecimal(listSqrt.size()), BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /**
     * Starting at 0 means an all-zero list yields 0; the magnitudes stored in listSqrt are never
     * negative.
     */
    public float getMaxVal() {
        float maxVal = 0;
        for (Float it : listSqrt) {
            if (it > maxVal) maxVal = it;
        }
        return maxVal;
    }

    /**
     * This and the next four wrappers do nothing when player is null.
     */
    public void startPlayer() {
        if (player != null) {
            player.start();
        }
    }

    public void pausePlayer() {
        if (player != null) {
            player.pause();
        }
    }

    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
    }

    public void resumePlayer() {
        if (player != null) {
            player.resume();
        }
    }

    public void releasePlayer() {
        if (player != null) {
            player.release();
        }
    }

    /**
     * Leaves touch handling entirely to SurfaceView.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }


    /**
     * Builds a rawresource URI from the resource id and hands it to the player.
     */
    public void playRawAudio(int count, boolean stopCurrent, int rawId) {
        if (player != null) {
            player.play("rawresource:///" + rawId);
        }
    }

    public void playUrl(int count, boolean stopCurrent, String url) {
        if (player != null) {
            player.play(url);
        }
    }

    /**
     * Saved under alarm_val, so later instances read it back in init.
     */
    public void setAlarmVal(float alarmVal) {
        this.alarmVal = alarmVal;
        PreferencesHelper.putFloat(getContext(), "alarm_val", alarmVal);
    }

    /**
     * Invoked on the main thread, through post, after each frame is shown.
     */
    public interface FrameListener {
        void onFrameDrawn(ChartView chartView);
    }

    FrameListener callback;

    public void setCallback(FrameListener callback) {
        this.callback = callback;
    }

    /**
     * Empty because drawChart reads the measured size again for each frame.
     */
    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        startRefresh();
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        stopRefresh();
    }

    /**
     * Returns false without saving when listSqrt has fewer than 100 values. Otherwise it appends
     * one record, holding the stats and all four lists, to the array stored under historyRecords,
     * which defaults to an empty array.
     */
    public boolean saveHistory(String title) {
        LogUtils.log("" + listSqrt.size());
        if (listSqrt.size() < 100) return false;

        JsonArray historyArrays = JsonParser.parseString(PreferencesHelper.getString(getContext(), "historyRecords", "[]")).getAsJsonArray();
        JsonObject historyItem = new JsonObject();
        historyItem.addProperty("title", title);
        // Local wall-clock time in the device's default locale.
        historyItem.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
        historyItem.addProperty("useTime", useTime);
        historyItem.addProperty("averageVal", averageVal);
        historyItem.addProperty("maxVal", maxVal);

        historyItem.add("listX", new Gson().toJsonTree(listX, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        historyItem.add("listY", new Gson().toJsonTree(listY, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        historyItem.add("listZ", new Gson().toJsonTree(listZ, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        historyItem.add("listSqrt", new Gson().toJsonTree(listSqrt, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());

        historyArrays.add(historyItem);
        PreferencesHelper.putString(getContext(), "historyRecords", historyArrays.toString());
        return true;
    }

    /**
     * Each pass draws one frame and then sleeps the rest of 1000 / sampleRate ms, and repeat()
     * starts the next pass. The work runs on an io thread, so the sleep leaves the main thread
     * free between frames.
     */
    public void startRefresh() {
        // defer runs the supplier again on each resubscription by repeat, so each pass draws a new
        // frame. Because repeat resubscribes only on completion, an error reaches the error
        // consumer and ends the loop.
        refreshDisposable = Observable.defer(new Supplier<ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> get() throws Exception {
                long startTime = System.currentTimeMillis();
                drawChart();
                long endTime = System.currentTimeMillis();
                long offsetTime = endTime - startTime;
                //按采样频率限制刷新速度
                try {
                    int rate = sampleRate;
                    // At 50 samples a second the budget is 20 ms, so an 8 ms draw sleeps 12 ms and
                    // a draw of 20 ms or more does not sleep.
                    if (offsetTime < (1000 / rate)) {
                        Thread.sleep((1000 / rate) - offsetTime);
                    }
                } catch (InterruptedException e) {
                    // An interrupted sleep is logged and the pass still emits its value.
                    LogUtils.logError(e, e.getMessage());
                }

                return Observable.just(0);
            }
        }).subscribeOn(Schedulers.io())
                .repeat().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.logError(throwable, throwable.getMessage());
                    }
                });
    }
}
