/*
 * Lets the user pick a count for each of five charge types (video, audio, text, picture and file
 * audio), shows each count as a local price, and sends all five counts in one save request.
 * onCreate reads the current ChargeRule objects from the intent and wires the views. onResume
 * parses the stored currency list once, fills the labels, builds each type's option list from a
 * FeeTier in steps of 5, and creates two popups. Tapping a row, count or price opens a
 * RuleSelectDialog with that type's list and current count, and the save request sends the count
 * fields, not the views' text. Many public static methods take the activity and read or write its
 * private fields, so listener and callback objects built with this activity can reach its state;
 * the popups and option lists exist only after a resume whose currency JSON parsed.
 */
package com.gardatix.dho.doc.billing.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;
import com.gardatix.dho.doc.activity.MainActivity;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ApiService;
import unnamed.ChargeRuleBackCallback;
import unnamed.ChargeRuleCancelClickListener;
import unnamed.ChargeRuleClearCallback;
import unnamed.ChargeRuleDefaultCallback;
import unnamed.ChargeRuleDialogClickListener;
import unnamed.ChargeRuleDismissListener;
import unnamed.ChargeRuleHtmlCallback;
import unnamed.ChargeRulePopupDismissListener;
import unnamed.ChargeRulePopupTouchListener;
import unnamed.ChargeRuleSaveCallback;
import unnamed.ChargeRuleWebViewClient;
import unnamed.ChargeRule;
import unnamed.CurrencyListAdapter;
import unnamed.Currency;
import unnamed.DebugLog;
import unnamed.DetailClickListener;
import unnamed.FeeTier;
import unnamed.HealthUtils;
import unnamed.LoadingDialog2;
import unnamed.ParserUtility;
import unnamed.PointSelection;
import unnamed.PopupTwoItemClickListener;
import unnamed.PopupTwoTouchListener;
import unnamed.PrefHelper;
import unnamed.RateListAdapter;
import unnamed.RateSelectCallback;
import unnamed.ChargeRuleSelectionCallback;
import unnamed.RuleSelectDialog;
import unnamed.ServerEnvironment;
import unnamed.StringUtils;

/**
 * <p/>
 * You can set stander fee.
 */
public class UpdateChargingRuleActivity extends BaseActivityAbs {
    /**
     * debug log tag
     */
    private static final String TAG = UpdateChargingRuleActivity.class.getName();

    /**
     * rate spinner
     */
    private TextView rateLabel;

    /**
     * selected currency name
     */
    private TextView currencyTitleView;

    /**
     * bottom button
     */
    private TextView saveButton;

    /**
     * rules buttons
     */
    private LinearLayout videoRules;
    /**
     * Like the video row, each of these rows is a click target routed through activityHelper, and
     * onClick has a case for each id that opens the selection dialog for that type.
     */
    private LinearLayout audioRules;
    private LinearLayout textRules;
    private LinearLayout pictureRules;
    private LinearLayout fileRules;

    /**
     * rule count and price items
     */
    private TextView videoCountView;
    /**
     * Count views show the chosen number as plain text. onClick parses this text back (trimmed,
     * with empty meaning 0) to preselect the dialog, so it must stay an integer string.
     */
    private TextView audioCountView;
    private TextView textCountView;
    private TextView pictureCountView;
    private TextView fileAudioCountView;

    /**
     * Price views show the count times the selected currency's convertRate, formatted by
     * priceFormat. They are blank when the rule, its chargeRate or the currency is missing.
     */
    private TextView videoPriceView;
    private TextView audioPriceView;
    private TextView textPriceView;
    private TextView picturePriceView;
    private TextView fileAudioPriceView;

    /**
     * fee directions view
     */
    private WebView directionsView;
    /**
     * The arrow switches between the expand and close drawables in toggleWebView.
     */
    private ImageView expandArrow;

    /**
     * popupOne is the currency popup and popupTwo the fee standard popup. Both stay null until
     * onResume parses the stored currency list, and both list the same exchangeList.
     */
    private PopupWindow popupOne;
    private PopupWindow popupTwo;
    /**
     * Title bar buttons the two popups drop down from.
     */
    private LinearLayout headerRow;
    private LinearLayout footerRow;

    /**
     * rule select dialog
     */
    private RuleSelectDialog ruleDialog;

    /**
     * activity loading dialog
     */
    private LoadingDialog2 loadingDialog2;

    /**
     * flag for detecting popup flash
     */
    private boolean popupShown = false;

    /**
     * toggle expand click state
     */
    private boolean expandWeb = false;

    /**
     * row item clicked index
     */
    private final int select_video = 1;
    /**
     * Type codes stored in selectedType: video 1, audio 2, file 3, picture 4, text 5.
     */
    private final int select_audio = 2;
    private final int select_text = 5;
    private final int select_picture = 4;
    private final int select_file = 3;

    /**
     * new fee setting
     */
    private int videoCount = 0;
    /**
     * These are the counts the save request sends. refreshPriceLabels loads them from the
     * ChargeRule objects and the static setters change them; a type with no rule or an empty
     * chargeRate keeps its previous value, which is 0 at start.
     */
    private int audioCount = 0;
    private int textCount = 0;
    private int fileAudioCount = 0;
    private int picturesCount = 0;

    /**
     * activity context
     */
    private Context ctx;

    /**
     * click item in list sub view
     */
    private int selectedType = 0;

    /**
     * come from location
     */
    private int comeForm;

    /**
     * config status
     */
    private int configStatus;

    /**
     * url
     */
    private String serverUrl = "";

    /**
     * rate list
     */
    private List<Currency> exchangeList = new ArrayList<>();

    /**
     * default fee array
     */
    private List<PointSelection> stander = new ArrayList<>();
    /**
     * Option lists for the selection dialog, one per type, rebuilt by reloadRules. They are empty
     * until onResume has parsed the currency list.
     */
    private List<PointSelection> standerAudio = new ArrayList<>();
    private List<PointSelection> standerText = new ArrayList<>();
    private List<PointSelection> standerPicture = new ArrayList<>();
    private List<PointSelection> standerFile = new ArrayList<>();

    /**
     * doctor all fee setting
     */
    private ChargeRule videoCall;
    /**
     * Current rule per type, taken from the intent extras video_call, audio_call, text, picture
     * and file_audio. Any of them may be null, in which case its price and count views are
     * blanked.
     */
    private ChargeRule audioCall;
    private ChargeRule textCall;
    private ChargeRule fileAudioCall;
    private ChargeRule pictureCall;

    /**
     * user selected rate
     */
    private Currency exchangeRate;

    /**
     * standard rules
     */
    private FeeTier standard;
    /**
     * Tier per type, created once in reloadRules: standard is levelOne for video, standardOne
     * levelTwo for audio, standardTwo levelThree for text, standardThree levelFour for picture and
     * standardFour levelFive for file.
     */
    private FeeTier standardOne;
    private FeeTier standardTwo;
    private FeeTier standardThree;
    private FeeTier standardFour;

    /**
     * rates of exchange format
     */
    private NumberFormat priceFormat = HealthUtils.createNumberFormat("#,###.###");

    @Override
    public final int getLayoutResId() {
        return R.layout.activity_charging_rule_update_new;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }


    /**
     * Reads the rules from the intent, sets up the title bar according to configStatus, finds the
     * views and routes their clicks. No currency or price data is loaded here, so the price and
     * count views stay unset until the first onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ctx = this;

        // A missing extra simply leaves the matching rule null; refreshPriceLabels handles that by
        // blanking the row.
        if (getIntent() != null) {
            videoCall = (ChargeRule) getIntent().getSerializableExtra("video_call");
            audioCall = (ChargeRule) getIntent().getSerializableExtra("audio_call");
            fileAudioCall = (ChargeRule) getIntent().getSerializableExtra("file_audio");
            textCall = (ChargeRule) getIntent().getSerializableExtra("text");
            pictureCall = (ChargeRule) getIntent().getSerializableExtra("picture");
        }

        // if status 1 is configured ,0 is not configured
        configStatus = PrefHelper.getIntPref(this, "charge_rule_status", 0);
        // comeForm defaults to 1 when the extra is absent. onResume compares it with
        // MainActivity.COME_FORM_MSG to decide on the loading dialog.
        comeForm = getIntent().getIntExtra(ServerEnvironment.comeFromKey, 1);

        rightIcon.setImageResource(R.drawable.sys_ic_finish_selector);
        setCenterIconVisibility(View.VISIBLE);
        setCenterIconResource(R.drawable.ic_about_black);
        setRightIconVisibility(View.GONE);
        setTitleText(getString(R.string.new_fee));
        // Status 0 means no rule is configured yet. The back icon is then made INVISIBLE rather
        // than GONE, so it keeps the fixed action_bar_left_margin width it is given here; any
        // exception while resizing, such as null layout params, is ignored and the icon is still
        // hidden.
        if (configStatus == 0) {
            /**
             * fixed width of left icon
             */
            try {
                ViewGroup.LayoutParams param = getLeftIcon().getLayoutParams();
                param.width = (int) getResources().getDimension(R.dimen.action_bar_left_margin);
                getLeftIcon().setLayoutParams(param);
            } catch (Exception e) {
                // ignore
            }
            setLeftIconVisibility(View.INVISIBLE);
        } else {
            setLeftIconVisibility(View.VISIBLE);
            leftClickListener = new ChargeRuleBackCallback(this);
        }
        // The center and right title bar buttons are also kept as headerRow and footerRow, which
        // are exposed through static getters.
        centerClickListener = new ChargeRuleDefaultCallback(this);
        rightClickListener = new ChargeRuleClearCallback(this);
        headerRow = centerButton;
        footerRow = rightButton;

        rateLabel = (TextView) findViewById(R.id.rate_label);
        rateLabel.setOnClickListener(new DetailClickListener(this));

        currencyTitleView = (TextView) findViewById(R.id.currency_title);

        saveButton = (TextView) findViewById(R.id.new_clear);
        // The save button, like the rows and the count and price views below, goes through
        // activityHelper. onClick has a case for each of these ids; new_clear sends the request.
        saveButton.setOnClickListener(activityHelper);

        /**
         *  init rules buttons
         */
        videoRules = (LinearLayout) findViewById(R.id.video_rules);
        audioRules = (LinearLayout) findViewById(R.id.audio_call_rules);
        textRules = (LinearLayout) findViewById(R.id.text_rules);
        pictureRules = (LinearLayout) findViewById(R.id.picture_rules);
        fileRules = (LinearLayout) findViewById(R.id.file_rules);

        /**
         * set expand click listener
         */
        View feeDirecationView = findViewById(R.id.fee_directions);
        feeDirecationView.setOnClickListener(activityHelper);


        /**
         *  set expand arrow icon and web view
         */
        expandArrow = (ImageView) findViewById(R.id.expand_arrow);
        directionsView = (WebView) findViewById(R.id.directions_view);
        directionsView.setWebChromeClient(new WebChromeClient());

        directionsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = directionsView.getSettings();
        // The universal file URL access setting is applied only from Jelly Bean on, so older
        // versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(true);
        }

        directionsView.setBackgroundColor(getResources().getColor(R.color.transparent));
        directionsView.setWebViewClient(new ChargeRuleWebViewClient(this));
        expandArrow.setOnClickListener(activityHelper);
        // Called once while expandWeb is false: this hides the web view, sets the expand arrow and
        // flips expandWeb to true, so the first tap shows the directions.
        toggleWebView();

        /**
         * set rules button click listener
         */
        videoRules.setOnClickListener(activityHelper);
        audioRules.setOnClickListener(activityHelper);
        textRules.setOnClickListener(activityHelper);
        pictureRules.setOnClickListener(activityHelper);
        fileRules.setOnClickListener(activityHelper);

        // Count and price views are click targets too, and onClick opens the same dialog for them
        // as for their row.
        videoCountView = (TextView) findViewById(R.id.video_rules_number);
        videoCountView.setOnClickListener(activityHelper);
        audioCountView = (TextView) findViewById(R.id.audio_call_number);
        audioCountView.setOnClickListener(activityHelper);
        textCountView = (TextView) findViewById(R.id.text_rules_number);
        textCountView.setOnClickListener(activityHelper);
        pictureCountView = (TextView) findViewById(R.id.picture_rules_number);
        pictureCountView.setOnClickListener(activityHelper);
        fileAudioCountView = (TextView) findViewById(R.id.file_rules_number);
        fileAudioCountView.setOnClickListener(activityHelper);
        videoPriceView = (TextView) findViewById(R.id.video_rules_price);
        videoPriceView.setOnClickListener(activityHelper);
        audioPriceView = (TextView) findViewById(R.id.audio_call_price);
        audioPriceView.setOnClickListener(activityHelper);
        textPriceView = (TextView) findViewById(R.id.text_rules_price);
        textPriceView.setOnClickListener(activityHelper);
        picturePriceView = (TextView) findViewById(R.id.picture_rules_price);
        picturePriceView.setOnClickListener(activityHelper);
        fileAudioPriceView = (TextView) findViewById(R.id.file_rules_price);
        fileAudioPriceView.setOnClickListener(activityHelper);

    }

    /**
     * refresh UI with data
     */
    private void refreshPriceLabels(Currency exchangeRate) {
        // With a null exchangeRate the currency labels keep their old text and every price view is
        // blanked, while counts are still shown and stored.
        if (exchangeRate != null) {
            rateLabel.setText(StringUtils.getCurrencyName(this, exchangeRate.currencyCode));
            currencyTitleView.setText(StringUtils.getCurrencyName(this, exchangeRate.currencyCode));
        }


        /**
         * file
         */
        if (fileAudioCall != null) {
            // Price = count × convertRate. For example, chargeRate "25" with convertRate 0.5 gives
            // 12.5, shown as "12.5", and a count of 1500 at 1.0 shows "1,500". chargeRate must be
            // an integer string, since Integer.valueOf and parseInt throw NumberFormatException
            // otherwise.
            if (!TextUtils.isEmpty(fileAudioCall.chargeRate) && exchangeRate != null) {
                fileAudioPriceView.setText("" + priceFormat.format((double) Integer.valueOf(fileAudioCall.chargeRate) * exchangeRate.convertRate));
            } else {
                fileAudioPriceView.setText("");
            }
            if (!TextUtils.isEmpty(fileAudioCall.chargeRate)) {
                fileAudioCountView.setText("" + fileAudioCall.chargeRate);
                // The field is updated only when chargeRate is present. A null rule or an empty
                // rate leaves fileAudioCount at its last value, and that value is what a save
                // sends.
                fileAudioCount = Integer.parseInt(fileAudioCall.chargeRate);
            } else {
                fileAudioCountView.setText("");
            }
        } else {
            fileAudioPriceView.setText("");
            fileAudioCountView.setText("");
        }

        /**
         * vide call
         */
        if (videoCall != null) {
            /**
             * convert local price from stander rate
             */

            /**
             * numbers had been default show
             */
            if (!TextUtils.isEmpty(videoCall.chargeRate) && exchangeRate != null) {
                videoPriceView.setText("" + priceFormat.format((double) Integer.valueOf(videoCall.chargeRate) * exchangeRate.convertRate));
            } else {
                videoPriceView.setText("");
            }
            if (!TextUtils.isEmpty(videoCall.chargeRate)) {
                videoCountView.setText("" + videoCall.chargeRate);
                videoCount = Integer.parseInt(videoCall.chargeRate);
            } else {
                videoCountView.setText("");
            }
        } else {
            videoPriceView.setText("");
            videoCountView.setText("");
        }

        // Audio, picture and text follow the same pattern as video and file: the price needs both
        // a chargeRate and a currency, while the count needs only the chargeRate.
        if (audioCall != null) {
            /**
             * numbers had been default show
             */
            if (!TextUtils.isEmpty(audioCall.chargeRate) && exchangeRate != null) {
                audioPriceView.setText("" + priceFormat.format((double) Integer.valueOf(audioCall.chargeRate) * exchangeRate.convertRate));
            } else {
                audioPriceView.setText("");
            }

            if (!TextUtils.isEmpty(audioCall.chargeRate)) {
                audioCountView.setText("" + audioCall.chargeRate);
                audioCount = Integer.parseInt(audioCall.chargeRate);
            } else {
                audioCountView.setText("");
            }

        } else {
            audioPriceView.setText("");
            audioCountView.setText("");
        }

        /**
         * picture
         */
        if (pictureCall != null) {
            /**
             * numbers had been default show
             */
            if (!TextUtils.isEmpty(pictureCall.chargeRate) && exchangeRate != null) {
                picturePriceView.setText("" + priceFormat.format((double) Integer.valueOf(pictureCall.chargeRate) * exchangeRate.convertRate));
            } else {
                picturePriceView.setText("");
            }
            if (!TextUtils.isEmpty(pictureCall.chargeRate)) {
                pictureCountView.setText("" + pictureCall.chargeRate);
                picturesCount = Integer.parseInt(pictureCall.chargeRate);
            } else {
                pictureCountView.setText("");
            }
        } else {
            picturePriceView.setText("");
            pictureCountView.setText("");
        }

        if (textCall != null) {
            /**
             * numbers had been default show
             */
            if (!TextUtils.isEmpty(textCall.chargeRate) && exchangeRate != null) {
                textPriceView.setText("" + priceFormat.format((double) Integer.valueOf(textCall.chargeRate) * exchangeRate.convertRate));
            } else {
                textPriceView.setText("");
            }

            if (!TextUtils.isEmpty(textCall.chargeRate)) {
                textCountView.setText("" + textCall.chargeRate);
                textCount = Integer.parseInt(textCall.chargeRate);
            } else {
                textCountView.setText("");
            }
        } else {
            textPriceView.setText("");
            textCountView.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        // Stores the selected currency in the application object when the activity is destroyed.
        // Nothing is stored when no currency was chosen, for instance when the stored list never
        // parsed.
        if (exchangeRate != null) {
            HealthyApplication.getInstance().saveCurrency(this, exchangeRate);
        }
        super.onDestroy();
    }


    /**
     * The loading dialog may be shown on each resume. The currency list, labels, option lists and
     * popups are built only while exchangeList is still empty, so a successful parse happens once
     * per instance.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugLog.logDebug(TAG, "onResume()");

        /**
         * show loading dialog
         */
        if (comeForm != MainActivity.COME_FORM_MSG && configStatus == 0 && !popupShown) {
            loadingDialog2 = new LoadingDialog2(this);
            loadingDialog2.setCancelable(false);
            loadingDialog2.setMessage(getString(R.string.loading_dialog_message));
            loadingDialog2.setIconRes(R.drawable.ic_anim_logo);
            loadingDialog2.setTitle(getString(R.string.load_charging_rule));
            // The dialog's action view gets a cancel listener that holds this activity.
            loadingDialog2.actionView.setOnClickListener(new ChargeRuleCancelClickListener(this));
            loadingDialog2.show();
        }

        /**
         * load rates
         */
        if (exchangeList.size() <= 0) {
            // The preference defaults to an empty string, which new JSONArray rejects with
            // JSONException. The catch then leaves both popups null and the activity with no
            // currency, and the next resume tries again.
            String exchangeStr = PrefHelper.getStringPref(this, "currency_conversion", "");
            try {

                // exchangeList is handed to parseCurrencyList, and its return value becomes the
                // selected currency. The labels and option lists are then computed with that
                // currency, so refreshPriceLabels and reloadRules must run after this line.
                exchangeRate = ParserUtility.parseCurrencyList(exchangeList, new JSONArray(exchangeStr));
                refreshPriceLabels(exchangeRate);

                reloadRules(exchangeRate);

                /**
                 * 货币弹窗
                 */
                LayoutInflater menu = LayoutInflater.from(ctx);
                View popupOneView = menu.inflate(R.layout.popup_exchange, null);
                popupOne = new PopupWindow(popupOneView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupOne.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupOne.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupOne.setBackgroundDrawable(new ColorDrawable(0));
                LinearLayout popupOne_container = (LinearLayout) popupOneView.findViewById(R.id.popup_container);
                popupOne_container.setOnClickListener(new ChargeRuleDialogClickListener(this));
                ListView rateSelectionList = (ListView) popupOneView.findViewById(R.id.exchange_list);
                // Choosing a currency goes to a RateSelectCallback that holds this activity. This
                // adapter and popupTwo's adapter share the same exchangeList.
                CurrencyListAdapter adapter = new CurrencyListAdapter(exchangeList);
                adapter.listener = new RateSelectCallback(this);
                rateSelectionList.setAdapter(adapter);

                /**
                 * 收费标准弹窗
                 */
                LayoutInflater menuOne = LayoutInflater.from(ctx);
                View popupTwoView = menuOne.inflate(R.layout.popup, null);
                LinearLayout popupTwo_container = (LinearLayout) popupTwoView.findViewById(R.id.popup_container);
                popupTwo_container.setOnClickListener(new PopupTwoItemClickListener(this));
                popupTwo = new PopupWindow(popupTwoView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                popupTwo.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupTwo.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupTwo.setBackgroundDrawable(new ColorDrawable(0));
                ListView popupTwo_list = (ListView) popupTwoView.findViewById(R.id.popup_list);
                // The fee standard popup shows the same currencies through a different adapter and
                // has no selection callback set here.
                RateListAdapter standerListAdapter = new RateListAdapter(exchangeList);
                popupTwo_list.setAdapter(standerListAdapter);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * pause
     */
    @Override
    public void onPause() {
        // Dismisses the loading dialog when the activity pauses; onResume may build a new one.
        super.onPause();
        DebugLog.logDebug(TAG, "onPause()");
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * go back
     */
    @Override
    public void onBackPressed() {
        DebugLog.logDebug(TAG, "onBackPressed()");
        /**
         * if configured just go back
         */
        if (configStatus == 0) {
            // configStatus is read only in onCreate, so while it is 0 back is ignored for this
            // whole instance, even if the preference changes later.
            return;
        }
        super.onBackPressed();
    }

    /**
     * Each rule row, count view and price view opens the selection dialog for one type.
     * selectedType is set first, then the count view's trimmed text is parsed as the preselected
     * point (empty gives 0) and passed along with that type's option list. Several ids lead to the
     * same dialog.
     */
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.video_rules:
                selectedType = select_video;
                // For example, count text " 20 " trims to "20" and preselects 20. Non-numeric text
                // would throw NumberFormatException here.
                int count = !TextUtils.isEmpty(videoCountView.getText().toString().trim()) ? Integer.parseInt(videoCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.video_rules), getString(R.string.please_select_text_rule), stander, count);
                break;
            case R.id.video_call_rules:
                selectedType = select_video;
                int videoRow = !TextUtils.isEmpty(videoCountView.getText().toString().trim()) ? Integer.parseInt(videoCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.video_rules), getString(R.string.please_select_text_rule), stander, videoRow);
                break;
            case R.id.audio_rules:
                selectedType = select_audio;
                int count_a = !TextUtils.isEmpty(audioCountView.getText().toString().trim()) ? Integer.parseInt(audioCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.audio_call_rules), getString(R.string.please_select_text_rule), standerAudio, count_a);
                break;
            case R.id.audio_call_rules:
                selectedType = select_audio;
                int count_a_ = !TextUtils.isEmpty(audioCountView.getText().toString().trim()) ? Integer.parseInt(audioCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.audio_call_rules), getString(R.string.please_select_text_rule), standerAudio, count_a_);
                break;
            case R.id.text_rules:
                selectedType = select_text;
                int text = !TextUtils.isEmpty(textCountView.getText().toString().trim()) ? Integer.parseInt(textCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.text_rules), getString(R.string.please_select_message_rule), standerText, text);
                break;
            case R.id.text_call_rules:
                selectedType = select_text;
                int textRow = !TextUtils.isEmpty(textCountView.getText().toString().trim()) ? Integer.parseInt(textCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.text_rules), getString(R.string.please_select_message_rule), standerText, textRow);
                break;
            case R.id.picture_rules:
                selectedType = select_picture;
                int pictures = !TextUtils.isEmpty(pictureCountView.getText().toString().trim()) ? Integer.parseInt(pictureCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.picture_rules), getString(R.string.please_select_picture_rule), standerPicture, pictures);
                break;
            case R.id.picture_call_rules:
                selectedType = select_picture;
                int pictureRow = !TextUtils.isEmpty(pictureCountView.getText().toString().trim()) ? Integer.parseInt(pictureCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.picture_rules), getString(R.string.please_select_picture_rule), standerPicture, pictureRow);
                break;
            case R.id.file_rules:
                selectedType = select_file;
                int fileAudio = !TextUtils.isEmpty(fileAudioCountView.getText().toString().trim()) ? Integer.parseInt(fileAudioCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.file_rules), getString(R.string.please_select_audio_file_rule), standerFile, fileAudio);
                break;
            case R.id.file_call_rules:
                selectedType = select_file;
                int fileRow = !TextUtils.isEmpty(fileAudioCountView.getText().toString().trim()) ? Integer.parseInt(fileAudioCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.file_rules), getString(R.string.please_select_audio_file_rule), standerFile, fileRow);
                break;
            case R.id.video_rules_number:
                selectedType = select_video;
                int videoSelectNumber = !TextUtils.isEmpty(videoCountView.getText().toString().trim()) ? Integer.parseInt(videoCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.video_rules), getString(R.string.please_select_text_rule), stander, videoSelectNumber);
                break;
            case R.id.audio_call_number:
                selectedType = select_audio;
                int audioNumber = !TextUtils.isEmpty(audioCountView.getText().toString().trim()) ? Integer.parseInt(audioCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.audio_call_rules), getString(R.string.please_select_text_rule), standerAudio, audioNumber);
                break;
            case R.id.text_rules_number:
                selectedType = select_text;
                int textNumber = !TextUtils.isEmpty(textCountView.getText().toString().trim()) ? Integer.parseInt(textCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.text_rules), getString(R.string.please_select_message_rule), standerText, textNumber);
                break;
            case R.id.picture_rules_number:
                selectedType = select_picture;
                int picturesNumber = !TextUtils.isEmpty(pictureCountView.getText().toString().trim()) ? Integer.parseInt(pictureCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.picture_rules), getString(R.string.please_select_picture_rule), standerPicture, picturesNumber);
                break;
            case R.id.file_rules_number:
                selectedType = select_file;
                int fileNumber = !TextUtils.isEmpty(fileAudioCountView.getText().toString().trim()) ? Integer.parseInt(fileAudioCountView.getText().toString().trim()) : 0;
                showRules(getString(R.string.file_rules), getString(R.string.please_select_audio_file_rule), standerFile, fileNumber);
                break;


            /**
             * direction expand
             */
            case R.id.expand_arrow:
            case R.id.fee_directions:
                toggleWebView();
                break;
            /**
             * update fee
             */
            case R.id.new_clear:
                // A loading dialog with an empty message is shown, then the five count fields are
                // sent rather than the views' text, with a ChargeRuleSaveCallback holding this
                // activity.
                showLoading("");
                //修改费率
                ApiService.setChargeRule(this, videoCount, audioCount, textCount, picturesCount, fileAudioCount, new ChargeRuleSaveCallback(this));
                break;
        }
    }

    /**
     * build standard values
     */
    private void reloadRules(Currency exchangeRate) {
        // Tiers are created on the first call and reused after that. The option lists are rebuilt
        // on every call, so their prices follow the currency passed in.
        if (standard == null) {
            standard = FeeTier.levelOne();
        }
        if (standardOne == null) {
            standardOne = FeeTier.levelTwo();
        }
        if (standardTwo == null) {
            standardTwo = FeeTier.levelThree();
        }
        if (standardThree == null) {
            standardThree = FeeTier.levelFour();
        }
        if (standardFour == null) {
            standardFour = FeeTier.levelFive();
        }
        if (standard != null) {
            stander = buildRuleItems(standard, exchangeRate);
        }
        if (standardOne != null) {
            standerAudio = buildRuleItems(standardOne, exchangeRate);
        }
        if (standardTwo != null) {
            standerText = buildRuleItems(standardTwo, exchangeRate);
        }
        if (standardThree != null) {
            standerPicture = buildRuleItems(standardThree, exchangeRate);
        }
        if (standardFour != null) {
            standerFile = buildRuleItems(standardFour, exchangeRate);
        }
    }

    /**
     * build rules items with price
     */
    private static List<PointSelection> buildRuleItems(FeeTier standard, Currency exchangeRate) {
        List<PointSelection> stander = new ArrayList<PointSelection>();
        // Points run from bonus to maxRate inclusive in steps of 5; for example, bonus 10 and
        // maxRate 30 give 10, 15, 20, 25, 30. A bonus above maxRate gives an empty list, and every
        // item carries the same currency.
        for (int i = standard.bonus; i <= standard.maxRate; i += 5) {
            PointSelection item = new PointSelection(i, exchangeRate);
            stander.add(item);
        }
        return stander;
    }


    /**
     * show rules dialog
     */
    private void showRules(String rules, String noticeText, List<PointSelection> ruleList, int selectedPoint) {
        // Each call replaces ruleDialog with a new dialog. The dialog gets the current
        // exchangeRate, which may be null before the currency list parsed, and its callback holds
        // this activity.
        ruleDialog = new RuleSelectDialog(this, rules, noticeText, ruleList, selectedPoint, exchangeRate);
        ruleDialog.callback = new ChargeRuleSelectionCallback(this);
        ruleDialog.show();
    }

    /**
     * update directions
     */
    private void toggleWebView() {
        // When expandWeb is true, this call shows the view. With a known serverUrl it only swaps
        // in the close arrow; with no url yet it calls loadWebContent and leaves the arrow
        // unchanged here. Hiding always restores the expand arrow, and the flag flips after each
        // call.
        if (expandWeb) {
            /**
             * load web access
             */
            if (serverUrl != null && serverUrl.length() > 0) {
                expandArrow.setImageResource(R.drawable.arrow_close_new);
            } else {
                loadWebContent();
            }
            directionsView.setVisibility(View.VISIBLE);
        } else {
            directionsView.setVisibility(View.GONE);
            expandArrow.setImageResource(R.drawable.arrow_expand_new);
        }
        expandWeb = !expandWeb;
    }

    /**
     * update web content
     */
    private void loadWebContent() {
        // A new request goes out on each expand while serverUrl stays empty, so repeated toggles
        // before it is set request the directions again.
        ApiService.getDirectionsOfFee(this, new ChargeRuleHtmlCallback(this));
    }

    /**
     * show rate selection
     */
    public static void showPopupOne(final UpdateChargingRuleActivity activity, View relativeView) {
        // Works as a toggle: a call while the popup is showing dismisses it. popupOne must already
        // have been built by onResume, since an earlier call dereferences null; the View overload
        // of setVideoCall checks for that first.
        if (activity.popupOne.isShowing()) {
            activity.popupOne.dismiss();
            return;
        }

        DebugLog.logInfo(TAG, "popup2 : ");

        activity.popupOne.setFocusable(true);
        activity.popupOne.setOutsideTouchable(true);
        activity.popupOne.setTouchInterceptor(new ChargeRulePopupTouchListener(activity));
        activity.popupOne.setOnDismissListener(new ChargeRuleDismissListener(activity));

        // From API 24 the popup is offset by one pixel on each axis below the anchor; earlier
        // versions use the default drop-down position.
        if (Build.VERSION.SDK_INT >= 24) {
            activity.popupOne.showAsDropDown(relativeView, 1, 1);
        } else {
            activity.popupOne.showAsDropDown(relativeView);
        }

        activity.popupOne.update();
    }

    /**
     * show standard fee introduction dialog
     */
    public static void showPopupTwo(final UpdateChargingRuleActivity activity, View relativeView) {
        // Same toggle and setup as showPopupOne, with its own touch and dismiss listeners. Focus,
        // outside touch and listeners are set again each time it opens.
        if (activity.popupTwo.isShowing()) {
            activity.popupTwo.dismiss();
            return;
        }

        DebugLog.logInfo(TAG, "popup2 : ");

        activity.popupTwo.setFocusable(true);
        activity.popupTwo.setOutsideTouchable(true);
        activity.popupTwo.setTouchInterceptor(new PopupTwoTouchListener(activity));
        activity.popupTwo.setOnDismissListener(new ChargeRulePopupDismissListener(activity));

        if (Build.VERSION.SDK_INT >= 24) {
            activity.popupTwo.showAsDropDown(relativeView, 1, 1);
        } else {
            activity.popupTwo.showAsDropDown(relativeView);
        }
        activity.popupTwo.update();
    }

    /**
     * get sub tag
     */
    public static String getTag() {
        return TAG;
    }

    /**
     * mark popup shown
     */
    public static boolean markPopupShown(UpdateChargingRuleActivity activity) {
        // Once set, popupShown stays true for this instance and stops onResume from opening the
        // loading dialog again. The return value is always true.
        activity.popupShown = true;
        return activity.popupShown;
    }

    /**
     * get loading dialog
     */
    public static LoadingDialog2 getLoadingDialog(UpdateChargingRuleActivity activity) {
        // Null until onResume has opened the dialog once; later resumes may replace it with a new
        // instance.
        return activity.loadingDialog2;
    }

    /**
     * Like refreshUi, refreshSummary, refreshTotals and reloadContent, this only shows the loading
     * dialog with a null message; no data is reloaded here.
     */
    public static void retryLoad(UpdateChargingRuleActivity activity) {
        activity.showLoading((String) null);
    }

    /**
     * get context
     */
    public static Context getContext(UpdateChargingRuleActivity activity) {
        return activity.ctx;
    }

    /**
     * get exchange rate
     */
    public static Currency getExchangeRate(UpdateChargingRuleActivity activity) {
        return activity.exchangeRate;
    }

    public static void refreshUi(UpdateChargingRuleActivity activity) {
        activity.showLoading((String) null);
    }

    public static void refreshSummary(UpdateChargingRuleActivity activity) {
        activity.showLoading((String) null);
    }

    public static void refreshTotals(UpdateChargingRuleActivity activity) {
        activity.showLoading((String) null);
    }

    //getter
    public static int getSelectedType(UpdateChargingRuleActivity activity) {
        // Holds the code of the last rule dialog opened (1 to 5), or 0 before any.
        return activity.selectedType;
    }

    /**
     * Tier getters return null until reloadRules has run in onResume.
     */
    public static FeeTier getVideoRules(UpdateChargingRuleActivity activity) {
        return activity.standard;
    }

    public static NumberFormat getPriceFormat(UpdateChargingRuleActivity activity) {
        return activity.priceFormat;
    }

    public static TextView getVideoPriceView(UpdateChargingRuleActivity activity) {
        return activity.videoPriceView;
    }

    public static TextView getVideoCountView(UpdateChargingRuleActivity activity) {
        return activity.videoCountView;
    }

    /**
     * Returns the count that a save sends. It can differ from the count view's text, because the
     * setters below do not redraw the views.
     */
    public static int getVideoCount(UpdateChargingRuleActivity activity) {
        return activity.videoCount;
    }

    public static ChargeRule getVideoCall(UpdateChargingRuleActivity activity) {
        return activity.videoCall;
    }

    public static FeeTier getAudioRules(UpdateChargingRuleActivity activity) {
        return activity.standardOne;
    }

    public static TextView getAudioPriceView(UpdateChargingRuleActivity activity) {
        return activity.audioPriceView;
    }

    public static TextView getAudioCountView(UpdateChargingRuleActivity activity) {
        return activity.audioCountView;
    }

    public static int getAudioCount(UpdateChargingRuleActivity activity) {
        return activity.audioCount;
    }

    public static ChargeRule getAudioCall(UpdateChargingRuleActivity activity) {
        return activity.audioCall;
    }

    public static FeeTier getFileRules(UpdateChargingRuleActivity activity) {
        return activity.standardFour;
    }

    public static TextView getFileAudioPriceView(UpdateChargingRuleActivity activity) {
        return activity.fileAudioPriceView;
    }

    public static TextView getFileAudioCountView(UpdateChargingRuleActivity activity) {
        return activity.fileAudioCountView;
    }

    public static int getFileAudioCount(UpdateChargingRuleActivity activity) {
        return activity.fileAudioCount;
    }

    public static ChargeRule getFileAudioCall(UpdateChargingRuleActivity activity) {
        return activity.fileAudioCall;
    }

    public static FeeTier getPictureRules(UpdateChargingRuleActivity activity) {
        return activity.standardThree;
    }

    public static TextView getPicturePriceView(UpdateChargingRuleActivity activity) {
        return activity.picturePriceView;
    }

    public static TextView getPictureCountView(UpdateChargingRuleActivity activity) {
        return activity.pictureCountView;
    }

    public static int getPictureCount(UpdateChargingRuleActivity activity) {
        return activity.picturesCount;
    }

    public static ChargeRule getPictureCall(UpdateChargingRuleActivity activity) {
        return activity.pictureCall;
    }

    public static FeeTier getTextRules(UpdateChargingRuleActivity activity) {
        return activity.standardTwo;
    }

    public static TextView getTextPriceView(UpdateChargingRuleActivity activity) {
        return activity.textPriceView;
    }

    public static TextView getTextCountView(UpdateChargingRuleActivity activity) {
        return activity.textCountView;
    }

    public static int getTextCount(UpdateChargingRuleActivity activity) {
        return activity.textCount;
    }

    public static ChargeRule getTextCall(UpdateChargingRuleActivity activity) {
        return activity.textCall;
    }

    public static String getWebUrl(UpdateChargingRuleActivity activity) {
        return activity.serverUrl;
    }

    public static WebView getWebView(UpdateChargingRuleActivity activity) {
        return activity.directionsView;
    }

    /**
     * Setters change only the field; the matching count and price views are not redrawn here.
     */
    public static int setVideoCount(UpdateChargingRuleActivity activity, int videoCount) {
        activity.videoCount = videoCount;
        return activity.videoCount;
    }

    public static TextView getRateLabel(UpdateChargingRuleActivity activity) {
        return activity.rateLabel;
    }

    /**
     * Replacing a rule does not refresh the views. refreshPriceLabels(activity, rate) redraws them
     * and also reloads the count fields from the rules.
     */
    public static ChargeRule setVideoCall(UpdateChargingRuleActivity activity, ChargeRule videoCall) {
        activity.videoCall = videoCall;
        return activity.videoCall;
    }

    /**
     * Changes the currency used by new dialogs and stored in onDestroy. Labels and option lists
     * follow it only after refreshPriceLabels and reloadRules are called with it.
     */
    public static Currency setExchangeRate(UpdateChargingRuleActivity activity, Currency exchangeRate) {
        activity.exchangeRate = exchangeRate;
        return activity.exchangeRate;
    }

    /**
     * A non-empty url makes later expands in toggleWebView skip loadWebContent and show the close
     * arrow.
     */
    public static String setWebUrl(UpdateChargingRuleActivity activity, String serverUrl) {
        activity.serverUrl = serverUrl;
        return activity.serverUrl;
    }

    public static int setAudioCount(UpdateChargingRuleActivity activity, int audioCount) {
        activity.audioCount = audioCount;
        return activity.audioCount;
    }

    public static ImageView getExpandArrow(UpdateChargingRuleActivity activity) {
        return activity.expandArrow;
    }

    public static ChargeRule setAudioCall(UpdateChargingRuleActivity activity, ChargeRule audioCall) {
        activity.audioCall = audioCall;
        return activity.audioCall;
    }

    /**
     * Public route to the private refreshPriceLabels: it redraws every price and count view and
     * reloads the count fields from the current rules.
     */
    public static void refreshPriceLabels(UpdateChargingRuleActivity activity, Currency exchangeRate) {
        activity.refreshPriceLabels(exchangeRate);
    }

    /**
     * This overload takes a message and shows the loading dialog with it; the overload taking a
     * View opens popupTwo instead.
     */
    public static void showTitle(UpdateChargingRuleActivity activity, String msg) {
        activity.showLoading(msg);
    }

    public static int setFileAudioCount(UpdateChargingRuleActivity activity, int fileAudioCount) {
        activity.fileAudioCount = fileAudioCount;
        return activity.fileAudioCount;
    }

    public static void reloadContent(UpdateChargingRuleActivity activity) {
        activity.showLoading((String) null);
    }

    /**
     * Public route to reloadRules; after a currency change it rebuilds the option lists so that
     * dialog prices follow the new rate.
     */
    public static void reloadRules(UpdateChargingRuleActivity activity, Currency exchangeRate) {
        activity.reloadRules(exchangeRate);
    }

    public static ChargeRule setFileAudioCall(UpdateChargingRuleActivity activity, ChargeRule fileAudioCall) {
        activity.fileAudioCall = fileAudioCall;
        return activity.fileAudioCall;
    }

    public static LinearLayout getHeaderRow(UpdateChargingRuleActivity activity) {
        return activity.headerRow;
    }

    public static ChargeRule setPictureCall(UpdateChargingRuleActivity activity, ChargeRule pictureCall) {
        activity.pictureCall = pictureCall;
        return activity.pictureCall;
    }

    public static int setPictureCount(UpdateChargingRuleActivity activity, int pictureCount) {
        activity.picturesCount = pictureCount;
        return activity.picturesCount;
    }

    public static LinearLayout getFooterRow(UpdateChargingRuleActivity activity) {
        return activity.footerRow;
    }

    public static ChargeRule setTextCall(UpdateChargingRuleActivity activity, ChargeRule textCall) {
        activity.textCall = textCall;
        return activity.textCall;
    }

    public static int setTextCount(UpdateChargingRuleActivity activity, int textCount) {
        activity.textCount = textCount;
        return activity.textCount;
    }

    public static PopupWindow getPopupOne(UpdateChargingRuleActivity activity) {
        return activity.popupOne;
    }

    public static PopupWindow getPopupTwo(UpdateChargingRuleActivity activity) {
        return activity.popupTwo;
    }

    /**
     * Forwards to the base class loading dialog; all the static refresh helpers above end up here.
     */
    public final void showLoading(String text) {
        showLoadingDialog(text);
    }

    /**
     * Opens the fee-standard popup below anchor, once the rates were read.
     */
    public static void showTitle(UpdateChargingRuleActivity activity, View anchor) {
        // popupTwo is null until onResume has parsed the currency list, so this check makes an
        // early tap do nothing.
        if (activity.popupTwo != null) {
            showPopupTwo(activity, anchor);
        }
    }

    /**
     * Opens the currency popup below anchor, once the rates were read.
     */
    public static void setVideoCall(UpdateChargingRuleActivity activity, View anchor) {
        // popupOne is null until onResume has parsed the currency list, so an early tap does
        // nothing.
        if (activity.popupOne != null) {
            showPopupOne(activity, anchor);
        }
    }
}
