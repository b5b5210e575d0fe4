/*
 * Shows the stored alarm threshold and lets the user change it. A tap on the row opens an input
 * dialog prefilled with the current value, and OK parses, stores and redisplays it. showAlarmVal
 * is the one place the label is written, called on open and after each accepted entry.
 */
package cn.drabevex.vibrate.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.EasyInputDialogFragment;
import cn.drabevex.easyandroid.util.system.KeyboardUtils;
import cn.drabevex.easyandroid.view.titlebar.TitleBar;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;

import java.util.Locale;

/**
 * Settings: the alarm threshold that Vibrometer compares each change with (0 turns the alarm off).
 */
public class SettingActivity extends EasyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);

        TitleBar titleBar = ViewFindUtils.findView(view, R.id.titlebar);
        titleBar.setTitle(getString(R.string.tool_vibrator_history_setting));
        titleBar.setLeftAction(new TitleBar.BackAction(activity));

        // Fills the label before any tap; while nothing is stored it shows the default 0.1 as
        // 0.10.
        showAlarmVal();
        ViewFindUtils.setOnClickListener(view, R.id.setting_warn_layout, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefill is the float's own text, so 0.1f gives 0.1 rather than the
                // two-decimal label.
                EasyInputDialogFragment.newInstance().title(R.string.tool_vibrator_history_setting_alarm_val)
                        .content(String.valueOf(VibratePreferencesUtils.alarmVal(activity)))
                        .positiveButton(cn.drabevex.android.R.string.dialog_ok, new EasyInputDialogFragment.OnClickListener() {
                            @Override
                            public void onClick(EasyInputDialogFragment dialog, EditText editText) {
                                // The keyboard is hidden first, so it closes even when the entry
                                // is rejected below.
                                KeyboardUtils.hideKeyboard(editText);
                                // An empty or non-numeric entry keeps the stored threshold.
                                try {
                                    // Any parsable number is stored as typed, negatives included;
                                    // -1 is kept and then shown as off.
                                    VibratePreferencesUtils.alarmVal(activity, Float.parseFloat(editText.getText().toString().trim()));
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                // apply() updates the in-memory preferences at once, so this reads
                                // back the new value.
                                showAlarmVal();
                            }
                        }).show(activity);
            }
        });
    }

    private void showAlarmVal() {
        float alarmVal = VibratePreferencesUtils.alarmVal(activity);
        // Values of 0 or less show the off text, matching the alarmVal > 0 check in
        // VibrateService.
        ViewFindUtils.setText(view, cn.drabevex.android.R.id.setting_warn_value, alarmVal > 0
                ? String.format(Locale.getDefault(), "%.2f", alarmVal) : getString(cn.drabevex.android.R.string.history_alarm_off));
    }
}
