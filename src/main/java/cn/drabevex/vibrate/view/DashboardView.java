/*
 * Draws a round gauge from fields that the constructor reads once from styled attributes, with
 * defaults in dp scaled by screen density. setPercent clamps the value and asks for a redraw.
 * onDraw then sizes everything from a single radius: the grey track, the gradient progress arc,
 * the tick labels on a smaller circle, the centre disc and the three lines of text. The four
 * paints are created once and reused on every draw, and arcPaint is shared by the track pass and
 * the progress pass.
 */
package cn.drabevex.vibrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import cn.drabevex.vibrate.R;

import java.util.Locale;

/**
 * Round gauge: a 270 degree track from startNumber to maxNumber with the tick labels of
 * tikeStrArray, a progress arc up to the set percent (a gradient from startProgressColor to
 * endProgressColor, else progressColor), and the title, value and unit in the centre circle.
 */
public class DashboardView extends View {
    /**
     * Canvas angles start at 3 o'clock and grow clockwise, so 135 is lower left and the 270 degree
     * sweep ends at 45, lower right, leaving a 90 degree gap at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    /**
     * Set up in the constructor and reused on every draw; onDraw swaps this one between plain
     * colour and shader.
     */
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tikePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    private CharSequence text;
    private String unit;
    private CharSequence[] tikeStrArray;
    private int backgroundColor;
    private int centerCircleColor;
    private int progressColor;
    private int startProgressColor;
    private int endProgressColor;
    private int textColor;
    private float textSize;
    private float padding;
    private float progressStrokeWidth;
    private int startNumber;
    private int maxNumber;
    private int percent;

    public DashboardView(Context context) {
        this(context, null);
    }

    public DashboardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every attribute is read before the TypedArray is recycled, and the paints are configured
     * afterwards from the fields it filled.
     */
    public DashboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DashboardView, defStyleAttr, 0);
        text = a.getText(R.styleable.DashboardView_android_text);
        unit = a.getString(R.styleable.DashboardView_unit);
        tikeStrArray = a.getTextArray(R.styleable.DashboardView_tikeStrArray);
        backgroundColor = a.getColor(R.styleable.DashboardView_backgroundColor, Color.LTGRAY);
        centerCircleColor = a.getColor(R.styleable.DashboardView_centerCircleColor, Color.WHITE);
        progressColor = a.getColor(R.styleable.DashboardView_progressColor, Color.BLUE);
        // Both gradient ends fall back to progressColor, so without these two attributes the
        // progress arc draws in one solid colour.
        startProgressColor = a.getColor(R.styleable.DashboardView_startProgressColor, progressColor);
        endProgressColor = a.getColor(R.styleable.DashboardView_endProgressColor, progressColor);
        textColor = a.getColor(R.styleable.DashboardView_textColor, Color.BLACK);
        // Dimension defaults are in dp times density, for example 14 dp at density 2 gives 28 px.
        textSize = a.getDimension(R.styleable.DashboardView_android_textSize, 14 * density);
        padding = a.getDimension(R.styleable.DashboardView_padding, 4 * density);
        progressStrokeWidth = a.getDimension(R.styleable.DashboardView_progressStrokeWidth, 8 * density);
        startNumber = a.getInt(R.styleable.DashboardView_startNumber, 0);
        maxNumber = a.getInt(R.styleable.DashboardView_maxNumber, 100);
        // This falls back to textColor, so it must stay after the line that reads textColor.
        tikePaint.setColor(a.getColor(R.styleable.DashboardView_tikeStrColor, textColor));
        tikePaint.setTextSize(a.getDimension(R.styleable.DashboardView_tikeStrSize, 10 * density));
        // The TypedArray must not be read after recycle, so every attribute read stays above this
        // line.
        a.recycle();

        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        // The round cap reaches half a stroke width past each end of the arc.
        arcPaint.setStrokeWidth(progressStrokeWidth);
        circlePaint.setColor(centerCircleColor);
        tikePaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
    }

    /**
     * Moves the progress arc to this share of the range; values outside 0..100 show as its ends.
     */
    public void setPercent(int percent) {
        // Out-of-range values are pinned, for example 150 becomes 100 and -5 becomes 0.
        this.percent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The stroke is centred on the radius, so half its width and the padding come off the half
        // of the shorter side, for example 200x300 with padding 8 and stroke 16 gives 100 - 8 - 8
        // = 84.
        float radius = Math.min(getWidth(), getHeight()) / 2f - padding - progressStrokeWidth / 2;
        // A view that is too small, or not yet laid out at size 0, draws nothing.
        if (radius <= 0) {
            return;
        }
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // The previous frame's progress pass left a gradient on this shared paint, so it is
        // cleared here or the track would draw in gradient colours.
        arcPaint.setShader(null);
        arcPaint.setColor(backgroundColor);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        if (percent > 0) {
            // The stops run from 0 to 0.75 (270/360) of the full circle, so the end colour sits at
            // the far end of the whole track and a partial arc shows only part of the blend.
            SweepGradient gradient = new SweepGradient(cx, cy,
                    new int[]{startProgressColor, endProgressColor}, new float[]{0f, SWEEP_ANGLE / 360f});
            Matrix matrix = new Matrix();
            // A SweepGradient starts at 3 o'clock, so it is rotated by START_ANGLE to put stop 0
            // at the start of the track.
            matrix.setRotate(START_ANGLE, cx, cy);
            gradient.setLocalMatrix(matrix);
            arcPaint.setShader(gradient);
            // For example 40 percent sweeps 270 * 40 / 100 = 108 degrees.
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * percent / 100f, false, arcPaint);
        }

        // Tick labels spread evenly along the track, just inside it.
        if (tikeStrArray != null && tikeStrArray.length > 1) {
            // Labels sit one stroke width plus one text height inside the track's centre line, so
            // they clear the arc.
            float tikeRadius = radius - progressStrokeWidth - tikePaint.getTextSize();
            for (int i = 0; i < tikeStrArray.length; i++) {
                // Labels are spaced evenly from the first end to the last, for example with 5
                // labels index 2 lands at 135 + 270 * 2 / 4 = 270, straight up.
                double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * i / (tikeStrArray.length - 1));
                float x = cx + (float) (tikeRadius * Math.cos(angle));
                // drawText places the baseline at y, so a third of the text size is added to bring
                // the glyphs roughly to centre on the point.
                float y = cy + (float) (tikeRadius * Math.sin(angle)) + tikePaint.getTextSize() / 3;
                canvas.drawText(tikeStrArray[i].toString(), x, y, tikePaint);
            }
        }

        // The disc is 45% of the radius, which keeps the three text lines inside it.
        canvas.drawCircle(cx, cy, radius * 0.45f, circlePaint);
        // Maps percent linearly onto the number range, for example startNumber 20, maxNumber 220
        // and percent 40 give 20 + 200 * 40 / 100 = 100.0.
        float value = startNumber + (maxNumber - startNumber) * percent / 100f;
        textPaint.setTextSize(textSize);
        // The default locale sets the decimal separator, so some locales show 100,0.
        canvas.drawText(String.format(Locale.getDefault(), "%.1f", value), cx, cy + textSize / 3, textPaint);
        // Title and unit draw at 70% of the value's size, and the full size is set again on each
        // draw before the value.
        textPaint.setTextSize(textSize * 0.7f);
        if (text != null) {
            canvas.drawText(text.toString(), cx, cy - textSize, textPaint);
        }
        if (unit != null) {
            canvas.drawText(unit, cx, cy + textSize * 1.4f, textPaint);
        }
    }
}
