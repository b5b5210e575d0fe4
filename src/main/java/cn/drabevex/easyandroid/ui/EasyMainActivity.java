package cn.drabevex.easyandroid.ui;

import android.graphics.Color;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;

/**
 * Base of an app's main screen: colours its title bar with the theme colour and, when showExitDialog is
 * set, asks before back leaves the app.
 */
public class EasyMainActivity extends EasyActivity {
    /**
     * Subclasses set it; false leaves back as normal.
     */
    public boolean showExitDialog = false;

    /**
     * Gives the view of viewId the theme colour (setContentView gave it to the status bar).
     */
    public void setThemeColor(int viewId) {
        // themeColor must be a string Color.parseColor accepts, such as "#RRGGBB", else it throws
        // IllegalArgumentException.
        findViewById(viewId).setBackgroundColor(Color.parseColor(themeColor));
    }

    @Override
    public void onBackPressed() {
        if (!showExitDialog) {
            super.onBackPressed();
            return;
        }
        // Back alone never leaves here; only the positive button finishes the activity.
        EasyAlertDialogFragment.newInstance().title(R.string.dialog_notice).message(getString(R.string.tips_exit_app))
                .positiveButton(R.string.dialog_ok, new EasyAlertDialogFragment.OnClickListener() {
                    @Override
                    public void onClick(EasyAlertDialogFragment dialogFragment, int which) {
                        finish();
                    }
                })
                .negativeButton(R.string.dialog_cancel, null).show(activity);
    }
}
