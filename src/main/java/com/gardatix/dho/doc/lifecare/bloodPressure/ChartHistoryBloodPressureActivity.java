/*
 * Shows one person's blood-pressure exam history as a line chart of systolic, diastolic and pulse
 * values, with a list of the same exams below it. onCreate reads the suggestion object, owner id
 * and service type from the launching intent, wires the header buttons, the list adapter and the
 * options popup, and sets needsReload. onResume then requests the exams through ApiService with a
 * BloodPressureExamsResponseHandler. needsReload is the shared flag that drives reloading: it is
 * set on creation, when a restore finds a changed country or time zone, and on an OK result for
 * request codes 10 or 11, and onResume clears it. The public static helpers take the activity as
 * an explicit argument and expose or act on its private state for the listener and handler
 * classes, with renderChart rebuilding both chart and list from records.
 */
package com.gardatix.dho.doc.lifecare.bloodPressure;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.BaseActivityAbs;
import com.gardatix.dho.doc.chart.BloodPressureEntry;
import com.gardatix.dho.doc.object.ExamBloodPressureObject;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject.SuggestionRuleBloodPressureObject;
import com.gardatix.dho.doc.view.CustomMarkerViewDataHistoryBloodPresure;
import com.gardatix.dho.doc.view.CustomMarkerViewHistoryBloodPresure;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import android.support.v4.content.ContextCompat;
import unnamed.ChartEntry;
import unnamed.GroupingValueFormatter;
import unnamed.BloodPressureChartRefreshListener;
import unnamed.BloodPressureExamsResponseHandler;
import unnamed.BloodPressureExamTimeComparator;
import unnamed.BloodPressureTouchOutsideListener;
import unnamed.BloodPressurePopupDismissListener;
import unnamed.BloodPressureDismissPopupClickListener;
import unnamed.BloodPressureBackPressListener;
import unnamed.BloodPressureOptionsClickListener;
import unnamed.BloodPressureMeasureDetailListener;
import unnamed.BloodPressureMenuTouchListener;
import unnamed.BloodPressureMenuDismissListener;
import unnamed.BloodPressureOpenGlucoseInquiryListener;
import unnamed.BloodPressureOpenGlucoseSettingListener;
import unnamed.BloodPressureMenuDismissClickListener;
import unnamed.ExamListAdapter;
import unnamed.ApiService;
import unnamed.CuColorLevel;
import unnamed.DateTimeUtils;
import unnamed.DebugLog;
import unnamed.FontUtils;
import unnamed.HealthUtils;

public class ChartHistoryBloodPressureActivity extends BaseActivityAbs {
    public static final String TAG = ChartHistoryBloodPressureActivity.class.getName();
    protected Typeface typeface;
    private String ownerId;
    private String objectId;
    private String serviceType = "";
    /**
     * Keys under which onSaveInstanceState stores the locale country and the default time zone
     * display name, both in the saved bundle and in the intent extras.
     */
    private final String localeCountryKey = "BUNDLE_LOCALE_COUNTRY";
    private final String timeZoneKey = "BUNDLE_TIME_ZONE";
    /**
     * Set whenever the exams must be fetched again, and cleared by onResume just before it sends
     * the request.
     */
    private boolean needsReload = false;
    private HistoryBloodPressureLineChart chart;
    private LinearLayout emptyView;
    /**
     * Exams in the order the list shows them; calculateStatuses writes warning flags into these
     * items, and getRecords hands out this same list object rather than a copy.
     */
    private List<ExamBloodPressureObject> records = new ArrayList<ExamBloodPressureObject>();
    private float densityScale = 1;
    private SuggestionBloodPressureObject suggestionObject;
    private PopupWindow popupRule;
    private PopupWindow popupInfo;

    private ImageView shareButton;
    private ListView historyList;

    private ExamListAdapter historyAdapter;
    /**
     * Scratch copy of records in reverse order, used only for the chart; renderChart clears and
     * refills it on each call so repeated renders do not add up.
     */
    private List<ExamBloodPressureObject> reversedRecords = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics outMetrics2 = getResources().getDisplayMetrics();
        // For a display density of 1.5 this gives 2.0, and for 3.0 it gives 1.0.
        densityScale = 3 / outMetrics2.density;

        suggestionObject = getIntent().getParcelableExtra("EXTRA_INTENT_OBJECT");
        ownerId = getIntent().getStringExtra("EXTRA_INTENT_OWNER_ID");
        serviceType = getIntent().getStringExtra("extra_service_type");

        // Without the suggestion object there is no objectId to load, so the activity finishes and
        // returns before any view is wired.
        if (suggestionObject == null) {
            showLoadingDialog(null);
            finish();
            return;
        }
        // objectId is the key for the member setting lookup and for the exam request made in
        // onResume.
        objectId = suggestionObject.mHealthServiceId;

        typeface = FontUtils.loadTypeface(this.getApplicationContext(), "Roboto_Regular.ttf");
        setCenterIconResource(R.drawable.chart_refresh_icon);
        setCenterIconVisibility(View.VISIBLE);
        centerButton.setOnClickListener(new BloodPressureChartRefreshListener(this));
        setTitleText(getString(R.string.history_chart_title));
        leftClickListener = new BloodPressureBackPressListener(this);

        chart = findViewById(R.id.chart_blood_pressure);

        View descriptionView = findViewById(R.id.view_chart_description);
        descriptionView.setVisibility(View.GONE);

        emptyView = findViewById(R.id.layout_empty_blood_pressure);
        shareButton = findViewById(R.id.iv_share);
        shareButton.setOnClickListener(new BloodPressureOptionsClickListener(this));
        historyList = findViewById(R.id.lv_blood_pressure_history);
        // Hidden until renderChart finds at least one item for the adapter.
        historyList.setVisibility(View.GONE);

        historyAdapter = new ExamListAdapter(2);
        historyList.setAdapter(historyAdapter);
        // The detail listener gets the activity so it can reach its state through the static
        // helpers.
        historyAdapter.listener = new BloodPressureMeasureDetailListener(this);

        // Options popup
        View popupMenuView = LayoutInflater.from(this).inflate(R.layout.popup_blood_pressure_menu, null);
        TextView textInquiry = popupMenuView.findViewById(R.id.tv_popup_inquiry);
        textInquiry.setClickable(true);
        textInquiry.setOnClickListener(new BloodPressureOpenGlucoseInquiryListener(this));
        TextView textSettings = popupMenuView.findViewById(R.id.tv_popup_settings);
        textSettings.setClickable(true);
        textSettings.setOnClickListener(new BloodPressureOpenGlucoseSettingListener(this));
        popupMenuView.findViewById(R.id.view_popup_dismiss).setOnClickListener(new BloodPressureMenuDismissClickListener(this));

        // Built once and reused; showInfoPopup only toggles and configures it, so this must run
        // before any menu click reaches showInfoPopup.
        popupInfo = new PopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupInfo.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupInfo.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupInfo.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Ensures the first onResume after creation fetches the exams.
        needsReload = true;
    }

    @Override
    public void onResume() {
        // onSaveInstanceState also copies its bundle into the intent extras, so a non-null time
        // zone entry there means a save happened that has not yet been checked;
        // onRestoreInstanceState then clears that entry, so this manual restore runs once per
        // save.
        Bundle savedInstanceState = getIntent().getExtras();
        if (savedInstanceState != null && savedInstanceState.getString(timeZoneKey) != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        // The flag is cleared before the request is sent, so a second resume before the response
        // arrives does not send another request.
        if (needsReload) {
            needsReload = false;
            showLoadingDialog("");
            // memberSetting is passed with the request and is read again in renderChart to size
            // and cap the chart.
            int memberSetting = HealthyApplication.getInstance().getMemberSetting(objectId);
            ApiService.getExamsGlucose(this, ownerId, objectId, serviceType, "", "", memberSetting, new BloodPressureExamsResponseHandler(this));
        }
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Configuration config = getResources().getConfiguration();
        String country = config.locale.getCountry();
        // The display name of the default time zone is saved, not its id, so a change shows up
        // only if the display name changes.
        String timeZone = TimeZone.getDefault().getDisplayName();
        outState.putString(localeCountryKey, country);
        outState.putString(timeZoneKey, timeZone);
        // Mirrors the saved state into the intent so onResume can find it even when the framework
        // does not call onRestoreInstanceState.
        getIntent().putExtras(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String country = getResources().getConfiguration().locale.getCountry();
        String savedCountry = savedInstanceState.getString(localeCountryKey);

        String timeZone = TimeZone.getDefault().getDisplayName();
        String savedTimeZone = savedInstanceState.getString(timeZoneKey);

        // Any difference forces a reload so times and formats match the new settings; for example
        // a saved country of "US" against a current "GB" sets needsReload, and a missing saved
        // country also does, because equals with null is false.
        if (!country.equals(savedCountry) || !timeZone.equals(savedTimeZone)) {
            needsReload = true;
        }

        Bundle bundle = getIntent().getExtras();
        // Clearing only the time zone key makes the check in onResume fail from now on, while the
        // country entry stays.
        bundle.putString(timeZoneKey, null);
        getIntent().putExtras(bundle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 10 and 11 with RESULT_OK mark the data stale; the fetch itself waits
        // for the following onResume.
        if (requestCode == 10 || requestCode == 11) {
            if (resultCode == RESULT_OK) {
                needsReload = true;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    /**
     * Creates popupRule; it must run before showRulePopup or getRulePopup, both of which read the
     * field without a null check.
     */
    public static void buildRulePopup(ChartHistoryBloodPressureActivity self) {
        View popupRule = LayoutInflater.from(self).inflate(R.layout.popup_blood_pressure_rule, null);
        popupRule.findViewById(R.id.view_popup_dismiss).setOnClickListener(new BloodPressureDismissPopupClickListener(self));
        self.popupRule = new PopupWindow(popupRule, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        self.popupRule.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        self.popupRule.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        self.popupRule.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }


    /**
     * Toggles the rule popup: a showing popup is dismissed, otherwise it is made focusable and
     * dismissable by outside touches, given its touch and dismiss listeners, and shown below v.
     */
    public static void showRulePopup(ChartHistoryBloodPressureActivity self, View v) {

        if (self.popupRule.isShowing()) {
            self.popupRule.dismiss();
        } else {

            DebugLog.logInfo(TAG, "popup2 : ");
            self.popupRule.setFocusable(true);
            self.popupRule.setOutsideTouchable(true);
            self.popupRule.setTouchInterceptor(new BloodPressureTouchOutsideListener(self));
            self.popupRule.setOnDismissListener(new BloodPressurePopupDismissListener(self));
            // On API 24 and above the popup is shown with a 1 by 1 pixel offset from v; below that
            // the default position is used.
            if (Build.VERSION.SDK_INT >= 24) {
                self.popupRule.showAsDropDown(v, 1, 1);
            } else {
                self.popupRule.showAsDropDown(v);
            }
            // Applies the focus and outside-touch flags set above to the window that is now
            // showing.
            self.popupRule.update();
        }
    }

    /**
     * Same toggle as showRulePopup for the options menu popup built in onCreate, with the menu's
     * own touch and dismiss listeners.
     */
    public static void showInfoPopup(ChartHistoryBloodPressureActivity self, View v) {
        if (self.popupInfo.isShowing()) {
            self.popupInfo.dismiss();
        } else {

            DebugLog.logInfo(TAG, "popup2 : ");
            self.popupInfo.setFocusable(true);
            self.popupInfo.setOutsideTouchable(true);
            self.popupInfo.setTouchInterceptor(new BloodPressureMenuTouchListener(self));
            self.popupInfo.setOnDismissListener(new BloodPressureMenuDismissListener(self));
            if (Build.VERSION.SDK_INT >= 24) {
                self.popupInfo.showAsDropDown(v, 1, 1);
            } else {
                self.popupInfo.showAsDropDown(v);
            }
            self.popupInfo.update();
        }
    }


    /**
     * Reconfigures the chart, builds its datasets from records and refreshes the list and empty
     * view; memberSetting caps how many exams are plotted, chooses the marker size and sets the
     * padding at the right end of the x axis.
     */
    public static void renderChart(ChartHistoryBloodPressureActivity self) {
        int memberSetting = HealthyApplication.getInstance().getMemberSetting(self.objectId);
        self.chart.getDescription().setEnabled(false);
        self.chart.setTouchEnabled(true);
        self.chart.setDragDecelerationFrictionCoef(0.9f);
        self.chart.setDragEnabled(true);

        self.chart.setScaleEnabled(true);

        self.chart.setDrawGridBackground(false);
        self.chart.setHighlightPerDragEnabled(true);
        self.chart.setHighlightPerTapEnabled(true);
        self.chart.setPinchZoom(true);
        self.chart.setAutoScaleMinMaxEnabled(false);
        self.chart.setBackgroundColor(ContextCompat.getColor(self.getApplicationContext(), R.color.bp_chart_background));

        // Resets any zoom or scroll left from an earlier render before the new data is applied.
        self.chart.fitScreen();

        XAxis xc = self.chart.getXAxis();
        xc.setTypeface(self.typeface);
        xc.setTextSize(13f);
        xc.setTextColor(Color.BLACK);
        xc.setDrawGridLines(false);
        xc.setDrawAxisLine(false);
        xc.setPosition(XAxis.XAxisPosition.BOTTOM);
        xc.setValueFormatter(new GroupingValueFormatter());

        YAxis leftAxis = self.chart.getAxisLeft();
        leftAxis.setTypeface(self.typeface);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Values are plotted on a fixed 0 to 210 scale rather than one fitted to the data, since
        // auto scaling is switched off above.
        leftAxis.setAxisMaximum(210f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setTextSize(13f);
        leftAxis.disableGridDashedLine();
        leftAxis.setGranularity(10f);
        leftAxis.setDrawGridLines(true);
        leftAxis.disableGridDashedLine();
        leftAxis.setGranularityEnabled(true);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);

        // The zoom settings below override the true values set earlier, so the chart ends up with
        // drag and highlight on but pinch and scale zoom off.
        self.chart.getAxisRight().setEnabled(false);
        self.chart.setDoubleTapToZoomEnabled(false);
        self.chart.setPinchZoom(false);
        self.chart.setScaleEnabled(false);
        self.chart.setExtraOffsets(8, 16, 16, 14);

        self.chart.getLegend().setEnabled(false);
        self.chart.invalidate();
        self.reversedRecords.clear();
        self.reversedRecords.addAll(self.records);
        // The chart uses the reverse of the list order, so the first exams of reversedRecords are
        // the last ones in the list.
        Collections.reverse(self.reversedRecords);
        // For example a memberSetting of 20 selects the big marker drawables and big marker views,
        // while 14 or less selects the normal ones.
        boolean isBigScreen = false;
        if (memberSetting > 14) {
            isBigScreen = true;
        }
        // Seven level models handed to the left axis renderer through setDisplayYValueLeft after
        // the data is set.
        ArrayList<ChartEntry> labelGlu = new ArrayList<>();
        labelGlu.add(CuColorLevel.CU_0.createModel());
        labelGlu.add(CuColorLevel.CU_20.createModel());
        labelGlu.add(CuColorLevel.CU_60.createModel());
        labelGlu.add(CuColorLevel.CU_90.createModel());
        labelGlu.add(CuColorLevel.CU_140.createModel());
        labelGlu.add(CuColorLevel.CU_180.createModel());
        labelGlu.add(CuColorLevel.CU_200.createModel());

        // Two helper series shared by both branches: one entry built from 0, and one entry per
        // value of k from 0 to memberSetting, so a memberSetting of 7 gives 8 entries.
        ArrayList<Entry> values1 = new ArrayList<Entry>();
        values1.add(new BloodPressureEntry(0));

        ArrayList<Entry> values2 = new ArrayList<Entry>();
        for (int k = 0; k < memberSetting + 1; k++) {
            values2.add(new BloodPressureEntry(k));
        }
        ArrayList<Entry> sysEntries = new ArrayList<>();
        ArrayList<Entry> diaEntries = new ArrayList<>();
        ArrayList<Entry> pulEntries = new ArrayList<>();
        if (self.reversedRecords.size() > 0) {
            // xPosition starts at 1 and moves on only after the pulse entry, so the three entries
            // of one exam share an x; three exams land at x 1, 2 and 3.
            int xPosition = 1;
            // Plots at most memberSetting exams: 20 records with a memberSetting of 14 plot the
            // first 14 of the reversed list.
            int max = self.reversedRecords.size() <= memberSetting ? self.reversedRecords.size() : memberSetting;
            for (int k = 0; k < max; k++) {

                ExamBloodPressureObject ex = self.reversedRecords.get(k);
                // Float.valueOf throws NumberFormatException on a non-numeric value string, which
                // ends the render at this point.
                float sysValue = Float.valueOf(ex.systolic().value);
                String sysLabel = ex.systolic().unit;
                long sysXLabel = ex.getExamTimeMillis();
                Drawable sysDrawable;
                if (isBigScreen) {
                    sysDrawable = self.getResources().getDrawable(R.drawable.bp_marker_systolic_big);
                } else {
                    sysDrawable = self.getResources().getDrawable(R.drawable.bp_marker_systolic);
                }

                sysEntries.add(new BloodPressureEntry(sysValue, xPosition, sysLabel, sysXLabel, sysDrawable, 3));

                float diaValue = Float.valueOf(ex.diastolic().value);
                String diaLabel = ex.diastolic().unit;
                long diaXLabel = ex.getExamTimeMillis();
                Drawable diaDrawable;
                if (isBigScreen) {
                    diaDrawable = self.getResources().getDrawable(R.drawable.bp_marker_diastolic_big);
                } else {
                    diaDrawable = self.getResources().getDrawable(R.drawable.bp_marker_diastolic);
                }


                diaEntries.add(new BloodPressureEntry(diaValue, xPosition, diaLabel, diaXLabel, diaDrawable, 2));

                float pulValue = Float.valueOf(ex.pulse().value);
                String pulLabel = ex.pulse().unit;
                long pulXLabel = ex.getExamTimeMillis();
                Drawable pulDrawable;
                if (isBigScreen) {
                    pulDrawable = self.getResources().getDrawable(R.drawable.bp_marker_pulse_big);
                } else {
                    pulDrawable = self.getResources().getDrawable(R.drawable.bp_marker_pulse);
                }

                pulEntries.add(new BloodPressureEntry(pulValue, xPosition++, pulLabel, pulXLabel, pulDrawable, 1));
            }
            LineData data = null;

            LineDataSet combinedSet0 = new LineDataSet(values1, "Emty");
            combinedSet0.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet0.disableDashedHighlightLine();

            LineDataSet combinedSet1 = new LineDataSet(values2, "Config");
            combinedSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet1.disableDashedHighlightLine();

            LineDataSet combinedSet2 = new LineDataSet(sysEntries, "Sys");
            combinedSet2.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet2.setColor(self.getResources().getColor(R.color.bp_systolic));
            combinedSet2.setCircleColor(self.getResources().getColor(R.color.bp_systolic));
            combinedSet2.setLineWidth(1f);
            combinedSet2.setDrawCircles(false);
            combinedSet2.setFillAlpha(65);
            combinedSet2.setFillColor(self.getResources().getColor(R.color.bp_systolic));
            combinedSet2.disableDashedLine();

            combinedSet2.setDrawCircleHole(false);

            LineDataSet combinedSet3 = new LineDataSet(diaEntries, "Dia");
            combinedSet3.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet3.setColor(self.getResources().getColor(R.color.bp_diastolic));
            combinedSet3.setCircleColor(self.getResources().getColor(R.color.bp_diastolic));
            combinedSet3.setLineWidth(1f);
            combinedSet3.setDrawCircles(false);
            combinedSet3.setFillAlpha(65);
            combinedSet3.setFillColor(self.getResources().getColor(R.color.bp_diastolic));
            combinedSet3.setDrawCircleHole(false);
            combinedSet3.disableDashedLine();


            LineDataSet combinedSet4 = new LineDataSet(pulEntries, "Pul");
            combinedSet4.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet4.setColor(self.getResources().getColor(R.color.bp_pulse_line));
            combinedSet4.setCircleColor(self.getResources().getColor(R.color.bp_pulse));

            combinedSet4.setLineWidth((float) -1);

            combinedSet4.setDrawCircles(false);
            combinedSet4.setFillAlpha(65);
            combinedSet4.setFillColor(self.getResources().getColor(R.color.bp_pulse_line));
            combinedSet4.setDrawCircleHole(false);
            combinedSet4.disableDashedLine();

            // Datasets are used by index (highlight.getDataSetIndex() in the chart), so indices 0 and 1 are always
            // the two helper series and 2 to 4 are systolic, diastolic and pulse.
            ILineDataSet[] datasets = new ILineDataSet[]{combinedSet0, combinedSet1, combinedSet2, combinedSet3, combinedSet4};
            data = new LineData(datasets);

            // Recomputes the data bounds so getXMax below reflects every series, including the
            // helper ones.
            data.calcMinMax();
            data.setValueTextSize(9f);
            self.chart.setData(data);
            // The axis limits and granularity are set again after setData so they apply to the new
            // data.
            self.chart.getAxisLeft().setAxisMaximum(210f);
            self.chart.getAxisLeft().setLabelCount(210);
            self.chart.getAxisLeft().setGranularity(1f);
            self.chart.setDisplayYValueLeft(labelGlu);

            // The value passed depends on memberSetting: above 14 it is data.getXMax() + 2.5, from 8 to
            // 14 it is + 3, and otherwise + 0.9. The empty branch below repeats this.
            if (memberSetting > 14) {
                // For example, with memberSetting 10 and an x maximum of 7, the axis ends at 10.
                self.chart.getXAxis().setAxisMaximum(data.getXMax() + 2.5f);
            } else {
                if (memberSetting > 7) {
                    self.chart.getXAxis().setAxisMaximum(data.getXMax() + 3f);
                } else {
                    self.chart.getXAxis().setAxisMaximum(data.getXMax() + 0.9f);
                }

            }

            // Turns off icons and circles on all five sets, including the helper series, whatever
            // was set on each one above.
            for (ILineDataSet set : ((LineData) self.chart.getData()).getDataSets()) {
                LineDataSet lineData = (LineDataSet) set;
                lineData.disableDashedLine();
                lineData.setDrawIcons(false);
                lineData.setDrawCircles(false);
            }
            // Two markers are installed: the chart's normal marker, and a pointer marker that
            // HistoryBloodPressureLineChart.drawMarkers draws when the flag set here is true.
            if (self.chart.getData() != null) {
                self.chart.getData().setHighlightEnabled(true);
                MarkerView markerView = new CustomMarkerViewHistoryBloodPresure(self, isBigScreen);
                self.chart.setMarker(markerView);
                MarkerView normalMarkerView = new CustomMarkerViewDataHistoryBloodPresure(self, isBigScreen);
                self.chart.setIsMarkerViewPoint(true);
                self.chart.setMarkerViewPointer(normalMarkerView);
            }
        } else {
            // No exams: only the two helper series are drawn, so the axes keep the same extent as
            // with data.
            LineData data = null;

            LineDataSet combinedSet0 = new LineDataSet(values1, "Emty");
            combinedSet0.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet0.disableDashedHighlightLine();

            LineDataSet combinedSet1 = new LineDataSet(values2, "Config");
            combinedSet1.setAxisDependency(YAxis.AxisDependency.LEFT);
            combinedSet1.disableDashedHighlightLine();

            ILineDataSet[] datasets = new ILineDataSet[]{combinedSet0, combinedSet1};
            data = new LineData(datasets);

            data.calcMinMax();
            data.setValueTextSize(9f);
            self.chart.setData(data);
            self.chart.getAxisLeft().setAxisMaximum(210f);
            self.chart.getAxisLeft().setLabelCount(210);
            self.chart.getAxisLeft().setGranularity(1f);
            self.chart.setDisplayYValueLeft(labelGlu);

            if (memberSetting > 14) {
                self.chart.getXAxis().setAxisMaximum(data.getXMax() + 2.5f);
            } else {
                if (memberSetting > 7) {
                    self.chart.getXAxis().setAxisMaximum(data.getXMax() + 3f);
                } else {
                    self.chart.getXAxis().setAxisMaximum(data.getXMax() + 0.9f);

                }

            }
            if (self.chart.getData() != null) {
                // Highlighting is turned off so no marker appears on the empty chart.
                self.chart.getData().setHighlightEnabled(false);
            }
        }
        // The list always receives records in stored order, in both branches, so it and the chart
        // show the same exams in opposite order.
        self.historyAdapter.setItems(self.records);
        if (self.historyAdapter.items != null && self.historyAdapter.items.size() > 0) {
            self.historyList.setVisibility(View.VISIBLE);
            self.emptyView.setVisibility(View.GONE);
        } else {
            self.historyList.setVisibility(View.GONE);
            self.emptyView.setVisibility(View.VISIBLE);
            // The empty view replaces the list, and a short toast also reports that no data was
            // found.
            Toast.makeText(self.getApplicationContext(), self.getString(R.string.blood_pressure_no_data), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sorts the given list in place with the exam time comparator; a null or empty list is left
     * untouched.
     */
    public static void sortRecords(ChartHistoryBloodPressureActivity self, List items) {
        if (items != null && items.size() > 0) {
            Collections.sort(items, new BloodPressureExamTimeComparator(self));
        }
    }

    /**
     * Sets pulseWarning and bloodPressureWarning on every record from the rules in the suggestion
     * object; suggestionObject is non-null here because onCreate finishes without it.
     */
    public static void calculateStatuses(ChartHistoryBloodPressureActivity self) {
        SuggestionRuleBloodPressureObject suggestionRules = self.suggestionObject.suggestionBloodPressureRules;
        for (int k = 0, l = self.records.size(); k < l; k++) {
            ExamBloodPressureObject item = self.records.get(k);
            item.pulseWarning = HealthUtils.hasSingleRule(item.pulse().value, suggestionRules);
            // Age is passed to the rule check as text computed from the record's birthday.
            String age = DateTimeUtils.getAgeInYearsText(item.birthday);
            item.bloodPressureWarning = HealthUtils.hasBloodPressureRule(item.isSystolicOutOfRange(),
                    item.isDiastolicOutOfRange(),
                    item.isPulseOutOfRange(),
                    age,
                    item.systolic().value,
                    item.diastolic().value,
                    suggestionRules);
        }
    }

    /**
     * This accessor and those below give the listener and handler classes access to private
     * fields; getRecords returns the live list, so changes made through it appear in the next
     * renderChart.
     */
    public static SuggestionBloodPressureObject getSuggestionObject(ChartHistoryBloodPressureActivity self) {
        return self.suggestionObject;
    }

    public static PopupWindow getPopupInfo(ChartHistoryBloodPressureActivity self) {
        return self.popupInfo;
    }

    public static PopupWindow getRulePopup(ChartHistoryBloodPressureActivity self) {
        return self.popupRule;
    }

    public static String getOwnerId(ChartHistoryBloodPressureActivity self) {
        return self.ownerId;
    }

    public static String getObjectId(ChartHistoryBloodPressureActivity self) {
        return self.objectId;
    }

    public static String getServiceType(ChartHistoryBloodPressureActivity self) {
        return self.serviceType;
    }

    public static List getRecords(ChartHistoryBloodPressureActivity self) {
        return self.records;
    }

    /**
     * Both this and dismissLoading make the same showLoadingDialog(null) call that onCreate makes
     * before finishing.
     */
    public static void dismissProgress(ChartHistoryBloodPressureActivity self) {
        self.showLoadingDialog(null);
    }

    public static void dismissLoading(ChartHistoryBloodPressureActivity self) {
        self.showLoadingDialog(null);
    }

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_chart_history_blood_pressure;
    }
}
