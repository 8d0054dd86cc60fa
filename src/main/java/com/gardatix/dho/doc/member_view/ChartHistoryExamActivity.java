/*
 * Shows one exam item's stored history on three views: a bar chart of signed results, a second
 * chart holding two flat zero-valued line sets, and a ListView of the same records, all using
 * MPAndroidChart for drawing. onCreate reads the exam JSON and item type from the intent and
 * styles both charts and their axes. It then calls loadExamData, which parses, sorts and windows
 * the records and passes them through buildChartEntries and loadBarData. buildChartEntries turns
 * each record into a signed value or a Plus/Negative marker, and through computeMinMax it sets the
 * bar axis range and formatters. loadBarData then reads that range to place its overlay bars.
 * minValue and maxValue are running extremes shared by these calls, and they only ever widen.
 */
package com.gardatix.dho.doc.member_view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ExamHistoryBackAction;
import unnamed.ChartDataPoint;
import unnamed.ThousandsValueFormatter;
import unnamed.ExamRecord;
import unnamed.ExamItemAdapter2;
import unnamed.ParserUtility;
import unnamed.CollectionUtils;
import unnamed.DebugLog;
import android.support.v4.content.ContextCompat;
import unnamed.HealthUtils;
import unnamed.LineAxisFormatter;
import unnamed.IndexAxisFormatter;
import unnamed.ChartLabelRenderer;
import unnamed.ChartLimitLines;

/**
 * Assigns the inherited leftClickListener and calls setTitleText from BaseActivityAbs, and answers
 * that base class through getLayoutResId and getHostActivity.
 */
public class ChartHistoryExamActivity extends BaseActivityAbs {
    /**
     * Serves as the tag on every DebugLog call in this class.
     */
    public static final String className = ChartHistoryExamActivity.class.getName();
    private BarChart barChart;
    private LineChart lineChart;
    private YAxis lineLeftAxis;
    private YAxis barLeftAxis;
    private ListView examListView;
    /**
     * These marker strings stand in ChartDataPoint.value in place of a number for sign-only
     * results. computeMinMax counts a marker as 0, and loadBarData draws a zero-height main bar
     * for it plus an overlay bar, so the two spellings must match what buildChartEntries writes.
     */
    private final String plusLabel = "Plus";
    private final String negativeLabel = "Negative";
    /**
     * Multiplies every dimension read for chart text sizes and offsets; set in onCreate before any
     * of them is read.
     */
    private float scaleFactor = 1f;
    /**
     * Holds the parsed records; after loadExamData it also carries the leading placeholder and,
     * with fewer than ten results, the padding records that give the chart its fixed width.
     */
    private ArrayList<ExamRecord> examRecords = new ArrayList<>();
    /**
     * Holds the records shown in the list, with no placeholder or padding and with examId
     * renumbered from 1; stays null when parsing yields nothing.
     */
    private ArrayList<ExamRecord> chartExams;
    /**
     * Raw exam JSON from the intent; loadExamData parses it once.
     */
    private String examJson;
    /**
     * Must be present in the intent, because onCreate calls equalsIgnoreCase on it to choose the
     * bar axis label count.
     */
    private String examType;
    private String examCode;
    private ExamItemAdapter2 examAdapter;
    private ChartLabelRenderer chartRenderer;
    private TextView titleView2;
    /**
     * Bar-axis value formatter; buildChartEntries sets its mode and, for type 3, the axis limits
     * before installing it on barLeftAxis.
     */
    private ChartLimitLines axisRange;
    /**
     * Formats the bar chart's x labels, which run over indices 0 to 11.
     */
    private IndexAxisFormatter barXFormatter;
    /**
     * Running extremes, both starting at 0 and never reset here, so minValue stays at or below 0
     * and maxValue at or above 0.
     */
    private float maxValue = 0f, minValue = 0f;
    /**
     * Item definition found in loadExamData; its item_type and typeUnit drive every branch of
     * buildChartEntries and loadBarData.
     */
    private ItemInfoObject examItem;

    /**
     * Configures the views in a fixed order. The intent extras and scaleFactor come first, then
     * the charts, and loadExamData runs last, because it writes formatters and ranges into
     * lineLeftAxis, barLeftAxis and chartRenderer and fills titleView2 and examListView, all of
     * which must already exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hides the status bar for the whole window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Reads three strings and, later, the IS_FEMALE_MEMBER flag from the same intent; a
        // missing string extra comes back as null.
        examJson = getIntent().getStringExtra(ShowExamDataActivity.JSON_TYPE_234);
        examType = getIntent().getStringExtra("item_type_exam");
        examCode = getIntent().getStringExtra("item_code_exam");
        DebugLog.logInfo(className, "Json: " + examJson);

        // getDimension returns pixels, so multiplying by 3 over density sizes everything as on a
        // density-3 screen. For example, at density 2 the factor is 1.5, and a 10dp dimension read
        // as 20 px becomes 30, which is what it measures at density 3.
        scaleFactor = 3f / getResources().getDisplayMetrics().density;

        // Back handling goes through the inherited leftClickListener, which is given this
        // activity.
        leftClickListener = new ExamHistoryBackAction(this);

        setTitleText(getString(R.string.history_chart_title));

        lineChart = (LineChart) findViewById(R.id.chart_b);
        examListView = (ListView) findViewById(R.id.list_view);
        titleView2 = (TextView) findViewById(R.id.tv_item_title);

        // The line chart only shows the line sets from buildLineData; it gets a resource
        // background, extra bottom room and no description text.
        lineChart.setDrawGridBackground(false);
        lineChart.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.exam_chart_background));
        lineChart.setExtraBottomOffset(getResources().getDimension(R.dimen.chart_extra_offset) * scaleFactor);
        lineChart.getDescription().setEnabled(false);

        lineChart.setNoDataText("You need to provide data for the chart.");
        // Touch, drag and both scale directions are switched off, so the chart never changes what
        // it shows after setData.
        lineChart.setTouchEnabled(false);
        lineChart.setDragEnabled(false);
        lineChart.setScaleXEnabled(false);
        lineChart.setScaleYEnabled(false);
        lineChart.setPinchZoom(false);

        // Setting a minimum of 0 and then calling resetAxisMinimum leaves the minimum to be worked
        // out from the data again, so this axis follows the zero-valued line sets.
        lineLeftAxis = lineChart.getAxisLeft();
        lineLeftAxis.setAxisMinimum(0.0f);
        lineLeftAxis.resetAxisMinimum();
        lineLeftAxis.setDrawAxisLine(false);
        lineLeftAxis.setGridLineWidth(1f);
        lineLeftAxis.setDrawGridLines(false);
        lineLeftAxis.setTextSize(getResources().getDimension(R.dimen.chart_axis_text_size) * scaleFactor);
        lineLeftAxis.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        // Labels sit outside the plot area, and no axis line or grid lines are drawn on this axis.
        lineLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        lineLeftAxis.setGridColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_grid_line));
        lineLeftAxis.removeAllLimitLines();

        // Created here but given a mode only inside buildChartEntries, which then sets it as
        // lineLeftAxis's formatter.
        chartRenderer = new ChartLabelRenderer();

        XAxis xAxis = lineChart.getXAxis();
        LineAxisFormatter lineForRx;
        lineForRx = new LineAxisFormatter();
        lineForRx.mode = 1001;
        // The line chart's x labels go through LineAxisFormatter; its mode is set just before it
        // is installed.
        xAxis.setValueFormatter(lineForRx);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Eleven labels along the bottom of the line chart, whose two sets span x values 0 to 11.
        xAxis.setLabelCount(11);
        xAxis.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        xAxis.resetAxisMinimum();
        xAxis.setDrawAxisLine(true);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(getResources().getDimension(R.dimen.chart_axis_text_size) * scaleFactor);
        xAxis.setGridLineWidth(1f);

        xAxis.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        xAxis.setGridColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_grid_line));

        // Only the left axis and the line sets are drawn; the right axis and legend are hidden.
        lineChart.getAxisRight().setEnabled(false);
        lineChart.getLegend().setEnabled(false);

        // The bar chart has a transparent background, since colour 0 is fully transparent, and
        // gets the same scaled bottom offset as the line chart.
        barChart = (BarChart) findViewById(R.id.chart);
        barChart.setBackgroundColor(0);
        barChart.setAlpha(1f);
        barChart.setExtraBottomOffset(getResources().getDimension(R.dimen.chart_extra_offset) * scaleFactor);


        barChart.setDrawBarShadow(false);
        // Bar values are drawn above the bars, but loadBarData decides per item type whether any
        // values are drawn at all.
        barChart.setDrawValueAboveBar(true);
        barChart.setScaleXEnabled(false);
        barChart.setScaleYEnabled(false);
        barChart.getDescription().setEnabled(false);
        barChart.setTouchEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDrawGridBackground(false);
        XAxis xLabels = barChart.getXAxis();

        xLabels.setGridLineWidth(1f);
        xLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
        xLabels.setTypeface((Typeface) null);
        xLabels.setDrawGridLines(true);
        xLabels.setDrawAxisLine(true);
        xLabels.resetAxisMinimum();
        xLabels.setTextSize(getResources().getDimension(R.dimen.chart_axis_text_size) * scaleFactor);
        xLabels.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        xLabels.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_label_secondary));
        // The x range is fixed at 0 to 11, and the bars sit at indices 0 to 10 (the placeholder
        // plus at most ten results), which leaves room past the last bar for its 0.4-wide body.
        xLabels.setAxisMinimum(0f);
        xLabels.setAxisMaximum(11f);
        xLabels.setLabelCount(11);
        xLabels.setAvoidFirstLastClipping(true);
        xLabels.setGranularity(0.5f);
        xLabels.setEnabled(true);
        // This later call replaces the label count of 11 set a few lines above, so ten labels are
        // requested.
        xLabels.setLabelCount(10);

        // Keeps a reference to the x formatter in a field as well as installing it on the axis.
        barXFormatter = new IndexAxisFormatter();
        xLabels.setValueFormatter(barXFormatter);

        // barLeftAxis is the axis whose limits buildChartEntries sets and loadBarData reads back
        // to size the Plus and Negative overlay bars.
        barLeftAxis = barChart.getAxisLeft();
        barLeftAxis.setDrawAxisLine(true);
        barLeftAxis.resetAxisMinimum();
        barLeftAxis.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        barLeftAxis.setGridColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        barLeftAxis.setXOffset(getResources().getDimension(R.dimen.chart_axis_space) * scaleFactor);
        barLeftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        barLeftAxis.setYOffset(getResources().getDimension(R.dimen.chart_axis_space) * scaleFactor);
        barLeftAxis.setDrawGridLines(true);
        barLeftAxis.setGranularityEnabled(true);
        barLeftAxis.setZeroLineColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        // A zero line is drawn because bars grow up for positive results and down for negative
        // ones.
        barLeftAxis.setDrawZeroLine(true);
        barLeftAxis.setEnabled(true);
        barLeftAxis.setTextSize(getResources().getDimension(R.dimen.chart_axis_text_size) * scaleFactor);
        barLeftAxis.setGridLineWidth(1f);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);


        // Created before loadExamData runs, because buildChartEntries writes its mode and limits
        // there.
        axisRange = new ChartLimitLines();
        // Forces 5 evenly spaced labels for types 2 and 3 and 9 for any other type. Type 4 sets 9
        // again in buildChartEntries, so that its ±240 range gets one label every 60.
        if (examType.equalsIgnoreCase("2") || examType.equalsIgnoreCase("3")) {
            barLeftAxis.setLabelCount(5, true);
        } else {
            barLeftAxis.setLabelCount(9, true);
        }

        // Must stay last: it depends on every chart, axis and view assigned above.
        loadExamData();
    }

    /**
     * Fills the line chart with two zero-valued sets: eleven points at x 0 to 10 and twelve at x 0
     * to 11. Both use the same dark colour and circle size, so they draw as one flat line along y
     * 0 across the x range.
     */
    private void buildLineData() {
        ArrayList<Entry> values = new ArrayList<Entry>();
        ArrayList<Entry> values2 = new ArrayList<Entry>();

        // The second set reaches x 11, one step beyond the first.
        for (int i = 0; i < 12; i++) {
            float val = i;
            values2.add(new Entry(val, 0f));
        }

        for (int i = 0; i < 11; i++) {
            float val = i;
            values.add(new Entry(val, 0f));
        }

        ArrayList<ILineDataSet> dataSet = new ArrayList<ILineDataSet>();
        LineDataSet aSet = new LineDataSet(values, "");
        aSet.setLineWidth(1f);
        aSet.setColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        aSet.setCircleColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        aSet.setCircleRadius(getResources().getDimension(R.dimen.chart_extra_offset));
        aSet.setCircleHoleColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        aSet.setDrawValues(true);
        // Colour 0 is fully transparent, so even with value drawing enabled no numbers appear for
        // these points.
        aSet.setValueTextColor(0);
        dataSet.add(aSet);
        LineDataSet aSet2 = new LineDataSet(values2, "");
        aSet2.setLineWidth(1f);
        aSet2.setColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        aSet2.setCircleColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        aSet2.setCircleRadius(getResources().getDimension(R.dimen.chart_extra_offset));
        aSet2.setCircleHoleColor(ContextCompat.getColor(getApplicationContext(), R.color.chart_text_dark));
        aSet2.setDrawValues(false);
        aSet2.setValueTextColor(0);
        // Computes the bounds of the second set before it joins the LineData; inserting it at
        // index 1 places it after the first set, since the list holds one set at that point.
        aSet2.calcMinMax();
        dataSet.add(1, aSet2);
        LineData data = new LineData(dataSet);
        // Replaces any earlier line data; the chart redraws with this pair.
        lineChart.setData(data);
    }

    /**
     * Builds three bar sets from the chart points. The main set has one bar per point, positive
     * above zero and negative below. The Plus and Negative overlay sets place a bar at half the
     * current axis limit for each sign-only marker. The overlay heights depend on barLeftAxis
     * limits, so buildChartEntries must have run on the same data first.
     */
    private void loadBarData(List<ChartDataPoint> points) {
        ArrayList<BarEntry> valuesForBar = new ArrayList<BarEntry>();
        ArrayList<BarEntry> valuesForBarPlus = new ArrayList<BarEntry>();
        ArrayList<BarEntry> valuesForBarNegative = new ArrayList<BarEntry>();

        List<Integer> colors = new ArrayList<Integer>();
        List<Integer> colorsPlus = new ArrayList<Integer>();
        List<Integer> colorsNegative = new ArrayList<Integer>();
        List<Integer> colorsText = new ArrayList<Integer>();


        // Positive main bars get the red tone, negative ones black, and zero bars a near-invisible
        // white.
        int blueLow = Color.rgb(0, 0, 0);
        int blueHigh = Color.rgb(211, 74, 88);
        // Alpha 1 out of 255 makes this colour practically invisible; it is used for zero bars and
        // for all overlay value text.
        int white2 = Color.argb(1, 255, 255, 255);
        int pink = Color.rgb(241, 88, 116);
        int gray = Color.rgb(153, 153, 153);

        // Overlay input lists; each holds string values that the later loops parse with
        // Float.parseFloat.
        List<ChartDataPoint> plusList = new ArrayList<>();
        List<ChartDataPoint> negativesList = new ArrayList<>();

        // Each point adds exactly one entry and one colour to the main set, so valuesForBar and
        // colors stay aligned by index.
        for (int i = 0; i < points.size(); i++) {
            ChartDataPoint currentPoint = points.get(i);
            BarEntry currentEntry;
            // A marker point gets a zero-height main bar, and its visible height comes only from
            // the matching overlay.
            if (points.get(i).value.equals(plusLabel)
                    || points.get(i).value.equals(negativeLabel)) {

                // Keeps the marker's x, so its main bar and its overlay bar share a slot.
                currentEntry = new BarEntry(currentPoint.x, 0);

                if (points.get(i).value.equals(plusLabel)) {
                    // The Plus overlay is half of barLeftAxis.getAxisMaximum(), e.g. 120 gives "60.0". 40 is used
                    // when z is 0.
                    if (barLeftAxis.getAxisMaximum() != 0) {
                        plusList.add(new ChartDataPoint(points.get(i).x, String.valueOf(barLeftAxis.getAxisMaximum() / 2), ""));
                    } else {
                        plusList.add(new ChartDataPoint(points.get(i).x, "40", ""));
                    }
                } else {
                    // The Negative overlay is half of barLeftAxis.getAxisMinimum(), e.g. -240 gives "-120.0". -40
                    // is used when z is 0.
                    if (barLeftAxis.getAxisMaximum() != 0) {
                        negativesList.add(new ChartDataPoint(points.get(i).x, String.valueOf(barLeftAxis.getAxisMinimum() / 2), ""));
                    } else {
                        negativesList.add(new ChartDataPoint(points.get(i).x, "-40", ""));
                    }
                }
            } else {
                // A numeric point adds the list's first point, not itself, to both overlay lists.
                // For example, points at x 0 "0" and x 1 "5.2" give each overlay two entries at x
                // 0 with value 0, drawn in the near-invisible white.
                plusList.add(points.get(0));
                negativesList.add(points.get(0));
                // Numeric values must parse as floats; the marker strings never reach this parse
                // because of the branch above.
                currentEntry = new BarEntry(currentPoint.x, Float.parseFloat(currentPoint.value));
            }
            valuesForBar.add(currentEntry);

            // Zero covers marker points and results that buildChartEntries turned into "0".
            if (currentEntry.getY() > 0) {
                colors.add(blueHigh);
            } else if (currentEntry.getY() < 0) {
                colors.add(blueLow);
            } else {
                colors.add(white2);
            }
        }

        // Any non-zero overlay value is drawn pink, whatever its sign, and a zero one is
        // near-invisible. The text colour is the same in every case, so only the bar colour
        // depends on the branch.
        for (int k = 0; k < plusList.size(); k++) {
            ChartDataPoint currentPoint = plusList.get(k);

            BarEntry currentPlusEntry = new BarEntry(currentPoint.x, Float.parseFloat(currentPoint.value));
            valuesForBarPlus.add(currentPlusEntry);

            // With an axis of -80 to 80, a Plus marker's overlay parses "40.0" and is coloured
            // pink.
            if (Float.parseFloat(currentPoint.value) > 0) {
                colorsText.add(white2);
                colorsPlus.add(pink);
            } else if (Float.parseFloat(currentPoint.value) < 0) {
                colorsText.add(white2);
                colorsPlus.add(pink);
            } else {
                colorsText.add(white2);
                colorsPlus.add(white2);
            }
        }

        // Same colouring rule as the Plus overlay, with gray for any non-zero value. colorsText
        // keeps growing here, so it ends up with one entry per overlay point of both sets.
        for (int j = 0; j < negativesList.size(); j++) {
            ChartDataPoint currentPoint = negativesList.get(j);

            BarEntry currentNegativeEntry = new BarEntry(currentPoint.x, Float.parseFloat(currentPoint.value));
            valuesForBarNegative.add(currentNegativeEntry);

            if (Float.parseFloat(currentPoint.value) > 0) {
                colorsText.add(white2);
                colorsNegative.add(gray);
            } else if (Float.parseFloat(currentPoint.value) < 0) {
                colorsText.add(white2);
                colorsNegative.add(gray);
            } else {
                colorsText.add(white2);
                colorsNegative.add(white2);
            }
        }

        // onCreate runs this once, so the chart starts without data and the else branch builds it.
        // If data were already present, only the first set's entries would be swapped in; the
        // overlay sets and all colours would keep their earlier contents.
        if (barChart.getData() != null && barChart.getData().getDataSetCount() > 0) {
            ((BarDataSet) barChart.getData().getDataSetByIndex(0)).setValues(valuesForBar);
            barChart.getData().notifyDataChanged();
            barChart.notifyDataSetChanged();
        } else {
            // Bar data
            BarDataSet set = new BarDataSet(valuesForBar, "Values");
            // Guarded by the entry count, so an empty set logs "none" instead of reading index 0.
            DebugLog.logDebug(className, " set.getEntryCount(): " + set.getEntryCount() + "set.getEntryForIndex(0).getY(): " + (set.getEntryCount() > 0 ? String.valueOf(set.getEntryForIndex(0).getY()) : "none"));
            // Each main bar's value text uses the same colour as its bar, so zero bars also get
            // invisible text.
            set.setColors(colors);
            set.setValueTextColors(colors);

            // The overlay sets share colorsText, which holds one entry per point of both overlays.
            BarDataSet barSetPlus = new BarDataSet(valuesForBarPlus, "Values");
            barSetPlus.setColors(colorsPlus);
            barSetPlus.setValueTextColors(colorsText);

            BarDataSet barSetNegative = new BarDataSet(valuesForBarNegative, "Values");
            barSetNegative.setColors(colorsNegative);
            barSetNegative.setValueTextColors(colorsText);

            // Order matters to the chart's grouping: main set first, then the Plus overlay, then
            // the Negative overlay.
            BarData barData = new BarData();
            barData.addDataSet(set);
            barData.addDataSet(barSetPlus);
            barData.addDataSet(barSetNegative);
            barData.setValueTextSize(getResources().getDimension(R.dimen.chart_bar_value_text_size) * scaleFactor);
            barData.setValueTypeface((Typeface) null);
            // custom value formatter
            barData.setValueFormatter(new ThousandsValueFormatter());
            // Bar width 0.4 in x units leaves 0.6 of each unit slot empty between neighbours.
            barData.setBarWidth(0.4f);
            // Types 2 and 4 hide bar values because their heights are fixed steps of 60. Type 3
            // shows real values through ThousandsValueFormatter. Any other type leaves the BarData
            // setting as it was.
            if (examItem.item_type.trim().equalsIgnoreCase("2")
                    || examItem.item_type.trim().equalsIgnoreCase("4")) {
                barData.setDrawValues(false);
            } else if (examItem.item_type.trim().equalsIgnoreCase("3")) {
                barData.setDrawValues(true);
            }

            // invalidate forces an immediate redraw with the new data.
            barChart.setData(barData);
            barChart.invalidate();
        }
    }

    /**
     * Folds every point into the minValue and maxValue fields instead of local variables, so
     * extremes from earlier calls carry over. buildChartEntries calls it once per record on a
     * growing list, which gives the same result as one call on the full list because the extremes
     * only widen. Any value other than null or a marker must parse as a float, or parseFloat
     * throws NumberFormatException.
     */
    private void computeMinMax(ArrayList<ChartDataPoint> points) {
        for (int i = 0; i < points.size(); i++) {
            // A null, Plus or Negative point only keeps 0 inside the range and keeps what earlier
            // points gave. For example, 5, Plus, -3 ends with min -3 and max 5.
            if (points.get(i).value == null || points.get(i).value.equals(plusLabel) || points.get(i).value.equals(negativeLabel)) {
                minValue = Math.min(minValue, 0f);
                maxValue = Math.max(maxValue, 0f);
            } else {
                // parseFloat accepts leading and trailing spaces and signed decimals such as
                // "-5.2".
                if (Float.parseFloat(points.get(i).value) < minValue)
                    minValue = Float.parseFloat(points.get(i).value);

                if (Float.parseFloat(points.get(i).value) > maxValue)
                    maxValue = Float.parseFloat(points.get(i).value);
            }

        }

    }

    /**
     * Parses the intent JSON, sorts the records, and picks the window to chart. Ten results chart
     * as given; fewer are padded to ten slots; more are cut to ten. Each case prefixes one
     * placeholder record. It then builds the chart entries, sets the title and fills the list and
     * the line chart. When parsing yields no records, examItem and chartExams stay null and go to
     * the adapter as they are.
     */
    private void loadExamData() {
        examRecords = ParserUtility.parseExamItems(examJson);

        // Everything that needs examItem is inside this check, because buildChartEntries and
        // loadBarData dereference it directly.
        if (!CollectionUtils.isNullOrEmpty(examRecords)) {
            // examItem must come back non-null: its name fills the title, and its type and unit
            // fields select every chart branch.
            examItem = HealthyApplication.getInstance().findItemInfo(ParserUtility.getFirstCode(examRecords), ParserUtility.getSharedUnit(examRecords));
            DebugLog.logInfo(className, "listExamChart: " + examRecords.size());

            // Sorts using ExamRecord's own ordering; the window logic below keeps the tail of this
            // order when there are more than ten results.
            Collections.sort(examRecords);

            // This copy is taken before the placeholder is inserted, so the list view never shows
            // the placeholder. The records themselves are shared with examRecords.
            chartExams = new ArrayList<ExamRecord>();
            chartExams.addAll(examRecords);

            // Numbers the list records 1 to n in sorted order; the more-than-ten branch renumbers
            // the ten it keeps.
            for (int i = 0; i < chartExams.size(); i++)
            {
                chartExams.get(i).examId = "" + (i+1);
            }

            // empty record placed before the first result
            examRecords.add(0, new ExamRecord("", "-1000", "", "", "", "", "", "-1000", "", "-1000", "", ""));

            // Pads up to ten slots. For example, 3 results become 4 with the placeholder, and the
            // loop runs with j from 4 to 9, adding 6 records to reach 10 slots at x 0 to 9. Nine
            // results already make 10 slots, so the loop adds nothing.
            if (examRecords.size() < 11) {
                for (int j = examRecords.size(); j < 10; j++) {
                    examRecords.add(new ExamRecord("", "-1000", "", "", "", "", "", "-1000", "", "-1000", "", ""));
                    // Logs the fields of the record just appended, which sits at index j.
                    DebugLog.logInfo(className, "i: " + examRecords.get(j).cuValue + "si: " + examRecords.get(j).siValue);
                    if (examRecords.size() == 11)
                        break;
                }
                // Sets the title before the chart data is built.
                titleView2.setText(HealthUtils.toSpannedKeepingBreaks(examItem.getDisplayName()));
                // buildChartEntries runs first as the argument, so the bar axis limits are already
                // set when loadBarData reads them.
                loadBarData(buildChartEntries(examRecords));
            } else if (examRecords.size() > 11) {
                // More than ten results: at least 12 slots with the placeholder.
                ArrayList<ExamRecord> mLstExamChartBig = new ArrayList<ExamRecord>();

                // Collects the last ten sorted records, last first. For example, 15 results give
                // 16 slots, so i runs from 15 down to 6. The placeholder at index 0 is never
                // reached.
                for (int i = examRecords.size() - 1; i > (examRecords.size() - 11); i--) {
                    mLstExamChartBig.add(examRecords.get(i));
                }

                DebugLog.logDebug(className, "mLstExamChartBig.size: " + mLstExamChartBig.size());

                // reverseList followed by Collections.reverse puts the records back in
                // mLstExamChartBig's order, in a separate list that holds the same record objects.
                ArrayList<ExamRecord> lstNow = reverseList(mLstExamChartBig);
                Collections.reverse(lstNow);

                // Renumbers the kept records 1 to 10 in that order, overwriting the ids given
                // earlier on the same shared objects.
                for (int i = 0; i < lstNow.size(); i++)
                {
                    lstNow.get(i).examId = "" + (i+1);
                }

                // The list view now shows only these ten kept records.
                chartExams.clear();
                chartExams.addAll(lstNow);

                titleView2.setText(HealthUtils.toSpannedKeepingBreaks(examItem.getDisplayName()));

                // The placeholder is added only to the chart's list, after the list view's copy
                // was taken, giving 11 chart points at x 0 to 10.
                mLstExamChartBig.add(0, new ExamRecord("", "-1000", "", "", "", "", "", "-1000", "", "-1000", "", ""));

                DebugLog.logDebug(className, "mLstExamChartBig.size1: " + mLstExamChartBig.size());

                // Chart points here follow mLstExamChartBig's order, last sorted record first. The
                // padded and exact branches chart in sorted order instead.
                loadBarData(buildChartEntries(mLstExamChartBig));
                // This logging call runs buildChartEntries a second time, which sets the axis
                // limits and formatters again from the same data and extremes.
                DebugLog.logInfo(className, "listExamChart2: " + buildChartEntries(mLstExamChartBig).size());
            } else {
                titleView2.setText(HealthUtils.toSpannedKeepingBreaks(examItem.getDisplayName()));
                // Exactly ten results: the placeholder plus ten records fill 11 slots at x 0 to 10
                // with no padding.
                loadBarData(buildChartEntries(examRecords));
                DebugLog.logInfo(className, "listExamChart3: " + buildChartEntries(examRecords).size());
            }
        }

        // The adapter gets the list-view records and the item definition; both are null when
        // parsing yielded nothing.
        this.examAdapter = new ExamItemAdapter2(chartExams, examItem);
        // Reads the same IS_FEMALE_MEMBER extra that buildChartEntries uses to choose the male or
        // female reference range.
        this.examAdapter.isFemale = getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false);
        examListView.setAdapter(examAdapter);

        // The line chart data is set whether or not any records were found.
        buildLineData();
    }

    /**
     * Maps each record to a chart point whose x is the record's index, so the placeholder sits at
     * x 0. The value depends on item_type and typeUnit: types 2 and 4 use fixed steps of 60, and
     * type 3 uses the measured value, with a sign or a marker. Each type branch also writes the
     * bar axis limits and formatters, and the last record's pass decides them. A record whose
     * typeUnit matches no branch adds no point, so the list can be shorter than its input.
     */
    private ArrayList<ChartDataPoint> buildChartEntries(ArrayList<ExamRecord> listExamChart) {
        // The member counts as male unless the intent says female, including when the extra is
        // missing.
        boolean isMale = !getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false);
        ArrayList<ChartDataPoint> entries = new ArrayList<>();
        // examItem is the same for every record, so each pass takes the same type branch.
        for (int i = 0; i < listExamChart.size(); i++) {
            if (examItem.item_type.trim().equalsIgnoreCase("2")) {
                // Only the exact unit "(+/-)" produces points; any other unit leaves entries
                // empty, and the axis then falls to ±120.
                if (examItem.typeUnit.trim().equals("(+/-)")) {
                    if (listExamChart.get(i).cuString != null && !TextUtils.isEmpty(listExamChart.get(i).cuString)) {
                        if (listExamChart.get(i).cuString.equalsIgnoreCase("+")) {
                            // "+" and "-" map to fixed heights of 60 and -60, and anything else to
                            // 0; cuString is compared without trimming here.
                            entries.add(new ChartDataPoint(i, "60", ""));
                        } else if (listExamChart.get(i).cuString.equalsIgnoreCase("-")) {
                            entries.add(new ChartDataPoint(i, "-60", ""));
                        } else {
                            entries.add(new ChartDataPoint(i, "0", ""));
                        }
                    } else {
                        entries.add(new ChartDataPoint(i, "0", ""));
                    }
                }

                // Runs inside the loop, so the axis is recomputed after each record from the
                // extremes seen so far.
                computeMinMax(entries);
                DebugLog.logInfo(className, "Max: " + maxValue + "MIN: " + minValue);
                // With values of only 60, -60 or 0, each branch gives ±120. For example, all "+"
                // gives max 60, so the axis maximum is 60 plus 60, which is 120.
                if (minValue == 0f && maxValue != 0f) {
                    barLeftAxis.setAxisMaximum(maxValue + 60);
                    barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                } else if (minValue != 0f && maxValue == 0f) {
                    barLeftAxis.setAxisMinimum(minValue - 60);
                    barLeftAxis.setAxisMaximum(-barLeftAxis.getAxisMinimum());
                } else {
                    // Both extremes zero and both non-zero end here.
                    barLeftAxis.setAxisMaximum(120f);
                    barLeftAxis.setAxisMinimum(-120f);
                }

                // axisRange gets only a mode for type 2; its limit fields are set only on the type
                // 3 path.
                axisRange.mode = 10002;

                barLeftAxis.setValueFormatter(axisRange);
                chartRenderer.mode = 10023;
                lineLeftAxis.setValueFormatter(chartRenderer);
            } else if (examItem.item_type.trim().equalsIgnoreCase("3")) {
                // Type 3 accepts two spellings of the cu unit, with and without the space, and
                // three si spellings below.
                if ("cu (+/-)".equals(examItem.typeUnit.trim())
                        || "cu(+/-)".equals(examItem.typeUnit.trim())) {
                    // When the sign or the value is missing, the sign alone yields a marker, the
                    // value alone is signed by the reference range, and neither yields "0".
                    if (TextUtils.isEmpty(listExamChart.get(i).cuString) || TextUtils.isEmpty(listExamChart.get(i).cuValue)) {
                        if (!TextUtils.isEmpty(listExamChart.get(i).cuString)
                                && TextUtils.isEmpty(listExamChart.get(i).cuValue)) {
                            // A sign with no value becomes the Plus or Negative marker, which
                            // loadBarData draws as an overlay at half the axis limit.
                            if (listExamChart.get(i).cuString.equalsIgnoreCase("+")) {
                                entries.add(new ChartDataPoint(i, plusLabel, ""));
                            } else if (listExamChart.get(i).cuString.equalsIgnoreCase("-")) {
                                entries.add(new ChartDataPoint(i, negativeLabel, ""));
                            } else {
                                entries.add(new ChartDataPoint(i, "0", ""));
                            }
                        } else if (TextUtils.isEmpty(listExamChart.get(i).cuString)
                                && !TextUtils.isEmpty(listExamChart.get(i).cuValue)) {
                            // without a sign, the reference range decides the direction of the bar
                            if (Float.parseFloat(listExamChart.get(i).cuValue.trim()) != -1000) {
                                // The value keeps its sign unless isNegativeResult, given the
                                // member's sex and the item's cu range and bounds, returns true;
                                // then it is negated. For example, "3.5" would become "-3.5".
                                if (!HealthUtils.isNegativeResult(isMale, listExamChart.get(i).cuValue, examItem.cu_range, examItem.cu_male_lo, examItem.cu_male_up, examItem.cu_female_lo, examItem.cu_female_up)) {
                                    entries.add(new ChartDataPoint(i, listExamChart.get(i).cuValue, ""));
                                } else {
                                    entries.add(new ChartDataPoint(i, String.valueOf(-Float.parseFloat(listExamChart.get(i).cuValue)), ""));
                                }
                            } else {
                                entries.add(new ChartDataPoint(i, "0", ""));
                            }
                        } else {
                            entries.add(new ChartDataPoint(i, "0", ""));
                        }
                    } else {
                        // Both sign and value are present, and a value of exactly -1000 is charted
                        // as "0".
                        if (Float.parseFloat(listExamChart.get(i).cuValue.trim()) != -1000) {
                            // "+" keeps the value as written and "-" negates it; any other sign
                            // gives "0", even when a value is present.
                            if (listExamChart.get(i).cuString.equalsIgnoreCase("+")) {
                                entries.add(new ChartDataPoint(i, listExamChart.get(i).cuValue, ""));
                            } else if (listExamChart.get(i).cuString.equalsIgnoreCase("-")) {
                                entries.add(new ChartDataPoint(i, String.valueOf(-Float.parseFloat(listExamChart.get(i).cuValue)), ""));
                            } else {
                                entries.add(new ChartDataPoint(i, "0", ""));
                            }
                        } else {
                            entries.add(new ChartDataPoint(i, "0", ""));
                        }
                    }
                } else if ("si".equals(examItem.typeUnit.trim())
                        || "si (+/-)".equals(examItem.typeUnit.trim())
                        || "si(+/-)".equals(examItem.typeUnit.trim())) {
                    // The si branch repeats the cu rules with siString, siValue and the si range
                    // fields.
                    if (TextUtils.isEmpty(listExamChart.get(i).siString) || TextUtils.isEmpty(listExamChart.get(i).siValue)) {
                        if ((!TextUtils.isEmpty(listExamChart.get(i).siString) && TextUtils.isEmpty(listExamChart.get(i).siValue))) {
                            if (listExamChart.get(i).siString.equalsIgnoreCase("+")) {
                                entries.add(new ChartDataPoint(i, plusLabel, ""));
                            } else if (listExamChart.get(i).siString.equalsIgnoreCase("-")) {
                                entries.add(new ChartDataPoint(i, negativeLabel, ""));
                            } else {
                                entries.add(new ChartDataPoint(i, "0", ""));
                            }

                        } else if (TextUtils.isEmpty(listExamChart.get(i).siString)
                                && !TextUtils.isEmpty(listExamChart.get(i).siValue)) {
                            // without a sign, the reference range decides the direction of the bar
                            if (Float.parseFloat(listExamChart.get(i).siValue.trim()) != -1000) {
                                // Same rule as the cu branch: isNegativeResult with the si bounds
                                // decides whether the bar points down.
                                if (!HealthUtils.isNegativeResult(isMale, listExamChart.get(i).siValue, examItem.si_range, examItem.si_male_lo, examItem.si_male_up, examItem.si_female_lo, examItem.si_female_up)) {
                                    entries.add(new ChartDataPoint(i, listExamChart.get(i).siValue, ""));
                                } else {
                                    entries.add(new ChartDataPoint(i, String.valueOf(-Float.parseFloat(listExamChart.get(i).siValue)), ""));
                                }
                            } else {
                                entries.add(new ChartDataPoint(i, "0", ""));
                            }
                        } else {
                            entries.add(new ChartDataPoint(i, "0", ""));
                        }
                    } else {
                        // As in the cu branch, -1000 is charted as "0", and the sign decides the
                        // direction.
                        if (Float.parseFloat(listExamChart.get(i).siValue.trim()) != -1000) {
                            if (listExamChart.get(i).siString.equalsIgnoreCase("+")) {
                                entries.add(new ChartDataPoint(i, listExamChart.get(i).siValue, ""));
                            } else if (listExamChart.get(i).siString.equalsIgnoreCase("-")) {
                                entries.add(new ChartDataPoint(i, String.valueOf(-Float.parseFloat(listExamChart.get(i).siValue)), ""));
                            } else {
                                entries.add(new ChartDataPoint(i, "0", ""));
                            }
                        } else {
                            entries.add(new ChartDataPoint(i, "0", ""));
                        }
                    }
                }
                // Marker points count as 0 here, so a history of only Plus markers leaves both
                // extremes at 0 and takes the final ±80 branch. In that case loadBarData puts each
                // Plus overlay at 40.
                computeMinMax(entries);
                DebugLog.logInfo(className, "Max3: " + maxValue + "MIN3: " + minValue);
                // maxValue is never below 0 and minValue never above 0, so these branches split on
                // which side has data. In every branch except the last, the axis is made symmetric
                // around 0.
                if (minValue == 0 && maxValue != 0) {
                    // Padding grows with the size of the value: up to 1 adds 0.6, up to 5 adds 1,
                    // up to 10 adds 3, up to 30 adds 7, up to 60 adds 19, up to 90 adds 49, up to
                    // 120 adds 79, up to 500 adds 200, up to 1000 adds 400, up to 10000 adds 3000,
                    // and beyond that adds 1000. For example, 4.2 gives ±5.2.
                    if (maxValue > 0 && maxValue <= 1.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 0.6f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue > 1.0f && maxValue <= 5.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 1.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue > 5.0f && maxValue <= 10.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 3.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue > 10.0f && maxValue <= 30.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 7.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue > 30.0f && maxValue <= 60.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 19.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue <= 90.0f && maxValue > 60.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 49.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue <= 120.0f && maxValue > 90.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 79.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue <= 500.0f && maxValue > 120.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 200.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue <= 1000.0f && maxValue > 500.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 400.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue <= 10000.0f && maxValue > 1000.0f) {
                        barLeftAxis.setAxisMaximum(maxValue + 3000.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else {
                        barLeftAxis.setAxisMaximum(maxValue + 1000.0f);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    }
                } else if (minValue != 0 && maxValue == 0) {
                    // Same bands by magnitude below zero, except that above 1000 it subtracts 500
                    // up to 10000 and 2000 beyond that. For example, -7 gives -10 and 10.
                    if (Math.abs(minValue) <= 1.0f && Math.abs(minValue) > 0) {
                        barLeftAxis.setAxisMinimum(minValue - 0.6f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 5.0f && Math.abs(minValue) > 1.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 1.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 10.0f && Math.abs(minValue) > 5.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 3.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 30.0f && Math.abs(minValue) > 10.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 7.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 60.0f && Math.abs(minValue) > 30.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 19.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 90.0f && Math.abs(minValue) > 60.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 49.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 120.0f && Math.abs(minValue) > 90.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 79.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 500.0f && Math.abs(minValue) > 120.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 200.f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 1000.0f && Math.abs(minValue) > 500.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 400.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else if (Math.abs(minValue) <= 10000.0f && Math.abs(minValue) > 1000.0f) {
                        barLeftAxis.setAxisMinimum(minValue - 500.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    } else {
                        barLeftAxis.setAxisMinimum(minValue - 2000.0f);
                        barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                    }
                } else if (minValue != 0 && maxValue != 0) {
                    // Values on both sides: the larger magnitude picks the band. For example, 12
                    // and -40 take the negative bands, where 40 is in the 30 to 60 band, giving
                    // -59 and 59.
                    if (maxValue > Math.abs(minValue)) {
                        if (maxValue > 0 && maxValue <= 1.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 0.6f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 1.0f && maxValue <= 5.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 1.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 5.0f && maxValue <= 10.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 3.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 10.0f && maxValue <= 30.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 7.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 30.0f && maxValue <= 60.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 19.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 90.0f && maxValue > 60.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 49.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 120.0f && maxValue > 90.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 79.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 500.0f && maxValue > 120.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 200.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 1000.0f && maxValue > 500.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 400.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 10000.0f && maxValue > 1000.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 3000.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else {
                            barLeftAxis.setAxisMaximum(maxValue + 1000.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        }
                    } else if (maxValue < Math.abs(minValue)) {
                        // Same negative bands as the only-negative case above.
                        if (Math.abs(minValue) <= 1.0f && Math.abs(minValue) > 0) {
                            barLeftAxis.setAxisMinimum(minValue - 0.6f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 5.0f && Math.abs(minValue) > 1.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 1.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 10.0f && Math.abs(minValue) > 5.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 3.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 30.0f && Math.abs(minValue) > 10.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 7.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 60.0f && Math.abs(minValue) > 30.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 19.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 90.0f && Math.abs(minValue) > 60.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 49.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 120.0f && Math.abs(minValue) > 90.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 79.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 500.0f && Math.abs(minValue) > 120.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 200.f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 1000.0f && Math.abs(minValue) > 500.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 400.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else if (Math.abs(minValue) <= 10000.0f && Math.abs(minValue) > 1000.0f) {
                            barLeftAxis.setAxisMinimum(minValue - 500.0f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        } else {
                            barLeftAxis.setAxisMinimum(minValue - 2000.f);
                            barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                        }
                    } else if (Math.abs(minValue) == maxValue) {
                        // Equal magnitudes use the positive bands. For example, 5 and -5 fall in
                        // the 1 to 5 band, giving ±6.
                        if (maxValue > 0 && maxValue <= 1.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 0.6f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 1.0f && maxValue <= 5.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 1.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 5.0f && maxValue <= 10.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 3.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 10.0f && maxValue <= 30.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 7.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue > 30.0f && maxValue <= 60.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 19.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 90.0f && maxValue > 60.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 49.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 120.0f && maxValue > 90.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 79.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 500.0f && maxValue > 120.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 200.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 1000.0f && maxValue > 500.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 400.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else if (maxValue <= 10000.0f && maxValue > 1000.0f) {
                            barLeftAxis.setAxisMaximum(maxValue + 3000.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        } else {
                            // In this equal-magnitude case, values above 10000 add 10000 instead
                            // of the 1000 used in the other positive bands.
                            barLeftAxis.setAxisMaximum(maxValue + 10000.0f);
                            barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                        }
                    }
                } else {
                    // Reached only when both extremes are 0, giving a fixed range of -80 to 80.
                    barLeftAxis.setAxisMinimum(minValue - 80.0f);
                    barLeftAxis.setAxisMaximum(maxValue + 80.0f);
                }

                // Copies the final limits into axisRange, which formats the bar axis labels.
                axisRange.axisMax = barLeftAxis.getAxisMaximum();
                axisRange.axisMin = barLeftAxis.getAxisMinimum();
                axisRange.mode = 10003;

                barLeftAxis.setValueFormatter(axisRange);
                chartRenderer.mode = 10023;
                lineLeftAxis.setValueFormatter(chartRenderer);
            } else if (examItem.item_type.trim().equalsIgnoreCase("4")) {
                // Type 4 charts only the unit "(+++)"; other units add no points, and the axis
                // becomes ±240.
                if (examItem.typeUnit.trim().equals("(+++)")) {
                    if (listExamChart.get(i).cuString != null && !TextUtils.isEmpty(listExamChart.get(i).cuString)) {
                        // The sign is trimmed before matching, and each "+" step adds 60: "+"
                        // gives 60, "++" gives 120 and "+++" gives 180.
                        switch (listExamChart.get(i).cuString.trim()) {
                            case "+":
                                entries.add(new ChartDataPoint(i, "60", ""));
                                break;
                            case "-":
                                entries.add(new ChartDataPoint(i, "-60", ""));
                                break;
                            // An ambiguous sign adds two points at the same x, one at 60 and one
                            // at -60, so entries can hold more points than there are records.
                            case "+/-":
                            case "-/+":
                                entries.add(new ChartDataPoint(i, "60", ""));
                                entries.add(new ChartDataPoint(i, "-60", ""));
                                break;
                            case "++":
                                entries.add(new ChartDataPoint(i, "120", ""));
                                break;
                            case "+++":
                                entries.add(new ChartDataPoint(i, "180", ""));
                                break;
                            default:
                                entries.add(new ChartDataPoint(i, "0", ""));
                                break;
                        }
                    } else {
                        entries.add(new ChartDataPoint(i, "0", ""));
                    }
                }

                // Values are limited to -60, 0, 60, 120 and 180, so maxValue is one of 0, 60, 120
                // or 180.
                computeMinMax(entries);
                DebugLog.logInfo(className, "Max: " + maxValue + "MIN: " + minValue);
                // Each possible non-zero maximum lands on ±240. For example, "++" gives 120 plus
                // 120, and "+" gives 60 plus 180.
                if ((minValue == 0f && maxValue != 0f)
                        || (minValue != 0f && maxValue != 0f)) {
                    if (maxValue == 180) {
                        barLeftAxis.setAxisMaximum(maxValue + 60);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue == 120) {
                        barLeftAxis.setAxisMaximum(maxValue + 120);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    } else if (maxValue == 60) {
                        barLeftAxis.setAxisMaximum(maxValue + 180);
                        barLeftAxis.setAxisMinimum(-barLeftAxis.getAxisMaximum());
                    }
                } else if (minValue != 0f && maxValue == 0f) {
                    // With only negative values the minimum is -60, so this also yields -240 and
                    // 240.
                    barLeftAxis.setAxisMinimum(minValue - 180);
                    barLeftAxis.setAxisMaximum(Math.abs(barLeftAxis.getAxisMinimum()));
                } else {
                    // No signs at all still get the same ±240 frame.
                    barLeftAxis.setAxisMinimum(-240f);
                    barLeftAxis.setAxisMaximum(240f);
                }

                // Nine forced labels across -240 to 240 put one label at every 60, matching the
                // step heights.
                barLeftAxis.setLabelCount(9, true);

                axisRange.mode = 10004;

                barLeftAxis.setValueFormatter(axisRange);
                chartRenderer.mode = 1004;
                lineLeftAxis.setValueFormatter(chartRenderer);
            } else {
                // Each pass of this branch adds one point, so index i always equals the current
                // size and the insert acts as an append at x i with value "0".
                entries.add(i, new ChartDataPoint(i, "0", ""));
            }
        }
        // The caller passes this straight to loadBarData; nothing here filters or sorts it.
        return entries;
    }

    /**
     * Returns a new list with the same record objects in reverse order, leaving the input list
     * unchanged.
     */
    private static ArrayList<ExamRecord> reverseList(ArrayList<ExamRecord> listData) {
        ArrayList<ExamRecord> lst = new ArrayList<ExamRecord>();

        for (int i = listData.size() - 1; i >= 0; i--) {
            lst.add(listData.get(i));
        }

        return lst;
    }

    /**
     * Supplies the layout resource for this screen to BaseActivityAbs.
     */
    @Override
    public final int getLayoutResId() {
        return R.layout.activity_chart_history_exam;
    }

    /**
     * Gives BaseActivityAbs this activity as its host.
     */
    @Override
    public final Activity getHostActivity() {
        return this;
    }
}
