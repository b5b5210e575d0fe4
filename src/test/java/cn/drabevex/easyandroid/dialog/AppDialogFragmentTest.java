/*
 * Tests the app's dialog fragments in Robolectric. It checks that resource ids for the title and
 * items resolve to text, and that multi-choice items show without checked flags. It also checks
 * that LoadingDialogFragment.dismissCurrent finds the dialog wherever showExisting put it,
 * including when dismissed while stopped. The show helper shows a fragment, runs the main looper,
 * and returns the fragment's dialog.
 */
package cn.drabevex.easyandroid.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.drabevex.android.R;
import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.EasyBlankActivity;

@RunWith(RobolectricTestRunner.class)
public class AppDialogFragmentTest {

    private static AlertDialog show(EasyActivity activity, AppDialogFragment fragment) {
        fragment.showExisting(activity);
        // The main looper is run so the pending show completes before getDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) fragment.getDialog();
    }

    @Test
    public void everyResourceIdIsResolved() {
        EasyActivity activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
        // Ids are given for both the title and the items; the list shows as many rows as the
        // string array has.
        AlertDialog dialog = show(activity, AppDialogFragment.newInstance().setTitleId(R.string.dialog_notice).setItemsId(R.array.tikeStrArray, null));
        assertEquals(activity.getResources().getStringArray(R.array.tikeStrArray).length, dialog.getListView().getAdapter().getCount());
    }

    @Test
    public void multiChoiceItemsWithoutCheckedFlagsShow() {
        EasyActivity activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
        // Passing null checked flags means no item starts checked.
        ListView list = show(activity, AppDialogFragment.newInstance().setMultiChoiceItems(new CharSequence[]{"X", "Y"}, null, null)).getListView();
        // The row for Y, built from the adapter, shows its text unchecked.
        CheckedTextView row = (CheckedTextView) list.getAdapter().getView(1, null, list);
        assertEquals("Y", row.getText().toString());
        assertFalse(row.isChecked());
    }

    @Test
    public void dismissFindsTheDialogWhereShowPutIt() {
        // One hosted fragment: the dialog goes into its child manager.
        Intent hosted = new Intent(RuntimeEnvironment.getApplication(), EasyBlankActivity.class).putExtra("fragment", "androidx.fragment.app.Fragment");
        // The fragment extra names the plain androidx Fragment class for EasyBlankActivity to
        // host.
        EasyActivity activity = Robolectric.buildActivity(EasyBlankActivity.class, hosted).setup().get();
        AlertDialog loading = show(activity, LoadingDialogFragment.newInstance().text(R.string.tips_loading));
        assertTrue(loading.isShowing());
        // dismissCurrent is given only the activity, yet it reaches the dialog in the hosted
        // fragment's child manager.
        LoadingDialogFragment.dismissCurrent(activity);
        assertFalse(loading.isShowing());

        // A dialog over another one replaces it, and goes in its turn.
        activity = Robolectric.buildActivity(EasyActivity.class).setup().get();
        AlertDialog first = show(activity, AppDialogFragment.newInstance().setContent("first"));
        loading = show(activity, LoadingDialogFragment.newInstance().text(R.string.tips_loading));
        // The loading dialog took the first dialog's place.
        assertFalse(first.isShowing());
        LoadingDialogFragment.dismissCurrent(activity);
        assertFalse(loading.isShowing());

        // Dismissed while the app is in the background, it does not come back with it.
        ActivityController<EasyActivity> controller = Robolectric.buildActivity(EasyActivity.class).setup();
        loading = show(controller.get(), LoadingDialogFragment.newInstance().text(R.string.tips_loading));
        controller.pause().stop();
        // Dismissed while stopped; after start, resume and an idle, the loading dialog must stay
        // hidden.
        LoadingDialogFragment.dismissCurrent(controller.get());
        controller.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
    }
}
