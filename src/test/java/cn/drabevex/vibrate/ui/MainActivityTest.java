/*
 * Robolectric tests of the launcher screen's consent flow, covering both agreeing and declining.
 * The launch() helper resolves the package's own launch intent and builds the activity from it.
 * The first test reads the consent dialog's agreement link and agrees. It then opens the
 * measurement screen and relaunches to confirm that the stored agreement skips the dialog. The
 * second test declines and expects the screen to close with the stored agreement still at 0.
 */
package cn.drabevex.vibrate.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import cn.drabevex.easyandroid.util.ConfigUtils;
import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.vibrate.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private MainActivity launch() {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Confirms that the manifest's launcher entry is MainActivity, so the tests exercise the
        // screen a user actually opens.
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup() runs create, start and resume, so the consent dialog is already showing when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    @Test
    public void launcherAsksConsent_agreeOpensTheMeasurement() {
        MainActivity activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        TextView content = dialog.findViewById(R.id.content);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The first clickable span in the dialog text is the agreement link. Its click starts a
        // screen whose "args" bundle holds the configured agreement URL with "?pkgname=" and the
        // package name appended.
        assertEquals(ConfigUtils.getConfig(app, "url_agreement") + "?pkgname=" + app.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getBundleExtra("args").getString("url"));

        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());
        // After agreeing, the stored agreement reads 1, which the relaunch at the end depends on.
        assertEquals(1, PolicyAgreementUtils.getPolicyAgreementAllow(app));

        activity.findViewById(R.id.btn_start_test).performClick();
        assertEquals(MeasurementActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Counts the dialogs shown so far, so that an unchanged count after the second launch
        // proves no new consent dialog appeared.
        int shown = ShadowDialog.getShownDialogs().size();
        assertFalse(launch().isFinishing());
        assertEquals("consent stored: no dialog", shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declineLeavesTheApp() {
        MainActivity activity = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        // Declining leaves the stored agreement at 0, unlike the 1 written by agreeing.
        assertEquals(0, PolicyAgreementUtils.getPolicyAgreementAllow(app));
    }
}
