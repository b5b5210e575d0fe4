/*
 * Draws the chart marker for a highlighted line-chart point. It draws a scaled dot bitmap centred
 * on the point, plus an orange rounded box with a triangular pointer that holds the entry's Y
 * value followed by "m/s^2". refreshContent sets the text before the superclass lays out the
 * inflated view. draw then places the box below the point when there is too little room above it,
 * and above the point otherwise.
 */
package cn.drabevex.vibrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.TypedValue;
import android.widget.TextView;

import cn.drabevex.vibrate.R;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public class LineChartMarkerView extends MarkerView {
    private final int DEFAULT_INDICATOR_COLOR = 0xFFFD9138;
    /**
     * Field initializers run after the superclass constructor returns, so dp2px can already reach
     * getResources().
     */
    private final int ARROW_HEIGHT = dp2px(8);
    private final int ARROW_WIDTH = dp2px(10);
    private final float ARROW_OFFSET = dp2px(2);
    private final float BG_CORNER = dp2px(2);

    private final TextView tvContent;
    private Bitmap bitmapForDot;
    private final int bitmapWidth;
    private final int bitmapHeight;

    private String tag;

    public LineChartMarkerView(Context context) {
        // load layout; this is your layout file
        super(context, R.layout.marker_view);

        tvContent = findViewById(R.id.tvContent);

        bitmapForDot = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot);
        // The size fields are read from the scaled copy, so the dot is centred by the size it is
        // actually drawn at.
        bitmapForDot = Bitmap.createScaledBitmap(bitmapForDot, dp2px(8), dp2px(8), true);
        bitmapWidth = bitmapForDot.getWidth();
        bitmapHeight = bitmapForDot.getHeight();
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // Setting the text before calling the superclass lets it re-measure the layout to fit
        // strings such as "9.81m/s^2".
        tvContent.setText(entry.getY() + "m/s^2");
        super.refreshContent(entry, highlight);
    }

    @Override
    public void draw(Canvas canvas, float posX, float posY) {
        if (getChartView() == null) {
            super.draw(canvas, posX, posY);
            return;
        }
        Paint bgPaint = new Paint();
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(DEFAULT_INDICATOR_COLOR);

        Paint arrowPaint = new Paint();
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        arrowPaint.setColor(DEFAULT_INDICATOR_COLOR);

        float width = getWidth();
        float height = getHeight();
        final int saveId = canvas.save();
        canvas.translate(posX, posY);
        canvas.drawBitmap(bitmapForDot, -bitmapWidth / 2.f, -bitmapHeight / 2.f, null);
        // 计算三角位置
        Path refinePath = new Path();
        // With 2x density, height 40, arrow 16, offset 4 and half-dot 8, the threshold is 68. At
        // posY 50 there is no room above, so the box goes below the point.
        if (posY < height + ARROW_HEIGHT + ARROW_OFFSET + bitmapHeight / 2.f) {
            // top
            canvas.translate(0, height + ARROW_HEIGHT + ARROW_OFFSET + bitmapHeight / 2.f);
            refinePath.moveTo(0, -(height + ARROW_HEIGHT));
            // The arrow base sits BG_CORNER inside the box edge, so the triangle overlaps the
            // rounded corner and leaves no gap.
            refinePath.lineTo(ARROW_WIDTH / 2.f, -(height - BG_CORNER));
            refinePath.lineTo(-ARROW_WIDTH / 2.f, -(height - BG_CORNER));
            refinePath.lineTo(0, -(height + ARROW_HEIGHT));

            RectF bgRect = new RectF(-width / 2.f, -height, width / 2.f, 0);
            canvas.drawPath(refinePath, arrowPaint);
            canvas.drawRoundRect(bgRect, BG_CORNER, BG_CORNER, bgPaint);
            // This moves the origin to the box's top-left corner, where draw(canvas) renders the
            // inflated layout.
            canvas.translate(-width / 2.f, -height);

        } else {
            // bottom
            canvas.translate(0, -height - ARROW_HEIGHT - ARROW_OFFSET - bitmapHeight / 2.f);
            refinePath.moveTo(0, +height + ARROW_HEIGHT);
            refinePath.lineTo(ARROW_WIDTH / 2.f, +height - BG_CORNER);
            refinePath.lineTo(-ARROW_WIDTH / 2.f, +height - BG_CORNER);
            refinePath.lineTo(0, +height + ARROW_HEIGHT);

            RectF bgRect = new RectF(-width / 2.f, 0, width / 2.f, +height);
            canvas.drawPath(refinePath, arrowPaint);
            canvas.drawRoundRect(bgRect, BG_CORNER, BG_CORNER, bgPaint);
            canvas.translate(-width / 2.f, 0);
        }
        draw(canvas);
        // Restoring removes every translation so that later chart drawing is not offset.
        canvas.restoreToCount(saveId);
    }

    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

}
