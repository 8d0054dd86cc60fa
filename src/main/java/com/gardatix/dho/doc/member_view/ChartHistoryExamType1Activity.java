/*
 * Shows one exam item's history as a line chart over eleven x slots, with a list of the same exams
 * below it. onCreate reads the exam JSON text from the launching intent and finds the views.
 * onResume rebuilds everything on every resume: it styles the chart, parses and sorts the records,
 * and pads or trims them so the chart list holds a leading empty slot plus ten slots. It then
 * calls computeValueRange and updateAxisScale, which in turn calls setChartData. The value range
 * is kept in minValue and maxValue and the axis bounds in axisMin and granularity, so
 * computeValueRange must run before updateAxisScale.
 */
package com.gardatix.dho.doc.member_view;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.ShowExamDataActivity;
import com.gardatix.dho.doc.object.examdata.ItemInfoObject;
import com.gardatix.dho.doc.view.chart.CEntryExam;
import com.gardatix.dho.doc.view.chart.CLineChart;

import java.util.ArrayList;
import java.util.Collections;

import android.support.v4.content.ContextCompat;
import unnamed.CollectionUtils;
import unnamed.DebugLog;
import unnamed.ExamItemAdapter2;
import unnamed.ExamRecord;
import unnamed.ExamType1CloseAction;
import unnamed.HealthUtils;
import unnamed.ParserUtility;
import unnamed.PrefHelper;
import unnamed.ThousandsLabelFormatter;

public class ChartHistoryExamType1Activity extends BaseActivityAbs {
	public static final String className = ChartHistoryExamType1Activity.class.getCanonicalName();

	/**
	 * Item metadata looked up from the first record's code and the shared unit. It is set only
	 * when parsing gives records, and its trimmed typeUnit decides whether cuValue or siValue is
	 * read.
	 */
	private ItemInfoObject mExamInfo;
	@Override
	public final int getLayoutResId() {
		return R.layout.chart_exam_type_1_activity;
	}

	public CLineChart lineChart;
	private LimitLine ll;
	private YAxis leftAxis;

	/**
	 * The left axis minimum, which is also the y of every baseline entry and of the limit line;
	 * updateAxisScale always sets it to 0.
	 */
	private float axisMin;
	/**
	 * Holds the left axis maximum that updateAxisScale picks from maxValue.
	 */
	private float granularity;
	/**
	 * Chart slots. After onResume, index 0 is an empty slot and indexes 1 to 10 hold exams or
	 * padding; setChartData removes index 0 again at its end.
	 */
	private ArrayList<ExamRecord> mLstExamChart;
	/**
	 * Exams for the list under the chart, numbered through examId from 1. When there are more than
	 * ten exams, only the last ten in sorted order are kept.
	 */
	private ArrayList<ExamRecord> mLstExamChartBig;
	private TextView tvHeader3;

	private final int niXIndexMark = 6;

	private ListView lvExamChart;

	/**
	 * JSON text of the exam records, read from the intent extra ShowExamDataActivity.JSON_TYPE_1
	 * and parsed again in every onResume.
	 */
	private String historyData = "";
	private float scale = 1f;
	/**
	 * Sentinels meaning no value has been seen yet. computeValueRange only lowers minValue and
	 * raises maxValue from what they already hold, and nothing in this class resets them, so a
	 * later onResume starts from the earlier range.
	 */
	private float minValue = 100000;
	private float maxValue = -100000;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		HealthyApplication.getInstance();
		// When navigateIfAllowed returns true, the rest of setup is skipped and lineChart stays
		// null; onResume and onDestroy check for that before touching the chart.
		if (HealthyApplication.navigateIfAllowed(MainActivity.class, this))
			return;

		DebugLog.logInfo("Tag", "mDataHistory = " + historyData);
		historyData = getIntent()
				.getStringExtra(ShowExamDataActivity.JSON_TYPE_1);
		DebugLog.logInfo("Tag", "mDataHistory = " + historyData);

		// scale dimensions relative to a screen density of 3
		final DisplayMetrics metrics = getResources().getDisplayMetrics();
		final float pixelsPerInch = metrics.density;
		// Multiplied into the chart's pixel dimensions below. For example, density 2.0 gives 1.5,
		// so a 40px dimension becomes 60px, while density 3.0 leaves sizes unchanged.
		scale = 3 / pixelsPerInch;

		setTitleText(getString(R.string.title_info_exam_history_chart));

		// Action for the left header button, stored in a field that BaseActivityAbs provides.
		leftClickListener = new ExamType1CloseAction(ChartHistoryExamType1Activity.this);

		lineChart = (CLineChart) findViewById(R.id.linechart);

		lvExamChart = (ListView) findViewById(R.id.lv_exam_chart);
		tvHeader3 = (TextView) findViewById(R.id.hint_value);
		tvHeader3.setTextColor(ContextCompat.getColor(getApplicationContext(),
                R.color.darkB9ac9a));

	}

	@Override
	public void onResume() {
		super.onResume();
		// Null only when onCreate returned early after navigating away.
		if (lineChart == null)
			return;

		lineChart.setDrawGridBackground(false);
		lineChart.setBackgroundColor(ContextCompat.getColor(getApplicationContext(),
                R.color.white));
		lineChart.getDescription().setEnabled(Boolean.FALSE);
		lineChart.setNoDataText("You need to provide data for the chart.");

		// enable touch gestures
		lineChart.setTouchEnabled(true);

		// disable scaling and dragging
		lineChart.setDragEnabled(false);
		lineChart.setScaleXEnabled(false);
		lineChart.setScaleYEnabled(false);
		lineChart.setPinchZoom(false);
		lineChart.setExtraBottomOffset(scale
				* getResources().getDimension(
						R.dimen.chartfragletDetail_extra_offset_left));
		lineChart.setExtraTopOffset(scale
				* getResources().getDimension(
						R.dimen.chartfragletDetail_extra_offset_top));

		// create a custom MarkerView (extend MarkerView)
		CustomMarkerViewHistoryExamData mv = new CustomMarkerViewHistoryExamData(
				ChartHistoryExamType1Activity.this, ChartHistoryExamType1Activity.this);

		// set the marker to the chart
		lineChart.setMarker(mv);

		// create an custom pointer marker view
		CustomMarkerViewHistoryExamPointer pointer = new CustomMarkerViewHistoryExamPointer(
				ChartHistoryExamType1Activity.this, ChartHistoryExamType1Activity.this);

		lineChart.setIsMarkerViewPoint(true);
		lineChart.setMarkerViewPointer(pointer);

		// Kept in a field because updateAxisScale sets its range and setChartData adds its limit
		// line.
		leftAxis = lineChart.getAxisLeft();
		leftAxis.setAxisMinValue(0f);
		leftAxis.setLabelCount(6);
		leftAxis.setStartAtZero(false);
		leftAxis.setDrawAxisLine(false);
		leftAxis.setDrawLabels(true);
		leftAxis.setDrawGridLines(true);
		leftAxis.setTextSize(scale
				* getResources().getDimension(R.dimen.flchartexamdata_txt_20));
		leftAxis.setTextColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setGridLineWidth(1f);
		leftAxis.setGridColor(ContextCompat.getColor(getApplicationContext(),
                R.color.lightgrey));
		ll = new LimitLine(0f);
		// Drops the limit line that setChartData added on an earlier resume, so only one line at
		// axisMin remains after each rebuild.
		leftAxis.removeAllLimitLines();

		lineChart.getAxisRight().setEnabled(false);

		// Custom X Axis

		XAxis xAxis = lineChart.getXAxis();

		LimitLine ll2 = new LimitLine(0f);
		ll2.setLineColor(1001);
		xAxis.addLimitLine(ll2);

		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setLabelCount(11);

		xAxis.setTextColor((ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent)));
		xAxis.setDrawAxisLine(false);
		// Eleven matches the x positions 0 to 11 used by the baseline set in setChartData.
		xAxis.setAxisMaxValue(11.0f);

		xAxis.setDrawGridLines(true);
		xAxis.setDrawLabels(true);
		xAxis.setTextSize(scale
				* getResources().getDimension(R.dimen.flchartexamdata_txt_20));
		xAxis.setGridLineWidth(1f);
		xAxis.setTextColor(ContextCompat
				.getColor(getApplicationContext(), R.color.colorAccent));
		xAxis.setGridColor(ContextCompat
				.getColor(getApplicationContext(), R.color.lightgrey));

		lineChart.getLegend().setEnabled(false);

		// Parsed on each resume, so the chart and list are rebuilt from historyData every time the
		// activity comes back to the foreground.
		mLstExamChart = ParserUtility
				.parseExamItems(historyData);
		// With no records, nothing below runs: mExamInfo and mLstExamChartBig keep whatever they
		// held, and no chart data is set.
		if (!CollectionUtils.isNullOrEmpty(mLstExamChart)) {
			mExamInfo = HealthyApplication.getInstance().findItemInfo(
					ParserUtility.getFirstCode(mLstExamChart),
					ParserUtility.getSharedUnit(mLstExamChart));
			mLstExamChartBig = new ArrayList<ExamRecord>();

			// Sorted with ExamRecord's own ordering before numbering, so examId follows that
			// order.
			Collections.sort(mLstExamChart);

			// The list view gets its own copy before the chart list receives its empty leading
			// slot. Both lists still share the same record objects, so renumbering examId affects
			// both.
			mLstExamChartBig.addAll(mLstExamChart);

			int nCount = 0;
			for (ExamRecord rec : mLstExamChartBig) {
				nCount++;
				rec.examId = "" + nCount;
			}

			// leading empty slot before the first exam
			mLstExamChart.add(0, new ExamRecord("", "", "", "", "", "", "", "",
					"", "", "", ""));
			// The size now includes the leading slot. Fewer than ten exams are padded, more than
			// ten are trimmed to the last ten, and exactly ten pass through unchanged.
			if (mLstExamChart.size() < 11) {

				// pad with empty "-1000" slots up to 11 entries
				for (int i = 0; i < 10; i++) {

					// For example, three exams give size 4 after the leading slot, so seven
					// padding records are added to reach 11 before the break.
					mLstExamChart.add(new ExamRecord("", "-1000", "", "", "",
							"", "", "-1000", "", "-1000", "", ""));

					if (mLstExamChart.size() == 11) {
						break;
					}
				}

				tvHeader3.setText(HealthUtils.toSpannedKeepingBreaks(mExamInfo.getDisplayName()));
				// The range is taken over the padded list; blank values and values not above -1000
				// are skipped.
				computeValueRange(mLstExamChart);
				updateAxisScale();

			} else if (mLstExamChart.size() > 11) {
				// Collects the last ten records going backwards from the end. For example, 14
				// exams give size 15, and i runs from 14 down to 5.
				ArrayList<ExamRecord> mLstExamChartBiggest = new ArrayList<>();
				ArrayList<ExamRecord> mReversedLst = new ArrayList<>();
				nCount = 0;

				// only the last ten exams are listed
				for (int i = mLstExamChart.size() - 1; i > mLstExamChart.size() - 11; i--) {
					mLstExamChartBiggest.add(mLstExamChart.get(i));
				}
				DebugLog.logDebug(className, "mLstExamChartBig.size: "
						+ mLstExamChartBiggest.size());
				// Restores sorted order and renumbers those ten from 1, which changes examId on
				// records also held in mLstExamChart.
				mReversedLst = reverseList(mLstExamChartBiggest);
				for (ExamRecord rec : mReversedLst) {
					nCount++;
					rec.examId = "" + nCount;
				}

				mLstExamChartBig.clear();
				mLstExamChartBig.addAll(mReversedLst);
				tvHeader3.setText(HealthUtils.toSpannedKeepingBreaks(mExamInfo.getDisplayName()));
				mLstExamChartBiggest
						.add(0, new ExamRecord("", "-1000", "", "", "", "",
								"", "-1000", "", "-1000", "", ""));

				DebugLog.logDebug(className, "mLstExamChartBig.size1: "
						+ mLstExamChartBiggest.size());
				// The axis range comes from the last ten exams only, and updateAxisScale plots
				// those same ten exams after a leading empty slot.
				mLstExamChart = new ArrayList<ExamRecord>(mReversedLst);
				mLstExamChart.add(0, new ExamRecord("", "", "", "", "", "", "", "",
						"", "", "", ""));
				computeValueRange(mLstExamChartBiggest);
				updateAxisScale();

			} else {
				tvHeader3.setText(HealthUtils.toSpannedKeepingBreaks(mExamInfo.getDisplayName()));
				computeValueRange(mLstExamChart);
				updateAxisScale();
			}
		}

		// Runs even when parsing gave no records; the list shows mLstExamChartBig as it stands.
		ExamItemAdapter2 adapter = new ExamItemAdapter2(mLstExamChartBig,
				mExamInfo);
		// Read from the intent extra IS_FEMALE_MEMBER, false when absent.
		adapter.isFemale = getIntent().getBooleanExtra("IS_FEMALE_MEMBER", false);
		lvExamChart.setAdapter(adapter);
	}

	/**
	 * Sets the left axis from 0 up to a bound picked from maxValue, then plots mLstExamChart, so
	 * computeValueRange must run first. The bound is the first table entry the value fits. For
	 * example, 12.3 fails every test up to 9 and matches 14, giving 15; 0.2 gives 0.5; 1200 is
	 * above 900 and gives 1700. Exactly 0 gives 5, and anything below 0.09, negatives included,
	 * gives 0.1.
	 */
	private void updateAxisScale() {
		// pick the axis maximum from the largest value found
		if (minValue != 100000 || maxValue != -100000) {
			axisMin = 0;
			if (maxValue == 0) {
				granularity = 5;
			} else if (maxValue < 0.09) {
				granularity = 0.1f;
			} else if (maxValue <= 0.4) {
				granularity = 0.5f;
			} else if (maxValue <= 0.9) {
				granularity = 1;
			} else if (maxValue <= 4) {
				granularity = 5;
			} else if (maxValue <= 9) {
				granularity = 10;
			} else if (maxValue <= 14) {
				granularity = 15;
			} else if (maxValue <= 20) {
				granularity = 25;
			} else if (maxValue <= 40) {
				granularity = 50;
			} else if (maxValue <= 65) {
				granularity = 75;
			} else if (maxValue <= 90) {
				granularity = 100;
			} else if (maxValue <= 120) {
				granularity = 125;
			} else if (maxValue <= 140) {
				granularity = 150;
			} else if (maxValue <= 165) {
				granularity = 175;
			} else if (maxValue <= 190) {
				granularity = 200;
			} else if (maxValue <= 300) {
				granularity = 350;
			} else if (maxValue <= 400) {
				granularity = 500;
			} else if (maxValue <= 650) {
				granularity = 750;
			} else if (maxValue <= 900) {
				granularity = 1000;
			} else {
				granularity = maxValue + 500;
			}
		} else {
			// 100000,-100000
			axisMin = 0;
			// No plottable value gives a fixed axis from 0 to 10. This also happens when typeUnit
			// is neither cu nor si and area_group is not 2.
			granularity = 10;
		}

		leftAxis.setAxisMaxValue(granularity);
		leftAxis.setAxisMinValue(axisMin);

		// Plots the field list, which onResume has left at eleven entries.
		setChartData(mLstExamChart);

	}

	/**
	 * Builds the line datasets for the slots and hands them to the chart. The list must hold at
	 * least eleven entries, because the baseline loop reads indexes 0 to 10. mExamInfo.typeUnit
	 * picks cuValue or siValue. When called from updateAxisScale, the parameter is the field list
	 * itself, so the removal at the end changes the field.
	 */
	private void setChartData(ArrayList<ExamRecord> mLstExamChart) {

		// still some space after the last exam
		if (mLstExamChart.size() == 10) {
			mLstExamChart.add(new ExamRecord("", "-1000", "", "", "", "", "",
					"-1000", "", "-1000", "", ""));
		}
		ArrayList<String> xVals = new ArrayList<String>();

		for (int i = 0; i < mLstExamChart.size(); i++) {
			xVals.add(String.valueOf(i));
		}

		// one list per connected run of values, each drawn as its own line
		ArrayList<ArrayList<Entry>> yValAll = new ArrayList<ArrayList<Entry>>();
		// Flat baseline at axisMin across x 0 to 11.
		ArrayList<Entry> yVal0 = new ArrayList<Entry>();
		// Baseline points at every slot after slot 0, drawn with circles.
		ArrayList<Entry> yVal2 = new ArrayList<Entry>();
		// A single point at slot 0, the leading empty slot.
		ArrayList<Entry> yVal14 = new ArrayList<Entry>();

		// Example with values 5, 7, -1000 and 3 at slots 1 to 4: slot 1 opens the first run [5],
		// and slot 2 appends 7. Slot 3 opens a new empty run, and slot 4 appends 3 to it. The
		// result is two separate lines, [5,7] and [3].
		for (int i = 0; i < mLstExamChart.size(); i++) {
			if (i > 0) {
				// Once a run exists, a blank or -1000 value, or a unit other than cu or si, starts
				// a new run instead of adding a point. Consecutive gaps leave empty runs, which
				// are skipped when the datasets are built.
				if (yValAll.size() > 0) {
					if (mExamInfo.typeUnit.trim().equals("cu")) {
						if (mLstExamChart.get(i).cuValue != null
								&& !TextUtils.isEmpty(mLstExamChart.get(i).cuValue)) {
							// Non-numeric text throws NumberFormatException, and nothing in this
							// method catches it.
							if (Float.parseFloat(mLstExamChart.get(i).cuValue
									.trim()) != -1000) {
								yValAll.get(yValAll.size() - 1).add(
										new CEntryExam(Float
												.parseFloat(mLstExamChart.get(i).cuValue
														.trim()), i,
												mLstExamChart.get(i).examDate, true));
							} else {
								yValAll.add(new ArrayList<Entry>());
							}
						} else {
							yValAll.add(new ArrayList<Entry>());
						}

					} else if (mExamInfo.typeUnit.trim().equals("si")) {
						if (mLstExamChart.get(i).siValue != null
								&& !TextUtils.isEmpty(mLstExamChart.get(i).siValue)) {
							if (Float.parseFloat(mLstExamChart.get(i).siValue
									.trim()) != -1000) {
								yValAll.get(yValAll.size() - 1).add(
										new CEntryExam(Float
												.parseFloat(mLstExamChart.get(i).siValue
														.trim()), i,
												mLstExamChart.get(i).examDate, true));
							} else {
								yValAll.add(new ArrayList<Entry>());
							}
						} else {
							yValAll.add(new ArrayList<Entry>());
						}
					} else {
						yValAll.add(new ArrayList<Entry>());
					}
				} else {
					// Slot 1 always opens the first run, and its value is added without the -1000
					// test. A blank value leaves that run empty, so the next valid value joins it.
					ArrayList<Entry> itemEntry = new ArrayList<Entry>();

					if (mExamInfo.typeUnit.trim().equals("cu")) {
						if (mLstExamChart.get(i).cuValue != null
								&& !TextUtils.isEmpty(mLstExamChart.get(i).cuValue)) {
							itemEntry.add(new CEntryExam(Float
									.parseFloat(mLstExamChart.get(i).cuValue
											.trim()), i,
									mLstExamChart.get(i).examDate, true));
							yValAll.add(itemEntry);
						} else {
							yValAll.add(itemEntry);
						}
					} else if (mExamInfo.typeUnit.trim().equals("si")) {
						if (mLstExamChart.get(i).siValue != null
								&& !TextUtils.isEmpty(mLstExamChart.get(i).siValue)) {
							itemEntry.add(new CEntryExam(Float
									.parseFloat(mLstExamChart.get(i).siValue
											.trim()), i,
									mLstExamChart.get(i).examDate, true));
							yValAll.add(itemEntry);
						} else {
							yValAll.add(itemEntry);
						}
					} else {
						yValAll.add(itemEntry);
					}

				}

				// Every slot after 0 also gets a baseline point, whatever its value.
				yVal2.add(new CEntryExam(axisMin, i,
						mLstExamChart.get(i).examDate, false));
			}

			if (i == 0) {
				yVal14.add(new CEntryExam(axisMin, i,
						mLstExamChart.get(i).examDate, false));
			}
		}

		// baseline points; a value lying on the axis minimum keeps its date
		for (int i = 0; i < 12; i++) {
			// Slot 11 lies past the eleven list entries, so it is always a plain baseline point
			// and the list is never read there.
			if (i == 11) {
				yVal0.add(new CEntryExam(axisMin, i, "", false));
			} else {
				if (mExamInfo.typeUnit.trim().equals("cu")) {
					// A value equal to axisMin, which is 0 here, sits on the baseline, so its
					// baseline point carries the exam date and true like a plotted value. All
					// other slots use an empty date and false.
					if (!TextUtils.isEmpty(mLstExamChart.get(i).cuValue)) {
						if (Float.parseFloat(mLstExamChart.get(i).cuValue
								.trim()) == axisMin) {
							yVal0.add(new CEntryExam(axisMin, i,
									mLstExamChart.get(i).examDate, true));
						} else {
							yVal0.add(new CEntryExam(axisMin, i, "", false));
						}
					} else {
						yVal0.add(new CEntryExam(axisMin, i, "", false));
					}
				} else if (mExamInfo.typeUnit.trim().equals("si")) {
					if (!TextUtils.isEmpty(mLstExamChart.get(i).siValue)) {
						if (Float.parseFloat(mLstExamChart.get(i).siValue
								.trim()) == axisMin) {
							yVal0.add(new CEntryExam(axisMin, i,
									mLstExamChart.get(i).examDate, true));
						} else {
							yVal0.add(new CEntryExam(axisMin, i, "", false));
						}
					} else {
						yVal0.add(new CEntryExam(axisMin, i, "", false));
					}
				} else {
					yVal0.add(new CEntryExam(axisMin, i, "", false));
				}
			}
		}

		ArrayList<ILineDataSet> sets = new ArrayList<ILineDataSet>();
		LineDataSet set0 = null;

		// Highlighting is off, so the chart never selects points from this plain baseline.
		set0 = new LineDataSet(yVal0, "");
		set0.setLineWidth(1);

		set0.setColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		set0.setHighlightEnabled(false);
		set0.setValueTextColor(Color.TRANSPARENT);
		set0.disableDashedLine();

		sets.add(set0);

		// create a dataset and give it a type
		LineDataSet set2 = null;

		// The single slot-0 point, drawn as a filled accent circle.
		set2 = new LineDataSet(yVal14, "");

		set2.setLineWidth(1);

		set2.setColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		set2.setCircleColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		set2.setCircleRadius(
				getResources().getDimension(
						R.dimen.flchartexamdata_circle_size_10));
		set2.setCircleHoleColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));

		set2.setColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		set2.setHighlightEnabled(true);

		set2.setValueTextColor(Color.TRANSPARENT);
		set2.disableDashedLine();

		sets.add(set2);

		LineDataSet set1 = null;

		// Circles along the baseline at every slot after 0, with highlighting enabled.
		set1 = new LineDataSet(yVal2, "");

		set1.setLineWidth(1);
		set1.setColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		set1.setCircleColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));
		set1.setCircleRadius(
				getResources().getDimension(
						R.dimen.flchartexamdata_circle_size_10));
		set1.setCircleHoleColor(ContextCompat.getColor(getApplicationContext(),
                R.color.colorAccent));

		set1.setHighlightEnabled(true);

		set1.setValueTextColor(Color.TRANSPARENT);
		set1.disableDashedLine();

		sets.add(set1);

		// Each non-empty run becomes its own black dataset, added after the accent sets. Keeping
		// runs apart is what leaves gaps between lines at missing values.
		for (int i = 0; i < yValAll.size(); i++) {
			if (yValAll.get(i).size() > 0) {
				LineDataSet setAll = new LineDataSet(
						yValAll.get(i), "");
				setAll.setLineWidth(2);

				setAll.setColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.black));
				setAll.setCircleColor(ContextCompat.getColor(getApplicationContext(),
                        R.color.black));
				setAll.setCircleRadius(
						getResources().getDimension(
								R.dimen.flchartexamdata_circle_size_4));
				setAll.setHighlightEnabled(true);
				setAll.setValueFormatter(new ThousandsLabelFormatter());
				// Values get a formatter but are drawn transparent, so numbers appear only in the
				// marker popup.
				setAll.setValueTextColor(Color.TRANSPARENT);
				setAll.disableDashedLine();
				sets.add(setAll);
			}

			DebugLog.logInfo(className, "yValAll: "
					+ yValAll.get(i));
		}

		LineData data = new LineData(sets);
		DebugLog.logInfo(className, "lineData: " + data.getEntryCount());
		// Adds one limit line at axisMin per call; onResume clears older ones before the next
		// call.
		ll = new LimitLine(axisMin);
		ll.setLineColor(1010);
		leftAxis.addLimitLine(ll);

		lineChart.setData(data);
		lineChart.invalidate();

		// Removes index 0 after the entries are built. The entries keep their x positions, and
		// when this is the field list it now holds ten entries.
		mLstExamChart.remove(0);
	}

	/**
	 * Calculate the range of the values.
	 * 
	 * @param mLstExamChart exams to scan
	 */
	private void computeValueRange(ArrayList<ExamRecord> mLstExamChart) {

		// Calculate min and max value

		if (PrefHelper.getStringPref(
                this, "area_group", "")
				.equalsIgnoreCase("2")) {
			// When the area_group preference equals "2", ignoring case, enValue is scanned for
			// every record whatever typeUnit is.
			for (int i = 0; i < mLstExamChart.size(); i++) {

				if (mLstExamChart.get(i).enValue != null) {
					// A value counts only when it is non-null, non-blank after trimming and above
					// -1000, so empty slots and -1000 values do not move the range. For example,
					// 3.2, blank, -1000 and 7 from fresh sentinels give min 3.2 and max 7.
					if (!TextUtils.isEmpty(mLstExamChart.get(i).enValue.trim())
							&& Float.parseFloat(mLstExamChart.get(i).enValue
									.trim()) > -1000) {
						if (Float.parseFloat(mLstExamChart.get(i).enValue
								.trim()) < minValue) {
							minValue = Float.parseFloat(mLstExamChart.get(i).enValue
									.trim());
						}

						if (Float.parseFloat(mLstExamChart.get(i).enValue
								.trim()) > maxValue) {
							maxValue = Float.parseFloat(mLstExamChart.get(i).enValue
									.trim());
						}
					}

				}
			}
		} else {
			// Otherwise typeUnit picks cuValue or siValue. Any other unit leaves the range
			// untouched, so updateAxisScale falls back to 0 to 10.
			for (int i = 0; i < mLstExamChart.size(); i++) {

				if (mExamInfo.typeUnit.trim().equals("cu")) {
					if (mLstExamChart.get(i).cuValue != null) {
						if (!TextUtils.isEmpty(mLstExamChart.get(i).cuValue
								.trim())
								&& Float.parseFloat(mLstExamChart.get(i).cuValue
										.trim()) > -1000) {
							if (Float.parseFloat(mLstExamChart.get(i).cuValue
									.trim()) < minValue) {
								minValue = Float.parseFloat(mLstExamChart.get(i).cuValue
										.trim());
							}

							if (Float.parseFloat(mLstExamChart.get(i).cuValue
									.trim()) > maxValue) {
								maxValue = Float.parseFloat(mLstExamChart.get(i).cuValue
										.trim());
							}
						}
					}
				} else if (mExamInfo.typeUnit.trim().equals("si")) {
					if (mLstExamChart.get(i).siValue != null) {
						if (!TextUtils.isEmpty(mLstExamChart.get(i).siValue
								.trim())
								&& Float.parseFloat(mLstExamChart.get(i).siValue
										.trim()) > -1000) {
							if (Float.parseFloat(mLstExamChart.get(i).siValue
									.trim()) < minValue) {
								minValue = Float.parseFloat(mLstExamChart.get(i).siValue
										.trim());
							}

							if (Float.parseFloat(mLstExamChart.get(i).siValue
									.trim()) > maxValue) {
								maxValue = Float.parseFloat(mLstExamChart.get(i).siValue
										.trim());
							}
						}
					}

				}
			}
		}
	}

	/**
	 * Returns a new list holding the same record objects in reverse order; the input list is left
	 * unchanged.
	 */
	private static ArrayList<ExamRecord> reverseList(ArrayList<ExamRecord> list) {
		// create a temporary list to store the elements.
		ArrayList<ExamRecord> reverse = new ArrayList<ExamRecord>();

		// iterate from end to front, add to the temporary list.
		for (int i = list.size() - 1; i >= 0; i--) {
			reverse.add(list.get(i));
		}
		return reverse;
	}

	@Override
	protected void onStop() {
		super.onStop();
		DebugLog.logInfo(className, "onStop()");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (lineChart == null)
			return;
		// Stops pending viewport jobs and clears the chart's data; skipped when onCreate navigated
		// away before finding the chart.
		lineChart.clearAllViewportJobs();
		lineChart.clear();
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

}
