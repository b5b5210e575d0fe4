package cn.drabevex.easyandroid.view.squareview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView whose height follows its width in the ratio w:h (as the image's own size); without a
 * positive ratio it measures as a plain ImageView.
 */
public class SquareImageView extends ImageView {
    private int squareWidth;
    private int squareHeight;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Sets the w:h ratio and measures again; a zero or negative value on either side turns the
     * ratio off.
     */
    public void setSquareWeight(int w, int h) {
        squareWidth = w;
        squareHeight = h;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (squareWidth > 0 && squareHeight > 0) {
            int width = getMeasuredWidth();
            // The long product keeps width × h from overflowing int before the division; e.g.
            // width 300 with a ratio of 4:3 gives 300 × 3 / 4 = 225.
            setMeasuredDimension(width, (int) ((long) width * squareHeight / squareWidth));
        }
    }
}
