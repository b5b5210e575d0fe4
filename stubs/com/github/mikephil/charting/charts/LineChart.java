/*
 * Paints its data with its own simple drawing code, not MPAndroidChart's renderers, so several
 * defaults and behaviours differ from the library, as the notes below say.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Stand-in for MPAndroidChart's LineChart (the library is not served here): a View that draws its
 * LineData with the axis, grid, legend and description settings, highlights the entry nearest to
 * a tap and draws the marker there. Every data set is plotted against the left axis. It neither
 * zooms nor pans nor animates.
 */
public class LineChart extends View {
    private static final float Y_SPACE = 0.1f;

    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final XAxis xAxis = new XAxis();
    private final Description description = new Description();
    private LineData data;
    private String noDataText = "No chart data available.";
    private boolean drawGridBackground;
    private boolean touchEnabled = true;
    private float maxHighlightDistance = 500f;
    private MarkerView marker;
    private Highlight highlight;

    private final float density;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint gridPaint = new Paint();
    private final RectF content = new RectF();
    private final Path path = new Path();

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        density = getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(10 * density);
        gridPaint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public Description getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /** The stand-in does not zoom at all. */
    public void setScaleYEnabled(boolean enabled) {
    }

    /** Farthest a tap may be from an entry, in dp, to highlight it. */
    public void setMaxHighlightDistance(float distanceDp) {
        maxHighlightDistance = distanceDp;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    /** The stand-in draws the final state at once. */
    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setData(LineData data) {
        this.data = data;
        highlight = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    /** Recomputes the axis ranges from the data's bounds (call after LineData.notifyDataChanged). */
    public void notifyDataSetChanged() {
        if (data == null) {
            return;
        }
        boolean empty = data.getEntryCount() == 0;
        float yMin = empty ? 0f : data.getYMin();
        float yMax = empty ? 0f : data.getYMax();
        axisLeft.calculate(yMin, yMax, Y_SPACE);
        axisRight.calculate(yMin, yMax, Y_SPACE);
        xAxis.calculate(empty ? 0f : data.getXMin(), empty ? 0f : data.getXMax(), 0f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        // Highlights on every move and on lift, and a second tap on the highlighted entry keeps it
        // highlighted. In MPAndroidChart, a tap on the entry already highlighted clears the
        // highlight.
        if (action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            highlight = findHighlight(event.getX(), event.getY());
            invalidate();
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
        }
        return true;
    }

    /** The entry drawn nearest to the point, if within the highlight distance. */
    private Highlight findHighlight(float px, float py) {
        computeContent();
        Highlight nearest = null;
        float best = maxHighlightDistance * density;
        for (int i = 0; i < data.getDataSetCount(); i++) {
            LineDataSet set = data.getDataSetByIndex(i);
            for (Entry e : set.getValues()) {
                // Uses straight pixel distance to every entry of every set. MPAndroidChart first
                // takes the entries at the x value closest to the touch, then the nearest of those
                // within the maximum highlight distance.
                float d = (float) Math.hypot(xPixel(e.getX()) - px, yPixel(axisLeft, e.getY()) - py);
                if (d <= best) {
                    best = d;
                    nearest = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return nearest;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            textPaint.setColor(Color.rgb(247, 189, 51));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        computeContent();
        if (drawGridBackground) {
            fillPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, fillPaint);
        }
        drawGridAndAxes(canvas);

        int saveId = canvas.save();
        canvas.clipRect(content);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            drawDataSet(canvas, data.getDataSetByIndex(i));
        }
        canvas.restoreToCount(saveId);

        if (data.isDrawValuesEnabled() && data.getEntryCount() < 100) {
            drawValues(canvas);
        }
        drawHighlight(canvas);
        drawLabels(canvas);
        drawLegendAndDescription(canvas);
    }

    private float textHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** The plot area: the view minus the room for outside labels, the legend and an offset. */
    private void computeContent() {
        float offset = 10 * density;
        float left = getPaddingLeft() + offset;
        float top = getPaddingTop() + offset;
        float right = getWidth() - getPaddingRight() - offset;
        float bottom = getHeight() - getPaddingBottom() - offset;
        textPaint.setTextSize(10 * density);
        left += outsideLabelWidth(axisLeft);
        right -= outsideLabelWidth(axisRight);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom -= textHeight() + 4 * density;
            } else {
                top += textHeight() + 4 * density;
            }
        }
        if (hasLegend()) {
            bottom -= textHeight() + 6 * density;
        }
        content.set(left, top, Math.max(left + 1, right), Math.max(top + 1, bottom));
    }

    private float outsideLabelWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()
                || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        float width = 0f;
        for (float v : axis.computeLabels()) {
            width = Math.max(width, textPaint.measureText(axis.formatLabel(v)));
        }
        return width + 5 * density;
    }

    private boolean hasLegend() {
        for (int i = 0; i < data.getDataSetCount(); i++) {
            String label = data.getDataSetByIndex(i).getLabel();
            if (label != null && !label.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private float xPixel(float x) {
        float range = xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
        return content.left + (x - xAxis.getAxisMinimum()) / range * content.width();
    }

    private float yPixel(AxisBase axis, float y) {
        float range = axis.getAxisMaximum() - axis.getAxisMinimum();
        return content.bottom - (y - axis.getAxisMinimum()) / range * content.height();
    }

    private void drawGridAndAxes(Canvas canvas) {
        gridPaint.setColor(Color.rgb(220, 220, 220));
        gridPaint.setStrokeWidth(0.7f * density);
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled()) {
            for (float v : xAxis.computeLabels()) {
                float x = xPixel(v);
                canvas.drawLine(x, content.top, x, content.bottom, gridPaint);
            }
        }
        YAxis gridAxis = axisLeft.isEnabled() ? axisLeft : axisRight;
        if (gridAxis.isEnabled() && gridAxis.isDrawGridLinesEnabled()) {
            for (float v : gridAxis.computeLabels()) {
                float y = yPixel(gridAxis, v);
                canvas.drawLine(content.left, y, content.right, y, gridPaint);
            }
        }
        gridPaint.setColor(Color.GRAY);
        if (xAxis.isEnabled()) {
            gridPaint.setStrokeWidth(xAxis.getAxisLineWidth() * density);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? content.bottom : content.top;
            canvas.drawLine(content.left, y, content.right, y, gridPaint);
        }
        if (axisLeft.isEnabled()) {
            gridPaint.setStrokeWidth(axisLeft.getAxisLineWidth() * density);
            canvas.drawLine(content.left, content.top, content.left, content.bottom, gridPaint);
        }
        if (axisRight.isEnabled()) {
            gridPaint.setStrokeWidth(axisRight.getAxisLineWidth() * density);
            canvas.drawLine(content.right, content.top, content.right, content.bottom, gridPaint);
        }
    }

    private void drawDataSet(Canvas canvas, LineDataSet set) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) {
            return;
        }
        int n = values.size();
        float[] px = new float[n];
        float[] py = new float[n];
        for (int i = 0; i < n; i++) {
            px[i] = xPixel(values.get(i).getX());
            py[i] = yPixel(axisLeft, values.get(i).getY());
        }
        path.reset();
        path.moveTo(px[0], py[0]);
        for (int i = 1; i < n; i++) {
            if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                // Control points follow the neighbours' slope, a fifth of the way along.
                int before = Math.max(0, i - 2);
                int after = Math.min(n - 1, i + 1);
                float c1x = px[i - 1] + (px[i] - px[before]) * 0.2f;
                float c1y = py[i - 1] + (py[i] - py[before]) * 0.2f;
                float c2x = px[i] - (px[after] - px[i - 1]) * 0.2f;
                float c2y = py[i] - (py[after] - py[i - 1]) * 0.2f;
                path.cubicTo(c1x, c1y, c2x, c2y, px[i], py[i]);
            } else {
                path.lineTo(px[i], py[i]);
            }
        }
        if (set.isDrawFilledEnabled()) {
            float base = axisLeft.getAxisMinimum() > 0 ? axisLeft.getAxisMinimum()
                    : Math.min(0f, axisLeft.getAxisMaximum());
            Path fill = new Path(path);
            fill.lineTo(px[n - 1], yPixel(axisLeft, base));
            fill.lineTo(px[0], yPixel(axisLeft, base));
            fill.close();
            // Fills with the set's line colour. MPAndroidChart fills with the set's separate fill
            // colour, which has its own default, though its default fill alpha is also 85.
            fillPaint.setColor(set.getColor());
            fillPaint.setAlpha(85);
            canvas.drawPath(fill, fillPaint);
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, linePaint);
        if (set.isDrawCirclesEnabled()) {
            fillPaint.setColor(set.getCircleColor());
            for (int i = 0; i < n; i++) {
                // Circles are always 3dp and solid here. MPAndroidChart sizes them from the set's
                // circle radius and by default draws a hole in each.
                canvas.drawCircle(px[i], py[i], 3 * density, fillPaint);
            }
        }
    }

    private void drawValues(Canvas canvas) {
        textPaint.setTextSize(data.getValueTextSize() * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // Value text is always dark grey here. MPAndroidChart uses each set's value text colour,
        // which is black by default.
        textPaint.setColor(Color.DKGRAY);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            for (Entry e : data.getDataSetByIndex(i).getValues()) {
                canvas.drawText(axisLeft.formatLabel(e.getY()), xPixel(e.getX()),
                        yPixel(axisLeft, e.getY()) - 4 * density, textPaint);
            }
        }
        textPaint.setTextSize(10 * density);
    }

    /** Lines through the highlighted entry and the marker, filled in for it, at its point. */
    private void drawHighlight(Canvas canvas) {
        if (highlight == null) {
            return;
        }
        LineDataSet set = data.getDataSetByIndex(highlight.getDataSetIndex());
        Entry entry = null;
        if (set != null) {
            for (Entry e : set.getValues()) {
                if (e.getX() == highlight.getX() && (entry == null || e.getY() == highlight.getY())) {
                    entry = e;
                }
            }
        }
        if (entry == null) {
            return;
        }
        float x = xPixel(entry.getX());
        float y = yPixel(axisLeft, entry.getY());
        linePaint.setColor(set.getHighLightColor());
        // Highlight lines are always 1dp here. MPAndroidChart uses the set's highlight line width,
        // which is 0.5dp by default.
        linePaint.setStrokeWidth(density);
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(x, content.top, x, content.bottom, linePaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(content.left, y, content.right, y, linePaint);
        }
        if (marker != null) {
            marker.refreshContent(entry, highlight);
            marker.draw(canvas, x, y);
        }
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setColor(Color.DKGRAY);
        float gap = 4 * density;
        drawYLabels(canvas, axisLeft, content.left, gap);
        drawYLabels(canvas, axisRight, content.right, -gap);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                    ? content.bottom + gap - textPaint.ascent() : content.top - gap - textPaint.descent();
            for (float v : xAxis.computeLabels()) {
                canvas.drawText(xAxis.formatLabel(v), xPixel(v), y, textPaint);
            }
        }
    }

    /** Labels beside the axis line: inside the plot area, or outside it (gap points inwards). */
    private void drawYLabels(Canvas canvas, YAxis axis, float lineX, float gap) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
            return;
        }
        boolean inside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        boolean left = gap > 0;
        textPaint.setTextAlign(inside == left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float x = inside ? lineX + gap : lineX - gap;
        for (float v : axis.computeLabels()) {
            float y = yPixel(axis, v);
            canvas.drawText(axis.formatLabel(v), x, inside ? y - 2 * density : y + textHeight() / 3, textPaint);
        }
    }

    private void drawLegendAndDescription(Canvas canvas) {
        float baseline = getHeight() - getPaddingBottom() - 6 * density;
        textPaint.setColor(Color.DKGRAY);
        if (hasLegend()) {
            textPaint.setTextAlign(Paint.Align.LEFT);
            float x = content.left;
            float box = 8 * density;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                LineDataSet set = data.getDataSetByIndex(i);
                fillPaint.setColor(set.getColor());
                canvas.drawRect(x, baseline - box, x + box, baseline, fillPaint);
                x += box + 4 * density;
                String label = set.getLabel() == null ? "" : set.getLabel();
                canvas.drawText(label, x, baseline, textPaint);
                x += textPaint.measureText(label) + 10 * density;
            }
        }
        if (description.isEnabled()) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, baseline, textPaint);
        }
    }
}
