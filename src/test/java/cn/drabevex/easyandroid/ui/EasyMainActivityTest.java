/*
 * Tests that EasyMainActivity, with showExitDialog set, asks before leaving on back. The back
 * press shows an alert fragment whose negative button keeps the activity, and whose positive
 * button, labelled OK, finishes it.
 */
package cn.drabevex.easyandroid.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;

@RunWith(RobolectricTestRunner.class)
public class EasyMainActivityTest {

    public static class MainActivity extends EasyMainActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.blank_activity);
            // Set after super.onCreate, so back presses show the exit dialog.
            showExitDialog = true;
        }
    }

    private AlertDialog backDialog(MainActivity activity) {
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The alert is taken as the first fragment in the manager, which holds only that dialog
        // here.
        EasyAlertDialogFragment fragment = (EasyAlertDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void backAsksBeforeLeavingAndOnlyOkLeaves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog dialog = backDialog(activity);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.dialog_ok), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        // Back is pressed again, and this time OK is clicked.
        backDialog(activity).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
