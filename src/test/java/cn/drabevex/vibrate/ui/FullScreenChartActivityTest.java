/*
 * Opens FullScreenChartActivity with a synthetic record passed as a JSON string and a data type.
 * The tests check which series the chart draws, that a tap shows the marker, and that export
 * writes a three-sheet workbook. After export the activity either only shows the file path or
 * offers to open the file, depending on whether an app can view spreadsheets. Export runs in the
 * background, so the helpers wait on real time and the main looper until a toast reports the
 * outcome.
 */
package cn.drabevex.vibrate.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.appcompat.app.AlertDialog;

import cn.drabevex.easyandroid.util.file.FileUtils;
import cn.drabevex.vibrate.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;

@RunWith(RobolectricTestRunner.class)
public class FullScreenChartActivityTest {

    /** A record as Vibrometer.save writes it: listQRMS 0.5, 1.5, 2.5; listQX 10.5…; … listZ 60.5…. */
    private static JsonObject record(int sizeQY) {
        JsonObject data = new JsonObject();
        String[] keys = {"listQRMS", "listQX", "listQY", "listQZ", "listX", "listY", "listZ"};
        for (int k = 0; k < keys.length; k++) {
            JsonArray list = new JsonArray();
            // Key index 2 is listQY, the only list whose size the caller picks; values are k × 10
            // + i + 0.5, so listQY index 1 is 21.5 and listZ (k = 6) index 2 is 62.5.
            for (int i = 0; i < (k == 2 ? sizeQY : 3); i++) {
                list.add(k * 10 + i + 0.5f);
            }
            data.add(keys[k], list);
        }
        return data;
    }

    /**
     * The record goes in as its JSON text under "data", with the series choice under "dataType".
     */
    private static FullScreenChartActivity start(String dataType, JsonObject data) {
        FullScreenChartActivity activity = Robolectric.buildActivity(FullScreenChartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FullScreenChartActivity.class)
                        .putExtra("data", data.toString()).putExtra("dataType", dataType)).setup().visible().get();
        // Running the main looper lets posted drawing and setup work finish before the test reads
        // the chart.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Clicks export and waits for the background write to report back with a toast. */
    private static String export(FullScreenChartActivity activity) throws InterruptedException {
        // Clearing old toasts makes the loop below wait for the one this export produces.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_download).performClick();
        // Waits at most 200 × 50 ms = 10 s, sleeping in real time for the background write and
        // running the main looper so the posted toast appears.
        for (int i = 0; i < 200 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Exported cells hold text such as "2.5  m/s^2", not numbers, so they are read as strings.
     */
    private static String cell(Sheet sheet, int row, int column) {
        return sheet.getRow(row).getCell(column).getStringCellValue();
    }

    @Test
    public void drawsTheChosenSeriesAndBackReturns() {
        // The first point of each type's first series: listQRMS[0] = 0.5, listQX[0] = 10.5 and
        // listX[0] = 40.5 (k = 4).
        String[] types = {"AmplitudeRMS", "AmplitudeXYZ", "AaccelerationXYZ"};
        float[] firstY = {0.5f, 10.5f, 40.5f};
        for (int t = 0; t < 3; t++) {
            LineChart chart = start(types[t], record(3)).findViewById(R.id.line_chart);
            // The RMS view draws one filled series; the two XYZ views draw three unfilled series.
            assertEquals(t == 0 ? 1 : 3, chart.getData().getDataSetCount());
            LineDataSet first = chart.getData().getDataSetByIndex(0);
            assertEquals(firstY[t], first.getValues().get(0).getY(), 0f);
            assertEquals(t == 0, first.isDrawFilledEnabled());
        }
        FullScreenChartActivity activity = start("AmplitudeRMS", record(3));
        activity.findViewById(R.id.btn_back).performClick();
        // Back must finish the activity and request portrait orientation.
        assertTrue(activity.isFinishing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void touchShowsTheMarkerAtThePoint() {
        LineChart chart = start("AmplitudeRMS", record(3)).findViewById(R.id.line_chart);
        // Before any touch no pixel has the marker's colour.
        assertEquals(0, markerPixels(chart));
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the chart's centre selects the nearest point, which draws the marker.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, chart.getWidth() / 2f, chart.getHeight() / 2f, 0));
        assertTrue(markerPixels(chart) > 100);
    }

    /** Pixels in the marker's own box colour. */
    private static int markerPixels(LineChart chart) {
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        int count = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                // Only an exact match with the opaque colour 0xFFFD9138 counts, so anti-aliased
                // edge pixels are left out.
                count += bitmap.getPixel(x, y) == 0xFFFD9138 ? 1 : 0;
            }
        }
        return count;
    }

    @Test
    public void exportWritesThreeSheetsThenOffersToOpenTheFile() throws Exception {
        FullScreenChartActivity activity = start("AmplitudeXYZ", record(3));
        String toast = export(activity);
        // The toast text is a fixed prefix followed by the absolute path of the written file.
        File file = new File(toast.substring("文件保存路径:".length()));
        assertEquals(activity.getExternalFilesDir("Documents"), file.getParentFile());
        XSSFWorkbook book = new XSSFWorkbook(new FileInputStream(file));
        assertEquals(3, book.getNumberOfSheets());
        Sheet rms = book.getSheetAt(0);
        assertEquals("综合振动强度", rms.getSheetName());
        assertEquals("振动强度", cell(rms, 0, 0));
        // Row 0 is the header and rows 1 to 3 hold listQRMS, so row 3 is listQRMS[2] = 2.5, and
        // the last row index is 3.
        assertEquals("2.5  m/s^2", cell(rms, 3, 0));
        assertEquals(3, rms.getLastRowNum());
        Sheet q = book.getSheetAt(1);
        assertEquals("XYZ轴振动强度", q.getSheetName());
        assertEquals("X轴Y轴Z轴", cell(q, 0, 0) + cell(q, 0, 1) + cell(q, 0, 2));
        // Row 2, column 1 is listQY[1] = 21.5: rows follow the header and the columns are X, Y and
        // Z.
        assertEquals("21.5  m/s^2", cell(q, 2, 1));
        Sheet raw = book.getSheetAt(2);
        assertEquals("XYZ加速度数值", raw.getSheetName());
        // Row 3, column 2 of the raw sheet is listZ[2] = 62.5.
        assertEquals("62.5  m/s^2", cell(raw, 3, 2));
        // No app opens the file: the notice dialog with the path only.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        // With no viewer installed the dialog only acknowledges the path.
        assertEquals(activity.getString(cn.drabevex.android.R.string.dialog_know), notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Some app now views spreadsheets.
        ComponentName viewer = new ComponentName("org.example.sheets", "org.example.sheets.Viewer");
        // A viewer activity is registered for content URIs of the xlsx MIME type, so the next
        // export finds an app to open the file.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("content");
        filter.addDataType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        File second = new File(export(activity).substring("文件保存路径:".length()));
        AlertDialog offer = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("打开文档", offer.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Accepting the offer must start an activity whose data URI matches the one FileUtils
        // builds for the second file.
        assertEquals(FileUtils.getFileIntent(activity, second).getData(), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void aShortYArrayEndsInTheFailureToast() throws Exception {
        // listQY gets 2 values while the other lists get 3.
        FullScreenChartActivity activity = start("AmplitudeXYZ", record(2));
        assertEquals("导出失败", export(activity));
        // Even on failure the progress dialog shown during export must be dismissed.
        assertFalse("the waiting dialog is closed", ShadowDialog.getLatestDialog().isShowing());
    }
}
