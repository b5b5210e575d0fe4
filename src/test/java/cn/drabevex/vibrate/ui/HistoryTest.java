/*
 * Walks through the app's history and settings screens. Records are saved with Vibrometer, opened
 * from MainActivity into the history list and then the detail screen, and the detail screen is
 * also fed hand-written JSON records. Other tests check how durations and values are formatted,
 * that axis toggles write to VibratePreferencesUtils, and which alarm threshold inputs the
 * settings dialog stores. Each screen is built, made visible and given one main-looper pass before
 * its views are read.
 */
package cn.drabevex.vibrate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import cn.drabevex.easyandroid.util.PolicyAgreementUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibratePreferencesUtils;
import cn.drabevex.vibrate.util.Vibrometer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The Robolectric application, shared by saved records, preferences and the intents built
     * here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Running the main looper after setup lets posted work such as list loading finish before
     * asserts.
     */
    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * useTime is in milliseconds; the record carries two points per axis, with -2 at index 1.
     */
    private HistoryDetailActivity1 detail(long useTime) {
        String data = "{\"title\":\"Pump A\",\"useTime\":" + useTime + ",\"maxVal\":0.534,\"averageVal\":0.2,"
                + "\"listX\":[1.5,-2],\"listY\":[1.5,-2],\"listZ\":[1.5,-2]}";
        return start(HistoryDetailActivity1.class, new Intent(context, HistoryDetailActivity1.class).putExtra("data", data));
    }

    @Test
    public void mainOpensHistoryWithSavedRecordsThenTheDetail() {
        PolicyAgreementUtils.setPolicyAgreementAllow(context, 1);
        // Consent is stored first, and two records are saved in order, "Morning" then "Evening".
        new Vibrometer(context).save("Morning");
        new Vibrometer(context).save("Evening");
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
        main.findViewById(R.id.btn_history).performClick();
        Intent listIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(HistoryListActivity.class.getName(), listIntent.getComponent().getClassName());

        HistoryListActivity list = start(HistoryListActivity.class, listIntent);
        RecyclerView recyclerView = list.findViewById(R.id.recyclerview);
        // Both saved records appear as rows, and the one saved last, "Evening", is at the top.
        assertEquals(2, recyclerView.getChildCount());
        View first = recyclerView.getChildAt(0);
        assertEquals("Evening", ((TextView) first.findViewById(R.id.item_title)).getText().toString());
        assertEquals(View.GONE, list.findViewById(cn.drabevex.android.R.id.history_list_empty).getVisibility());

        first.performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        HistoryDetailActivity1 detail = start(HistoryDetailActivity1.class, detailIntent);
        assertEquals("Evening", text(detail, cn.drabevex.android.R.id.easy_titlebar_title));
        // A freshly saved record with no readings shows a running time of 00:00.
        assertTrue(text(detail, R.id.tool_vibrator_running).endsWith("\n00:00"));
    }

    @Test
    public void emptyHistoryShowsTheNoDataText() {
        // With nothing saved the list shows its no-data text.
        HistoryListActivity list = start(HistoryListActivity.class, new Intent(context, HistoryListActivity.class));
        TextView empty = list.findViewById(cn.drabevex.android.R.id.history_list_empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(context.getString(R.string.tool_vibrator_no_data), empty.getText().toString());
    }

    @Test
    public void detailShowsRecordWithMinutesOrHours() {
        // 3599000 ms is 59 min 59 s, shown as minutes and seconds, "59:59".
        HistoryDetailActivity1 detail = detail(3599000);
        assertEquals("Pump A", text(detail, cn.drabevex.android.R.id.easy_titlebar_title));
        assertTrue(text(detail, R.id.tool_vibrator_running).endsWith("\n59:59"));
        // Max 0.534 is shown with two decimals as 0.53, and average 0.2 as 0.20.
        assertTrue(text(detail, R.id.tool_vibrator_max).endsWith("\n0.53"));
        assertTrue(text(detail, R.id.tool_vibrator_average).endsWith("\n0.20"));
        assertEquals(-2f, ((cn.drabevex.vibrate.view.VibrateChartView) detail.findViewById(R.id.tool_vibrator_chart_view)).listZ.get(1), 0f);

        // Past an hour the format adds hours: 61 × 3600000 + 125000 ms is 61 h plus 125 s, that is
        // 61:02:05, and hours may exceed 24.
        assertTrue(text(detail(61L * 3600000 + 125000), R.id.tool_vibrator_running).endsWith("\n61:02:05"));
    }

    @Test
    public void axisTogglesPersistAcrossScreensAndReachTheChartSetting() {
        HistoryDetailActivity1 first = detail(1000);
        View x = first.findViewById(R.id.tool_vibrator_show_x);
        // The X axis starts selected; one click clears it and stores false.
        assertTrue(x.isSelected());
        x.performClick();
        assertFalse(x.isSelected());
        assertFalse(VibratePreferencesUtils.enableX(context));

        // A new detail screen reads the stored flag, so X starts unselected while Y keeps its
        // default; clicking X stores true again.
        HistoryDetailActivity1 second = detail(1000);
        assertFalse(second.findViewById(R.id.tool_vibrator_show_x).isSelected());
        assertTrue(second.findViewById(R.id.tool_vibrator_show_y).isSelected());
        second.findViewById(R.id.tool_vibrator_show_x).performClick();
        assertTrue(VibratePreferencesUtils.enableX(context));
    }

    /**
     * Opens the threshold dialog, types the input into the EditText that is the first child of the
     * dialog's custom frame, and confirms.
     */
    private void enterAlarm(SettingActivity activity, String input) {
        activity.findViewById(R.id.setting_warn_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(input);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void settingsStoreTheAlarmThresholdButNotEmptyOrNonNumericInput() {
        MainActivity main = start(MainActivity.class, new Intent(context, MainActivity.class));
        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity setting = start(SettingActivity.class, shadowOf(main).getNextStartedActivity());
        enterAlarm(setting, "0.8");
        // The stored threshold 0.8 is shown with two decimals.
        assertEquals("0.80", text(setting, cn.drabevex.android.R.id.setting_warn_value));
        // Empty text and "loud" both leave the stored 0.8 untouched.
        enterAlarm(setting, "");
        enterAlarm(setting, "loud");
        assertEquals(0.8f, VibratePreferencesUtils.alarmVal(context), 0f);
        // Zero is accepted and stored, and the value label shows the alarm-off text instead of a
        // number.
        enterAlarm(setting, "0");
        assertEquals(0f, VibratePreferencesUtils.alarmVal(context), 0f);
        assertEquals(context.getString(cn.drabevex.android.R.string.history_alarm_off), text(setting, cn.drabevex.android.R.id.setting_warn_value));
    }
}
