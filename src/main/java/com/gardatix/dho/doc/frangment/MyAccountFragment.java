/*
 * Runs a doctor's account screen. It shows the balance as points and as an amount in a chosen
 * currency, per-service charge rates with their converted fees, a currency picker popup, a
 * statement date range with six month shortcuts, a withdrawal gate and a collapsible web section.
 * onResume or setUserVisibleHint calls startLoad, which either fetches the profile or calls
 * loadData. loadData requests the balance, takes the currency list from the application cache or
 * requests the conversion table, and then requests the charge rules. onViewCreated must have bound
 * the views before any of these results are applied. The listener and callback classes are handed
 * this fragment and reach its private state through the static accessors at the end.
 */
package com.gardatix.dho.doc.frangment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MainActivity;
import com.gardatix.dho.doc.activity.WithDrawActivity;
import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ChargeRule;
import unnamed.CurrencyListAdapter;
import unnamed.Currency;
import unnamed.ActionDialog;
import unnamed.HistoryClickListener;
import unnamed.MonthClickListener;
import unnamed.CancelClickListener2;
import unnamed.BillingResultCallback;
import unnamed.AccountPopupTouchListener;
import unnamed.AccountPopupDismissListener;
import unnamed.ScrollMyAccountRunnable;
import unnamed.AccountLoadCallback;
import unnamed.BalanceResponseCallback;
import unnamed.ConversionTableCallback2;
import unnamed.ChargeRuleCallback;
import unnamed.PageLoadWebViewClient;
import unnamed.LoadBalanceClickListener;
import unnamed.ResetAndReloadClickListener;
import unnamed.DismissPopupClickListener;
import unnamed.PopupTouchDismissListener;
import unnamed.PopupDismissListener;
import unnamed.CancelPopupClickListener;
import unnamed.FreeppPaymentCallback;
import unnamed.KeyValuePair;
import unnamed.ProfileManager;
import unnamed.ApiService;
import unnamed.ParserUtility;
import unnamed.TokenStore;
import unnamed.CollectionUtils;
import unnamed.DateTimeUtils;
import unnamed.LocaleUtils;
import unnamed.LoadingDialog3;
import unnamed.DebugLog;
import unnamed.PrefHelper;
import unnamed.StringUtils;
import unnamed.HealthUtils;
import unnamed.RateListAdapter;

public class MyAccountFragment extends CFragment implements DatePickerDialog.OnDateSetListener {
	/**
	 * Holds the device's local date pattern in upper case, not a currency. Both date fields show
	 * it as their placeholder, and showDatePicker compares fromDateText against it to tell whether
	 * a from-date has been picked.
	 */
	private String currencyCode;

	public static final String TAG = MyAccountFragment.class.getName();
	private final int ratesTabId = 1;
	private final int webTabId = 2;

	private TextView dateButton;

	private LinearLayout chargeSelector;
	private LinearLayout rateSelector;
	private LinearLayout popupSelector;

	private TextView balanceText;
	private TextView pointText;
	private TextView balanceInCurrencyText;
	private TextView ratesTab;
	private TextView webTab;
	private TextView fromDateText;
	private TextView toDateText;
	private ImageView arrowButton;
	private TextView totalText;

	private RelativeLayout ratesLayout;

	/**
	 * Account balance as the raw amount. pointText shows it formatted, and it is multiplied by a
	 * currency's convertRate wherever an amount in that currency is needed.
	 */
	private double balance;

	/**
	 * Captured in onViewCreated. showDatePicker(11) later moves it to 23:59:59 of the same day, so
	 * afterwards it caps both date pickers at the end of that day.
	 */
	private Calendar now;

	private TextView videoCallRateText;
	private TextView audioCallRateText;
	private TextView textRateText;
	private TextView pictureRateText;
	private TextView fileAudioRateText;

	private TextView currencyText;
	private TextView videoCallCostText;
	private TextView audioCallCostText;
	private TextView textCostText;
	private TextView pictureCostText;
	private TextView fileAudioCostText;

	private LoadingDialog3 loadingDialog;

	/**
	 * Start and end of the statement range. Both start at the time onViewCreated runs, and
	 * onDateSet moves them to the start or end of the chosen day.
	 */
	private Calendar fromDate;
	private Calendar toDate;

	private ChargeRule videoCallRule;
	private ChargeRule audioCallRule;
	private ChargeRule fileAudioRule;
	private ChargeRule pictureRule;
	private ChargeRule textRule;
	private ActionDialog alertDialog;
	public Currency currency;
	/**
	 * Looked up with the code "USD". The withdrawal check and the withdrawal screen's balance
	 * extra convert through this currency, not through the user's selected one.
	 */
	private Currency exchangeCurrency;
	public MainActivity activity;

	private PopupWindow currencyPopup;

	private PopupWindow chargePopup;

	private ListView currencyList;

	private RateListAdapter adapter;

	/**
	 * Replaced wholesale by loadData and applyCurrencyRates. Both popups are built over whatever
	 * list is current when they are built.
	 */
	private List<Currency> currencies = new ArrayList<Currency>();

	/**
	 * True until startLoad runs, so resume and visibility changes trigger at most one load until
	 * markUiFresh or getCurrencyText2 sets it again.
	 */
	private boolean isFreshUI = true;
	/**
	 * Becomes true the first time the to-date picker is opened and is not reset in this class.
	 * From then on a picked from-date is clamped to toDate instead of to now.
	 */
	private boolean isEndDate = false;

	private ImageView webToggleImage;
	private WebView webView;
	/**
	 * Holds the action the next toggleWebView call takes, not the current visibility. When true,
	 * the next call shows the web section; when false, the next call hides it.
	 */
	private boolean isVisibleWebView = false;

	/**
	 * Index into currencies of the fallback currency used when none has been saved.
	 */
	private int defaultPosition = 0;
	private int pendingTabId = 0;
	private ScrollView chargeScroll;
	/**
	 * 1 selects the charge view and any other value selects the rates view; see selectTab.
	 */
	private int selectedTab = 2;

	private ImageView headerIcon;
	private TextView headerTitle;
	private ImageView headerImage;
	private ImageView headerAction;
	private View rootView;

	private ProfileManager session;
	private int tradingDialogStatus = -1;
	private int dialogStatus = -1;
	/**
	 * 10 while the from-date picker is open and 11 for the to-date picker. onDateSet reads it to
	 * decide which end of the range to update, and any value but 10 is treated as the to-date.
	 */
	private int currentDialogStep = 10;
	private int selectedConversionId = 0;
	private int next_step = 0;
	/**
	 * Empty until set through setLastWebUrl. toggleWebView fetches the page address while this is
	 * empty and only scrolls to the page once it holds text.
	 */
	private String mLastUrl = "";
	private ScrollView webScroll;

	/**
	 * The pattern asks for thousands grouping and at most three fraction digits. For example
	 * 1234.5678 would print as 1,234.568 with the locale's separators.
	 */
	private final NumberFormat numberFormat = HealthUtils.createNumberFormat("#,###.###");

	public MyAccountFragment() {
		super();
	}

	/**
	 * The arguments bundle survives re-creation but the activity field does not, so
	 * onViewCreated and onActivityCreated assign it again.
	 */
	public static MyAccountFragment newInstance(MainActivity activity,
			int secondIntLife, String secondTitleLife) {
		MyAccountFragment fragment = new MyAccountFragment();
		fragment.activity = activity;
		Bundle bundle = new Bundle();
		bundle.putInt("secondIntLife", secondIntLife);
		bundle.putString("secondTitleLife", secondTitleLife);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's own layout parameters from XML are not applied
		// against the container. The root is kept in rootView because onViewCreated looks up every
		// child through it.
		rootView = inflater.inflate(R.layout.my_account_fragment, null);
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// A fragment re-created through the empty constructor has no activity until it is attached.
		activity = (MainActivity) getActivity();
		DebugLog.logDebug("ALDER", TAG + " onActivityCreated");
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Assigned again here because a fragment re-created by the system has no activity field
		// until it is attached, and the date pattern and web settings below need a context.
		activity = (MainActivity) getActivity();
		now = Calendar.getInstance();

		headerIcon = (ImageView) rootView.findViewById(R.id.header_icon);
		headerTitle = (TextView) rootView.findViewById(R.id.header_title);
		headerImage = (ImageView) rootView.findViewById(R.id.header_image);
		headerAction = (ImageView) rootView.findViewById(R.id.header_action);
		chargeSelector = (LinearLayout) rootView
				.findViewById(R.id.lv_charge_selector);
		rateSelector = (LinearLayout) rootView
				.findViewById(R.id.lv_rate_selector);
		popupSelector = (LinearLayout) rootView.findViewById(R.id.popup_selector);

		popupSelector.setVisibility(View.GONE);
		headerIcon.setVisibility(View.GONE);

		if (headerTitle != null) {
			if (LocaleUtils.isSimplifiedChinese()
					|| LocaleUtils.isTraditionalChinese()) {
				headerTitle
						.setText(getString(R.string.my_account_back_caption));
			} else {
				headerTitle.setText("");
				headerTitle.setCompoundDrawablesWithIntrinsicBounds(
						R.drawable.header_icon, 0, 0, 0);
			}
			headerTitle
					.setPadding(
							getResources().getDimensionPixelSize(
									R.dimen.header_padding), 0, 0, 0);
		}
		headerImage.setImageResource(R.drawable.icon_header_menu);
		headerImage.setVisibility(View.VISIBLE);
		headerAction.setVisibility(View.VISIBLE);
		headerAction.setImageResource(R.drawable.header_text_ads);
		chargeSelector.setOnClickListener(clickListener);
		rateSelector.setOnClickListener(clickListener);

		// Each view reference is looked up only while its field is still null, so a second pass
		// through onViewCreated on the same instance keeps the references found in the first pass.
		if (chargeScroll == null)
			chargeScroll = (ScrollView) rootView
					.findViewById(R.id.sv_billings_my_account);
		session = ProfileManager.getInstance();

		fromDate = Calendar.getInstance();
		toDate = Calendar.getInstance();

		if (balanceText == null)
			balanceText = (TextView) rootView.findViewById(R.id.current_balance);

		if (fromDateText == null)
			fromDateText = (TextView) rootView.findViewById(R.id.from_date);

		if (toDateText == null)
			toDateText = (TextView) rootView.findViewById(R.id.to_date);

		// The same text goes into both date fields as their placeholder. showDatePicker later
		// tests fromDateText against this value to decide whether to set a minimum date.
		currencyCode = DateTimeUtils.getLocalDatePattern(activity)
				.toUpperCase();
		fromDateText.setText(currencyCode);
		toDateText.setText(currencyCode);

		fromDateText.setOnClickListener(clickListener);
		toDateText.setOnClickListener(clickListener);

		if (pointText == null)
			pointText = (TextView) rootView.findViewById(R.id.bill_point);

		if (balanceInCurrencyText == null)
			balanceInCurrencyText = (TextView) rootView.findViewById(R.id.bill_balance);

		if (dateButton == null)
			dateButton = (TextView) rootView.findViewById(R.id.my_account_date);

		// The listener receives this fragment rather than the view, so it can read the date range
		// through the static accessors.
		dateButton.setOnClickListener(new HistoryClickListener(this));

		TextView firstButton = (TextView) rootView.findViewById(R.id.month_first);
		TextView secondButton = (TextView) rootView.findViewById(R.id.month_second);
		TextView thirdButton = (TextView) rootView.findViewById(R.id.month_third);
		TextView fourButton = (TextView) rootView.findViewById(R.id.month_four);
		TextView fiveButton = (TextView) rootView.findViewById(R.id.month_five);
		TextView sixButton = (TextView) rootView.findViewById(R.id.month_six);

		// One Calendar is shared by all six labels and each call moves it by another month. The
		// first label therefore shows the current month and each following label shows the month
		// before the previous one.
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat(
				DateTimeUtils.getMonthYearPattern(activity));
		setDateLabel(calendar, 0, firstButton, sdf);
		setDateLabel(calendar, -1, secondButton, sdf);
		setDateLabel(calendar, -1, thirdButton, sdf);
		setDateLabel(calendar, -1, fourButton, sdf);
		setDateLabel(calendar, -1, fiveButton, sdf);
		setDateLabel(calendar, -1, sixButton, sdf);

		bindDateClick(firstButton);
		bindDateClick(secondButton);
		bindDateClick(thirdButton);
		bindDateClick(fourButton);
		bindDateClick(fiveButton);
		bindDateClick(sixButton);

		webScroll = (ScrollView) rootView.findViewById(R.id.webview_scroll);
		webToggleImage = (ImageView) rootView
				.findViewById(R.id.img_my_account_toggle_web);
		webView = (WebView) rootView.findViewById(R.id.webview);
		webView.setWebChromeClient(new WebChromeClient());
		// Software rendering is set for this view only. setAllowUniversalAccessFromFileURLs is
		// guarded because the method exists only from API level 16.
		webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		WebSettings webSettings = webView.getSettings();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		webView.setBackgroundColor(getResources().getColor(
				R.color.app_white_color));
		webView.setWebViewClient(new PageLoadWebViewClient(this));
		rootView.findViewById(R.id.img_my_account_faq).setOnClickListener(
				clickListener);
		webToggleImage.setOnClickListener(clickListener);
		// isVisibleWebView starts false, so this first call hides the web section, shows the up
		// arrow and arms the next toggle to show it.
		toggleWebView();

		ratesLayout = (RelativeLayout) rootView.findViewById(R.id.rl_rates);

		if (totalText == null)
			totalText = (TextView) rootView.findViewById(R.id.view_currency);

		if (videoCallRateText == null)
			videoCallRateText = (TextView) rootView
					.findViewById(R.id.tv_rate_video_call);

		if (currencyText == null)
			currencyText = (TextView) rootView.findViewById(R.id.my_currency);
		currencyText.setOnClickListener(new LoadBalanceClickListener(this));
		if (audioCallRateText == null)
			audioCallRateText = (TextView) rootView
					.findViewById(R.id.tv_rate_audio_call);

		if (textRateText == null)
			textRateText = (TextView) rootView.findViewById(R.id.tv_rate_text);
		if (pictureRateText == null)
			pictureRateText = (TextView) rootView
					.findViewById(R.id.tv_rate_picture);

		if (fileAudioRateText == null)
			fileAudioRateText = (TextView) rootView
					.findViewById(R.id.tv_rate_file_audio);

		if (videoCallCostText == null)
			videoCallCostText = (TextView) rootView
					.findViewById(R.id.tv_fee_video_call);

		if (audioCallCostText == null)
			audioCallCostText = (TextView) rootView
					.findViewById(R.id.tv_fee_audio_call);

		if (textCostText == null)
			textCostText = (TextView) rootView.findViewById(R.id.tv_fee_text);

		if (pictureCostText == null)
			pictureCostText = (TextView) rootView
					.findViewById(R.id.tv_fee_picture);

		if (fileAudioCostText == null)
			fileAudioCostText = (TextView) rootView
					.findViewById(R.id.tv_fee_file_audio);
		if (arrowButton == null)
			arrowButton = (ImageView) rootView.findViewById(R.id.arrowImage);

		arrowButton.setOnClickListener(new ResetAndReloadClickListener(this));

		ratesTab = (TextView) rootView.findViewById(R.id.day_view_label);
		webTab = (TextView) rootView.findViewById(R.id.day);
		ratesTab.setOnClickListener(clickListener);
		webTab.setOnClickListener(clickListener);
	}

	/**
	 * Switches text colours, icons and which of the two panels is visible. The charge panel
	 * (chargeScroll) is shown only when selectedTab is 1, and the rates layout is shown in every
	 * other case.
	 */
	private void selectTab() {
		if (selectedTab == 1) {
			ratesTab.setTextColor(getResources().getColor(R.color.app_white_color));
			webTab.setTextColor(getResources().getColor(R.color.text_color));

			chargeScroll.setVisibility(View.VISIBLE);
			ratesLayout.setVisibility(View.GONE);

			ratesTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.privacy_tab, 0, 0);
			webTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.help_icon, 0, 0);
		} else {
			webTab.setTextColor(getResources().getColor(R.color.app_white_color));
			ratesTab.setTextColor(getResources().getColor(R.color.text_color));

			chargeScroll.setVisibility(View.GONE);
			ratesLayout.setVisibility(View.VISIBLE);

			ratesTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.privacy_click, 0, 0);
			webTab.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.help_click, 0, 0);
		}
	}

	/**
	 * Builds the popup anchored to chargeSelector, with a list over the current currencies. The
	 * popup is recreated on every call, so after setCurrencies the click handler shows a fresh
	 * instance.
	 */
	private void buildCurrencyPopup() {
		View popupView = LayoutInflater.from(activity).inflate(R.layout.lv_menu_popup, null);
		chargePopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		chargePopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		chargePopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A transparent background is set so that focusable and outside-touch settings can dismiss
		// the popup when the user touches outside it.
		chargePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		ListView menuList = (ListView) popupView
				.findViewById(R.id.lv_menu);
		LinearLayout footerLayout = (LinearLayout) popupView
				.findViewById(R.id.layout_footer);
		footerLayout.setOnClickListener(new DismissPopupClickListener(this));
		adapter = new RateListAdapter(currencies);
		menuList.setAdapter(adapter);
	}

	@Override
	public final void onViewClick(View view) { // onclick
		// Both the FAQ image and the arrow image toggle the web section. The two date fields pass
		// 10 or 11 so that onDateSet knows which end of the range is being set.
		switch (view.getId()) {
		case R.id.day_view_label:
			selectedTab = 1;
			selectTab();
			break;
		case R.id.day:
			selectedTab = 2;
			selectTab();
			break;
		case R.id.img_my_account_faq:
		case R.id.img_my_account_toggle_web:
			toggleWebView();
			break;
		case R.id.from_date:
			showDatePicker(10);
			break;
		case R.id.to_date:
			isEndDate = true;
			showDatePicker(11);
			break;
		case R.id.lv_charge_selector:
			// chargePopup stays null until currencies have been loaded, so taps before then do
			// nothing. Each tap either dismisses the popup or shows it.
			if (chargePopup != null) {
				if (chargePopup.isShowing()) {
					chargePopup.dismiss();
				} else {
					DebugLog.logInfo(TAG, "popup2 : ");
					chargePopup.setFocusable(true);
					chargePopup.setOutsideTouchable(true);
					chargePopup.setTouchInterceptor(new PopupTouchDismissListener(this));
					chargePopup.setOnDismissListener(new PopupDismissListener(this));
					// From API level 24 the popup is shown one pixel right of and below the
					// anchor; earlier versions use the default drop-down position.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						chargePopup.showAsDropDown(chargeSelector, 1, 1);
					} else {
						chargePopup.showAsDropDown(chargeSelector);
					}
					chargePopup.update();
				}
			}
			break;
		case R.id.lv_rate_selector:
			// Withdrawal needs the balance, converted through the USD currency, to reach 300. For
			// example a balance of 250 at convertRate 1.2 gives 300 and opens the withdrawal
			// screen, while 249 gives 298.8 and shows the alert.
			if (!(balance * exchangeCurrency.convertRate >= 300)) {
				String content = activity
						.getResources()
						.getString(R.string.doctor_alert_withdraw_message)
						.replace("[currency]",
								activity.getString(R.string.doctor_bill_us))
						.replace("[amount]", "300");
				// A new dialog is built only when none exists or the last one is hidden, so
				// repeated taps never stack visible alerts.
				if (alertDialog == null || !alertDialog.isShowing()) {
					alertDialog = new ActionDialog(activity, 1);
					alertDialog
							.setTitle(activity.getResources()
									.getString(
											R.string.doctor_alert_withdraw_title));
					alertDialog.showTitle();
					alertDialog.setBodyText(content);
					alertDialog.setButtonTexts(1, activity.getString(R.string.call_sure),
							"");
					alertDialog.setPositiveText(activity.getString(R.string.call_sure));
					alertDialog.positiveButton.setOnClickListener(new CancelPopupClickListener(this));
					alertDialog.show();
				}
			} else {
				Intent intent = new Intent(activity, WithDrawActivity.class);
				// The points extra is the formatted text on screen, including grouping separators.
				// The balance extra is the raw product in USD.
				intent.putExtra("doctor.account.point", pointText.getText().toString());
				intent.putExtra("doctor.account.balance.by.currency", balance
						* exchangeCurrency.convertRate);
				intent.putExtra("doctor.account.id", session.profile.id);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logDebug(TAG, TAG + " onResume");
		// Loads only while the screen is marked fresh. Because startLoad clears the flag, this
		// call and setUserVisibleHint start at most one load between them.
		if (isFreshUI) {
			startLoad();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		DebugLog.logDebug(TAG, "isVisibleToUser " + isVisibleToUser
				+ " isFreshUI " + isFreshUI);
		// Covers pager-style hosts that report visibility without resuming the fragment.
		if (isVisibleToUser && isFreshUI) {
			startLoad();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			// 10 is the request code enterEditRateScreen starts the charge-rule editor with. A
			// successful edit reloads the rules so the fees reflect the change.
			if (requestCode == 10) {
				loadBalance();
			}
		}
	}

	/**
	 * Without a profile the fetch is handed to FreeppPaymentCallback, and the rest of the load
	 * depends on that callback. With a profile, loadData runs at once.
	 */
	private void startLoad() {
		// Cleared before any request starts, so a second trigger while requests are in flight does
		// not start duplicates.
		isFreshUI = false;
		if (session == null) {
			session = ProfileManager.getInstance();
		}
		if (session.profile == null) {
			ApiService.getProfileDoctor(activity,
					TokenStore.getToken(activity),
					new FreeppPaymentCallback(this), true);
		} else {
			loadData();
		}
	}

	/**
	 * Requests the balance first. Then, if the application already holds currency rates, it builds
	 * both popups, picks and saves a default currency when none is saved, and requests the charge
	 * rules. An empty or null list sends it to loadAccountInfo to fetch the conversion table
	 * instead.
	 */
	private void loadData() {
		fetchSession();
		exchangeCurrency = HealthyApplication.getInstance().findCurrency("USD");
		currency = HealthyApplication.getInstance().getSavedCurrency();
		currencies = HealthyApplication.getInstance().getCurrencyRates();

		if (!CollectionUtils.isNullOrEmpty(currencies)) {
			setCurrencies(currencies);
			buildRatePopup(currencies);
			// Falls back to the entry at defaultPosition (the first) and persists it, so the next
			// loadData finds a saved currency.
			if (currency == null) {
				currency = currencies.get(defaultPosition);
				HealthyApplication.getInstance().saveCurrency(getActivity(),
						currency);
			}
			loadBalance();
		} else {
			loadAccountInfo();
		}
	}

	/**
	 * Keeps the list and rebuilds the charge popup over it.
	 */
	private void setCurrencies(List<Currency> list) {
		currencies = list;
		buildCurrencyPopup();
	}

	/**
	 * Dismisses the dialog when the message or context is null. Otherwise it creates the dialog
	 * once, non-cancelable, and shows it unless it is already showing. An empty message leaves the
	 * dialog's current message in place. A BadTokenException from a context whose window is gone
	 * is logged, not thrown.
	 */
	public final void showLoading(Context a_context, final String a_message) {
		try {
			if (a_message == null || a_context == null) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				return;
			}

			if (loadingDialog != null && loadingDialog.isShowing()) {
				return;
			}

			if (loadingDialog == null) {
				loadingDialog = new LoadingDialog3(a_context);
				loadingDialog.setCancelable(false);
			}

			if (!a_message.isEmpty()) {
				loadingDialog.setMessage(a_message);
			}

			try {
				loadingDialog.show();
			} catch (WindowManager.BadTokenException e) {
				DebugLog.logInfo(TAG, e.getMessage());
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Saves the chosen currency, shows its name, then for each loaded rule shows the rate and the
	 * rate converted into the currency. Rules still null are skipped. Each chargeRate must parse
	 * as an int, since Integer.valueOf throws NumberFormatException on text such as "2.5". For
	 * example rate "20" with convertRate 0.15 shows the fee 3.
	 */
	public final void applyCurrency(Currency currency2) {
		if (currency2 == null) {
			return;
		}

		HealthyApplication.getInstance().saveCurrency(activity, currency2);
		currencyText.setText(currency2.currencyCode);
		// The currency name replaces the code set on the line before. totalText is handled the
		// same way below.
		currencyText.setText(StringUtils.getCurrencyName(activity,
				currency2.currencyCode));
		totalText.setText(currency2.currencyCode);
		totalText.setText(StringUtils.getCurrencyName(activity,
				currency2.currencyCode));

		if (fileAudioRule != null) {
			if (!TextUtils.isEmpty(fileAudioRule.chargeRate)) {
				int fx = Integer.valueOf(fileAudioRule.chargeRate);
				double converted = fx * currency2.convertRate;
				fileAudioCostText.setText(numberFormat.format(converted));
			}
			if (!TextUtils.isEmpty(fileAudioRule.chargeRate)) {
				fileAudioRateText.setText(fileAudioRule.chargeRate);
			}
		}

		if (videoCallRule != null) {
			if (!TextUtils.isEmpty(videoCallRule.chargeRate)) {
				int fx = Integer.valueOf(videoCallRule.chargeRate);
				double converted = fx * currency2.convertRate;
				videoCallCostText.setText(numberFormat.format(converted));
			}
			if (!TextUtils.isEmpty(videoCallRule.chargeRate)) {
				videoCallRateText.setText(videoCallRule.chargeRate);
			}
		}

		if (audioCallRule != null) {
			if (!TextUtils.isEmpty(audioCallRule.chargeRate)) {
				int fx = Integer.valueOf(audioCallRule.chargeRate);
				double converted = fx * currency2.convertRate;
				audioCallCostText.setText(numberFormat.format(converted));
			}
			if (!TextUtils.isEmpty(audioCallRule.chargeRate)) {
				audioCallRateText.setText(audioCallRule.chargeRate);
			}
		}

		if (pictureRule != null) {
			if (!TextUtils.isEmpty(pictureRule.chargeRate)) {
				int fx = Integer.valueOf(pictureRule.chargeRate);
				double converted = fx * currency2.convertRate;
				pictureCostText.setText(numberFormat.format(converted));
			}
			if (!TextUtils.isEmpty(pictureRule.chargeRate)) {
				pictureRateText.setText(pictureRule.chargeRate);
			}
		}
		if (textRule != null) {
			if (!TextUtils.isEmpty(textRule.chargeRate)) {
				int fx = Integer.valueOf(textRule.chargeRate);
				double converted = fx * currency2.convertRate;
				textCostText.setText(numberFormat.format(converted));
			}
			if (!TextUtils.isEmpty(textRule.chargeRate)) {

				textRateText.setText(textRule.chargeRate);
				// The text rate is also stored in preferences under "pref.charge.text.rate", and
				// it is the only rate stored here.
				PrefHelper.putStringPref(getActivity(),
						"pref.charge.text.rate", textRule.chargeRate);
			}
		}
	}

	/**
	 * field is a month offset added to the shared calendar before formatting, so offsets
	 * accumulate across calls.
	 */
	private static void setDateLabel(Calendar calendar, int field, TextView textView,
			SimpleDateFormat sdf) {
		calendar.add(Calendar.MONTH, field);
		textView.setText(sdf.format(calendar.getTime()));
		// The tag pairs the month with the year. Calendar.MONTH is zero-based, so the third month
		// of the year is stored as "2".
		textView.setTag(new KeyValuePair(String.valueOf(calendar.get(Calendar.MONTH)),
				String.valueOf(calendar.get(Calendar.YEAR))));
	}

	private void bindDateClick(final TextView textView) {
		textView.setOnClickListener(new MonthClickListener(this, textView));
	}

	/**
	 * pointText gets the unconverted balance, balanceText the currency's name, and
	 * updateBalanceText the amount in the selected currency. The currency passed in is used only
	 * for its name.
	 */
	public final void updateBalance(Currency currency2) {
		pointText.setText(numberFormat.format(balance) + "");
		balanceText.setText(StringUtils.getCurrencyName(activity, currency2
				.currencyCode));
		updateBalanceText();
	}

	/**
	 * Builds year-month-day without zero padding and with the month shifted to one-based. A
	 * calendar at month index 0 and day 5 gives "<year>-1-5".
	 */
	public static String formatDate(Calendar calendar) {
		return calendar.get(Calendar.YEAR) + "-"
				+ +(calendar.get(Calendar.MONTH) + 1) + "-"
				+ (calendar.get(Calendar.DATE));
	}

	/**
	 * Returns without building anything when the fragment has no activity yet. Each item's result
	 * is routed back through BillingResultCallback, which is given this fragment.
	 */
	private void buildRatePopup(List<Currency> lists) {
		if (activity == null) {
			return;
		}
		currencies = lists;
		View popupView = LayoutInflater.from(activity).inflate(R.layout.lv_rate_popup, null);
		currencyPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		currencyPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		currencyPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		currencyPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		currencyList = (ListView) popupView
				.findViewById(R.id.lv_rate);
		LinearLayout footerLayout = (LinearLayout) popupView
				.findViewById(R.id.layout_footer);
		footerLayout.setOnClickListener(new CancelClickListener2(this));
		CurrencyListAdapter adapter2 = new CurrencyListAdapter(lists);
		adapter2.listener = new BillingResultCallback(this);
		currencyList.setAdapter(adapter2);
	}

	/**
	 * A from-date is set to 00:00:00 and clamped to toDate once the to-date picker has been used,
	 * otherwise to now. A to-date is set to 23:59:59 and clamped to now. Calendar.set leaves the
	 * milliseconds of the calendar's creation in place.
	 */
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (currentDialogStep == 10) {
			fromDate.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
			if (isEndDate) {
				if (fromDate.getTimeInMillis() > toDate.getTimeInMillis()) {
					fromDate.setTimeInMillis(toDate.getTimeInMillis());
				}
			} else if (fromDate.getTimeInMillis() > now.getTimeInMillis()) {
				fromDate.setTimeInMillis(now.getTimeInMillis());
			}
			String date = DateTimeUtils.formatDateMillis(activity,
					fromDate.getTimeInMillis());
			fromDateText.setText(date);
		} else {
			toDate.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
			if (toDate.getTimeInMillis() > now.getTimeInMillis()) {
				toDate.setTimeInMillis(now.getTimeInMillis());
			}
			String date = DateTimeUtils.formatDateMillis(activity,
					toDate.getTimeInMillis());
			toDateText.setText(date);
		}
	}

	/**
	 * For the from-date, the picker opens on the earlier of fromDate and toDate and cannot go past
	 * toDate. For the to-date, it opens on toDate, cannot go past the end of the day held in now,
	 * and cannot go before fromDate once a from-date has been picked.
	 */
	private void showDatePicker(int code) {
		currentDialogStep = code;
		DatePickerDialog dlg = null;
		if (currentDialogStep == 10) {
			if (fromDate.getTimeInMillis() > toDate.getTimeInMillis()) {
				dlg = new DatePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
						this, toDate.get(Calendar.YEAR), toDate
								.get(Calendar.MONTH), toDate
								.get(Calendar.DAY_OF_MONTH));

			} else {
				dlg = new DatePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
						this, fromDate.get(Calendar.YEAR), fromDate
								.get(Calendar.MONTH), fromDate
								.get(Calendar.DAY_OF_MONTH));

			}
			dlg.getDatePicker().setMaxDate(toDate.getTimeInMillis());
		} else if (currentDialogStep == 11) {
			dlg = new DatePickerDialog(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT,
					this, toDate.get(Calendar.YEAR), toDate
							.get(Calendar.MONTH), toDate
							.get(Calendar.DAY_OF_MONTH));
			// Moving now to 23:59:59 lets today itself be chosen as the to-date. This change
			// persists and affects later clamps in onDateSet.
			now.set(Calendar.HOUR_OF_DAY, 23);
			now.set(Calendar.MINUTE, 59);
			now.set(Calendar.SECOND, 59);
			// While the from field still shows the placeholder, no from-date has been chosen, so
			// no lower bound is set.
			if (!currencyCode.equals(fromDateText.getText().toString().trim())) {
				dlg.getDatePicker().setMinDate(fromDate.getTimeInMillis());
			}
			dlg.getDatePicker().setMaxDate(now.getTimeInMillis());
		}
		dlg.show();
	}

	/**
	 * Does nothing until a currency is selected. For example a balance of 1000 at convertRate 0.5
	 * shows 500.
	 */
	private void updateBalanceText() {
		if (currency != null) {
			double converted = balance * currency.convertRate;
			balanceInCurrencyText.setText(numberFormat.format(converted));
		}
	}

	/**
	 * Showing the section either scrolls to the page, when an address is already known, or
	 * requests the address first. In both cases the view is made visible right away and the flag
	 * flips, so the next call hides it.
	 */
	private void toggleWebView() {
		if (isVisibleWebView) {
			if (mLastUrl != null && mLastUrl.length() > 0) {
				webToggleImage.setImageResource(R.drawable.arrow_down);
				scrollToView(webView);
			} else {
				fetchWebUrl();
			}
			webView.setVisibility(View.VISIBLE);
		} else {
			webView.setVisibility(View.GONE);
			webToggleImage.setImageResource(R.drawable.arrow_up);
		}
		isVisibleWebView = !isVisibleWebView;
	}

	/**
	 * Posted to the scroll view so the scroll runs after pending layout, once the just-shown web
	 * view has a size.
	 */
	private final void scrollToView(final View view) {
		webScroll.post(new ScrollMyAccountRunnable(this, view));
	}

	private void fetchWebUrl() {
		ApiService.getDirectionsOfFee(activity, new AccountLoadCallback(this));
	}

	/**
	 * Requests the balance only when a profile with a non-empty id exists. The result goes to
	 * BalanceResponseCallback.
	 */
	private void fetchSession() {
		if (activity == null) {
			return;
		}
		if (session.profile != null
				&& !TextUtils.isEmpty(session.profile.id)) {
			ApiService.getDoctorBalance(activity, session.profile.id,
					new BalanceResponseCallback(this));
		}
	}

	/**
	 * Shows the loading dialog with an empty message, which keeps the dialog's previous text,
	 * before requesting the conversion table.
	 */
	public final void loadAccountInfo() {
		if (activity == null) {
			return;
		}
		showLoading(activity, "");
		ApiService.getConversionTable(activity, new ConversionTableCallback2(this), true);
	}

	/**
	 * Despite its name, this requests the doctor's charge rules and reads session.profile.id, so a
	 * profile must already be loaded.
	 */
	private void loadBalance() {
		if (activity == null) {
			return;
		}
		showLoading(activity, "");
		ApiService.getDoctorChargeRule(activity, session.profile.id, new ChargeRuleCallback(this));
	}

	@Override
	public Context getContext() {
		return this.activity;
	}

	/**
	 * Toggles the currency popup. A showing popup is dismissed; otherwise it is made focusable and
	 * outside-touchable, given its listeners and shown below the tapped view, offset by one pixel
	 * from API level 24. currencyPopup must already exist, which only buildRatePopup ensures.
	 */
	public static void showCurrencyPopup(MyAccountFragment fragment, View view) {
		if (fragment.currencyPopup.isShowing()) {
			fragment.currencyPopup.dismiss();
			return;
		}
		DebugLog.logInfo(TAG, "popup2 : ");
		fragment.currencyPopup.setFocusable(true);
		fragment.currencyPopup.setOutsideTouchable(true);
		fragment.currencyPopup.setTouchInterceptor(new AccountPopupTouchListener(fragment));
		fragment.currencyPopup.setOnDismissListener(new AccountPopupDismissListener(fragment));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			fragment.currencyPopup.showAsDropDown(view, 1, 1);
		} else {
			fragment.currencyPopup.showAsDropDown(view);
		}
		fragment.currencyPopup.update();
	}

	/**
	 * Opens the charge-rule editor with request code 10. With the preference value 0, which is
	 * also the value when the key is absent, the editor gets fresh rules filled from stored
	 * default rates. Otherwise it gets the fragment's current rules, which may be null if the rule
	 * response has not arrived.
	 */
	public static void enterEditRateScreen(MyAccountFragment fragment) {
		if (PrefHelper.getIntPref(fragment.getActivity(), "charge_rule_status", 0) == 0) {
			DebugLog.logDebug(TAG, "enterEditRateScreen hadRateSetting: FALSE");
			String defaultRates = PrefHelper.getStringPref(fragment.getActivity(), "default_billing_rate", null);
			ChargeRule videoCall = new ChargeRule();
			ChargeRule audioCall = new ChargeRule();
			ChargeRule fileAudio = new ChargeRule();
			ChargeRule text = new ChargeRule();
			ChargeRule picture = new ChargeRule();
			// The stored JSON must hold string fields vc, ac, vm, tm and pm. getString throws at
			// the first missing key, so later rules keep a null rate.
			if (!TextUtils.isEmpty(defaultRates)) {
				try {
					JSONObject object = new JSONObject(defaultRates);
					videoCall.chargeRate = object.getString("vc");
					audioCall.chargeRate = object.getString("ac");
					fileAudio.chargeRate = object.getString("vm");
					text.chargeRate = object.getString("tm");
					picture.chargeRate = object.getString("pm");
				} catch (Exception e) {
					// malformed defaults: keep the rates read so far
				}
			}
			Intent intent = new Intent(fragment.activity, UpdateChargingRuleActivity.class);
			// ChargeRule must be Parcelable or Serializable for these putExtra calls to compile.
			intent.putExtra("video_call", videoCall);
			intent.putExtra("audio_call", audioCall);
			intent.putExtra("file_audio", fileAudio);
			intent.putExtra("text", text);
			intent.putExtra("picture", picture);
			fragment.startActivityForResult(intent, 10);
			return;
		}
		Intent intent = new Intent(fragment.activity, UpdateChargingRuleActivity.class);
		intent.putExtra("video_call", fragment.videoCallRule);
		intent.putExtra("audio_call", fragment.audioCallRule);
		intent.putExtra("file_audio", fragment.fileAudioRule);
		intent.putExtra("text", fragment.textRule);
		intent.putExtra("picture", fragment.pictureRule);
		fragment.startActivityForResult(intent, 10);
	}

	/**
	 * Parses the conversion table into the fragment's currency list and takes the returned value
	 * as the selected currency. It then looks up the USD currency again and rebuilds both popups
	 * over the new list.
	 */
	public static void applyCurrencyRates(MyAccountFragment fragment, JSONArray array) throws JSONException {
		fragment.currency = ParserUtility.parseCurrencyList(fragment.currencies, array);
		fragment.exchangeCurrency = HealthyApplication.getInstance().findCurrency("USD");
		fragment.setCurrencies(fragment.currencies);
		fragment.buildRatePopup(fragment.currencies);
	}

	// Accessors for the listener and callback classes.

	public static MainActivity getActivityRef(MyAccountFragment fragment) {
		return fragment.activity;
	}

	public static ActionDialog getAlertDialog(MyAccountFragment fragment) {
		return fragment.alertDialog;
	}

	public static NumberFormat getAmountFormat(MyAccountFragment fragment) {
		return fragment.numberFormat;
	}

	public static double getBalance(MyAccountFragment fragment) {
		return fragment.balance;
	}

	public static void setBalance(MyAccountFragment fragment, double balance) {
		fragment.balance = balance;
	}

	public static PopupWindow getChargePopup(MyAccountFragment fragment) {
		return fragment.chargePopup;
	}

	public static PopupWindow getCurrencyPopup(MyAccountFragment fragment) {
		return fragment.currencyPopup;
	}

	public static Currency getCurrency(MyAccountFragment fragment) {
		return fragment.currency;
	}

	/**
	 * The date placeholder text (see currencyCode).
	 */
	public static String getCurrencyCode(MyAccountFragment fragment) {
		return fragment.currencyCode;
	}

	public static TextView getCurrencyText(MyAccountFragment fragment) {
		return fragment.currencyText;
	}

	/**
	 * Marks the screen fresh, so the next resume or visible state loads everything again.
	 */
	public static boolean getCurrencyText2(MyAccountFragment fragment) {
		return fragment.isFreshUI = true;
	}

	/**
	 * Same effect as getCurrencyText2.
	 */
	public static boolean markUiFresh(MyAccountFragment fragment) {
		return fragment.isFreshUI = true;
	}

	public static void showRatePopup(MyAccountFragment fragment, View view) {
		showCurrencyPopup(fragment, view);
	}

	public static void openChargeRuleEditor(MyAccountFragment fragment) {
		enterEditRateScreen(fragment);
	}

	public static void applyRates(MyAccountFragment fragment, JSONArray array) throws JSONException {
		applyCurrencyRates(fragment, array);
	}

	public static void fetchSessionFor(MyAccountFragment fragment) {
		fragment.fetchSession();
	}

	public static void loadDataFor(MyAccountFragment fragment) {
		fragment.loadData();
	}

	public static void reloadBalance(MyAccountFragment fragment) {
		fragment.loadBalance();
	}

	public static void updateBalanceFor(MyAccountFragment fragment) {
		fragment.updateBalanceText();
	}

	/**
	 * Dismisses only when the message or context is null; a non-null message shows the dialog
	 * instead.
	 */
	public final void hideLoading(Context context, String message) {
		showLoading(context, message);
	}

	public static Calendar getFromDate(MyAccountFragment fragment) {
		return fragment.fromDate;
	}

	public static Calendar getToDate(MyAccountFragment fragment) {
		return fragment.toDate;
	}

	public static TextView getFromDateText(MyAccountFragment fragment) {
		return fragment.fromDateText;
	}

	public static TextView getToDateText(MyAccountFragment fragment) {
		return fragment.toDateText;
	}

	public static TextView getPointText(MyAccountFragment fragment) {
		return fragment.pointText;
	}

	public static String getLastWebUrl(MyAccountFragment fragment) {
		return fragment.mLastUrl;
	}

	/**
	 * Storing a non-empty address makes the next toggle scroll to the page instead of fetching the
	 * address again.
	 */
	public static void setLastWebUrl(MyAccountFragment fragment, String url) {
		fragment.mLastUrl = url;
	}

	/**
	 * Scrolls the web section to the given view once it is laid out.
	 */
	public static void setLastWebUrl(MyAccountFragment fragment, View view) {
		fragment.scrollToView(view);
	}

	public static WebView getWebView(MyAccountFragment fragment) {
		return fragment.webView;
	}

	public static ScrollView getWebScroll(MyAccountFragment fragment) {
		return fragment.webScroll;
	}

	public static ImageView getWebToggleImage(MyAccountFragment fragment) {
		return fragment.webToggleImage;
	}

	/**
	 * Retry counter of the conversion table request.
	 */
	public static int getPendingTab(MyAccountFragment fragment) {
		return fragment.pendingTabId;
	}

	public static void setPendingTab(MyAccountFragment fragment, int count) {
		fragment.pendingTabId = count;
	}

	/**
	 * Retry counter of the charge rule request.
	 */
	public static int getPageIndex(MyAccountFragment fragment) {
		return fragment.selectedConversionId;
	}

	public static void setPageIndex(MyAccountFragment fragment, int count) {
		fragment.selectedConversionId = count;
	}

	/**
	 * Retry counter of the balance request.
	 */
	public static int getRetryCount(MyAccountFragment fragment) {
		return fragment.next_step;
	}

	public static void setRetryCount(MyAccountFragment fragment, int count) {
		fragment.next_step = count;
	}

	/**
	 * Month and year of a date-range statement: both stay -1, which the statement screen reads
	 * as "no month".
	 */
	public static int getSavedMode(MyAccountFragment fragment) {
		return fragment.tradingDialogStatus;
	}

	public static int getPendingAction(MyAccountFragment fragment) {
		return fragment.dialogStatus;
	}

	public static ChargeRule getVideoCallRule(MyAccountFragment fragment) {
		return fragment.videoCallRule;
	}

	/**
	 * Rules stored through these setters are read by applyCurrency for display and by
	 * enterEditRateScreen as the editor's starting values.
	 */
	public static void setVideoCallRule(MyAccountFragment fragment, ChargeRule rule) {
		fragment.videoCallRule = rule;
	}

	public static ChargeRule getAudioCallRule(MyAccountFragment fragment) {
		return fragment.audioCallRule;
	}

	public static void setAudioCallRule(MyAccountFragment fragment, ChargeRule rule) {
		fragment.audioCallRule = rule;
	}

	public static ChargeRule getFileAudioRule(MyAccountFragment fragment) {
		return fragment.fileAudioRule;
	}

	public static void setFileAudioRule(MyAccountFragment fragment, ChargeRule rule) {
		fragment.fileAudioRule = rule;
	}

	public static ChargeRule getPictureRule(MyAccountFragment fragment) {
		return fragment.pictureRule;
	}

	public static void setPictureRule(MyAccountFragment fragment, ChargeRule rule) {
		fragment.pictureRule = rule;
	}

	public static ChargeRule getTextRule(MyAccountFragment fragment) {
		return fragment.textRule;
	}

	public static void setTextRule(MyAccountFragment fragment, ChargeRule rule) {
		fragment.textRule = rule;
	}
}
