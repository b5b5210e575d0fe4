package cn.drabevex.easyandroid;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import cn.drabevex.easyandroid.util.ClickUtils;

/**
 * Base activity of the framework: keeps itself in {@code activity}, the content root in {@code view},
 * colours the system bars, calls {@link #onInitData()} once after the first resume and hands activity
 * results on to its fragments.
 */
public class EasyActivity extends AppCompatActivity {
    public EasyActivity activity;
    public View view;
    /**
     * This is not saved with the instance state, so a recreated activity runs onInitData again.
     */
    public boolean hasInit = false;
    /** Colour of the status bar and title bar, as "#AARRGGBB"; the theme's colorPrimary unless set. */
    public String themeColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // A theme without colorPrimary falls back to black. %08X keeps the alpha, e.g. 0xFF3F51B5
        // becomes "#FF3F51B5", which Color.parseColor accepts.
        TypedArray a = obtainStyledAttributes(new int[]{androidx.appcompat.R.attr.colorPrimary});
        themeColor = String.format("#%08X", a.getColor(0, Color.BLACK));
        // A TypedArray must be recycled once read.
        a.recycle();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // This is the root of the inflated layout. Only this overload sets view;
        // setContentView(View) leaves it null.
        view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        // This relies on themeColor from onCreate. A subclass that changes themeColor must do so
        // before calling setContentView.
        setStatusBar(Color.parseColor(themeColor), null);
        // This passes the window's current colour, so the bar keeps its colour and no view is
        // padded.
        setNavigationBar(getWindow().getNavigationBarColor(), null, null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ClickUtils.reset();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // This runs after the first onPostResume, when the content view and resumed fragments
        // exist. Later resumes skip it.
        if (!hasInit) {
            onInitData();
            hasInit = true;
        }
    }

    /**
     * Called once, after the first onResume, to load what the screen shows.
     */
    public void onInitData() {
    }

    /**
     * Colours the status bar; a needOffsetView is drawn under the status bar and padded by its height.
     */
    public void setStatusBar(int color, View needOffsetView) {
        Window window = getWindow();
        // A translucent status bar ignores setStatusBarColor, and the colour is drawn only with
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        if (needOffsetView != null) {
            // The layout is drawn under the status bar. The padding is added, not set, so calling
            // this twice on one view doubles the offset.
            window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop() + getSystemBarHeight("status_bar_height"),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom());
        }
    }

    /**
     * Colours the navigation bar and the bottomView with it; a needOffsetView is padded by the bar's height.
     */
    public void setNavigationBar(int color, View bottomView, View needOffsetView) {
        getWindow().setNavigationBarColor(color);
        if (bottomView != null) {
            bottomView.setBackgroundColor(color);
        }
        if (needOffsetView != null) {
            // The padding is added to the existing bottom padding, so a repeated call on the same
            // view pads it twice.
            needOffsetView.setPadding(needOffsetView.getPaddingLeft(), needOffsetView.getPaddingTop(),
                    needOffsetView.getPaddingRight(), needOffsetView.getPaddingBottom() + getSystemBarHeight("navigation_bar_height"));
        }
    }

    private int getSystemBarHeight(String name) {
        int id = getResources().getIdentifier(name, "dimen", "android");
        // Returns 0 when the platform has no such dimen, leaving the view unpadded.
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * Finishes with the given enter and exit animations.
     */
    public void finish(int enterAnim, int exitAnim) {
        finish();
        // This must follow finish() to apply to this activity's exit transition.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity started go on to the fragments it hosts.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            // Only fragments held directly by this activity's manager are reached. Each gets every
            // result, so each must check requestCode.
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
