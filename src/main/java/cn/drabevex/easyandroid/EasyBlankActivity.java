package cn.drabevex.easyandroid;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.util.BundleUtils;

/**
 * Hosts one fragment, named by the extra "fragment" with the Bundle extra "args" as its arguments,
 * under the extra "title" (layout blank_activity). {@link EasyTypeAction} starts it.
 */
public class EasyBlankActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before any use of view, which setContentView fills.
        setContentView(R.layout.blank_activity);
        // A missing title gives "", which hides the title bar below.
        String title = BundleUtils.getExtra(getIntent(), "title", "");
        TextView titleView = ViewFindUtils.findView(view, R.id.blank_activity_title);
        titleView.setText(title);
        titleView.setBackgroundColor(Color.parseColor(themeColor));
        ViewFindUtils.setVisible(view, R.id.blank_activity_title, !TextUtils.isEmpty(title));
        // On recreation the fragment manager restores the fragment itself, and adding another
        // would stack a second one.
        if (savedInstanceState == null) {
            // The "fragment" extra must name a Fragment class with a public no-argument
            // constructor.
            Fragment fragment = getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), getIntent().getStringExtra("fragment"));
            // The extras join the arguments the fragment may already give itself.
            Bundle args = getIntent().getBundleExtra("args");
            if (fragment.getArguments() == null) {
                fragment.setArguments(args);
            } else if (args != null) {
                // On a key clash the extras overwrite the fragment's own arguments.
                fragment.getArguments().putAll(args);
            }
            // commitNow attaches the fragment before onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.blank_activity, fragment).commitNow();
        }
    }
}
