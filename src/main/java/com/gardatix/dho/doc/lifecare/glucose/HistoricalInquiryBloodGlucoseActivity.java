/*
 * Lets the user pick a start and end date, fetches blood-glucose exam records for that range, or
 * blood-pressure records when the service type matches the SPTHYGMOMANOMET code, and lists them.
 * onCreate reads the intent extras, builds the popup and the list adapter according to the service
 * type, and sets both dates to today. The date fields open DatePickerDialogs, and the search
 * button switches to the result view and starts the query. Saved state is also copied into the
 * intent extras so that onResume can replay it. Static methods that take an activity reach its
 * private fields from outside the instance.
 */
package com.gardatix.dho.doc.lifecare.glucose;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;
import com.gardatix.dho.doc.object.ExamBloodPressureObject;
import com.gardatix.dho.doc.object.ExamGlucoseObject;
import com.gardatix.dho.doc.object.ExamMessureObject;
import com.gardatix.dho.doc.object.SuggestionBloodPressureObject;
import com.gardatix.dho.doc.object.SuggestionGlucoseObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import unnamed.ApiService;
import unnamed.DeviceType;
import unnamed.DateTimeUtils;
import unnamed.DebugLog;
import unnamed.HealthUtils;
import unnamed.OpenInquiryViewClickListener;
import unnamed.InquiryBackPressListener;
import unnamed.InquiryStartDatePickedListener;
import unnamed.InquiryEndDatePickedListener;
import unnamed.InquiryTouchDismissListener;
import unnamed.InquiryPopupDismissListener;
import unnamed.DismissInquiryPopupClickListener;
import unnamed.ExamsResponseHandler;
import unnamed.ExamListAdapter;

public class HistoricalInquiryBloodGlucoseActivity extends BaseActivityAbs {

	/**
	 * Used as the log tag in showPopup.
	 */
	public static final String className = "com.gardatix.dho.doc.lifecare.glucose.HistoricalInquiryBloodGlucoseActivity";

	private TextView startDateText;
	private TextView endDateText;
	private TextView startLabel;
	private TextView endLabel;
	private ImageView startIcon;
	private ImageView endIcon;

	private RelativeLayout detailLayout;
	private LinearLayout summaryLayout;
	private LinearLayout emptyLayout;
	private ListView listView;

	private Button searchButton;
	private ExamListAdapter adapter;
	private PopupWindow popupWindow;
	/**
	 * Keys for the saved-state bundle, which is also merged into the intent extras; a non-null
	 * keyTimeZone extra is what makes onResume replay the state.
	 */
	private final String keyViewType = "BUNDLE_TYPE_VIEW";
	private final String keyTimeStart = "BUNDLE_TIME_START";
	private final String keyTimeEnd = "BUNDLE_TIME_END";
	private final String keyLocaleCountry = "BUNDLE_LOCALE_COUNTRY";
	private final String keyTimeZone = "BUNDLE_TIME_ZONE";
	/**
	 * Set by onRestoreInstanceState when the country or time zone differs from the saved one;
	 * onResume clears it and runs the query again.
	 */
	private boolean localeChanged = false;
	/**
	 * 0 shows the date-selection summary layout, 1 shows the result layout and the center icon;
	 * applyViewMode turns this value into visibility.
	 */
	private int viewType = 0;
	private String ownerId;
	private String serviceId;
	/**
	 * onCreate overwrites this with the intent extra, which can be null; equalsIgnoreCase(null)
	 * returns false, so a missing extra takes the glucose branches.
	 */
	private String serviceType = "";

	private SimpleDateFormat dateFormat;
	private Calendar startDate;
	private Calendar endDate;
	/**
	 * Filled outside this class; computeRecordValues casts every element to the blood-pressure or
	 * glucose exam type chosen by serviceType, so the list must hold only that type.
	 */
	private List<ExamMessureObject> records = new ArrayList<>();
	private SuggestionGlucoseObject suggestion;

	/**
	 * Built at field initialization with this activity, before onCreate runs.
	 */
	private DatePickerDialog.OnDateSetListener startDateListener = new InquiryStartDatePickedListener(this);

	private DatePickerDialog.OnDateSetListener endDateListener = new InquiryEndDatePickedListener(this);

	@Override
	public final int getLayoutResId() {
		return R.layout.new_f_historical_inquiry;
	}

	@Override
	public final Activity getHostActivity() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serviceId = getIntent().getStringExtra(
				"key.intent.m.health.service.id");
		ownerId = getIntent().getStringExtra(
				"EXTRA_INTENT_OWNER_ID");
		serviceType = getIntent().getStringExtra("extra_service_type");
		suggestion = getIntent().getParcelableExtra(
				"EXTRA_INTENT_OBJECT");

		setTitleText(getString(R.string.today_search_data));
		setCenterIconVisibility(View.VISIBLE);

		setCenterIconResource(R.drawable.bt_cal_off);

		// The popup layout differs only by service type; both layouts must contain the dismiss
		// container looked up below.
		View showWindow;
		LayoutInflater popupInflater = LayoutInflater.from(this);
		if (DeviceType.SPTHYGMOMANOMET.code
				.equalsIgnoreCase(serviceType))
			showWindow = popupInflater.inflate(
					R.layout.new_pop_up_history_blood_pressure, null);
		else
			showWindow = popupInflater.inflate(
					R.layout.new_pop_up_history_blood_glucoses, null);

		LinearLayout dismiss = (LinearLayout) showWindow
				.findViewById(R.id.f_historical_linear_pop_up_history);
		dismiss.setOnClickListener(new DismissInquiryPopupClickListener(this));
		popupWindow = new PopupWindow(showWindow, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		// A transparent background, so that only the inflated content is visible.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));

		centerButton.setOnClickListener(new OpenInquiryViewClickListener(this));
		leftClickListener = new InquiryBackPressListener(this);

		endDateText = (TextView) findViewById(R.id.f_historical_end_value);

		startLabel = (TextView) findViewById(R.id.f_historical_start_label);
		startLabel.setText(getResources().getString(R.string.start_date) + " :");
		startDateText = (TextView) findViewById(R.id.f_historical_start_value);

		endLabel = (TextView) findViewById(R.id.f_historical_end_label);
		endLabel.setText(getResources().getString(R.string.end_date) + " :");

		// These views are the click sources that onClick compares by identity.
		endDateText.setOnClickListener(activityHelper);
		startDateText.setOnClickListener(activityHelper);

		endIcon = (ImageView) findViewById(R.id.f_historical_end_icon);
		endIcon.setOnClickListener(activityHelper);
		startIcon = (ImageView) findViewById(R.id.f_historical_start_icon);
		startIcon.setOnClickListener(activityHelper);

		searchButton = (Button) findViewById(R.id.f_historical_search_button);
		searchButton.setOnClickListener(activityHelper);

		summaryLayout = (LinearLayout) findViewById(R.id.f_historical_data_layout);
		detailLayout = (RelativeLayout) findViewById(R.id.base_inquiry_result_layout);
		emptyLayout = (LinearLayout) findViewById(R.id.base_inquiry_empty_layout);
		listView = findViewById(R.id.base_inquiry_data_listview);

		// The adapter argument is chosen by the same service-type test as the popup layout.
		if (DeviceType.SPTHYGMOMANOMET.code
				.equalsIgnoreCase(serviceType))
			adapter = new ExamListAdapter(3);
		else
			adapter = new ExamListAdapter(1);

		listView.setAdapter(adapter);


		// initCalendars must run before setDate, which writes into startDate and endDate. The
		// month is passed 1-based because Calendar.MONTH is zero-based and setDate subtracts 1
		// again; for example, January is MONTH 0, is passed as 1 and is stored back as 0.
		applyViewMode();
		initCalendars();
		setDate(startDate.get(Calendar.YEAR),
				startDate.get(Calendar.MONTH) + 1,
				startDate.get(Calendar.DAY_OF_MONTH), true);
		setDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1,
				endDate.get(Calendar.DAY_OF_MONTH), false);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// getLong returns 0 for a missing key, so the "> 0" checks below skip values that were
		// never saved.
		long timeStart = savedInstanceState.getLong(keyTimeStart);
		long timeEnd = savedInstanceState.getLong(keyTimeEnd);
		String language = getResources().getConfiguration().locale.getCountry();
		String languageLast = savedInstanceState.getString(keyLocaleCountry);

		String timeZone = TimeZone.getDefault().getDisplayName();
		String timeZoneLast = savedInstanceState.getString(keyTimeZone);
		// A null saved country never equals the current one, so a bundle without these keys counts
		// as a change; the calendars are then reset to now before any saved times are applied.
		if (!language.equals(languageLast) || !timeZone.equals(timeZoneLast)) {
			// save locale changed. It is used in onResume()
			localeChanged = true;
			initCalendars();
		}

		// setDate is re-run after restoring the millis so that the text is refreshed and the times
		// are normalized to 00:00:00 for the start and 23:59:59 for the end.
		if (this.startDate != null && timeStart > 0) {
			startDate.setTimeInMillis(timeStart);
			setDate(startDate.get(Calendar.YEAR), startDate.get(Calendar.MONTH) + 1,
					startDate.get(Calendar.DAY_OF_MONTH), true);
		}
		if (this.endDate != null && timeEnd > 0) {
			endDate.setTimeInMillis(timeEnd);
			setDate(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH) + 1,
					endDate.get(Calendar.DAY_OF_MONTH), false);
		}
		// getInt defaults to 0, so a bundle without a view type falls back to the summary view.
		int viewTypeLast = savedInstanceState.getInt(keyViewType);
		if (viewType != viewTypeLast) {
			viewType = viewTypeLast;
			applyViewMode();
		}
		// Clears the marker extra so that later onResume calls do not replay the same state again.
		Bundle extras = getIntent().getExtras();
		extras.putString(keyTimeZone, null);
		getIntent().putExtras(extras);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		if (this.startDate != null)
			outState.putLong(keyTimeStart, startDate.getTimeInMillis());
		if (this.endDate != null)
			outState.putLong(keyTimeEnd, endDate.getTimeInMillis());
		outState.putString(keyLocaleCountry,
				getResources().getConfiguration().locale.getCountry());
		outState.putString(keyTimeZone, TimeZone.getDefault().getDisplayName());
		outState.putInt(keyViewType, viewType);
		// Copies the saved state into the intent so that onResume can restore it even when the
		// framework does not call onRestoreInstanceState.
		getIntent().putExtras(outState);
	}

	private void initCalendars() {
		startDate = Calendar.getInstance();
		endDate = Calendar.getInstance();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The search button switches to the result view before querying, so the result layout is
		// visible when the records arrive.
		if (v == searchButton) {
			viewType = 1;
			applyViewMode();
			queryRecords();
			return;
		}
		DatePickerDialog dateDialog = null;
		Calendar dateNow = null;
		Calendar dateLimit = null;
		// For the start picker, the latest selectable date is the current end date, and there is
		// no lower bound.
		if (v == startDateText || v == startIcon) {
			dateDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
					startDateListener, startDate.get(Calendar.YEAR),
					startDate.get(Calendar.MONTH),
					startDate.get(Calendar.DATE));
			dateNow = (Calendar) endDate.clone();

		} else if (v == endDateText || v == endIcon) {
			// viewType is changed here without calling applyViewMode, so the visible layout only
			// updates on the next applyViewMode call.
			viewType = 1;
			dateDialog = new DatePickerDialog(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT, endDateListener,
					endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH),
					endDate.get(Calendar.DATE));
			// For the end picker, the upper bound is today at 23:59:59.
			dateNow = Calendar.getInstance();
			dateNow.set(Calendar.HOUR_OF_DAY, 23);
			dateNow.set(Calendar.MINUTE, 59);
			dateNow.set(Calendar.SECOND, 59);

			dateLimit = (Calendar) startDate.clone();

			// The start date becomes the lower bound only if it lies more than one hour before
			// that bound. For example, a start of today at 00:00:00 is 86,399,000 ms earlier,
			// which is well over 3,600,000, so the minimum is set.
			if (dateLimit.getTimeInMillis() < dateNow.getTimeInMillis() - 3600000) {
				dateDialog.getDatePicker().setMinDate(
						dateLimit.getTimeInMillis());
			}
		}
		if (dateDialog != null) {
			dateDialog.setTitle(null);
			// dateNow is set in both branches that create a dialog, so it is non-null here.
			dateDialog.getDatePicker().setMaxDate(dateNow.getTimeInMillis());
			dateDialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Bundle extras = getIntent().getExtras();
		// The non-null time-zone extra shows that onSaveInstanceState stored state in the intent
		// that has not yet been replayed.
		if (extras != null && extras.getString(keyTimeZone) != null) {
			onRestoreInstanceState(extras);
		}
		if (localeChanged) {
			// reset the locale changed save status
			localeChanged = false;
			queryRecords();
		}
	}

	private void applyViewMode() {
		if (1 == viewType) {
			summaryLayout.setVisibility(View.GONE);
			setCenterIconVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.VISIBLE);
		} else {
			summaryLayout.setVisibility(View.VISIBLE);
			detailLayout.setVisibility(View.GONE);
			setCenterIconVisibility(View.GONE);
		}
	}

	private void setDate(int yy, int mm, int dd, boolean dateStart) {
		if (dateStart) {
			startDateText.setText(DateTimeUtils.reformatDateString(
					getApplicationContext(),
					DateTimeUtils.formatYmd(yy, mm, dd)));
			startDate.set(Calendar.YEAR, yy);
			startDate.set(Calendar.MONTH, mm - 1);
			startDate.set(Calendar.DATE, dd);
			startDate.set(Calendar.HOUR_OF_DAY, 0);
			startDate.set(Calendar.MINUTE, 0);
			startDate.set(Calendar.SECOND, 0);
		} else {
			endDateText.setText(DateTimeUtils.reformatDateString(
					getApplicationContext(),
					DateTimeUtils.formatYmd(yy, mm, dd)));
			endDate.set(Calendar.YEAR, yy);
			endDate.set(Calendar.MONTH, mm - 1);
			endDate.set(Calendar.DATE, dd);
			endDate.set(Calendar.HOUR_OF_DAY, 23);
			endDate.set(Calendar.MINUTE, 59);
			endDate.set(Calendar.SECOND, 59);
		}
	}

	/**
	 * Shows the loading dialog before the asynchronous call; the response is handled by
	 * ExamsResponseHandler, which receives this activity.
	 */
	private void queryRecords() {
		showLoadingDialog("");

		// make begin/end time in seconds
		String startTime = String.valueOf(startDate.getTimeInMillis() / 1000);
		// Integer division truncates, so 86,399,999 ms becomes 86,399 s, and the end bound stays
		// within its day.
		String endTime = String.valueOf(endDate.getTimeInMillis() / 1000);

		ApiService.getExamsGlucose(this, ownerId, serviceId,
				serviceType, startTime, endTime,
				HealthyApplication.getInstance().getMemberSetting(serviceId),
				new ExamsResponseHandler(this));
	}

	/**
	 * Toggles the popup: if it is showing, it is dismissed; otherwise the touch and dismiss
	 * listeners are set again on each show.
	 */
	public static void showPopup(HistoricalInquiryBloodGlucoseActivity activity, View v) {
		if (activity.popupWindow.isShowing()) {
			activity.popupWindow.dismiss();
			return;
		} else {
			DebugLog.logInfo(className, "popup2 : ");
			activity.popupWindow.setFocusable(true);
			activity.popupWindow.setOutsideTouchable(true);
			activity.popupWindow.setTouchInterceptor(new InquiryTouchDismissListener(activity));
			activity.popupWindow.setOnDismissListener(new InquiryPopupDismissListener(activity));

			// From Android N onward, the popup is offset by 1 pixel on each axis from the anchor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				activity.popupWindow.showAsDropDown(v, 1, 1);
			} else {
				activity.popupWindow.showAsDropDown(v);
			}
			activity.popupWindow.update();
		}
	}

	/**
	 * Checks the adapter's items after setItems, not the records list directly; a null or empty
	 * result shows the empty layout and a toast.
	 */
	public static void showRecords(HistoricalInquiryBloodGlucoseActivity activity) {
		activity.adapter.setItems(activity.records);
		if (activity.adapter.items != null && activity.adapter.items.size() > 0) {
			activity.emptyLayout.setVisibility(View.GONE);
			activity.listView.setVisibility(View.VISIBLE);
		} else {
			activity.emptyLayout.setVisibility(View.VISIBLE);
			activity.listView.setVisibility(View.GONE);
			Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.no_data), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * In the blood-pressure branch, the suggestion extra is cast to the blood-pressure suggestion
	 * type and its rules give each exam its pulse and blood-pressure warnings. In the glucose
	 * branch, only the flagged field is set, from the exam alone.
	 */
	public static void computeRecordValues(HistoricalInquiryBloodGlucoseActivity activity) {
		if (DeviceType.SPTHYGMOMANOMET.code
				.equalsIgnoreCase(activity.serviceType)) {
			SuggestionBloodPressureObject suggestionBP = (SuggestionBloodPressureObject) activity.suggestion;
			for (int i = 0; i < activity.records.size(); i++) {
				ExamBloodPressureObject exam = (ExamBloodPressureObject) activity.records.get(i);
				exam.pulseWarning = HealthUtils.hasSingleRule(exam.pulse().value, suggestionBP.suggestionBloodPressureRules);
				exam.bloodPressureWarning = HealthUtils.hasBloodPressureRule(exam.isSystolicOutOfRange(),
						exam.isDiastolicOutOfRange(), exam.isPulseOutOfRange(),
						DateTimeUtils.getAgeInYearsText(exam.birthday),
						exam.systolic().value, exam.diastolic().value,
						suggestionBP.suggestionBloodPressureRules);
			}
		} else {
			for (int i = 0; i < activity.records.size(); i++) {
				ExamGlucoseObject exam = (ExamGlucoseObject) activity.records.get(i);
				exam.flagged = HealthUtils.isGlucoseOutOfRange(exam);
			}
		}
	}

	/**
	 * Returns the activity's own list rather than a copy, so changes made by the caller are seen
	 * by computeRecordValues and showRecords.
	 */
	public static List<ExamMessureObject> getRecords(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.records;
	}

	public static String getServiceType(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.serviceType;
	}

	public static PopupWindow getPopupWindow(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.popupWindow;
	}

	public static ExamListAdapter getAdapter(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.adapter;
	}

	public static int getViewType(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.viewType;
	}

	/**
	 * Only resets the field; call refreshView afterwards to update the visible layouts.
	 */
	public static void resetViewType(HistoricalInquiryBloodGlucoseActivity activity) {
		activity.viewType = 0;
	}

	public static void refreshView(HistoricalInquiryBloodGlucoseActivity activity) {
		activity.applyViewMode();
	}

	public static Calendar getStartDate(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.startDate;
	}

	public static Calendar getEndDate(HistoricalInquiryBloodGlucoseActivity activity) {
		return activity.endDate;
	}

	/**
	 * Takes a 1-based month, like setDate.
	 */
	public static void updateDate(HistoricalInquiryBloodGlucoseActivity activity, int yy, int mm, int dd, boolean dateStart) {
		activity.setDate(yy, mm, dd, dateStart);
	}

	/**
	 * Passes null to showLoadingDialog, whose effect is defined in the base activity; resetMessage
	 * makes the same call.
	 */
	public static void dismissMessage(HistoricalInquiryBloodGlucoseActivity activity) {
		activity.showLoadingDialog(null);
	}

	public static void resetMessage(HistoricalInquiryBloodGlucoseActivity activity) {
		activity.showLoadingDialog(null);
	}
}
