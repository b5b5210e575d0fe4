/*
 * Builds the launcher screen in onCreate: the content first, then the policy dialog, then one
 * click listener per button. Each listener starts its screen with a plain intent that carries no
 * extras.
 */
package cn.drabevex.vibrate.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.ui.EasyMainActivity;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.view.PolicyAgreementDialog;

/**
 * The launcher: asks for the privacy-policy consent first (declining leaves the app), then opens the
 * measurement, the history or the settings.
 */
public class MainActivity extends EasyMainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        showExitDialog = true;

        // Shown on each creation of this activity; only the decline callback is overridden here,
        // so an agreement leaves the screen as it was built.
        PolicyAgreementDialog.showPolicyDialog(activity, new PolicyAgreementDialog.PolicyCallBack() {
            @Override
            public void onUnAgreed() {
                finish();
            }
        });

        ViewFindUtils.setOnClickListener(view, R.id.btn_start_test, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the live measurement screen; this launcher stays below it in the back
                // stack.
                startActivity(new Intent(activity, MeasurementActivity.class));
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, HistoryListActivity.class));
            }
        });
        ViewFindUtils.setOnClickListener(view, R.id.btn_setting, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(activity, SettingActivity.class));
            }
        });
    }
}
