package cn.drabevex.easyandroid.view.loadinglayout;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.drabevex.android.R;

/**
 * Cover over a list that shows a spinner while the first page loads, or a message (error, empty,
 * no network) that runs a retry when tapped. hide() takes it away.
 */
public class LoadingLayout extends FrameLayout {
    private View progressView;
    private TextView textView;

    public LoadingLayout(Context context) {
        this(context, null);
    }

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated views as children of this layout.
        LayoutInflater.from(context).inflate(R.layout.easy_loading_layout, this, true);
        progressView = findViewById(R.id.easy_loading_progress);
        textView = findViewById(R.id.easy_loading_text);
        setBackgroundResource(R.color.easy_loading_background);
    }

    /**
     * Shows the spinner with the text under it (nothing under it when the text is empty).
     */
    public void showLoadingText(String text) {
        show(true, text, null);
    }

    /**
     * Shows the text without a spinner; a tap anywhere on the layout calls retry.
     */
    public void showText(CharSequence text, OnClickListener retry) {
        show(false, text, retry);
    }

    public void showError(String text) {
        show(false, text, null);
    }

    public void hide() {
        // Drops the retry listener along with the cover.
        setOnClickListener(null);
        setVisibility(GONE);
    }

    private void show(boolean loading, CharSequence text, OnClickListener retry) {
        progressView.setVisibility(loading ? VISIBLE : GONE);
        textView.setText(text);
        // Null or empty text hides the text view.
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        // A null retry removes the previous listener. Clickable must be set after this, because
        // passing null does not make the view clickable.
        setOnClickListener(retry);
        // Clickable even without a retry, so taps do not reach the list under the cover.
        setClickable(true);
        setVisibility(VISIBLE);
    }
}
