/*
 * Shows the glucose exam history for one health service as a bar chart plus a list, with the
 * service id taken from the suggestion object in the launching intent. onCreate wires the title
 * bar, chart, list and a second popup menu, then sets needsReload so that onResume asks ApiService
 * for the exams using the member's day filter. needsReload is the shared switch: onActivityResult
 * and a changed locale or time zone set it, and onResume clears it before loading. The static
 * helpers take the activity as a parameter so code outside the class can read its fields, sort and
 * flag examList, toggle the popups and call setupChart. setupChart styles the chart, passes a
 * reversed copy of examList to loadChart, and fills the list.
 */
package com.gardatix.dho.doc.lifecare.glucose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;
import com.gardatix.dho.doc.chart.CBarEntryGlucose;
import com.gardatix.dho.doc.chart.markerview.GlucoseMarkerView;
import com.gardatix.dho.doc.object.ExamGlucoseObject;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import android.support.v4.content.ContextCompat;
import unnamed.ChartEntry;
import unnamed.ApiService;
import unnamed.ChartPopupDismissListener;
import unnamed.CuSiLevel;
import unnamed.DebugLog;
import unnamed.EntryLookupFormatter;
import unnamed.ExamListAdapter;
import unnamed.FontUtils;
import unnamed.GlucoseBackPressListener;
import unnamed.GlucoseChartRefreshListener;
import unnamed.GlucoseDismissPopupClickListener;
import unnamed.GlucoseExamTimeComparator;
import unnamed.GlucoseExamsResponseHandler;
import unnamed.GlucoseMeasureDetailListener;
import unnamed.GlucoseOptionsClickListener;
import unnamed.GlucosePopupDismissListener;
import unnamed.GlucoseTouchDismissListener;
import unnamed.GlucoseTouchOutsideListener;
import unnamed.GlucoseValueFormatter;
import unnamed.HalfStepValueFormatter;
import unnamed.HealthUtils;
import unnamed.DismissPopupClickListener2;
import unnamed.OpenDisplaySettingClickListener;
import unnamed.OpenGlucoseInquiryClickListener;

public class ChartHistoryGlucoseActivity extends BaseActivityAbs {
    /**
     * Used as a key both in the saved-state bundle and, through onSaveInstanceState, in the intent
     * extras, where onResume looks for it.
     */
    private final String localeCountryKey = "BUNDLE_LOCALE_COUNTRY";
    private final String timeZoneKey = "BUNDLE_TIME_ZONE";
    public static final String className = ChartHistoryGlucoseActivity.class.getName();

    private String objectId;
    private SuggestionGlucoseObject suggestionObject;
    private String ownerId;
    private HistoryGlucoseBarChart barChart;
    /**
     * Set by onCreate, by onActivityResult and by a locale or time-zone change; onResume resets it
     * to false before it starts a load, so each request to set it triggers one fetch.
     */
    private boolean needsReload = false;
    protected Typeface typeface;
    private ImageView imageView;
    private LinearLayout emptyView;
    private ListView listView;
    private ExamListAdapter historyAdapter;
    private PopupWindow secondPopup;
    private PopupWindow mainPopup;
    /**
     * Ratio of 3 to the screen density, used to scale chart dimensions; it is 1 on a density-3
     * screen and 1.5 on a density-2 screen.
     */
    private float chartScale = 1f;
    private String serviceType = "";

    /**
     * Holds the exams in their fetched or sorted order and backs the list adapter, while
     * sortedExamList is a reversed copy rebuilt by setupChart for the chart.
     */
    private List<ExamGlucoseObject> examList = new ArrayList<>();
    private List<ExamGlucoseObject> sortedExamList = new ArrayList<>();

    @Override
    public final int getLayoutResId() {
        return R.layout.glucose_chart_history_activity;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        chartScale = 3/(metrics.density);

        // Without the suggestion object there is no service id to load, so the activity closes at
        // once.
        suggestionObject = getIntent().getParcelableExtra("EXTRA_INTENT_OBJECT");
        ownerId = getIntent().getStringExtra("EXTRA_INTENT_OWNER_ID");

        serviceType = getIntent().getStringExtra("extra_service_type");
        if(null == suggestionObject){
            showLoadingDialog(null);
            finish();
            return;
        }

        // The service id keys both the member's day-filter setting and the exam request.
        objectId = suggestionObject.mHealthServiceId;

        typeface = FontUtils.getTypeface(getApplicationContext(), "Roboto_Regular.ttf");

        setCenterIconResource(R.drawable.chart_refresh_icon);
        setCenterIconVisibility(View.VISIBLE);
        centerButton.setOnClickListener(new GlucoseChartRefreshListener(this));
        setTitleText(getString(R.string.c_history));
        leftClickListener = new GlucoseBackPressListener(this);

        barChart = (HistoryGlucoseBarChart) findViewById(R.id.chart);
        // The list is hidden until setupChart finds at least one exam to show.
        findViewById(R.id.swipe_refresh_layout).setVisibility(View.GONE);
        emptyView = (LinearLayout) findViewById(R.id.empty_layout);
        imageView = (ImageView) findViewById(R.id.ic_option);
        imageView.setOnClickListener(new GlucoseOptionsClickListener(this));

        listView = (ListView) findViewById(R.id.lv_history_data);
        listView.setVisibility(View.GONE);
        historyAdapter = new ExamListAdapter(0);
        listView.setAdapter(historyAdapter);
        historyAdapter.listener = new GlucoseMeasureDetailListener(this);


        // Init 2nd Pop-up
        View layout = LayoutInflater.from(this).inflate(R.layout.glucose_common_popup_menu, null);

        TextView historyTextView = (TextView) layout.findViewById(R.id.go_to_history_view);
        historyTextView.setClickable(true);
        historyTextView.setOnClickListener(new OpenGlucoseInquiryClickListener(this));

        TextView selectRangeTextView = (TextView) layout.findViewById(R.id.go_to_select_range_view);
        selectRangeTextView.setClickable(true);
        selectRangeTextView.setOnClickListener(new OpenDisplaySettingClickListener(this));

        View v = layout.findViewById(R.id.dismiss_popup);
        v.setOnClickListener(new DismissPopupClickListener2(this));

        // Built once here and only shown or hidden later by toggleSecondPopup; the transparent
        // background drawable is set along with the popup.
        secondPopup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        secondPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        secondPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        secondPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // Forces the first onResume to fetch the exams.
        needsReload = true;
    }

    @Override
    public void onResume() {
        // onSaveInstanceState copies the locale and time zone into the intent extras, and
        // onRestoreInstanceState sets that time-zone key to null afterwards, so this branch runs
        // only once after a save.
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            String tz = extras.getString(timeZoneKey);
            if (tz != null) {
                onRestoreInstanceState(extras);
            }
        }

        if (needsReload) {
            needsReload = false;
            showLoadingDialog("");
            // Passes the day filter stored for this service, so the server is asked for the same
            // range that loadChart lays out.
            ApiService.getExamsGlucose(
                    this,
                    ownerId,
                    objectId,
                    serviceType,
                    "", "", HealthyApplication.getInstance().getMemberSetting(objectId), new GlucoseExamsResponseHandler(this));
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The country and time-zone display name saved here are compared on restore, and copying
        // them into the intent lets onResume repeat the check itself.
        String country = getResources().getConfiguration().locale.getCountry();
        outState.putString(localeCountryKey, country);
        String tz = TimeZone.getDefault().getDisplayName();
        outState.putString(timeZoneKey, tz);
        getIntent().putExtras(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        String country = getResources().getConfiguration().locale.getCountry();
        String oldCountry = savedInstanceState.getString(localeCountryKey);
        String tz = TimeZone.getDefault().getDisplayName();
        String oldTz = savedInstanceState.getString(timeZoneKey);
        // A different country or time zone can change how dates and values are shown, so the data
        // is fetched again.
        if (!country.equals(oldCountry) || !tz.equals(oldTz)) {
            needsReload = true;
        }

        // Writing null under the time-zone key makes the extras check in onResume fail next time,
        // which stops the restore from running twice.
        Bundle extras = getIntent().getExtras();
        extras.putString(timeZoneKey, null);
        getIntent().putExtras(extras);
    }

    /**
     * Load Chart from provided data
     *
     * @param listExams
     */
    private void loadChart(int filter, List<ExamGlucoseObject> listExams) {
        // values gets one bar entry per chart slot, and models collects the reference entries that
        // the left-axis formatter and setDisplayYValueLeft use, starting with the six CuSiLevel
        // levels.
        ArrayList<BarEntry> values = new ArrayList<>();
        ArrayList<ChartEntry> models = new ArrayList<>();
        models.add(CuSiLevel.CU_70.createModel());
        models.add(CuSiLevel.CU_100.createModel());
        models.add(CuSiLevel.CU_126.createModel());
        models.add(CuSiLevel.CU_140.createModel());
        models.add(CuSiLevel.CU_200.createModel());
        models.add(CuSiLevel.CU_600.createModel());

        boolean existModel200 = false;
        boolean existModel250 = false;

        int colorTransparent  = ContextCompat.getColor(getApplicationContext(), R.color.transparent200);
        int greenColor = ContextCompat.getColor(getApplicationContext(), R.color.light_green);
        int greyColor = ContextCompat.getColor(getApplicationContext(), R.color.keyline);
        int yellowColor = ContextCompat.getColor(getApplicationContext(), R.color.orange);
        // Each exam slot sits between spacer slots, with one extra spacer at the end; a filter of
        // 7 gives 16 slots, where odd slots 1 to 13 hold exams 0 to 6 and slots 0, 2, …, 14 and 15
        // are spacers.
        int chartVisibleDataLength = filter * 2 + 2;
        int[] colors = new int[chartVisibleDataLength];
        int[] colorsLabel200 = new int[chartVisibleDataLength];

        if (listExams != null && listExams.size() > 0) {

            // Finds the highest reading, which decides whether an extra reference entry for it is
            // needed.
            float maxValue = 0;
            for (ExamGlucoseObject exam : listExams) {
                if (maxValue < exam.getCuValueAsDouble()) {
                    maxValue = (float) exam.getCuValueAsDouble();
                    exam.getExamTime();
                }
            }

            float barWidth = getResources().getDimension(R.dimen.glucose_chart_bar_width) * chartScale;
            // The axis stops at 250 because readings above 200 are compressed into the 200 to 250
            // band; the bar width adds headroom above that.
            barChart.getAxisLeft().setAxisMaximum(250 + barWidth);

            /* add last one */
            if(maxValue < 600){
                // The probe entry carries only maxValue, so indexOf, which relies on ChartEntry's
                // equals, tells whether the models already contain a matching entry.
                ChartEntry lastItem = new ChartEntry((byte) 0);
                lastItem.xValue = maxValue;

                int indexOfLast = models.indexOf(lastItem);
                if(indexOfLast < 0){
                    boolean drawLine = true;
                    if(maxValue > 200){
                        // Maps 200 to 600 onto 200 to 250 on the axis; a maximum of 400 gives
                        // round(200 + 200 × 50 / 400) = 225.
                        float px = Math.round(200 + (maxValue - 200) * 50 / (600 - 200));
                        // The colour argument is green when hasNearbyValue finds a gap for the new
                        // position and yellow when it does not.
                        models.add(new ChartEntry(px, maxValue, hasNearbyValue(px, models)?greenColor : yellowColor, greenColor, drawLine));
                    }
                    else {
                        models.add(new ChartEntry(maxValue, maxValue, hasNearbyValue(maxValue, models)?greenColor : yellowColor, greenColor, drawLine));
                    }
                }
            }

            int index = 0;
            for (int i = 0; i < chartVisibleDataLength; i++) {
                // Even slots and the final slot become zero-height spacers coloured yellow; only
                // odd slots take exams.
                if(i % 2 == 0 || i == chartVisibleDataLength-1){
                    colors[i] = yellowColor;
                    colorsLabel200[i] = yellowColor;
                    values.add(new CBarEntryGlucose(i, 0f, 0f));
                }
                else{
                    /* add value */
                    index = i/2;
                    // Slot i holds exam i/2, so at most filter exams are drawn and any later ones
                    // in the list are ignored.
                    if(index < listExams.size()){
                        ExamGlucoseObject exam = listExams.get(index);
                        CBarEntryGlucose e = new CBarEntryGlucose(i, (float) exam.getCuValueAsDouble());
                        e.realValue = e.getY();
                        e.examTime = exam.getExamTimeMillis();


                        // The bar height uses the same compression as the axis: 600 and above is
                        // capped at 250, and a reading of 300 becomes 200 + 100 × 50 / 400 =
                        // 212.5. realValue keeps the raw reading.
                        if(e.getY() > 200){
                            if(e.getY() >= 600){
                                e.barValue = 250f;
                            }
                            else{
                                e.barValue = 200f + (e.getY() - 200)*50/(600 - 200);
                            }
                        }

                        values.add(e);

                        // Only exact readings of 200 or 250 count; they decide below whether the
                        // filler entries for those levels are added.
                        existModel200 = existModel200 || e.getY() == 200;
                        existModel250 = existModel250 || e.getY() == 250;

                        // Each exam bar is coloured by its plasma status, and its x label is
                        // green.
                        colors[i] = exam.getPlasmaGlucoseStatusLabel(getApplicationContext());
                        colorsLabel200[i] = greenColor;
                    }
                }
            }
        }
        else {
            // With no exams, one entry per model is added, and the colour arrays keep their Java
            // default of 0 in every slot.
            for(ChartEntry model : models){
                values.add(new CBarEntryGlucose(0f, model.xValue, 0f));
            }
        }

        // Appended last, after the extra max-value model, so it comes after every level entry in
        // models.
        ChartEntry hModel = new ChartEntry(0, 0, greyColor, colorTransparent, false);
        models.add(hModel);

        // Added only when no exam hit 200 or 250 exactly.
        if(!existModel200){
            values.add(new CBarEntryGlucose(0f, 0f, 200f));
        }
        if(!existModel250){
            values.add(new CBarEntryGlucose(0f, 0f, 250f));
        }

        BarDataSet set1;
        // One x label per slot; the left axis asks for 250 labels at a step of 1, and
        // EntryLookupFormatter turns them into text using models.
        barChart.getXAxis().setLabelCount(chartVisibleDataLength);
        barChart.getAxisLeft().setLabelCount(250);
        barChart.getAxisLeft().setGranularity(1f);
        barChart.getAxisLeft().setValueFormatter(new EntryLookupFormatter(models));
        barChart.setDisplayYValueLeft(models);

        // The built-in axis label text gets the transparent colour.
        barChart.getAxisLeft().setTextColor(colorTransparent);
        barChart.getXAxis().setTextColor(colorTransparent);

        set1 = new BarDataSet(values, "The year 2017");
        // Recomputes the data set's min and max from values after all entries are added.
        set1.calcMinMax();
        set1.setDrawIcons(false);
        set1.setColors(colors);
        barChart.setXLabelsColors(colorsLabel200);
        // A highlight alpha of 0 means a tapped bar gets no visible highlight, while the marker
        // view set in setupChart still appears.
        set1.setHighLightAlpha(0);

        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);
        BarData data = new BarData(dataSets);
        data.setValueTextSize(getResources().getDimension(R.dimen.glucose_chart_label_textsize)*chartScale);
        data.setValueTypeface(typeface);
        data.setValueFormatter(new GlucoseValueFormatter(this));
        // Slots are 1 apart on the x axis, so a width of 1 fills each slot; the gaps between bars
        // come from the zero-height spacers.
        data.setBarWidth(1f);

        if(7 == filter){
            // Scales the label offset with screen width in dp relative to 360; a 1080-pixel screen
            // at density 3 is 360 dp, giving 1 × 15 / 1 = 15. Filters other than 7 and 14 leave
            // the offset unchanged.
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            float density = metrics.widthPixels / metrics.density;
            float offset = (density/360);
            barChart.setXOffsetLabel((offset * 15) / (chartScale));
        }
        else if(14 == filter){
            barChart.setXOffsetLabel(1);
        }

        barChart.setData(data);
    }

    /**
     * Scans models from last to first and returns true only if, for some entry, px is at least 15
     * below that entry's xValue and at least 15 above the xValue of the entry before it in the
     * list. With neighbours at 140 and 200, a px of 170 returns true and a px of 190 returns
     * false.
     */
    private static boolean hasNearbyValue(float px, List<ChartEntry> models){
        boolean result = false;

        for(int i = models.size() - 1; i >= 0; i--){
            float value = models.get(i).xValue - 15;
            if(value >= px ){
                if((i-1) >= 0 && models.get(i-1).xValue + 15 <= px){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // onActivityResult runs before the following onResume, so setting the flag here makes that
        // resume fetch the data again.
        if ((requestCode == 10 || requestCode == 11) && resultCode == Activity.RESULT_OK) {
            needsReload = true;
        }
    }

    /**
     * Must be called before toggleMainPopup, which uses mainPopup without a null check.
     */
    public static void initMainPopup(ChartHistoryGlucoseActivity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View layout = inflater.inflate(R.layout.glucose_chart_history_main_popup, null);
        View v2 = layout.findViewById(R.id.dismiss_popup);
        v2.setOnClickListener(new GlucoseDismissPopupClickListener(activity));
        activity.mainPopup = new PopupWindow(layout, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        activity.mainPopup.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        activity.mainPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        activity.mainPopup.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
    }

    public static void toggleMainPopup(ChartHistoryGlucoseActivity activity, View anchor) {
        // Touch handling and the dismiss listener are set again each time the popup opens.
        if (activity.mainPopup.isShowing()) {
            activity.mainPopup.dismiss();
        } else {
            DebugLog.logInfo(className, "popup2 : ");
            activity.mainPopup.setFocusable(true);
            activity.mainPopup.setOutsideTouchable(true);
            activity.mainPopup.setTouchInterceptor(new GlucoseTouchOutsideListener(activity));
            activity.mainPopup.setOnDismissListener(new GlucosePopupDismissListener(activity));


            // From API 24 on, the popup is shown with an offset of 1 by 1 pixel from the anchor;
            // older versions use the default offset.
            if(Build.VERSION.SDK_INT >= 24){
                activity.mainPopup.showAsDropDown(anchor,1,1);
            }
            else{
                activity.mainPopup.showAsDropDown(anchor);
            }
            // update() applies the focusable and outside-touch flags set just above to the popup
            // that is now showing.
            activity.mainPopup.update();
        }
    }

    /**
     * Works like toggleMainPopup but on the popup built in onCreate, so it needs no separate
     * setup.
     */
    public static void toggleSecondPopup(ChartHistoryGlucoseActivity activity, View anchor) {
        if (activity.secondPopup.isShowing()) {
            activity.secondPopup.dismiss();
        } else {
            DebugLog.logInfo(className, "popup2 : ");
            activity.secondPopup.setFocusable(true);
            activity.secondPopup.setOutsideTouchable(true);
            activity.secondPopup.setTouchInterceptor(new GlucoseTouchDismissListener(activity));
            activity.secondPopup.setOnDismissListener(new ChartPopupDismissListener(activity));

            if(Build.VERSION.SDK_INT >= 24){
                activity.secondPopup.showAsDropDown(anchor,1,1);
            }
            else{
                activity.secondPopup.showAsDropDown(anchor);
            }
            activity.secondPopup.update();
        }
    }

    /**
     * Reads examList as it stands, so it must be filled before this runs; it restyles the chart
     * and then redraws both the chart and the list from that data.
     */
    public static void setupChart(ChartHistoryGlucoseActivity activity) {
        int filter = HealthyApplication.getInstance().getMemberSetting(activity.objectId);

        activity.barChart.setDrawBarShadow(false);
        activity.barChart.setDrawValueAboveBar(true);

        activity.barChart.getDescription().setEnabled(false);

        // Pinch zoom is on while scaling and double-tap zoom are off; dragging scrolls the bars.
        activity.barChart.setPinchZoom(true);
        activity.barChart.setHighlightFullBarEnabled(false);
        activity.barChart.setDoubleTapToZoomEnabled(false);
        activity.barChart.setDragEnabled(true);
        activity.barChart.setScaleEnabled(false);
        activity.barChart.setTouchEnabled(true);

        activity.barChart.setAutoScaleMinMaxEnabled(false);
        activity.barChart.setBackgroundColor(ContextCompat.getColor(activity.getApplicationContext(), R.color.white));
        activity.barChart.setDrawGridBackground(false);

        activity.barChart.getAxisLeft().setDrawGridLines(true);
        activity.barChart.getAxisLeft().enableGridDashedLine(16f, 10f, 0.7f);

        XAxis xAxis = activity.barChart.getXAxis();

        xAxis.setTypeface(activity.typeface);
        xAxis.setTextSize(activity.chartScale * activity.getResources().getDimension(R.dimen.glucose_chart_year_label_textsize));
        xAxis.setDrawGridLines(false);
        xAxis.setGridLineWidth(3f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        // Clears any x-axis minimum that was set before, so the axis goes back to working one out
        // from the data.
        xAxis.resetAxisMinimum();
        xAxis.setValueFormatter(new HalfStepValueFormatter());

        YAxis yAxis = activity.barChart.getAxisLeft();
        yAxis.setTypeface(activity.typeface);
        yAxis.setTextSize(activity.chartScale * activity.getResources().getDimension(R.dimen.glucose_chart_year_label_textsize));
        yAxis.setGridLineWidth(3f);
        yAxis.setZeroLineWidth(1f);
        yAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        yAxis.setXOffset(activity.getResources().getDimension(R.dimen.transparent_bar_width));
        yAxis.setGranularity(2f);
        // The y axis starts at 0, matching the zero-height spacer bars.
        yAxis.setAxisMinimum(0f);

        activity.barChart.getAxisRight().setEnabled(false);

        activity.barChart.setXOffsetLeft(0);
        activity.barChart.setXOffsetBottom(0);
        activity.barChart.setYOffsetBottomBar(1);
        activity.barChart.setExtraLeftOffset(8);
        activity.barChart.setExtraBottomOffset(12);

        activity.barChart.setDrawValueAboveBar(true);


        GlucoseMarkerView mv = new GlucoseMarkerView(activity);
        mv.setChartView(activity.barChart); // For bounds control
        activity.barChart.setMarker(mv); // Set the marker to the chart
        activity.barChart.getLegend().setEnabled(false);

        activity.barChart.invalidate();
        // The chart gets the exams in reverse order, while the list below keeps examList's order.
        activity.sortedExamList.clear();
        activity.sortedExamList.addAll(activity.examList);
        Collections.reverse(activity.sortedExamList);

        activity.loadChart(filter, activity.sortedExamList);

        activity.historyAdapter.setItems(activity.examList);
        // With no exams, the empty view is shown with a short toast that reuses a string from the
        // weight screens.
        if (activity.historyAdapter.items != null && activity.historyAdapter.items.size() > 0) {
            activity.listView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
        } else {
            activity.listView.setVisibility(View.GONE);
            activity.emptyView.setVisibility(View.VISIBLE);
            Toast.makeText(
                    activity.getApplicationContext(),
                    activity.getString(R.string.weight_no_data_notification),
                    Toast.LENGTH_SHORT
            ).show();
        }
    }

    /**
     * Sorts the list in place with GlucoseExamTimeComparator; a null or empty list is left as it
     * is.
     */
    public static void sortExams(ChartHistoryGlucoseActivity activity, List list) {
        if (null != list && list.size() > 0) {
            Collections.sort(list, new GlucoseExamTimeComparator(activity));
        }
    }

    /**
     * Recomputes the flagged field of every exam with HealthUtils.isGlucoseOutOfRange.
     */
    public static void updateExamStatus(ChartHistoryGlucoseActivity activity) {
        // Update examList
        for (int i = 0; i < activity.examList.size(); i++) {
            ExamGlucoseObject newObject = activity.examList.get(i);
            newObject.flagged = HealthUtils.isGlucoseOutOfRange(newObject);
        }
    }

    public static SuggestionGlucoseObject getSuggestionObject(ChartHistoryGlucoseActivity activity) {
        return activity.suggestionObject;
    }

    public static PopupWindow getSecondPopup(ChartHistoryGlucoseActivity activity) {
        return activity.secondPopup;
    }

    public static String getOwnerId(ChartHistoryGlucoseActivity activity) {
        return activity.ownerId;
    }

    public static String getObjectId(ChartHistoryGlucoseActivity activity) {
        return activity.objectId;
    }

    public static String getServiceType(ChartHistoryGlucoseActivity activity) {
        return activity.serviceType;
    }

    /**
     * Returns the live field rather than a copy, so changes a caller makes to it show up in the
     * next setupChart.
     */
    public static List getExamList(ChartHistoryGlucoseActivity activity) {
        return activity.examList;
    }

    /**
     * resetStatus and clearStatus both make the same showLoadingDialog(null) call.
     */
    public static void resetStatus(ChartHistoryGlucoseActivity activity) {
        activity.showLoadingDialog(null);
    }

    public static void clearStatus(ChartHistoryGlucoseActivity activity) {
        activity.showLoadingDialog(null);
    }

    public static PopupWindow getMainPopup(ChartHistoryGlucoseActivity activity) {
        return activity.mainPopup;
    }
}
