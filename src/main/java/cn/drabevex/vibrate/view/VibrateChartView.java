/*
 * Draws a scrolling line chart of X, Y and Z sample lists over a fixed grid on a SurfaceView. When
 * the surface is created, an RxJava loop on an io thread calls draw() once per frame and sleeps to
 * hold the configured frame rate; it stops when the surface is destroyed. After each posted frame,
 * the registered Callback runs on the main thread, where listeners can push samples with
 * listAddItem. listAddItem shifts a list under the same lock that paintPath reads it with. save()
 * turns the lists and statistics into a history entry.
 */
package cn.drabevex.vibrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.core.content.ContextCompat;

import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.res.DimenUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Supplier;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VibrateChartView extends SurfaceView implements SurfaceHolder.Callback {
    
    private Disposable mDisposable;
    Callback callback;
    private SurfaceHolder mHolder;
    
    int viewWidth;
    /**
     * Right-hand margin kept free for the axis labels. The 20 here is replaced in init() by 20 dp
     * converted to pixels.
     */
    int viewWidthPaddingRight = 20;
    int viewHeight;
    int viewItemWidth;
    int viewItemHeight;
    /**
     * Grid rows on each side of the centre line. With heightLineMaxVal 14, each row spans 2 units,
     * so labels read 2 to 12 going up and -2 to -12 going down.
     */
    int heightLineCount = 7;
    /**
     * Distance above the axis offset that reaches the top edge of the view.
     */
    float heightLineMaxVal = 14;
    /**
     * Y position of the centre line, which is half the view height, recomputed each frame.
     */
    int viewBaseHeight;
    /**
     * Sample buffers, oldest first. Point i is drawn at x = viewItemWidth * i.
     */
    public List<Float> listX = new ArrayList<>();
    public List<Float> listY = new ArrayList<>();
    public List<Float> listZ = new ArrayList<>();
    public List<Float> listSqrt = new ArrayList<>();
    
    Paint paintX = new Paint();
    Paint paintY = new Paint();
    Paint paintZ = new Paint();
    Paint paintSqrt = new Paint();
    Paint paintBaseLine = new Paint();
    Paint paintDottedLine = new Paint();
    
    /**
     * These statistics are never set in this class; save() stores whatever values they hold when
     * it is called.
     */
    public float averageVal;
    public float maxVal;
    public long usedTimestamp;
    
    public VibrateChartView(Context context) {
        super(context);
        init();
    }
    
    public VibrateChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public VibrateChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    
    public VibrateChartView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }
    
    public void setCallback(Callback callback) {
        this.callback = callback;
    }
    
    private void init() {
        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setKeepScreenOn(true);
        // Each list starts with widthItemCount copies of its axis offset. paintPath subtracts that
        // same offset, so with unchanged preferences the first traces lie flat on the centre line.
        for (int i = 0; i < VibratePreferencesUtils.widthItemCount(getContext()); i++) {
            listX.add(VibratePreferencesUtils.offsetX(getContext()));
            listY.add(VibratePreferencesUtils.offsetY(getContext()));
            listZ.add(VibratePreferencesUtils.offsetZ(getContext()));
            listSqrt.add(VibratePreferencesUtils.offsetSqrt(getContext()));
        }
        paintX = initPaint(ContextCompat.getColor(getContext(), R.color.tool_vibrator_x_color), 12, 1);
        paintY = initPaint(ContextCompat.getColor(getContext(), R.color.tool_vibrator_y_color), 12, 1);
        paintZ = initPaint(ContextCompat.getColor(getContext(), R.color.tool_vibrator_z_color), 12, 1);
        paintSqrt = initPaint(Color.parseColor("#000000"), 12, 1);
        paintBaseLine = initPaint(Color.parseColor("#DDDDDD"), 12, 1);
        paintDottedLine = initDottedLinePaint();
        viewWidthPaddingRight = DimenUtils.dp2px(getContext(), 20);
    }
    
    /**
     * Text size and stroke width are given in dp and converted to pixels here.
     */
    private Paint initPaint(int color, int textSize, int strokeWidth) {
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setColor(color);
        p.setTextSize(DimenUtils.dp2px(getContext(), textSize));
        p.setStrokeWidth(DimenUtils.dp2px(getContext(), strokeWidth));
        return p;
    }
    
    private Paint initDottedLinePaint() {
        Paint p = new Paint();
        p.reset();
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.STROKE);
        p.setStrokeWidth(2);
        p.setColor(Color.parseColor("#DDDDDD"));
        // Draws dashes of 5 px on and 5 px off, starting 2 px into the pattern.
        PathEffect effects = new DashPathEffect(new float[]{5, 5, 5, 5}, 2);
        p.setPathEffect(effects);
        return p;
    }
    
    /**
     * Draws a vertical border at x = index, from one row below the top to one row above the
     * bottom.
     */
    private void paintVerticalLine(Canvas canvas, Paint paint, int index) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawLine(index, viewItemHeight, index, viewHeight - viewItemHeight, paint);
    }
    
    /**
     * A positive index lies below the centre line and a negative one above it. Only index
     * heightLineCount - 1, the lowest row, is drawn solid; every other row uses the dashed paint.
     */
    private void paintHorizontalLine(Canvas canvas, Paint paint, int index) {
        if (index == heightLineCount - 1) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#DDDDDD"));
            canvas.drawLine(0, viewBaseHeight + viewBaseHeight * (float) index / heightLineCount, viewWidth - viewItemWidth, viewBaseHeight + viewBaseHeight * (float) index / heightLineCount, paint);
        } else {
            Path path = new Path();
            path.moveTo(0, viewBaseHeight + viewBaseHeight * (float) index / heightLineCount);
            path.lineTo(viewWidth - viewItemWidth, viewBaseHeight + viewBaseHeight * (float) index / heightLineCount);
            canvas.drawPath(path, paintDottedLine);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#ffffff"));
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DimenUtils.sp2px(getContext(), 8));
        // With the defaults, the label is -2 × index truncated to an int, drawn in white 20 px to
        // the right of viewWidth and shifted down by half the text size.
        canvas.drawText((int) (heightLineMaxVal / heightLineCount * -index) + "", viewWidth + 20, viewBaseHeight + (viewBaseHeight * index / (float) heightLineCount) + paint.getTextSize() / 2, paint);
    }
    
    /**
     * Maps a value v to y = base - base·(v - min) / heightLineMaxVal. With base 300 and min 0, v 7
     * gives y 150 and v 14 gives y 0, while values below min fall under the centre line. A
     * disabled axis draws nothing.
     */
    private void paintPath(Canvas canvas, Paint paint, List<Float> list, boolean enable, float min) {
        if (!enable) {
            return;
        }
        Path path = new Path();
        // The frame loop reads the list while listAddItem shifts it on the main thread.
        synchronized (list) {
            for (int i = 0; i < list.size(); i++) {
                if (i == 0) {
                    path.moveTo(0, viewBaseHeight - (viewBaseHeight * (list.get(i) - min) / heightLineMaxVal));
                } else {
                    path.lineTo(viewItemWidth * i, viewBaseHeight - (viewBaseHeight * (list.get(i) - min) / heightLineMaxVal));
                }
            }
        }
        canvas.drawPath(path, paint);
    }
    
    /**
     * Layout sizes are recomputed from the measured size on every frame, so a resize shows up on
     * the next frame. For example, a measured width of 1080, a 60 px margin and 100 items give
     * viewWidth 1020 and viewItemWidth 10 by integer division.
     */
    public void draw() {
        if (mHolder != null) {
            Canvas canvas = mHolder.lockCanvas();
            viewWidth = getMeasuredWidth() - viewWidthPaddingRight;
            viewHeight = getMeasuredHeight();
            viewItemWidth = viewWidth / VibratePreferencesUtils.widthItemCount(getContext());
            viewBaseHeight = viewHeight / 2;
            viewItemHeight = viewBaseHeight / heightLineCount;
            // The whole canvas is filled first because each frame is redrawn in full.
            canvas.drawColor(getResources().getColor(R.color.activity_background1));
            
            // Draws rows 0 to 6 below the centre and 0 to -6 above it, so row 0 is drawn by both
            // calls.
            for (int i = 0; i < heightLineCount; i++) {
                paintHorizontalLine(canvas, paintBaseLine, i);
                paintHorizontalLine(canvas, paintBaseLine, -i);
            }
            paintVerticalLine(canvas, paintBaseLine, 0);
            // The right border sits one item width in from viewWidth, near where the last of
            // widthItemCount points lands.
            paintVerticalLine(canvas, paintBaseLine, viewWidth - viewItemWidth);
            
            // values
            paintPath(canvas, paintX, listX, VibratePreferencesUtils.enableX(getContext()), VibratePreferencesUtils.offsetX(getContext()));
            paintPath(canvas, paintY, listY, VibratePreferencesUtils.enableY(getContext()), VibratePreferencesUtils.offsetY(getContext()));
            paintPath(canvas, paintZ, listZ, VibratePreferencesUtils.enableZ(getContext()), VibratePreferencesUtils.offsetZ(getContext()));
            // The callback runs on the main thread after posting the frame, once per frame, so
            // listeners can push the next samples and update their views.
            mHolder.unlockCanvasAndPost(canvas);
            if (callback != null) {
                // post() moves the call to the main thread, since draw() itself runs on the io
                // thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(VibrateChartView.this);
                    }
                });
            }
        }
    }
    
    /**
     * Frame loop: draws, then sleeps out the rest of the 1000/frameNumber ms budget. For example,
     * at 25 fps with a 10 ms draw it sleeps 30 ms. The loop runs on an io thread, so the UI
     * thread is free while it sleeps.
     */
    public void start() {
        // defer runs the supplier again on each subscription, and repeat() resubscribes after
        // every completion, so one frame is drawn per pass until the Disposable is disposed. An
        // exception from draw(), or a frameNumber of 0, goes to the error consumer, which logs it,
        // and the loop does not restart.
        mDisposable = Observable.defer(new Supplier<ObservableSource<Integer>>() {
            public ObservableSource<Integer> get() throws Exception {
                long start = System.currentTimeMillis();
                draw();
                long end = System.currentTimeMillis();
                try {
                    // 1000 / frameNumber is whole milliseconds, so 30 fps gives a 33 ms budget. A
                    // draw that takes longer than the budget skips the sleep.
                    if ((end - start) < (1000 / VibratePreferencesUtils.frameNumber(getContext()))) {
                        Thread.sleep((1000 / VibratePreferencesUtils.frameNumber(getContext())) - (end - start));
                    }
                } catch (InterruptedException e) {
                    // An interrupt during the sleep is only logged, and the pass still completes.
                    LogUtils.e(e, e.getMessage());
                }
                // The emitted value is ignored. It only completes the pass so repeat() starts the
                // next one.
                return Observable.just(0);
            }
        }).subscribeOn(Schedulers.io())
                .repeat()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(final Integer s) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtils.e(throwable, throwable.getMessage());
                    }
                });
    }
    
    /**
     * Stops the frame loop. It does nothing before start() or once the loop is already disposed.
     */
    public void end() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
    
    /**
     * The loop's lifetime follows the surface: each time the surface is created, a new loop starts
     * and replaces mDisposable.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        start();
    }
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        end();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
    
    /**
     * Drops the oldest sample and appends the new one, so the list length, and with it the chart
     * width, stays the same. It locks the list itself, the same monitor paintPath holds, so a
     * frame never sees a half-shifted list. On an empty list, remove(0) throws
     * IndexOutOfBoundsException.
     */
    public void listAddItem(List<Float> list, float val) {
        synchronized (list) {
            list.remove(0);
            list.add(val);
        }
    }
    
    /**
     * The view keeps references to the caller's lists rather than copies, so later changes the
     * caller makes to them show up in the following frames.
     */
    public void setData(List<Float> listX, List<Float> listY, List<Float> listZ, List<Float> listSqrt) {
        this.listX = listX;
        this.listY = listY;
        this.listZ = listZ;
        this.listSqrt = listSqrt;
    }
    
    /**
     * Returns false and stores nothing while listSqrt holds fewer than 100 samples. Otherwise it
     * builds a JSON entry holding the title, the current local time as yyyy-MM-dd HH:mm:ss,
     * useTime, averageVal, maxVal and all four lists as number arrays, then hands it to
     * historyAdd.
     */
    public boolean save(String title) {
        LogUtils.e(listSqrt.size() + "");
        if (listSqrt.size() < 100) {
            return false;
        }
        JsonObject object = new JsonObject();
        object.addProperty("title", title);
        object.addProperty("time", (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())).format(new Date()));
        object.addProperty("useTime", usedTimestamp);
        object.addProperty("averageVal", averageVal);
        object.addProperty("maxVal", maxVal);
        object.add("listX", new Gson().toJsonTree(listX, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        object.add("listY", new Gson().toJsonTree(listY, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        object.add("listZ", new Gson().toJsonTree(listZ, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        object.add("listSqrt", new Gson().toJsonTree(listSqrt, new TypeToken<List<Float>>() {
        }.getType()).getAsJsonArray());
        VibratePreferencesUtils.historyAdd(getContext(), object);
        return true;
    }
    
    /**
     * The listener receives the view itself, so it can reach the public lists and statistics
     * fields directly.
     */
    public interface Callback {
        public void callback(VibrateChartView view);
    }
}
