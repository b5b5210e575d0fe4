package cn.drabevex.easyandroid.view.titlebar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drabevex.android.R;

/**
 * Title bar: an optional left action (usually back), the title or a search field, and an optional
 * right action. Actions are icons that run {@link AbstractAction#performAction(View)} on a tap.
 */
public class TitleBar extends LinearLayout {
    private ImageView leftView;
    private TextView titleView;
    private EditText searchView;
    private ImageView rightView;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The bar is never lower than easy_titlebar_height, even if the layout asks for less.
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.easy_titlebar_height));
        // A background set in the layout XML is kept. Only a bar without one gets the default
        // colour.
        if (getBackground() == null) {
            setBackgroundResource(R.color.titlebar_background);
        }
        // Attaches the children to this bar, so the findViewById calls below find them. The layout
        // must hold all four ids.
        LayoutInflater.from(context).inflate(R.layout.easy_titlebar_layout, this, true);
        leftView = findViewById(R.id.easy_titlebar_left_action);
        titleView = findViewById(R.id.easy_titlebar_title);
        searchView = findViewById(R.id.easy_titlebar_search);
        rightView = findViewById(R.id.easy_titlebar_right_action);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /**
     * Replaces any earlier action on that side and makes its icon visible.
     */
    public void setLeftAction(AbstractAction action) {
        setAction(leftView, action);
    }

    public void setRightAction(AbstractAction action) {
        setAction(rightView, action);
    }

    /**
     * Puts a search field where the title was and returns it. The callers add the back action for
     * the modes that have one, so the mode changes nothing here; a non-null onClick is set on the
     * field.
     */
    public EditText setSearchAction(String searchLayoutMode, OnClickListener onClick) {
        // GONE rather than INVISIBLE, so the title's space is freed for the search field.
        titleView.setVisibility(GONE);
        searchView.setVisibility(VISIBLE);
        if (onClick != null) {
            searchView.setOnClickListener(onClick);
        }
        return searchView;
    }

    /**
     * The tap listener holds on to action, and through BackAction to its Activity, for as long as
     * the view lives.
     */
    private void setAction(ImageView actionView, final AbstractAction action) {
        actionView.setImageResource(action.iconRes);
        actionView.setVisibility(VISIBLE);
        actionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                action.performAction(v);
            }
        });
    }

    /**
     * An icon of the title bar and what a tap on it does.
     */
    public abstract static class AbstractAction {
        protected final int iconRes;

        /**
         * iconRes is a drawable resource id, set by setAction with setImageResource.
         */
        public AbstractAction(int iconRes) {
            this.iconRes = iconRes;
        }

        public abstract void performAction(View view);
    }

    /**
     * Back icon that finishes the activity.
     */
    public static class BackAction extends AbstractAction {
        private final Activity activity;

        public BackAction(Activity activity) {
            this(activity, R.drawable.ic_action_back);
        }

        public BackAction(Activity activity, int iconRes) {
            super(iconRes);
            this.activity = activity;
        }

        @Override
        public void performAction(View view) {
            // Finishes the activity directly, so the activity's own back-press handling does not
            // run.
            activity.finish();
        }
    }
}
