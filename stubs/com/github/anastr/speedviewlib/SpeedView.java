/*
 * Draws the gauge itself from fields set in code. The library's SpeedView reads its gauge
 * attributes from the AttributeSet, but here the AttributeSet only goes to View and no gauge
 * attribute is read from XML.
 */
package com.github.anastr.speedviewlib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.github.anastr.speedviewlib.components.Section;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Stand-in for SpeedView's gauge (the library is not served here): a 270° arc in three coloured
 * sections, a needle that moves to the speed given to speedTo, and the speed with its unit. With
 * tremble on, the needle shakes once a little when it arrives.
 */
public class SpeedView extends View {
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    private static final long DEFAULT_DURATION = 2000L;

    private final List<Section> sections = new ArrayList<>();
    private float maxSpeed = 100f;
    private String unit = "Km/h";
    private boolean withTremble = true;
    private float speed;
    private float currentSpeed;
    private ValueAnimator animator;
    private final Random random = new Random();
    private final ValueAnimator.AnimatorUpdateListener needleMover = a -> {
        currentSpeed = (float) a.getAnimatedValue();
        invalidate();
    };

    private final float density;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();

    public SpeedView(Context context) {
        this(context, null);
    }

    public SpeedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpeedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        sections.add(new Section(0f, 0.6f, Color.rgb(0, 200, 83)));
        sections.add(new Section(0.6f, 0.87f, Color.rgb(255, 214, 0)));
        sections.add(new Section(0.87f, 1f, Color.rgb(213, 0, 0)));
        arcPaint.setStyle(Paint.Style.STROKE);
        needlePaint.setColor(Color.rgb(0, 188, 212));
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The arc's sections, low to high; their colours may be changed. */
    public List<Section> getSections() {
        return sections;
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    public void setUnit(String unit) {
        this.unit = unit;
        invalidate();
    }

    public void setWithTremble(boolean withTremble) {
        this.withTremble = withTremble;
    }

    /** The speed last asked for, between 0 and the maximum. */
    public float getSpeed() {
        return speed;
    }

    public void speedTo(float speed) {
        speedTo(speed, DEFAULT_DURATION);
    }

    /** Moves the needle to the speed (kept between 0 and the maximum) in the given milliseconds. */
    public void speedTo(float speed, long moveDuration) {
        // The lower bound is always 0 here. The library clamps to the gauge's minimum speed
        // instead, which can be set and need not be 0.
        this.speed = Math.max(0f, Math.min(maxSpeed, speed));
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(currentSpeed, this.speed);
        animator.setDuration(moveDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(needleMover);
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && withTremble) {
                    tremble();
                }
            }
        });
        animator.start();
    }

    /** Shakes the needle once, out by up to 1% of the maximum and back to the speed. */
    private void tremble() {
        float delta = maxSpeed * 0.01f * (random.nextFloat() * 2f - 1f);
        float target = Math.max(0f, Math.min(maxSpeed, speed + delta));
        animator = ValueAnimator.ofFloat(speed, target);
        animator.setDuration(500L);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(1);
        animator.addUpdateListener(needleMover);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        if (size <= 0) {
            return;
        }
        float stroke = size / 12f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float radius = size / 2f - stroke / 2f;
        arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        arcPaint.setStrokeWidth(stroke);
        for (Section section : sections) {
            arcPaint.setColor(section.getColor());
            canvas.drawArc(arcRect, START_ANGLE + SWEEP_ANGLE * section.getStartOffset(),
                    SWEEP_ANGLE * (section.getEndOffset() - section.getStartOffset()), false, arcPaint);
        }

        float fraction = maxSpeed <= 0 ? 0f : currentSpeed / maxSpeed;
        double angle = Math.toRadians(START_ANGLE + SWEEP_ANGLE * fraction);
        float needle = radius - stroke;
        needlePaint.setStrokeWidth(Math.max(2f, 3 * density));
        canvas.drawLine(cx, cy, cx + (float) (needle * Math.cos(angle)), cy + (float) (needle * Math.sin(angle)), needlePaint);
        canvas.drawCircle(cx, cy, stroke / 2f, needlePaint);

        textPaint.setTextSize(Math.max(8 * density, size / 10f));
        canvas.drawText(String.format(Locale.US, "%.1f %s", currentSpeed, unit), cx, cy + radius * 0.75f, textPaint);
    }
}
