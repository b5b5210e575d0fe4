/*
 * Checks that EasyInputDialogFragment shows its content as the editable text, and that the
 * positive button passes the field's current text to its listener and closes the dialog.
 */
package cn.drabevex.easyandroid.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;

@RunWith(RobolectricTestRunner.class)
public class EasyInputDialogFragmentTest {

    @Test
    public void okHandsTheTypedFieldToTheListener() {
        EasyActivity activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
        // A one-slot array lets the lambda store the text it receives.
        String[] typed = new String[1];
        EasyInputDialogFragment fragment = EasyInputDialogFragment.newInstance().title(R.string.dialog_notice).content("start")
                .positiveButton(R.string.dialog_ok, (dialog, editText) -> typed[0] = editText.getText().toString());
        fragment.show(activity);
        AlertDialog dialog = (AlertDialog) fragment.getDialog();
        // The field is read from the fragment and edited before OK is clicked.
        EditText field = fragment.editText;
        assertEquals("start", field.getText().toString());
        field.setText("Pump 3");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The looper is idled so the dismiss finishes before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Pump 3", typed[0]);
        assertFalse(dialog.isShowing());
    }
}
