/*
 * Shows one of three line charts built from a JSON payload passed in the launching intent, full
 * screen, and can export every series in that payload to an .xlsx workbook. onCreate sets up the
 * window and wires the back and download buttons. onInitData then parses the "data" and "dataType"
 * extras into mData and mDataType, and picks a chart builder by matching the type against the
 * public constants. downloadFile reads mData on an io thread and writes three sheets through
 * setDownloadQRMSData and setDownloadXYZData, then reports back on the main thread. Export depends
 * on onInitData having filled mData first.
 */
package cn.drabevex.vibrate.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.drabevex.easyandroid.EasyActivity;
import cn.drabevex.easyandroid.bind.ViewFindUtils;
import cn.drabevex.easyandroid.dialog.EasyAlertDialogFragment;
import cn.drabevex.easyandroid.dialog.LoadingDialogFragment;
import cn.drabevex.easyandroid.eventbus.bean.EasyBaseEvent;
import cn.drabevex.easyandroid.util.BundleUtils;
import cn.drabevex.easyandroid.util.LogUtils;
import cn.drabevex.easyandroid.util.ToastUtils;
import cn.drabevex.easyandroid.util.file.FileUtils;
import cn.drabevex.easyandroid.util.gson.GsonUtils;
import cn.drabevex.easyandroid.util.system.ActivityUtils;
import cn.drabevex.vibrate.R;
import cn.drabevex.vibrate.util.VibrateUtils;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class FullScreenChartActivity extends EasyActivity {

    /**
     * Callers must pass exactly one of these strings as the "dataType" extra; onInitData compares
     * them by equals, so any other value means no chart builder in this class runs.
     */
    public static final String FULL_SCREEN_DATA_TYPE_AMPLITUDE_RMS = "AmplitudeRMS";//综合振动强度图表
    public static final String FULL_SCREEN_DATA_TYPE_AMPLITUDE_XYZ = "AmplitudeXYZ";//三轴振动强度图表
    public static final String FULL_SCREEN_DATA_TYPE_ACCELERATION_XYZ = "AaccelerationXYZ";//三轴加速度图表

    /**
     * Only selects which chart is drawn; the export ignores it and always writes all three sheets.
     */
    private String mDataType;//数据类型
   /**
    * Expected to hold arrays under listQRMS, listQX/listQY/listQZ and listX/listY/listZ; the chart
    * and the export both read from it.
    */
   private JsonObject mData;//图表展示数据
    private LineChart mChart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both window changes come before super.onCreate and setContentView, because Android
        // rejects requestWindowFeature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//隐藏状态栏
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_chart);
        activity.setStatusBar(Color.TRANSPARENT, ViewFindUtils.findView(view, R.id.titlebar));
        mChart = ViewFindUtils.getView(activity, R.id.line_chart);
        ViewFindUtils.setOnClickListener(activity, R.id.btn_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed means the button also gets the portrait request
                // made there.
                onBackPressed();
            }
        });
        //下载按钮监听
        ViewFindUtils.setOnClickListener(activity, R.id.btn_download, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile();
            }
        });

    }

    /**
     * 导出Excel文件
     */
    private void downloadFile(){
        LoadingDialogFragment.newInstance().text(cn.drabevex.android.R.string.tips_waiting).show(activity);//显示dialog等待
        String exportFileDir = activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath();
        // The pattern gives 14 digits from year down to second, so two exports in the same second
        // share one name, and the second export replaces the first file's contents.
        String exportFileName = "Export_"+ LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) +".xlsx";
        // mDataType is only the emitted item; apply never reads its argument, and all workbook
        // building runs on the io scheduler chosen below.
        Observable.just(mDataType).map(new Function<String, EasyBaseEvent>() {
                    @Override
                    public EasyBaseEvent apply(String s) throws Throwable {
                        File exportFile = new File(exportFileDir+File.separator+exportFileName);
                        // The parent directory must exist before createNewFile or FileOutputStream
                        // can create the file.
                        FileUtils.mkDirs(activity,exportFile.getParentFile());
                        if (!exportFile.exists()){
                            exportFile.createNewFile();
                        }
                        Workbook book = new XSSFWorkbook();
                        FileOutputStream outputStream = new FileOutputStream(exportFile);
                        // The finally block closes the stream even if building or writing the
                        // workbook throws; that exception then reaches the error consumer below.
                        try {
                            // Sheets are added in this order: combined strength, three-axis
                            // strength, then raw three-axis acceleration.
                            setDownloadQRMSData(book, GsonUtils.getJsonArray(mData,"listQRMS"));//设置综合振动强度DataExcel
                            setDownloadXYZData(book,"XYZ轴振动强度", GsonUtils.getJsonArray(mData,"listQX"), GsonUtils.getJsonArray(mData,"listQY"), GsonUtils.getJsonArray(mData,"listQZ"));//设置XYZ轴数据
                            setDownloadXYZData(book,"XYZ加速度数值", GsonUtils.getJsonArray(mData,"listX"), GsonUtils.getJsonArray(mData,"listY"), GsonUtils.getJsonArray(mData,"listZ"));//设置XYZ原始数据
                            book.write(outputStream);
                            outputStream.flush();
                        } finally {
                            outputStream.close();
                        }
                        // This is the only value apply returns, so the code check in the success
                        // consumer always passes when apply completes; failures go to the error
                        // consumer instead.
                        return new EasyBaseEvent(0, "");
                    }})
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<EasyBaseEvent>() {
                    public void accept(EasyBaseEvent baseEvent) throws Throwable {
                        // Runs on the main thread because of observeOn, so the dialog, toast and
                        // alert calls here touch the UI safely from the correct thread.
                        LoadingDialogFragment.dismissCurrent(activity);
                        ToastUtils.show(activity, "文件保存路径:"+exportFileDir+File.separator+exportFileName);
                        if (baseEvent.code == 0) {
                            // The media-scan broadcast asks the system to index the new file so
                            // other apps can see it.
                            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(exportFileDir+File.separator+exportFileName))));
                            Intent intent = FileUtils.getFileIntent(activity,new File(exportFileDir+File.separator+exportFileName));
                            // The "open" button is offered only when some installed activity can
                            // handle the file intent; otherwise a plain acknowledgement dialog is
                            // shown.
                            if(ActivityUtils.hasIntentActivity(activity,intent)){
                                EasyAlertDialogFragment
                                        .newInstance()
                                        .title(cn.drabevex.android.R.string.dialog_notice)
                                        .message("导出成功,文件保存路径:"+exportFileDir+File.separator+exportFileName)
                                        .positiveButton("打开文档", new EasyAlertDialogFragment.OnClickListener() {
                                            @Override
                                            public void onClick(EasyAlertDialogFragment dialogFragment, int which) {
                                                activity.startActivity(intent);
                                            }
                                        })
                                        .negativeButton(cn.drabevex.android.R.string.dialog_cancel, null)
                                        .show(activity);

                            }
                            else{
                                EasyAlertDialogFragment
                                .newInstance()
                                .title(cn.drabevex.android.R.string.dialog_notice)
                                .message("导出成功,文件保存路径:"+exportFileDir+File.separator+exportFileName)
                                .positiveButton(cn.drabevex.android.R.string.dialog_know, null)
                                .show(activity);
                            }
                        }
                    }}, new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Throwable {
                        // Any exception from apply ends up here; the loading dialog is dismissed
                        // on this path too, so it does not stay on screen.
                        LogUtils.e(throwable,throwable.getMessage());
                        LoadingDialogFragment.dismissCurrent(activity);
                        ToastUtils.show(activity, "导出失败");
                    }
                });
    }

    /**
     * 导出XYZ轴数值数据
     * @param book
     * @param sheetName
     * @param xArray
     * @param yArray
     * @param zArray
     */
    private Workbook setDownloadXYZData(Workbook book, String sheetName, JsonArray xArray, JsonArray yArray, JsonArray zArray){
        //创建sheet
        Sheet sheet = book.createSheet(sheetName);
        // A single style object is created per sheet and shared by every cell, rather than
        // creating a new style for each cell.
        CellStyle style = book.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_CENTER);// 水平居中
        //设置列宽
        sheet.setColumnWidth(0,20*256);
        sheet.setColumnWidth(1,20*256);
        sheet.setColumnWidth(2,20*256);
        //创建标题行
        Row titleRow = sheet.createRow(0);
        Cell title1 = titleRow.createCell(0);
        title1.setCellValue("X轴");
        title1.setCellStyle(style);
        Cell title2 = titleRow.createCell(1);
        title2.setCellValue("Y轴");
        title2.setCellStyle(style);
        Cell title3 = titleRow.createCell(2);
        title3.setCellValue("Z轴");
        title3.setCellStyle(style);
        // The row count comes from xArray alone, so yArray and zArray need at least as many
        // elements or get(i) throws. Row 0 holds the titles, so with 3 values the data fills rows
        // 1 to 3.
        for (int i = 0; i < xArray.size(); i++) {
            Row row = sheet.createRow(i + 1);
            // 创建行来往里装数据
            row.setRowStyle(style);
            Cell cell = row.createCell(0);
            cell.setCellStyle(style);
            // Each value is stored as text with a unit suffix, for example 0.12 becomes "0.12
            // m/s^2". The spreadsheet therefore sees strings, not numbers.
            cell.setCellValue(xArray.get(i).getAsString()+"  m/s^2");
            Cell cell2 = row.createCell(1);
            cell2.setCellStyle(style);
            cell2.setCellValue(yArray.get(i).getAsString()+"  m/s^2");
            Cell cell3 = row.createCell(2);
            cell3.setCellStyle(style);
            cell3.setCellValue(zArray.get(i).getAsString()+"  m/s^2");
        }
        return book;
    }

    /**
     * 导出综合振动强度数据
     */
    private Workbook setDownloadQRMSData(Workbook book, JsonArray xArray){
        //创建sheet
        Sheet sheet = book.createSheet("综合振动强度");
        // The same 20-character width is used here, but on a single column only.
        sheet.setColumnWidth(0,20*256);//设置列宽

        CellStyle style = book.createCellStyle();
        style.setAlignment(CellStyle.ALIGN_CENTER);// 水平居中

        Row titleRow = sheet.createRow(0);
        Cell title1 = titleRow.createCell(0);
        title1.setCellStyle(style);
        title1.setCellValue("振动强度");
        // Uses the same layout as the three-axis sheet, reduced to one column of combined values
        // below the title row.
        for (int i = 0; i < xArray.size(); i++) {
            Row row = sheet.createRow(i + 1);
            // 第一行是标题，数据从下标为1的行开始
            Cell cell = row.createCell(0);
            cell.setCellStyle(style);
            cell.setCellValue(xArray.get(i).getAsString()+"  m/s^2");
        }
        return book;
    }

    @Override
    public void onInitData() {
            super.onInitData();
            // The "data" extra must be a JSON object string; getAsJsonObject throws if the parsed
            // element is not an object.
            mData = JsonParser.parseString(BundleUtils.getExtra(getIntent(), "data", "")).getAsJsonObject();
            mDataType = BundleUtils.getExtra(getIntent(), "dataType", "");
            VibrateUtils.initChartView(activity, mChart, true);
            // Clearing fixed axis limits lets the left axis autoscale to the data, and turning off
            // Y scaling limits pinch zoom to the X direction.
            mChart.getAxisLeft().resetAxisMaximum();
            mChart.getAxisLeft().resetAxisMinimum();
            mChart.setScaleYEnabled(false);
            // Calling equals on the constant keeps the comparison from throwing even if mDataType
            // were null.
            if(FULL_SCREEN_DATA_TYPE_AMPLITUDE_RMS.equals(mDataType)) {
                initAmplitudeChartRMS(GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listQRMS"),Float.class));
            }
            else if(FULL_SCREEN_DATA_TYPE_AMPLITUDE_XYZ.equals(mDataType)) {
                initAmplitudeChartXYZ(GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listQX"),Float.class),
                        GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listQY"),Float.class),
                        GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listQZ"),Float.class));
            }
            else if(FULL_SCREEN_DATA_TYPE_ACCELERATION_XYZ.equals(mDataType)) {
                initAccelerationChart(GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listX"),Float.class),
                        GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listY"),Float.class),
                        GsonUtils.fromJsonArray(GsonUtils.getJsonArray(mData,"listZ"),Float.class));

            }
    }

    /**
     * 初始化综合振动强度 全屏图表
     * @param datas
     */
    private void initAmplitudeChartRMS(List<Float> datas) {
        // Only the combined chart pins the left axis minimum at 0; the three-axis charts keep the
        // autoscaled minimum left by the reset in onInitData.
        mChart.getAxisLeft().setAxisMinimum(0f);
        // Passing true here and false for the axis charts selects a different conversion in
        // getLineChartData for the combined series.
        LineDataSet dataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(datas, true), getString(R.string.title_amplitude), 0,getResources().getColor(R.color.color_amplitude_rms_line));
        // The vertical highlight line and the filled area under the curve are both turned on for
        // this single series.
        dataSet.setDrawVerticalHighlightIndicator(true);
        dataSet.setDrawFilled(true);
        VibrateUtils.setLineChartData(mChart, dataSet);
    }

    /**
     * 初始化三轴振动强度 全屏图表
     * @param listX
     * @param listY
     * @param listZ
     */
    private void initAmplitudeChartXYZ(List<Float> listX, List<Float> listY, List<Float> listZ) {
        // Each axis becomes its own data set with its own title and colour, and all three are
        // drawn on the same chart through setLineChartData.
        LineDataSet xDataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(listX, false), getString(R.string.title_amplitude_X), 0,getResources().getColor(R.color.color_amplitude_x_line));
        LineDataSet yDataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(listY, false), getString(R.string.title_amplitude_Y), 0,getResources().getColor(R.color.color_amplitude_y_line));
        LineDataSet zDataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(listZ, false), getString(R.string.title_amplitude_Z), 0,getResources().getColor(R.color.color_amplitude_z_line));
        xDataSet.setDrawVerticalHighlightIndicator(true);
        yDataSet.setDrawVerticalHighlightIndicator(true);
        zDataSet.setDrawVerticalHighlightIndicator(true);
        VibrateUtils.setLineChartData(mChart, xDataSet, yDataSet, zDataSet);
    }

    /**
     * 初始化三轴加速度图表 全屏图表
     * @param listX
     * @param listY
     * @param listZ
     */
    private void initAccelerationChart(List<Float> listX, List<Float> listY, List<Float> listZ) {
        // This builder matches initAmplitudeChartXYZ line for line, including titles and colours;
        // only the arrays passed in from onInitData differ.
        LineDataSet xDataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(listX, false), getString(R.string.title_amplitude_X), 0,getResources().getColor(R.color.color_amplitude_x_line));
        LineDataSet yDataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(listY, false), getString(R.string.title_amplitude_Y), 0,getResources().getColor(R.color.color_amplitude_y_line));
        LineDataSet zDataSet = VibrateUtils.getLineDataSet(activity, VibrateUtils.getLineChartData(listZ, false), getString(R.string.title_amplitude_Z), 0,getResources().getColor(R.color.color_amplitude_z_line));
        xDataSet.setDrawVerticalHighlightIndicator(true);
        yDataSet.setDrawVerticalHighlightIndicator(true);
        zDataSet.setDrawVerticalHighlightIndicator(true);
        VibrateUtils.setLineChartData(mChart, xDataSet, yDataSet, zDataSet);
    }


    //重写onBackPressed方法，返回竖屏
    @Override
    public void onBackPressed() {
        // Portrait is requested before super.onBackPressed finishes the activity.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onBackPressed();
    }
}
