/*
 * Collects a doctor's registration profile inside an ApplicationFormActivity step, or shows it
 * read-only once the stored stage is 2. onCreateView wires the views, onActivityCreated loads the
 * country and language lists and picks a default country, and onResume or onAction then fills the
 * form once from ProfileManager's profile or switches to the summary. onPause copies the form back
 * into that shared profile, and submitForm validates the fields and asks ProfileManager to update.
 * Photo picks go through one reused dialog to gallery or camera requests, and onActivityResult
 * routes each result by fixed request codes or license-row indexes. Static accessors let separate
 * listener and callback classes reach the private state.
 */
package com.gardatix.dho.doc.frangment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;
import com.gardatix.dho.doc.activity.ListCountryActivity;
import com.gardatix.dho.doc.dialog.DatePickerFragment;
import com.gardatix.dho.doc.header_viewpager_utils.BaseFragment;
import com.gardatix.dho.doc.view.NonScrollListView;
import com.gardatix.dho.doc.view.RoundedImageViewApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.ActionCallback;
import unnamed.LicenseListAdapter;
import unnamed.TextSpinnerAdapter;
import unnamed.Currency;
import unnamed.CurrencyDialog;
import unnamed.ActionDialog;
import unnamed.MarginListener;
import unnamed.PhotoDialog;
import unnamed.ImageLoadCallback;
import unnamed.LicenseStatusClickListener;
import unnamed.LicenseDeleteClickListener;
import unnamed.DialogPositiveClickListener;
import unnamed.DialogNegativeClickListener;
import unnamed.DialogConfirmClickListener;
import unnamed.DialogDismissListener;
import unnamed.DeleteLicenseConfirmListener;
import unnamed.DeleteLicenseCancelListener;
import unnamed.CapturedImageLoadCallback;
import unnamed.PrefillLicenseImageCallback;
import unnamed.LicenseListCallback;
import unnamed.RegisterIndexComparator;
import unnamed.RegisterCloseClickListener;
import unnamed.ClearFocusTouchListener;
import unnamed.RegisterProfileCallback;
import unnamed.CurrencyConversionCallback;
import unnamed.ToggleClickListener2;
import unnamed.TypeSelectClickListener;
import unnamed.ProfileManager;
import unnamed.ApiService;
import unnamed.ParserUtility;
import unnamed.CountryInfo;
import unnamed.DoctorProfile;
import unnamed.LicenseViewHolder;
import unnamed.LicenseObject;
import unnamed.SettingObject;
import unnamed.GenderOption;
import unnamed.BitmapLoader;
import unnamed.CollectionUtils;
import unnamed.DateTimeUtils;
import unnamed.ToastUtils;
import unnamed.FileHelper;
import unnamed.ImageLoader2;
import unnamed.DebugLog;
import unnamed.PermissionHelper;
import unnamed.PrefHelper;
import unnamed.StringUtils;
import unnamed.DeviceInfo;
import unnamed.TextStyler;
import unnamed.AppUtility;
import unnamed.HealthUtils;
import unnamed.ViewUtils;
import unnamed.RegisterImageLoadCallback;

/**
 * Acts as its own touch listener for the scrollable text views, as the ActionCallback the host
 * activity calls through addStepListener, and as the MarginListener that receives the date
 * picker's result (onViewClick sets itself as the picker's callback).
 */
public class FragmentMyProfileRegister extends BaseFragment implements View.OnTouchListener, ActionCallback, MarginListener {

    public static final String TAG = "FragmentMyProfileRegister";
    private RelativeLayout bankPhotoLayout;
    private TextView countryText;
    private TextView birthdayText;
    private EditText nameEdit;
    private EditText lastNameEdit;
    private EditText mobileEdit;
    private EditText addressEdit;
    private EditText currentEdit;
    private EditText experienceEdit;
    private EditText educationEdit;
    private EditText bankAccountEdit;
    private EditText bankNameEdit;
    private EditText bankCodeEdit;
    private EditText certificationsEdit;
    private EditText phoneEdit;
    private TextView countryCodeText;
    private ImageView countryCodeIcon;
    private EditText mobileCodeEdit;
    private LinearLayout loadingLayout;
    private RoundedImageViewApp summaryAvatar;
    private TextView summaryName;
    private TextView summaryLastName;
    private TextView headerStatus;
    private TextView summaryBirthday;
    private TextView summaryCountryCode;
    private TextView summaryPhone;
    private ScrollView formScroll;
    private ImageView summaryOtherLicenseIcon;
    private ImageView summaryDoctorLicenseIcon;
    private EditText beneficiaryEdit;
    private TextView summaryBranch;
    private TextView summaryBankAddress;
    private TextView summaryCurrency;
    private LinearLayout branchLayout;
    private RelativeLayout closeLayout;
    private TextView currencyText;
    private ImageView doctorToggleIcon;
    private ImageView otherToggleIcon;
    private LinearLayout otherLicensesContainer;
    private LinearLayout summaryBankAddressLayout;
    private View normalLicenseFooter;
    /**
     * Both flags start false and are flipped by the toggle methods; a true value means the
     * matching license list is hidden.
     */
    private boolean doctorListCollapsed;
    private boolean otherListCollapsed;
    /**
     * Pixel size read from a dimension resource in onActivityCreated; a camera avatar is decoded
     * to fit within this square.
     */
    private int thumbnailSize;
    /**
     * Read from the preference "key.doctor.stage" with -1 as default; 2 selects the read-only
     * summary, and any lower value keeps the editable form and lets onPause save it.
     */
    private int doctorStage;
    /**
     * Absolute path of the camera output file for the avatar; it is saved in the instance state so
     * the result can still be found after the activity is recreated.
     */
    private String doctorPhotoPath;
    /**
     * Absolute path of the camera output file shared by the bank photo and license-row camera
     * captures; a newer capture overwrites it.
     */
    private String tempImagePath;
    /**
     * Copied into the profile by onPause and submitForm and reset to null after a successful
     * submit; the date picker writes only to birthdayText.
     */
    private String birthday;
    private DoctorProfile doctorProfile;
    private TextView summaryMobile;
    private TextView summaryEmail;
    private TextView summaryAddress;
    private TextView summaryCountry;
    private TextView summaryType;
    private TextView summaryCurrent;
    private TextView summaryBankName;
    private TextView summaryEducation;
    private TextView summaryCertifications;
    private TextView summaryBankCode;
    private TextView summaryBankAccount;
    private TextView summaryExperience;
    private TextView summaryBeneficiary;
    private TextView countryLabel;
    private TextView firstNameLabel;
    private TextView phoneLabel;
    private TextView mLabelAddress;
    private TextView currentLabel;
    private TextView mLabelLicenses;
    private LinearLayout summaryStatusLayout;
    private NonScrollListView doctorLicenseListView;
    private NonScrollListView otherLicenseListView;
    private LinearLayout summaryPhoneLayout;
    private LinearLayout summaryCertificationsLayout;
    private TextView summaryCurrentLabel;
    private TextView summaryCountryLabel;
    /**
     * Persisted as its position in currencyList rather than as a code, so it only survives if the
     * list keeps the same order.
     */
    private Currency selectedCurrency;
    private List<GenderOption> versions;
    /**
     * Entry 0 is a blank item added in onActivityCreated, so spinner positions and list positions
     * match and fillForm can select by list index.
     */
    private ArrayList<GenderOption> languageItems;
    private ArrayList<CountryInfo> countryList;
    private ActionDialog actionDialog;
    private PhotoDialog photoDialog;
    private CurrencyDialog currencyDialog;
    private LicenseListAdapter licenseAdapter;
    public RoundedImageViewApp avatarImageView;
    /**
     * 1 means the pending license image belongs to doctorLicenses, and any other value means
     * otherLicenses; onActivityResult reads it to pick the list to scan.
     */
    private int licenseListType;
    private View rootView;
    private LinearLayout contentLayout;
    private Spinner languageSpinner;
    private Button submitBtn;
    private ImageView avatarEditIcon;
    private ImageView bankPhotoPickIcon;
    private ImageView bankPhotoImage;
    private ImageView bankPhotoRemoveIcon;
    private ImageView countryPickIcon;
    private ImageView birthdayPickIcon;
    private TextView addDoctorLicenseButton;
    private TextView addOtherLicenseButton;
    private LinearLayout otherLicensePanel;
    private LinearLayout doctorLicensesContainer;
    /**
     * Kept as constants next to the mutable bases; the code below only reads the public bases.
     */
    private final int defaultGroupIndexBase;
    private final int defaultChildIndexBase;
    /**
     * Each license row takes groupIndexBase + position and childIndexBase + position as its own
     * request codes, so row 3 uses 10003 and 20003; these stay clear of the small fixed codes 1,
     * 2, 15, 16, 18 and 19 in onActivityResult.
     */
    public int groupIndexBase;
    public int childIndexBase;
    public int depthBase;
    /**
     * Guards fillForm, which appends license holders to doctorLicenses without clearing the list,
     * so a second fill would duplicate every license row.
     */
    public boolean formFilled;
    /**
     * Set to 1 or 2 only when an avatar gallery or camera result arrives.
     */
    public int lastRequestCode;
    /**
     * The request code to retry once a permission dialog returns; onRequestPermissionsResult
     * passes it to openGallery or openCamera.
     */
    private int pendingRequestCode;
    /**
     * Country id string; getCountryNames also accepts several ids separated by commas. It is set
     * by the country picker, by a picked phone code, or by the default chosen in
     * onActivityCreated.
     */
    private String countryId;
    /**
     * Id of the country whose dialling code is shown; submitForm rejects the form while it is
     * empty.
     */
    private String countryCodeId;
    /**
     * Shared currency list; a selection is stored as an index into it, so the order must not
     * change between save and restore.
     */
    private List<Currency> currencyList;
    /**
     * Order matches the on-screen order; each holder owns its row view, and refreshDoctorLicenses
     * rebuilds the container from this list.
     */
    private ArrayList<LicenseViewHolder> doctorLicenses;
    private ArrayList<LicenseViewHolder> otherLicenses;

    public FragmentMyProfileRegister() {
        // The string ids start empty, the request codes use -1 for none, and the three index bases
        // begin 10000 apart so group, child and depth values of up to 10000 rows never overlap.
        this.defaultGroupIndexBase = 10000;
        this.defaultChildIndexBase = 20000;
        this.groupIndexBase = 10000;
        this.childIndexBase = 20000;
        this.depthBase = 30000;
        this.formFilled = false;
        this.lastRequestCode = -1;
        this.pendingRequestCode = -1;
        this.countryId = "";
        this.countryCodeId = "";
        this.currencyList = new ArrayList<>();
        this.doctorLicenses = new ArrayList<>();
        this.otherLicenses = new ArrayList<>();
    }

    // Accessors used by the listener and callback classes.
    public static int setLicenseListType(FragmentMyProfileRegister register, int licenseListType) {
        // Must be called before a license image pick starts, because the result is matched against
        // the list this value selects.
        register.licenseListType = licenseListType;
        return licenseListType;
    }

    public static RelativeLayout getBankPhotoLayout(FragmentMyProfileRegister register) {
        return register.bankPhotoLayout;
    }

    public static Currency setSelectedCurrency(FragmentMyProfileRegister register, Currency selectedCurrency) {
        register.selectedCurrency = selectedCurrency;
        return selectedCurrency;
    }

    public static PhotoDialog setPhotoDialog(FragmentMyProfileRegister register, PhotoDialog photoDialog) {
        register.photoDialog = photoDialog;
        return photoDialog;
    }

    public static void showActionDialog(FragmentMyProfileRegister register, int i, int i2, String str, String str2) {
        register.showActionDialog(i, i2, str, str2);
    }

    public static void showErrorDialog(FragmentMyProfileRegister register, int i, String str) {
        register.showErrorDialog(i, str);
    }

    public static ImageView getBankPhotoPickIcon(FragmentMyProfileRegister register) {
        return register.bankPhotoPickIcon;
    }

    public static void openGallery(FragmentMyProfileRegister register, int i) {
        register.openGallery(i);
    }

    public static int setPendingRequestCode(FragmentMyProfileRegister register, int pendingRequestCode) {
        // Returns the stored value so callers can set it and use it in one expression.
        register.pendingRequestCode = pendingRequestCode;
        return pendingRequestCode;
    }

    public static ImageView getBankPhotoImage(FragmentMyProfileRegister register) {
        return register.bankPhotoImage;
    }

    public static void openCamera(FragmentMyProfileRegister register, int i) {
        register.openCamera(i);
    }

    public static TextView getSummaryExperience(FragmentMyProfileRegister register) {
        return register.summaryExperience;
    }

    public static TextView getSummaryEducation(FragmentMyProfileRegister register) {
        return register.summaryEducation;
    }

    public static TextView getSummaryCertifications(FragmentMyProfileRegister register) {
        return register.summaryCertifications;
    }

    public static TextView getCurrencyText(FragmentMyProfileRegister register) {
        return register.currencyText;
    }

    public static ArrayList getDoctorLicenses(FragmentMyProfileRegister register) {
        // Returns the live list, so a caller that removes a holder here changes the form directly
        // without a refresh.
        return register.doctorLicenses;
    }

    public static ActionDialog getActionDialog(FragmentMyProfileRegister register) {
        return register.actionDialog;
    }

    public static int getLicenseListType(FragmentMyProfileRegister register) {
        return register.licenseListType;
    }

    public static ArrayList getOtherLicenses(FragmentMyProfileRegister register) {
        return register.otherLicenses;
    }

    public static LinearLayout getDoctorLicensesContainer(FragmentMyProfileRegister register) {
        return register.doctorLicensesContainer;
    }

    public static LinearLayout getOtherLicensePanel(FragmentMyProfileRegister register) {
        return register.otherLicensePanel;
    }

    public static PhotoDialog getPhotoDialog(FragmentMyProfileRegister register) {
        return register.photoDialog;
    }

    public static EditText getBankIdView(FragmentMyProfileRegister register) {
        return register.bankAccountEdit;
    }

    public static EditText getPhotoIdView(FragmentMyProfileRegister register) {
        return register.phoneEdit;
    }

    public static EditText getAvatarView(FragmentMyProfileRegister register) {
        return register.nameEdit;
    }

    private void loadImageInto(ImageView imageView, String str, int i) {
        // The third argument goes to RegisterImageLoadCallback along with this fragment and the
        // target view; callers pass 1201 for the bank photo and 1202 for the avatar.
        Context applicationContext = getContext();
        ImageLoader2.loadImage(applicationContext, str, imageView, 2001, new RegisterImageLoadCallback(this, i, imageView));
    }

    public static FragmentMyProfileRegister newInstance(String str) {
        // Stores the string in the arguments bundle under the key TAG, so it survives fragment
        // recreation.
        FragmentMyProfileRegister fragmentMyInfo = new FragmentMyProfileRegister();
        Bundle bundle = new Bundle();
        bundle.putString(TAG, str);
        fragmentMyInfo.setArguments(bundle);
        return fragmentMyInfo;
    }

    @Override
    public final void onAction() {
        ProfileManager instance = ProfileManager.getInstance();
        getActivity();
        this.doctorProfile = instance.profile;
        this.doctorStage = PrefHelper.getIntPref(getActivity(), "key.doctor.stage", -1);
        if (this.doctorStage == 2) {
            showProfileView();
            return;
        }
        this.loadingLayout.setVisibility(View.GONE);
        this.contentLayout.setVisibility(View.VISIBLE);
        fillForm();
        this.formFilled = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The camera writes to these paths; they come back with the state when the activity was
        // recreated while the camera app was open.
        if (bundle != null) {
            this.doctorPhotoPath = bundle.getString("arg.DoctorPhotoPath");
            this.tempImagePath = bundle.getString("arg.TempImagePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Null paths are stored as null and come back as null in onCreate.
        bundle.putString("arg.DoctorPhotoPath", this.doctorPhotoPath);
        bundle.putString("arg.TempImagePath", this.tempImagePath);
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_new_my_profile_info, viewGroup, false);
        this.contentLayout = (LinearLayout) this.rootView.findViewById(R.id.linear_container_full);
        this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.content_loading);
        View root = this.rootView;
        root.findViewById(R.id.back_button_main).setOnClickListener(this.clickListener);
        this.countryCodeText = root.findViewById(R.id.view_country_code);
        this.countryCodeText.setOnClickListener(this.clickListener);
        this.countryCodeIcon = root.findViewById(R.id.country_code_icon);
        this.countryCodeIcon.setOnClickListener(this.clickListener);
        this.mobileCodeEdit = root.findViewById(R.id.code_mobile_edit);
        this.languageSpinner = root.findViewById(R.id.language_type_spinner);
        this.avatarImageView = (RoundedImageViewApp) root.findViewById(R.id.image_avatar);
        // A layer type of 1 is View.LAYER_TYPE_SOFTWARE, so the rounded image is drawn in
        // software.
        this.avatarImageView.setLayerType(1, null);
        this.avatarEditIcon = root.findViewById(R.id.edit_avatar_icon);
        this.avatarEditIcon.setOnClickListener(this.clickListener);
        this.addDoctorLicenseButton = root.findViewById(R.id.text_add_normal_license);
        this.addDoctorLicenseButton.setOnClickListener(this.clickListener);
        this.addOtherLicenseButton = root.findViewById(R.id.text_certificate);
        this.addOtherLicenseButton.setOnClickListener(this.clickListener);
        this.otherLicensePanel = root.findViewById(R.id.other_license_panel);
        this.doctorLicensesContainer = root.findViewById(R.id.doctor_license_panel);
        this.bankPhotoPickIcon = root.findViewById(R.id.add_bank_pic_icon);
        this.bankPhotoPickIcon.setOnClickListener(this.clickListener);
        this.bankPhotoImage = (ImageView) root.findViewById(R.id.thumbnail);
        this.bankPhotoRemoveIcon = root.findViewById(R.id.remove_bank_pic_icon);
        this.bankPhotoRemoveIcon.setOnClickListener(this.clickListener);
        this.bankPhotoLayout = root.findViewById(R.id.add_bank_photo_icon);
        this.countryPickIcon = root.findViewById(R.id.country_pick_icon);
        this.countryPickIcon.setOnClickListener(this.clickListener);
        this.countryText = root.findViewById(R.id.view_country);
        this.countryText.setOnClickListener(this.clickListener);
        this.birthdayPickIcon = root.findViewById(R.id.birthday_pick_icon);
        this.birthdayPickIcon.setOnClickListener(this.clickListener);
        this.birthdayText = root.findViewById(R.id.view_birthday);
        this.birthdayText.setOnClickListener(this.clickListener);
        this.lastNameEdit = root.findViewById(R.id.text_last_name);
        this.nameEdit = root.findViewById(R.id.text_name);
        this.countryLabel = root.findViewById(R.id.text_country);
        this.firstNameLabel = root.findViewById(R.id.text_first_name);
        this.mLabelAddress = root.findViewById(R.id.text_address);
        this.phoneLabel = root.findViewById(R.id.text_mobile_phone);
        this.currentLabel = root.findViewById(R.id.text_current_hospital);
        this.mLabelLicenses = root.findViewById(R.id.text_license);
        this.addressEdit = root.findViewById(R.id.text_address_edit);
        // The multi-line fields get this fragment as touch listener so onTouch can stop the outer
        // ScrollView from taking their drag gestures.
        this.addressEdit.setOnTouchListener(this);
        this.currentEdit = root.findViewById(R.id.text_hospital_place_edit);
        this.currentEdit.setOnTouchListener(this);
        this.experienceEdit = root.findViewById(R.id.text_experience_detail);
        this.experienceEdit.setOnTouchListener(this);
        // Hidden from the user, but fillForm still writes the stored experience text into it.
        this.experienceEdit.setVisibility(View.GONE);
        this.educationEdit = root.findViewById(R.id.text_resume_detail);
        this.educationEdit.setOnTouchListener(this);
        this.certificationsEdit = root.findViewById(R.id.text_qualification_detail);
        this.certificationsEdit.setOnTouchListener(this);
        this.bankNameEdit = root.findViewById(R.id.text_bank_name);
        this.bankCodeEdit = root.findViewById(R.id.text_bank_code);
        this.bankAccountEdit = root.findViewById(R.id.text_bank_account_num);
        this.beneficiaryEdit = root.findViewById(R.id.text_bank_owner);
        this.closeLayout = root.findViewById(R.id.close_layout);
        this.currencyText = root.findViewById(R.id.currency_text);
        this.closeLayout.setOnClickListener(new RegisterCloseClickListener(this));
        this.mobileEdit = root.findViewById(R.id.text_mobile);
        this.phoneEdit = root.findViewById(R.id.text_phone);
        this.submitBtn = root.findViewById(R.id.btn_submit);
        this.submitBtn.setOnClickListener(this.clickListener);
        // The same button is looked up and given the click listener a second time; the label is
        // set afterwards.
        this.submitBtn = root.findViewById(R.id.btn_submit);
        this.submitBtn.setOnClickListener(this.clickListener);
        this.submitBtn.setText(getString(R.string.cpa_txt_save_settings_register));
        // Each call to onCreateView adds the five options again to the existing list. The third
        // constructor argument differs from the id, and the list is then sorted with
        // RegisterIndexComparator.
        if (this.versions == null) {
            this.versions = new ArrayList<>();
        }
        this.versions.add(new GenderOption("0", " ", 0));
        this.versions.add(new GenderOption("1", getString(R.string.gender_not_specified), 4));
        this.versions.add(new GenderOption("2", getString(R.string.male), 2));
        this.versions.add(new GenderOption("3", getString(R.string.female), 3));
        this.versions.add(new GenderOption("4", getString(R.string.gay), 1));
        Collections.sort(this.versions, new RegisterIndexComparator(this));
        // Uses the rates cached by HealthyApplication when there are any; otherwise it asks
        // ApiService for the conversion table with a CurrencyConversionCallback, and the currency
        // dialog is not set up until rates arrive.
        this.currencyList = HealthyApplication.getInstance().getCurrencyRates();
        if (HealthyApplication.getInstance().getCurrencyRates() == null || HealthyApplication.getInstance().getCurrencyRates().size() <= 0) {
            ApiService.getConversionTable(getActivity(), new CurrencyConversionCallback(this), true);
        } else {
            setupCurrency(this.currencyList);
        }
        this.formScroll = (ScrollView) root.findViewById(R.id.my_profile_schroll_view);
        // Touches on the scroll view go to ClearFocusTouchListener, which is given this fragment.
        this.formScroll.setOnTouchListener(new ClearFocusTouchListener(this));
        String localizedString = getResources().getString(R.string.text_country);
        // All required-field labels start in the normal dark colour; submitForm turns one red when
        // its field fails.
        setLabelColor(this.countryLabel, localizedString, true);
        String localizedString2 = getResources().getString(R.string.text_name);
        setLabelColor(this.firstNameLabel, localizedString2, true);
        String localizedString3 = getResources().getString(R.string.text_phone);
        setLabelColor(this.phoneLabel, localizedString3, true);
        String localizedString4 = getResources().getString(R.string.text_address);
        setLabelColor(this.mLabelAddress, localizedString4, true);
        String localizedString5 = getResources().getString(R.string.text_license);
        setLabelColor(this.mLabelLicenses, localizedString5, true);
        String localizedString6 = getResources().getString(R.string.text_current_place);
        setLabelColor(this.currentLabel, localizedString6, true);
        View root2 = this.rootView;
        this.summaryAvatar = (RoundedImageViewApp) root2.findViewById(R.id.avatar_image);
        this.summaryAvatar.setLayerType(1, null);
        this.summaryName = (TextView) root2.findViewById(R.id.text_view_name);
        this.summaryLastName = (TextView) root2.findViewById(R.id.text_view_last_name);
        this.headerStatus = (TextView) root2.findViewById(R.id.text_sub_header_status);
        this.summaryBirthday = (TextView) root2.findViewById(R.id.text_view_birthday_detail);
        this.summaryPhoneLayout = (LinearLayout) root2.findViewById(R.id.bank_layout);
        this.summaryCountryCode = (TextView) root2.findViewById(R.id.text_view_phone_detail);
        this.summaryPhone = (TextView) root2.findViewById(R.id.text_view_country_code_detail);
        this.summaryMobile = (TextView) root2.findViewById(R.id.text_view_mobile_detail);
        this.summaryEmail = (TextView) root2.findViewById(R.id.text_view_email_detail);
        this.summaryAddress = (TextView) root2.findViewById(R.id.text_view_address_detail);
        this.summaryCountry = (TextView) root2.findViewById(R.id.text_view_country_detail);
        this.summaryType = (TextView) root2.findViewById(R.id.text_view_type_detail);
        this.summaryCurrent = (TextView) root2.findViewById(R.id.text_view_current_detail);
        this.summaryExperience = (TextView) root2.findViewById(R.id.text_view_experience_detail);
        // Each long summary text shows at most three lines and scrolls inside itself through
        // ScrollingMovementMethod; onTouch keeps the page from stealing that scroll.
        this.summaryExperience.setMaxLines(3);
        this.summaryExperience.setVerticalScrollBarEnabled(true);
        this.summaryExperience.setHorizontalScrollBarEnabled(true);
        this.summaryExperience.setScrollBarStyle(0);
        this.summaryExperience.setMovementMethod(new ScrollingMovementMethod());
        this.summaryExperience.setOnTouchListener(this);
        this.summaryEducation = (TextView) root2.findViewById(R.id.text_view_resume_detail);
        this.summaryEducation.setMaxLines(3);
        this.summaryEducation.setVerticalScrollBarEnabled(true);
        this.summaryEducation.setHorizontalScrollBarEnabled(true);
        this.summaryEducation.setScrollBarStyle(0);
        this.summaryEducation.setMovementMethod(new ScrollingMovementMethod());
        this.summaryEducation.setOnTouchListener(this);
        this.summaryCertifications = (TextView) root2.findViewById(R.id.text_view_qualification_detail);
        this.summaryCertifications.setMaxLines(3);
        this.summaryCertifications.setVerticalScrollBarEnabled(true);
        this.summaryCertifications.setHorizontalScrollBarEnabled(true);
        this.summaryCertifications.setScrollBarStyle(0);
        this.summaryCertifications.setMovementMethod(new ScrollingMovementMethod());
        this.summaryCertifications.setOnTouchListener(this);
        this.summaryCertificationsLayout = (LinearLayout) root2.findViewById(R.id.layout_view_qualification);
        this.summaryBankName = (TextView) root2.findViewById(R.id.text_view_bank_name_detail);
        this.summaryBankCode = (TextView) root2.findViewById(R.id.text_view_bank_code_detail);
        this.summaryBankAccount = (TextView) root2.findViewById(R.id.text_view_bank_account_detail);
        this.summaryBeneficiary = (TextView) root2.findViewById(R.id.text_view_bank_beneficiary_detail);
        this.summaryBranch = (TextView) root2.findViewById(R.id.text_view_bank_branch_detail);
        this.summaryBankAddressLayout = (LinearLayout) root2.findViewById(R.id.layout_bank_address);
        this.summaryBankAddress = (TextView) root2.findViewById(R.id.text_view_bank_address_detail);
        this.summaryCurrency = (TextView) root2.findViewById(R.id.text_view_bank_currency_detail);
        this.branchLayout = (LinearLayout) root2.findViewById(R.id.layout_bank_branch);
        this.summaryStatusLayout = (LinearLayout) root2.findViewById(R.id.text_view_status_detail);
        this.summaryCountryLabel = (TextView) root2.findViewById(R.id.text_view_country);
        this.summaryCurrentLabel = (TextView) root2.findViewById(R.id.text_view_current_hospital);
        this.doctorLicenseListView = (NonScrollListView) root2.findViewById(R.id.doctor_license_list);
        this.otherLicenseListView = (NonScrollListView) root2.findViewById(R.id.other_license_list);
        this.summaryDoctorLicenseIcon = (ImageView) root2.findViewById(R.id.icon_add_normal_license);
        this.summaryDoctorLicenseIcon.setOnClickListener(this.clickListener);
        this.summaryOtherLicenseIcon = (ImageView) root2.findViewById(R.id.icon_add_certificate);
        this.summaryOtherLicenseIcon.setOnClickListener(this.clickListener);
        this.doctorToggleIcon = (ImageView) root2.findViewById(R.id.expand_details_icon);
        // The toggle icons and footers use dataListener, unlike the form buttons that use
        // clickListener; onViewClick handles the collapse_certificate_icon, normal_license_footer,
        // expand_details_icon and normal_license_icon_footer ids.
        this.doctorToggleIcon.setOnClickListener(this.dataListener);
        this.otherToggleIcon = (ImageView) root2.findViewById(R.id.collapse_certificate_icon);
        this.otherToggleIcon.setOnClickListener(this.dataListener);
        this.otherLicensesContainer = (LinearLayout) root2.findViewById(R.id.anotherLicensePanel);
        root2.findViewById(R.id.normal_license_footer).setOnClickListener(this.dataListener);
        this.normalLicenseFooter = root2.findViewById(R.id.normal_license_icon_footer);
        this.normalLicenseFooter.setOnClickListener(this.dataListener);
        ViewUtils.updateHeight(this.formScroll, this.headerStatus, 2);
        ((ApplicationFormActivity) getActivity()).addStepListener(this);
        return this.rootView;
    }

    private void showProfileView() {
        // loadingLayout can be looked up again here because onAction may switch to the summary
        // before the field is set.
        if (this.loadingLayout == null) {
            this.loadingLayout = (LinearLayout) this.rootView.findViewById(R.id.content_loading);
        }
        // The read-only summary is shown by making loadingLayout visible and hiding the editable
        // container; both license lists then start collapsed.
        this.loadingLayout.setVisibility(View.VISIBLE);
        this.contentLayout.setVisibility(View.GONE);
        showProfileSummary();
        collapseSections();
    }

    private void collapseSections() {
        // Passing true forces each list closed and sets its flag to true, so the next manual
        // toggle opens it.
        toggleDoctorLicenses(true);
        toggleOtherLicenses(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        ProfileManager instance = ProfileManager.getInstance();
        getActivity();
        this.doctorProfile = instance.profile;
        this.doctorStage = PrefHelper.getIntPref(getActivity(), "key.doctor.stage", -1);
        DebugLog.logDebug(TAG, "stage:  " + this.doctorStage);
        if (this.doctorStage == 2) {
            showProfileView();
        } else if (this.doctorStage < 2) {
            if (!TextUtils.isEmpty(this.countryId)) {
                this.countryText.setText(getCountryNames(this.countryId));
            }
            if (!TextUtils.isEmpty(this.countryCodeId)) {
                this.countryCodeText.setText(getCountryPhoneCode(this.countryCodeId));
            }
            this.loadingLayout.setVisibility(View.GONE);
            this.contentLayout.setVisibility(View.VISIBLE);
            // The first resume fills the form; later resumes keep what the user typed and only
            // reload the avatar if ProfileManager holds a new bitmap.
            if (!this.formFilled) {
                fillForm();
                this.formFilled = true;
                return;
            }
            if (ProfileManager.getInstance().avatarBitmap != null) {
                loadAvatarImage(this.avatarImageView);
            }
        }
    }

    @Override
    public void onPause() {
        if (this.doctorStage < 2) {
            String localizedString = this.nameEdit.getText().toString().trim();
            String localizedString2 = this.addressEdit.getText().toString().trim();
            String localizedString3 = this.currentEdit.getText().toString().trim();
            String localizedString4 = this.countryCodeText.getText().toString().trim();
            String localizedString5 = this.bankNameEdit.getText().toString().trim();
            String localizedString6 = this.bankCodeEdit.getText().toString().trim();
            String localizedString7 = this.bankAccountEdit.getText().toString().trim();
            String localizedString8 = this.beneficiaryEdit.getText().toString().trim();
            int indexOf = -1;
            // Finds the selected currency's position with equals; with [USD, EUR, JPY] and EUR
            // selected this stores "1", and no selection or an empty list stores "-1".
            if (this.selectedCurrency != null && this.currencyList != null && this.currencyList.size() > 0) {
                for (int i = 0; i < this.currencyList.size(); i++) {
                    if (this.currencyList.get(i).equals(this.selectedCurrency)) {
                        indexOf = i;
                        break;
                    }
                }
            }
            // Unlike submitForm, this keeps rows whose name is still empty, so half-filled rows
            // are restored too.
            List<LicenseObject> licenses2 = new ArrayList<>();
            if (this.doctorLicenses.size() != 0) {
                for (int i2 = 0; i2 < this.doctorLicenses.size(); i2++) {
                    LicenseObject licenseObject = new LicenseObject();
                    licenseObject.licenseId = this.doctorLicenses.get(i2).licenseId;
                    licenseObject.setIsPublic(this.doctorLicenses.get(i2).isSelectedFlag());
                    licenseObject.licenseName = this.doctorLicenses.get(i2).inputField.getText().toString();
                    licenseObject.urlLicense = this.doctorLicenses.get(i2).url;
                    licenses2.add(licenseObject);
                }
            }
            String obj = this.phoneEdit.getText().toString().trim();
            if (this.doctorProfile == null) {
                this.doctorProfile = new DoctorProfile();
            }
            // Last name and mobile are always cleared, so only the single name field and phone
            // field are kept.
            this.doctorProfile.lastName = "";
            this.doctorProfile.firstName = localizedString;
            this.doctorProfile.birthday = this.birthday;
            this.doctorProfile.mobile = "";
            this.doctorProfile.phone = obj;
            this.doctorProfile.address = localizedString2;
            this.doctorProfile.country = this.countryId;
            // Stores the shown dial code text such as "+84"; fillForm turns it back into an id
            // with getCountryIdByPhone.
            this.doctorProfile.countryCode = localizedString4;
            this.doctorProfile.current = localizedString3;
            this.doctorProfile.doctorLicenses = licenses2;
            this.doctorProfile.bankName = localizedString5;
            this.doctorProfile.bankCode = localizedString6;
            this.doctorProfile.beneficiary = localizedString8;
            this.doctorProfile.accountCurrency = String.valueOf(indexOf);
            this.doctorProfile.bankAccountNumber = localizedString7;
            ProfileManager profileManager = ProfileManager.getInstance();
            // Clearing the cached passbook bitmap makes fillForm fall back to the bank photo URL
            // on the next fill.
            profileManager.passBookBitmap = null;
            profileManager.setProfile(HealthyApplication.getInstance().getApplicationContext(), this.doctorProfile);
        }
        super.onPause();
    }

    /**
     * Inflates each holder's row into the container, gives it index values from its position, and
     * either collapses it (no image URL) or loads its image. It then rebuilds the container in
     * list order. A null or empty list puts no rows in the container, but it is still made visible
     * and the add button is shown.
     */
    private void renderLicenses(List<LicenseViewHolder> list, LinearLayout linearLayout) {
        int i = 8;
        if (list == null || list.size() <= 0) {
            list = new ArrayList<>();
        } else {
            for (int i2 = 0; i2 < list.size(); i2++) {
                LicenseViewHolder licenseViewHolder = list.get(i2);
                licenseViewHolder.inflateItem(getContext(), linearLayout);
                // Position-based indexes make the row's request codes match what onActivityResult
                // compares against; position 0 gets 10000, 20000 and 30000.
                licenseViewHolder.groupIndex = this.groupIndexBase + i2;
                licenseViewHolder.childIndex = this.childIndexBase + i2;
                licenseViewHolder.depth = this.depthBase + i2;
                licenseViewHolder.index = 2;
                licenseViewHolder.itemView.findViewById(R.id.license_viewadapter_bottom).setVisibility(View.VISIBLE);
                licenseViewHolder.statusIcon.setImageResource(R.drawable.ic_done_green);
                setupLicenseRow(licenseViewHolder, 1);
                // A stored name that is null or empty is taken from the input field instead, and
                // the result is written back so field and holder agree.
                if (licenseViewHolder.licenseName == null || TextUtils.isEmpty(licenseViewHolder.licenseName)) {
                    licenseViewHolder.licenseName = licenseViewHolder.inputField.getText().toString();
                }
                licenseViewHolder.inputField.setText(licenseViewHolder.licenseName);
                // Rows without a URL get a collapsed content area, highlighted set to false and
                // the grey key icon; rows with one are highlighted and load their image through
                // PrefillLicenseImageCallback.
                if (TextUtils.isEmpty(licenseViewHolder.url)) {
                    licenseViewHolder.highlighted = false;
                    licenseViewHolder.contentLayout.setVisibility(View.GONE);
                    licenseViewHolder.statusIcon.setImageResource(R.drawable.ic_key_white_grey);
                    licenseViewHolder.refreshView();
                } else {
                    licenseViewHolder.highlighted = true;
                    DebugLog.logDebug("j.doe", "preFillLicense doctor  url " + licenseViewHolder.url);
                    Context applicationContext = getContext();
                    ImageLoader2.loadImageSimple(applicationContext, licenseViewHolder.url, licenseViewHolder.iconView, new PrefillLicenseImageCallback(this, licenseViewHolder));
                }
            }
            // Clearing first stops the rows, already inflated into this container, from appearing
            // twice.
            linearLayout.removeAllViews();
            for (int i3 = 0; i3 < list.size(); i3++) {
                linearLayout.addView(list.get(i3).itemView);
            }
        }
        linearLayout.setVisibility(View.VISIBLE);
        TextView addButton = this.addDoctorLicenseButton;
        // At 12 or more rows the add button is hidden, because i keeps its value of 8 (View.GONE);
        // below 12 it becomes visible.
        if (list.size() < 12) {
            i = View.VISIBLE;
        }
        addButton.setVisibility(i);
    }

    /**
     * Copies each non-empty profile value into its form field and leaves the other fields as they
     * are. It needs languageItems, which onActivityCreated builds, so it must not run before that.
     * License holders are appended to doctorLicenses and not replaced. Nothing happens when there
     * is no profile.
     */
    private void fillForm() {
        if (this.doctorProfile != null) {
            if (!TextUtils.isEmpty(this.doctorProfile.firstName)) {
                this.nameEdit.setText(this.doctorProfile.firstName);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.lastName)) {
                this.lastNameEdit.setText(this.doctorProfile.lastName);
            }
            DebugLog.logDebug(TAG, "mDoctorProfileCurr.getBirthday(): " + this.doctorProfile.birthday);
            if (!TextUtils.isEmpty(this.doctorProfile.birthday)) {
                this.birthdayText.setText(DateTimeUtils.reformatDateString(getActivity(), this.doctorProfile.birthday));
            }
            String str = this.doctorProfile.mobile;
            // A mobile value such as "84~~912345" splits into code "84" and number "912345"; a
            // literal "null" part becomes empty, and any other number of parts is ignored.
            if (!TextUtils.isEmpty(str) && str.contains("~~")) {
                String[] split = str.split("~~");
                if (split.length == 2) {
                    this.mobileCodeEdit.setText(split[0].equalsIgnoreCase("null") ? "" : split[0]);
                    this.mobileEdit.setText(split[1].equalsIgnoreCase("null") ? "" : split[1]);
                }
            }
            String str2 = this.doctorProfile.phone;
            if (!TextUtils.isEmpty(str2)) {
                this.phoneEdit.setText(str2);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.address)) {
                this.addressEdit.setText(this.doctorProfile.address);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.country)) {
                this.countryId = "";
                this.countryId = this.doctorProfile.country;
                this.countryText.setText(getCountryNames(this.countryId));
            }
            // The stored dial code, for example "+84", is mapped to a country id and then
            // formatted back to "+84" from the country list, so a code not found in the list shows
            // as empty.
            if (!TextUtils.isEmpty(this.doctorProfile.countryCode)) {
                this.countryCodeId = "";
                this.countryCodeId = getCountryIdByPhone(this.doctorProfile.countryCode);
                this.countryCodeText.setText(getCountryPhoneCode(this.countryCodeId));
            }
            String str3 = this.doctorProfile.motherLanguage;
            if (!TextUtils.isEmpty(str3)) {
                // Selects the first spinner entry whose trimmed id equals the stored language; the
                // blank entry 0 only matches when nothing else does.
                for (int i = 0; i < this.languageItems.size(); i++) {
                    if (this.languageItems.get(i).id.trim().equals(str3)) {
                        this.languageSpinner.setSelection(i);
                        break;
                    }
                }
            }
            if (!TextUtils.isEmpty(this.doctorProfile.current)) {
                this.currentEdit.setText(this.doctorProfile.current);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.experience)) {
                this.experienceEdit.setText(this.doctorProfile.experience);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.education)) {
                this.educationEdit.setText(this.doctorProfile.education);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.professionalCertifications)) {
                this.certificationsEdit.setText(this.doctorProfile.professionalCertifications);
            }
            DebugLog.logDebug(TAG, "mDoctorProfileCurr.getBeneficiary(): " + this.doctorProfile.beneficiary + "mDoctorProfileCurr.getBranch(): " + this.doctorProfile.branch + "mDoctorProfileCurr.getBank_address(): " + this.doctorProfile.bankAddress + "mDoctorProfileCurr.getAccount_currency().trim(): " + this.doctorProfile.accountCurrency.trim());
            if (!TextUtils.isEmpty(this.doctorProfile.beneficiary)) {
                this.beneficiaryEdit.setText(this.doctorProfile.beneficiary);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.bankName)) {
                this.bankNameEdit.setText(this.doctorProfile.bankName);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.bankCode)) {
                this.bankCodeEdit.setText(this.doctorProfile.bankCode);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.bankAccountNumber)) {
                this.bankAccountEdit.setText(this.doctorProfile.bankAccountNumber);
            }
            // Three cases: a live cached bitmap is shown with the green done icon, else a stored
            // URL is loaded into the thumbnail and the pick icon is hidden, else the photo area is
            // hidden and the grey pick icon is shown.
            Bitmap bitmap = ProfileManager.getInstance().passBookBitmap;
            if (bitmap == null || bitmap.isRecycled()) {
                if (TextUtils.isEmpty(this.doctorProfile.bankPassbookUrl)) {
                    this.bankPhotoLayout.setVisibility(View.GONE);
                    this.bankPhotoPickIcon.setVisibility(View.VISIBLE);
                    this.bankPhotoPickIcon.setImageResource(R.drawable.ic_key_white_grey);
                } else {
                    this.bankPhotoLayout.setVisibility(View.VISIBLE);
                    this.bankPhotoPickIcon.setVisibility(View.GONE);
                    DebugLog.logDebug("j.doe", "Prefill: bank url: " + this.doctorProfile.bankPassbookUrl);
                    loadImageInto(this.bankPhotoImage, this.doctorProfile.bankPassbookUrl, 1201);
                }
            } else {
                this.bankPhotoLayout.setVisibility(View.VISIBLE);
                this.bankPhotoPickIcon.setVisibility(View.VISIBLE);
                this.bankPhotoPickIcon.setImageResource(R.drawable.ic_done_green);
                this.bankPhotoImage.setImageBitmap(bitmap);
            }
            // Each stored license becomes a holder with position-based indexes, is bound to its
            // data, and is then drawn by renderLicenses.
            if (this.doctorProfile.doctorLicenses != null && this.doctorProfile.doctorLicenses.size() > 0) {
                for (int i2 = 0; i2 < this.doctorProfile.doctorLicenses.size(); i2++) {
                    LicenseViewHolder licenseViewHolder = new LicenseViewHolder(getContext(), this.doctorLicensesContainer, this.groupIndexBase + i2, this.childIndexBase + i2, this.depthBase + i2);
                    licenseViewHolder.bindLicense(this.doctorProfile.doctorLicenses.get(i2));
                    this.doctorLicenses.add(licenseViewHolder);
                }
                renderLicenses(this.doctorLicenses, this.doctorLicensesContainer);
            }
            if (!TextUtils.isEmpty(this.doctorProfile.accountCurrency)) {
                // The stored value is the index written by onPause or submitForm; "1" selects
                // currencyList.get(1), and an out-of-range value leaves the current selection in
                // place.
                int parseInt = Integer.parseInt(this.doctorProfile.accountCurrency);
                // A stored index of -1 means no currency was chosen.
                if (this.currencyList != null && this.currencyList.size() > 0 && parseInt >= 0 && parseInt < this.currencyList.size()) {
                    this.selectedCurrency = this.currencyList.get(parseInt);
                    this.currencyText.setText(StringUtils.getCurrencyName(getActivity(), this.selectedCurrency.currencyCode));
                }
            }
            loadAvatarImage(this.avatarImageView);
        }
    }

    private void loadAvatarImage(ImageView imageView) {
        // A cached bitmap that has not been recycled wins over the profile's avatar URL. With no
        // bitmap, doctorProfile must be non-null, and an empty URL leaves the image as it is.
        Bitmap bitmap = ProfileManager.getInstance().avatarBitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            imageView.setImageBitmap(ProfileManager.getInstance().avatarBitmap);
        } else if (!TextUtils.isEmpty(this.doctorProfile.avatar)) {
            loadImageInto(imageView, this.doctorProfile.avatar, 1202);
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.countryList = AppUtility.loadCountries(getActivity());
        Collections.sort(this.countryList);
        FragmentActivity activity = getActivity();
        // Only used when AppUtility.loadCountryCodes returns non-null; otherwise the spinner gets
        // an empty list.
        ArrayList loadItemsWithFlag = AppUtility.loadItemsWithFlag(activity, 0);
        Collections.sort(loadItemsWithFlag);
        if (AppUtility.loadCountryCodes(getActivity()) != null) {
            this.languageItems = new ArrayList<>();
            // The blank first item is the spinner's "nothing chosen" entry.
            this.languageItems.add(new GenderOption("", ""));
            for (int i = 0; i < loadItemsWithFlag.size(); i++) {
                this.languageItems.add(new GenderOption("" + ((SettingObject) loadItemsWithFlag.get(i)).getId(), ((SettingObject) loadItemsWithFlag.get(i)).getLocalizedName()));
            }
        }
        if (this.languageItems == null) {
            this.languageItems = new ArrayList<>();
        }
        TextSpinnerAdapter spinnerAdapter = new TextSpinnerAdapter(getContext(), this.languageItems);
        this.languageSpinner.setAdapter(spinnerAdapter);
        this.thumbnailSize = getResources().getDimensionPixelSize(R.dimen.register_item_avatar_size);
        ProfileManager instance = ProfileManager.getInstance();
        getActivity();
        this.doctorProfile = instance.profile;
        this.doctorStage = PrefHelper.getIntPref(getActivity(), "key.doctor.stage", -1);
        // A stored dial code wins; otherwise an active SIM's ISO country is looked up, and if
        // neither applies countryCodeId stays as it was.
        if (!TextUtils.isEmpty(this.doctorProfile.countryCode)) {
            this.countryCodeId = getCountryIdByPhone(this.doctorProfile.countryCode);
        } else if (DeviceInfo.isSimActive(getActivity())) {
            this.countryCodeId = getCountryIdByIso(DeviceInfo.getSimCountryIso(getActivity()));
            DebugLog.logDebug(TAG, "initLanguageAndCountry ----isSimActive true: " + this.countryCodeId);
        }
        // An empty country falls back to the dial-code country, so a new user with a SIM in, for
        // example, ISO "vn" gets that country preselected in both fields.
        if (TextUtils.isEmpty(this.countryId)) {
            setCountryIds(this.countryCodeId);
        }
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroy() {
        ((ApplicationFormActivity) getActivity()).removeStepListener(this);
        super.onDestroy();
    }

    private void setCountryIds(String str) {
        // Ignores an empty id, so a missing phone-code country never clears a country already
        // chosen.
        if (!TextUtils.isEmpty(str)) {
            this.countryId = str;
        }
    }

    private void setupCurrency(List<Currency> list) {
        // The dialog is built once with the first list it is given; the callback is replaced on
        // every call. A missing selection falls back to HealthyApplication's saved currency, and
        // the label stays unchanged if both are null.
        if (this.currencyDialog == null) {
            this.currencyDialog = new CurrencyDialog(getActivity(), list);
        }
        this.currencyDialog.listener = new RegisterProfileCallback(this);
        if (this.selectedCurrency == null) {
            this.selectedCurrency = HealthyApplication.getInstance().getSavedCurrency();
        }
        if (this.selectedCurrency != null) {
            this.currencyText.setText(StringUtils.getCurrencyName(getActivity(), this.selectedCurrency.currencyCode));
        }
    }

    private boolean allLicenseInputsFilled() {
        // Returns true for a missing or empty list, so callers that need at least one row must
        // check that on their own.
        if (this.doctorLicenses == null || this.doctorLicenses.size() == 0) {
            return true;
        }
        for (LicenseViewHolder licenseViewHolder : this.doctorLicenses) {
            if (licenseViewHolder.isInputEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static boolean hasIncompleteItems(List<LicenseObject> list) {
        // Counts items whose isIncomplete() is false and returns true as soon as one is found; for
        // [incomplete, complete] the second item gives true, while an empty list or a list of only
        // incomplete items gives false.
        if (list.size() == 0) {
            return false;
        }
        int i = 0;
        for (LicenseObject licenseObject : list) {
            if (!licenseObject.isIncomplete()) {
                i++;
            }
            if (i > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                AppUtility.hideKeyboard(getActivity());
                submitForm();
                return;
            case R.id.back_button_main:
                return;
            case R.id.edit_avatar_icon:
                // Codes 1 and 2 go to the library and camera buttons; onActivityResult treats 1 as
                // an avatar gallery result and 2 as an avatar camera result.
                showActionDialog(1, 2, "", getString(R.string.cpa_txt_edit_avatar_message));
                return;
            case R.id.remove_bank_pic_icon:
                // Code 17 is handed to DialogConfirmClickListener when the user confirms removing
                // the bank photo.
                showErrorDialog(17, getString(R.string.confirm_delete_bank_photo));
                return;
            case R.id.birthday_pick_icon:
            case R.id.view_birthday: {
                // An existing birthday text is parsed back into a Calendar so the picker opens on
                // it; an empty field opens on today.
                String trim = this.birthdayText.getText().toString().trim();
                DatePickerFragment datePickerFragment;
                if (!TextUtils.isEmpty(trim)) {
                    Calendar parseLocalCalendar = DateTimeUtils.parseLocalCalendar(getContext(), trim);
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH.
                    datePickerFragment = DatePickerFragment.newInstance(parseLocalCalendar.get(1), parseLocalCalendar.get(2), parseLocalCalendar.get(5));
                } else {
                    datePickerFragment = DatePickerFragment.newInstanceToday();
                }
                datePickerFragment.setCancelable(false);
                datePickerFragment.callback = this;
                datePickerFragment.show(getActivity().getSupportFragmentManager(), "datePickerFragment");
                return;
            }
            case R.id.add_bank_pic_icon:
                // Codes 16 and 15 are the bank photo's gallery and camera requests, matching their
                // branches in onActivityResult.
                showActionDialog(16, 15, "", getString(R.string.cpa_txt_edit_avatar_message));
                return;
            case R.id.country_code_icon:
            case R.id.view_country_code: {
                // Without the country list, which onActivityCreated loads, the picker is not
                // opened.
                if (this.countryList == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ListCountryActivity.class);
                intent.putExtra("key.extra.ids.country", this.countryCodeId);
                // View type 2 with request 19 picks a dialling-code country, and type 1 with
                // request 18 picks the home country; both send the current id so the list can mark
                // it.
                intent.putExtra("type_view_country", 2);
                startActivityForResult(intent, 19);
                return;
            }
            case R.id.collapse_certificate_icon:
            case R.id.normal_license_footer:
                // This case ends with break instead of return, which has the same effect since
                // nothing follows the switch.
                toggleOtherLicenses(false);
                break;
            case R.id.expand_details_icon:
            case R.id.normal_license_icon_footer:
                toggleDoctorLicenses(false);
                return;
            case R.id.country_pick_icon:
            case R.id.view_country: {
                if (this.countryList == null) {
                    return;
                }
                Intent intent2 = new Intent(getActivity(), ListCountryActivity.class);
                intent2.putExtra("key.extra.ids.country", this.countryId);
                intent2.putExtra("type_view_country", 1);
                startActivityForResult(intent2, 18);
                return;
            }
            case R.id.text_add_normal_license:
                // A new doctor license row is only added once every existing row has input; its
                // indexes come from the current count, so the fourth row gets 10003, 20003 and
                // 30003.
                if (allLicenseInputsFilled()) {
                    LicenseViewHolder licenseViewHolder = new LicenseViewHolder(getContext(), this.doctorLicensesContainer, this.groupIndexBase + this.doctorLicenses.size(), this.childIndexBase + this.doctorLicenses.size(), this.depthBase + this.doctorLicenses.size());
                    this.doctorLicenses.add(licenseViewHolder);
                    setupLicenseRow(licenseViewHolder, 1);
                    refreshDoctorLicenses();
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.text_fill_data_licence), Toast.LENGTH_SHORT).show();
                return;
            case R.id.text_certificate:
                // A new other-license row needs the last row to have a name and be highlighted,
                // which the image callbacks are handed the holder for; the first row is always
                // allowed.
                if (this.otherLicenses.size() == 0) {
                    addOtherLicenseRow();
                    return;
                }
                if (!TextUtils.isEmpty(this.otherLicenses.get(this.otherLicenses.size() - 1).inputField.getText().toString()) && this.otherLicenses.get(this.otherLicenses.size() - 1).highlighted) {
                    addOtherLicenseRow();
                    return;
                }
                Toast.makeText(getActivity(), getResources().getString(R.string.text_key_fill), Toast.LENGTH_SHORT).show();
                return;
            default:
                break;
        }
    }

    private void addOtherLicenseRow() {
        // Indexes come from the count before the row is added, so they equal the new row's
        // position.
        LicenseViewHolder licenseViewHolder = new LicenseViewHolder(getContext(), this.otherLicensePanel, this.groupIndexBase + this.otherLicenses.size(), this.childIndexBase + this.otherLicenses.size(), this.depthBase + this.otherLicenses.size());
        setupLicenseRow(licenseViewHolder, 2);
        this.otherLicenses.add(licenseViewHolder);
        refreshOtherLicenses();
    }

    private void refreshDoctorLicenses() {
        // At 12 rows the add button is hidden.
        if (this.doctorLicenses.size() >= 12) {
            this.addDoctorLicenseButton.setVisibility(View.GONE);
        } else {
            this.addDoctorLicenseButton.setVisibility(View.VISIBLE);
        }
        this.doctorLicensesContainer.removeAllViews();
        // Re-numbers every row from its position, so after removing row 1 of 3 the old row 2
        // becomes groupIndex 10001, and later image results still find the right row.
        for (int i = 0; i < this.doctorLicenses.size(); i++) {
            LicenseViewHolder licenseViewHolder = this.doctorLicenses.get(i);
            licenseViewHolder.groupIndex = this.groupIndexBase + i;
            licenseViewHolder.childIndex = this.childIndexBase + i;
            licenseViewHolder.depth = this.depthBase + i;
            View view = this.doctorLicenses.get(i).itemView;
            this.doctorLicensesContainer.addView(view);
        }
        this.doctorLicensesContainer.setVisibility(View.VISIBLE);
    }

    private void refreshOtherLicenses() {
        // Other licenses are capped at 10; the panel is rebuilt and then left hidden.
        if (this.otherLicenses.size() >= 10) {
            this.addOtherLicenseButton.setVisibility(View.GONE);
        } else {
            this.addOtherLicenseButton.setVisibility(View.VISIBLE);
        }
        this.otherLicensePanel.removeAllViews();
        for (int i = 0; i < this.otherLicenses.size(); i++) {
            LicenseViewHolder licenseViewHolder = this.otherLicenses.get(i);
            licenseViewHolder.groupIndex = this.groupIndexBase + i;
            licenseViewHolder.childIndex = this.childIndexBase + i;
            licenseViewHolder.depth = this.depthBase + i;
            View view = this.otherLicenses.get(i).itemView;
            this.otherLicensePanel.addView(view);
        }
        this.otherLicensePanel.setVisibility(View.GONE);
    }

    /**
     * Type 1 labels the row as a doctor license and type 2 as an other license. The type is also
     * passed to the type-select, status and delete listeners, so they know which list the holder
     * belongs to.
     */
    private void setupLicenseRow(LicenseViewHolder licenseViewHolder2, int i) {
        ImageView imageView = licenseViewHolder2.editIcon;
        TextView textView = licenseViewHolder2.subtitleView;
        TextView textView2 = licenseViewHolder2.titleView;
        ImageView imageView2 = licenseViewHolder2.deleteIcon;
        ImageView imageView3 = licenseViewHolder2.statusIcon;
        RelativeLayout relativeLayout = licenseViewHolder2.rowLayout;
        if (i == 1) {
            textView.setText(getString(R.string.member_case_user_picture));
            textView2.setText(getString(R.string.txt_appointment_doctor));
        } else if (i == 2) {
            textView.setText(getString(R.string.txt_license));
            textView2.setText(getString(R.string.txt_practice_certificate));
        }
        relativeLayout.setOnClickListener(new ToggleClickListener2(this, licenseViewHolder2));
        imageView.setOnClickListener(new TypeSelectClickListener(this, i, licenseViewHolder2));
        imageView3.setOnClickListener(new LicenseStatusClickListener(this, licenseViewHolder2, i));
        imageView2.setOnClickListener(new LicenseDeleteClickListener(this, licenseViewHolder2, i));
    }

    /**
     * All dialogs share one ActionDialog, so an open one is dismissed and its buttons are rebound.
     * The first code goes to the button labelled as the library option and the second to the
     * camera option.
     */
    private void showActionDialog(int i, int i2, String str, String str2) {
        if (this.actionDialog == null) {
            this.actionDialog = new ActionDialog(getActivity(), 0);
        }
        ActionDialog actionDialog2 = this.actionDialog;
        if (actionDialog2 != null && actionDialog2.isShowing()) {
            this.actionDialog.dismiss();
        }
        this.actionDialog.setCancelable(true);
        this.actionDialog.setTitle(str);
        this.actionDialog.applyFonts();
        this.actionDialog.setBodyText(str2);
        this.actionDialog.setButtonTexts(0, getString(R.string.option_from_library), getString(R.string.option_from_camera));
        this.actionDialog.setNegativeText(getString(R.string.option_from_camera));
        this.actionDialog.positiveButton.setOnClickListener(new DialogPositiveClickListener(this, i));
        this.actionDialog.negativeButton.setOnClickListener(new DialogNegativeClickListener(this, i2));
        this.actionDialog.show();
    }

    private void showErrorDialog(int i, String str) {
        // Same shared dialog as showActionDialog, but it cannot be cancelled, so the user must
        // pick one of the two buttons; the code reaches DialogConfirmClickListener.
        if (this.actionDialog == null) {
            this.actionDialog = new ActionDialog(getActivity(), 0);
        }
        ActionDialog actionDialog2 = this.actionDialog;
        if (actionDialog2 != null && actionDialog2.isShowing()) {
            this.actionDialog.dismiss();
        }
        this.actionDialog.setCancelable(false);
        this.actionDialog.applyFonts();
        this.actionDialog.setBodyText(str);
        this.actionDialog.setButtonTexts(0, getString(R.string.cpa_txt_save_settings_register), getString(R.string.dialog_uncheck_bt));
        this.actionDialog.setNegativeText(getString(R.string.dialog_uncheck_bt));
        this.actionDialog.positiveButton.setOnClickListener(new DialogConfirmClickListener(this, i));
        this.actionDialog.negativeButton.setOnClickListener(new DialogDismissListener(this));
        this.actionDialog.show();
    }

    private void openGallery(int i) {
        // The request code is passed through unchanged, so each caller decides how
        // onActivityResult will treat the picked image.
        startActivityForResult(new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI), i);
    }

    private void openCamera(int i) {
        // Code 2 writes the avatar to the avatar temp directory and records doctorPhotoPath; any
        // other code writes to the image temp directory, creating it if needed, and records
        // tempImagePath. The file name uses the current time in milliseconds so captures do not
        // overwrite each other.
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        File file;
        if (i == 2) {
            getActivity();
            String tempAvatarDir = FileHelper.getTempAvatarDir();
            file = new File(tempAvatarDir + "/doctor-" + System.currentTimeMillis() + ".jpg");
            this.doctorPhotoPath = file.getAbsolutePath();
        } else {
            String tempImageDir = FileHelper.getTempImageDir(getActivity());
            File file3 = new File(tempImageDir);
            if (!file3.exists()) {
                file3.mkdirs();
            }
            file = new File(FileHelper.getTempImageDir(getActivity()) + "/image-" + System.currentTimeMillis() + ".jpg");
            this.tempImagePath = file.getAbsolutePath();
        }
        intent.putExtra("output",
                Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(getContext(), "com.gardatix.dho.doc.provider", file)
                : Uri.fromFile(file));
        startActivityForResult(intent, i);
    }

    @Override // android.support.v4.app.Fragment
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i2 == Activity.RESULT_OK) {
            if (i == 1) {
                this.lastRequestCode = i;
                Uri data = intent.getData();
                if (data == null) {
                    return;
                }
                // Gallery avatars are decoded within 500 by 500 pixels, and a decode failure
                // leaves the current avatar unchanged.
                Bitmap decodeScaledBitmap = BitmapLoader.decodeScaledBitmap(AppUtility.getRealPathFromUri(getActivity(), data), 500, 500);
                if (decodeScaledBitmap == null) {
                    return;
                }
                this.avatarImageView.setImageBitmap(decodeScaledBitmap);
                DebugLog.logDebug(TAG, "onActivityResult>>GALLERY_REQUEST_AVATAT_DOCTOR>>SIZE: " + decodeScaledBitmap.getByteCount());
                ProfileManager.getInstance().uploadAvatar(getActivity(), decodeScaledBitmap, "doctor-" + System.currentTimeMillis() + ".jpg", false);
                ((ApplicationFormActivity) getActivity()).showLoading("");
                return;
            }
            if (i == 2) {
                this.lastRequestCode = i;
                // If the camera did not write to the expected file, the path is taken from the
                // returned intent's URI instead; with neither there is nothing to show.
                File file = new File(this.doctorPhotoPath);
                if (!file.exists()) {
                    if (intent == null || intent.getData() == null) {
                        return;
                    }
                    this.doctorPhotoPath = FileHelper.getRealPathFromUri(getActivity(), intent.getData());
                    file = new File(this.doctorPhotoPath);
                }
                Bitmap decodeScaledBitmap2 = BitmapLoader.decodeScaledBitmap(file.getAbsolutePath(), this.thumbnailSize, this.thumbnailSize);
                if (decodeScaledBitmap2 == null) {
                    return;
                }
                this.avatarImageView.setImageBitmap(decodeScaledBitmap2);
                DebugLog.logDebug(TAG, "onActivityResult>>CAMERA_REQUEST_AVATAT_DOCTOR>>SIZE: " + decodeScaledBitmap2.getByteCount());
                ProfileManager.getInstance().uploadAvatar(getActivity(), decodeScaledBitmap2, file.getName(), false);
                ((ApplicationFormActivity) getActivity()).showLoading("");
                return;
            }
            if (i == 16) {
                // The thumbnail is shown before the URI is checked; a null URI puts the empty
                // state back.
                this.bankPhotoLayout.setVisibility(View.VISIBLE);
                this.bankPhotoImage.setVisibility(View.VISIBLE);
                Uri data2 = intent.getData();
                if (data2 == null) {
                    this.bankPhotoPickIcon.setVisibility(View.VISIBLE);
                    this.bankPhotoPickIcon.setImageResource(R.drawable.ic_key_white_grey);
                    this.bankPhotoLayout.setVisibility(View.GONE);
                    this.bankPhotoImage.setVisibility(View.GONE);
                    return;
                }
                loadImageInto(this.bankPhotoImage, data2.toString(), 1201);
                return;
            }
            if (i == 15) {
                // The camera already wrote to tempImagePath, so only that path is loaded.
                this.bankPhotoLayout.setVisibility(View.VISIBLE);
                this.bankPhotoImage.setVisibility(View.VISIBLE);
                DebugLog.logDebug(TAG, "PhotoBank>>>Temp camera Path: " + this.tempImagePath);
                loadImageInto(this.bankPhotoImage, this.tempImagePath, 1201);
                return;
            }
            if (i == 18) {
                this.countryId = intent.getExtras().getString("key.extra.ids.country");
                DebugLog.logDebug(TAG, "------ idCountries: " + this.countryId);
                this.countryText.setText(getCountryNames(this.countryId));
                return;
            }
            if (i == 19) {
                // A picked dial-code country also becomes the home country through setCountryIds,
                // replacing any earlier country choice.
                this.countryCodeId = intent.getExtras().getString("key.extra.ids.country");
                DebugLog.logDebug(TAG, "------ idCountryCode: " + this.countryCodeId);
                this.countryCodeText.setText(getCountryPhoneCode(this.countryCodeId));
                setCountryIds(this.countryCodeId);
                return;
            }
            // Doctor and other rows share the same index bases, so licenseListType decides which
            // list is scanned; the first matching row handles the result.
            for (LicenseViewHolder next : this.licenseListType == 1 ? this.doctorLicenses : this.otherLicenses) {
                RelativeLayout relativeLayout = next.contentLayout;
                ImageView imageView = next.statusIcon;
                // A child-index match carries the image as a content URI in the intent, which must
                // pass FileHelper.isValidMediaUri; that URI becomes the row's url.
                if (next.childIndex == i) {
                    Uri data3 = intent.getData();
                    if (data3 == null) {
                        return;
                    }
                    if (!FileHelper.isValidMediaUri(getContext(), data3)) {
                        Toast.makeText(getContext(), getString(R.string.text_invalid_image), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    imageView.setImageResource(R.drawable.ic_done_green);
                    relativeLayout.setVisibility(View.VISIBLE);
                    DebugLog.logDebug(TAG, "RROE>>LoadImage>>CAPTURE: " + data3.toString());
                    Context applicationContext = getContext();
                    ImageLoader2.loadImageSimple(applicationContext, data3.toString(), next.iconView, new CapturedImageLoadCallback(this, next));
                    next.url = data3.toString();
                    break;
                }
                // A group-index match uses the camera file at tempImagePath, which becomes the
                // row's url.
                if (next.groupIndex != i) {
                    continue;
                }
                imageView.setImageResource(R.drawable.ic_done_green);
                relativeLayout.setVisibility(View.VISIBLE);
                DebugLog.logDebug(TAG, "RROE>>LoadImage>>GET GALERRY: " + this.tempImagePath);
                Context applicationContext2 = getContext();
                ImageLoader2.loadImageSimple(applicationContext2, this.tempImagePath, next.iconView, new CapturedImageLoadCallback(this, next));
                next.url = this.tempImagePath;
                break;
            }
            // Both license containers are redrawn after the image change.
            this.doctorLicensesContainer.invalidate();
            this.otherLicensePanel.invalidate();
        }
    }

    /**
     * Reads the form and checks it in a fixed order, resetting every label to dark first so only
     * the current failure shows red. The first failing check shows its toast and stops. When all
     * pass it writes the profile, asks ProfileManager to update it and shows the activity's
     * loading view.
     */
    private void submitForm() {
        String trim = this.nameEdit.getText().toString().trim();
        String trim2 = this.addressEdit.getText().toString().trim();
        String str = this.countryId;
        String trim3 = this.currentEdit.getText().toString().trim();
        String trim4 = this.bankNameEdit.getText().toString().trim();
        String trim5 = this.bankCodeEdit.getText().toString().trim();
        String trim6 = this.bankAccountEdit.getText().toString().trim();
        String trim7 = this.beneficiaryEdit.getText().toString().trim();
        int i = -1;
        // Same index lookup as onPause: the selected currency's position, or -1 when none is
        // chosen or the list is empty.
        if (this.selectedCurrency != null && this.currencyList != null && this.currencyList.size() > 0) {
            for (int i2 = 0; i2 < this.currencyList.size(); i2++) {
                if (this.currencyList.get(i2).equals(this.selectedCurrency)) {
                    i = i2;
                    break;
                }
            }
        }
        // Rows whose trimmed name is empty are left out of the submitted licenses.
        List<LicenseObject> licenses2 = new ArrayList<>();
        if (this.doctorLicenses.size() != 0) {
            for (int i3 = 0; i3 < this.doctorLicenses.size(); i3++) {
                if (!TextUtils.isEmpty(this.doctorLicenses.get(i3).inputField.getText().toString().trim())) {
                    LicenseObject licenseObject = new LicenseObject();
                    licenseObject.licenseId = this.doctorLicenses.get(i3).licenseId;
                    licenseObject.setIsPublic(this.doctorLicenses.get(i3).isSelectedFlag());
                    licenseObject.licenseName = this.doctorLicenses.get(i3).inputField.getText().toString().trim();
                    licenseObject.urlLicense = this.doctorLicenses.get(i3).url;
                    licenses2.add(licenseObject);
                }
            }
        }
        String localizedString = getResources().getString(R.string.text_country);
        setLabelColor(this.countryLabel, localizedString, true);
        setLabelColor(this.firstNameLabel, getResources().getString(R.string.text_name), true);
        setLabelColor(this.phoneLabel, getResources().getString(R.string.text_phone), true);
        setLabelColor(this.mLabelAddress, getResources().getString(R.string.text_address), true);
        setLabelColor(this.mLabelLicenses, getResources().getString(R.string.text_license), true);
        setLabelColor(this.currentLabel, getResources().getString(R.string.text_current_place), true);
        String trim8 = this.phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(trim)) {
            setLabelColor(this.firstNameLabel, getResources().getString(R.string.text_name), false);
            ToastUtils.showToast(getActivity(), getString(R.string.error_profile_name_notempty));
        } else if (trim.length() < 2 || trim.length() > 50) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_profile_name_invalidword));
        } else if (!StringUtils.containsIllegalChar(trim)) {
            ToastUtils.showToast(getActivity(), getString(R.string.error_profile_name_tags));
        } else if (TextUtils.isEmpty(this.countryCodeId)) {
            setLabelColor(this.phoneLabel, getResources().getString(R.string.text_phone), false);
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_countrycode_error_empty));
        } else if (TextUtils.isEmpty(trim8)) {
            setLabelColor(this.phoneLabel, getResources().getString(R.string.text_phone), false);
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_phoneno_error_empty));
        } else if (15 < trim8.length()) {
            ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_phoneno_error_tooLong));
        } else {
            // The normalised number is what gets stored; if normalising leaves nothing, the
            // wrong-number message is shown.
            String normalizeNumberString = HealthUtils.normalizeNumberString(trim8);
            if (TextUtils.isEmpty(normalizeNumberString)) {
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_wrong_phone_number));
            } else if (TextUtils.isEmpty(trim2)) {
                setLabelColor(this.mLabelAddress, getResources().getString(R.string.text_address), false);
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_address_error_empty));
            } else if (TextUtils.isEmpty(str)) {
                setLabelColor(this.countryLabel, getResources().getString(R.string.text_country), false);
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_country_error_empty));
            } else if (TextUtils.isEmpty(trim3)) {
                setLabelColor(this.currentLabel, getResources().getString(R.string.text_current_place), false);
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.profile_hospital_or_practice_place_error_empty));
            } else {
                // At least one doctor license row is required, every row must have input, and
                // hasIncompleteItems must return true for the kept licenses.
                boolean z = this.doctorLicenses == null || this.doctorLicenses.size() == 0;
                if (z || !allLicenseInputsFilled()) {
                    setLabelColor(this.mLabelLicenses, getResources().getString(R.string.text_license), false);
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.text_fill_data_licence));
                } else if (!hasIncompleteItems(licenses2)) {
                    setLabelColor(this.mLabelLicenses, getResources().getString(R.string.text_license), false);
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.es_can_not_be_empty));
                } else {
                    if (this.doctorProfile == null) {
                        this.doctorProfile = new DoctorProfile();
                    }
                    this.doctorProfile.lastName = "";
                    // The name is stored through StringUtils.removeQuotes, and the dial code is
                    // stored as the shown text such as "+84".
                    this.doctorProfile.firstName = StringUtils.removeQuotes(trim);
                    this.doctorProfile.birthday = this.birthday;
                    this.doctorProfile.mobile = "";
                    this.doctorProfile.phone = normalizeNumberString;
                    this.doctorProfile.address = trim2;
                    this.doctorProfile.country = this.countryId;
                    this.doctorProfile.countryCode = this.countryCodeText.getText().toString();
                    this.doctorProfile.current = trim3;
                    this.doctorProfile.doctorLicenses = licenses2;
                    this.doctorProfile.bankName = trim4;
                    this.doctorProfile.bankCode = trim5;
                    this.doctorProfile.beneficiary = trim7;
                    this.doctorProfile.accountCurrency = String.valueOf(i);
                    this.doctorProfile.bankAccountNumber = trim6;
                    ProfileManager instance = ProfileManager.getInstance();
                    instance.passBookBitmap = null;
                    instance.setProfile(getActivity(), this.doctorProfile);
                    // setProfile stores the values locally before updateProfile is called.
                    instance.updateProfile(getActivity(), 4);
                    ((ApplicationFormActivity) getActivity()).showLoading("");
                    this.birthday = null;
                }
            }
        }
    }

    @Override // android.view.View.OnTouchListener
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (view.getId()) {
            case R.id.text_view_address_detail:
            case R.id.text_view_resume_detail:
            case R.id.text_view_experience_detail:
            case R.id.text_view_qualification_detail:
            case R.id.text_address_edit:
            case R.id.text_resume_detail:
            case R.id.text_experience_detail:
            case R.id.text_qualification_detail:
                view.getParent().requestDisallowInterceptTouchEvent(true);
                // Masking with 255 keeps the action code, and 1 is MotionEvent.ACTION_UP.
                if ((motionEvent.getAction() & 255) == 1) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        AppUtility.hideKeyboard(getActivity());
        return false;
    }

    private void toggleOtherLicenses(boolean z) {
        // true forces the list closed; false flips it, with the red icon while open and the grey
        // icon while closed. Only the manual toggle hides the keyboard.
        if (z) {
            this.otherListCollapsed = true;
            this.otherLicensesContainer.setVisibility(View.GONE);
            this.otherToggleIcon.setImageResource(R.drawable.ic_view_less_grey);
            return;
        }
        if (this.otherListCollapsed) {
            this.otherLicensesContainer.setVisibility(View.VISIBLE);
            this.otherToggleIcon.setImageResource(R.drawable.ic_view_more_red);
        } else {
            this.otherLicensesContainer.setVisibility(View.GONE);
            this.otherToggleIcon.setImageResource(R.drawable.ic_view_less_grey);
        }
        this.otherListCollapsed = !this.otherListCollapsed;
        AppUtility.hideKeyboard(getActivity());
    }

    private void toggleDoctorLicenses(boolean z) {
        // Same rules as toggleOtherLicenses, applied to the doctor license list view.
        if (z) {
            this.doctorListCollapsed = true;
            this.doctorLicenseListView.setVisibility(View.GONE);
            this.doctorToggleIcon.setImageResource(R.drawable.ic_view_less_grey);
            return;
        }
        if (this.doctorListCollapsed) {
            this.doctorLicenseListView.setVisibility(View.VISIBLE);
            this.doctorToggleIcon.setImageResource(R.drawable.ic_view_more_red);
        } else {
            this.doctorLicenseListView.setVisibility(View.GONE);
            this.doctorToggleIcon.setImageResource(R.drawable.ic_view_less_grey);
        }
        this.doctorListCollapsed = !this.doctorListCollapsed;
        AppUtility.hideKeyboard(getActivity());
    }

    private void showProfileSummary() {
        // Fills the read-only summary from the shared profile and returns early if there is none.
        // The bank address and certification rows are always hidden, and the doctor licenses go to
        // a list adapter.
        ProfileManager instance = ProfileManager.getInstance();
        getActivity();
        this.doctorProfile = instance.profile;
        if (this.doctorProfile == null) {
            return;
        }
        this.summaryName.setText(this.doctorProfile.firstName);
        this.summaryLastName.setText(this.doctorProfile.lastName);
        // A birthday that cannot be formatted shows as empty instead of ending the method.
        try {
            this.summaryBirthday.setText(DateTimeUtils.reformatDateString(getContext(), this.doctorProfile.birthday));
        } catch (Exception e) {
            this.summaryBirthday.setText("");
        }
        String str = this.doctorProfile.phone;
        if (!TextUtils.isEmpty(str)) {
            this.summaryPhone.setText(str);
            this.summaryPhoneLayout.setVisibility(View.VISIBLE);
        } else {
            this.summaryPhoneLayout.setVisibility(View.GONE);
        }
        this.summaryAddress.setText(this.doctorProfile.address);
        this.summaryCountry.setText(getCountryNames(this.doctorProfile.country));
        this.summaryCountryCode.setText(TextUtils.isEmpty(this.doctorProfile.countryCode) ? "" : this.doctorProfile.countryCode);
        this.summaryType.setText(getLanguageName());
        this.summaryCurrent.setText(this.doctorProfile.current);
        this.summaryExperience.setText(this.doctorProfile.experience);
        this.summaryEducation.setText(this.doctorProfile.education);
        this.summaryCertificationsLayout.setVisibility(View.GONE);
        this.summaryBankName.setText(this.doctorProfile.bankName);
        this.summaryBankCode.setText(this.doctorProfile.bankCode);
        this.summaryBankAccount.setText(this.doctorProfile.bankAccountNumber);
        this.summaryBeneficiary.setText(this.doctorProfile.beneficiary);
        // The stored currency index is looked up in HealthyApplication's rates; a non-numeric
        // value or an index such as -1 is caught and "USD" is shown. An empty local list shows
        // nothing.
        if (!CollectionUtils.isNullOrEmpty(this.currencyList)) {
            String str2 = "USD";
            try {
                str2 = ((Currency) HealthyApplication.getInstance().getCurrencyRates().get(Integer.parseInt(this.doctorProfile.accountCurrency))).currencyCode;
            } catch (NumberFormatException | IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
            this.summaryCurrency.setText(StringUtils.formatCurrency(getContext(), str2));
        } else {
            this.summaryCurrency.setText("");
        }
        this.summaryBankAddressLayout.setVisibility(View.GONE);
        this.summaryBankAddress.setText(this.doctorProfile.bankAddress);
        this.summaryBankAddress.setVisibility(View.GONE);
        if (this.doctorProfile.branch == null && TextUtils.isEmpty(this.doctorProfile.branch)) {
            this.branchLayout.setVisibility(View.GONE);
        } else {
            this.summaryBranch.setText(this.doctorProfile.branch);
        }
        this.summaryStatusLayout.setVisibility(View.GONE);
        renderDoctorLicenses(this.doctorProfile.doctorLicenses);
        loadAvatarImage(this.summaryAvatar);
    }

    private void renderDoctorLicenses(List<LicenseObject> list) {
        // Holders made with the no-argument constructor are only data for LicenseListAdapter,
        // unlike the form rows, which inflate their own views.
        List<LicenseViewHolder> arrayList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            LicenseViewHolder licenseViewHolder = new LicenseViewHolder();
            licenseViewHolder.bindLicense(list.get(i));
            arrayList.add(licenseViewHolder);
        }
        // With any licenses the list starts hidden behind the footer, which the doctor toggle uses
        // to open it; with none the footer is hidden too.
        if (arrayList.size() > 0) {
            this.doctorLicenseListView.setVisibility(View.GONE);
            this.licenseAdapter = new LicenseListAdapter(getActivity(), arrayList, 3);
            this.doctorLicenseListView.setAdapter(this.licenseAdapter);
            this.licenseAdapter.listener = new LicenseListCallback(this);
            arrayList.size();
            this.summaryDoctorLicenseIcon.setVisibility(View.GONE);
            this.normalLicenseFooter.setVisibility(View.VISIBLE);
            return;
        }
        this.doctorLicenseListView.setVisibility(View.GONE);
        this.summaryDoctorLicenseIcon.setVisibility(View.GONE);
        this.normalLicenseFooter.setVisibility(View.GONE);
    }

    private String getCountryNames(String str) {
        // Turns a comma-separated id string into names joined by ", "; ids 12 and 40 give "Name12,
        // Name40". Each part must be an integer string, a blank input gives a single space, and a
        // missing country list gives an empty string.
        if (this.countryList == null || this.countryList.size() == 0) {
            return "";
        }
        if (TextUtils.isEmpty(str.trim())) {
            return " ";
        }
        StringBuilder sb = new StringBuilder();
        for (String str2 : str.split(",")) {
            for (SettingObject next : this.countryList) {
                if (Integer.parseInt(str2.trim()) == next.getId()) {
                    sb.append(next.getLocalizedName());
                    sb.append(", ");
                }
            }
        }
        if (sb.length() > 0) {
            // Removes the last ", " added after the final name.
            return sb.substring(0, sb.length() - 2);
        }
        return "";
    }

    private String getCountryPhoneCode(String str) {
        // Adds "+" to the stored dial code of the matching country, so an id whose country code is
        // "84" gives "+84"; an empty id, a non-numeric id or no match gives an empty string.
        if (TextUtils.isEmpty(str) || CollectionUtils.isNullOrEmpty(this.countryList)) {
            return "";
        }
        try {
            int parseInt = Integer.parseInt(str.trim());
            for (SettingObject next : this.countryList) {
                if (parseInt == next.getId() && next instanceof CountryInfo) {
                    return "+" + ((CountryInfo) next).countryCode;
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String getCountryIdByIso(String str) {
        // Compares ISO codes without regard to case, so "VN" and "vn" find the same country; only
        // CountryInfo entries are checked.
        if (TextUtils.isEmpty(str) || CollectionUtils.isNullOrEmpty(this.countryList)) {
            return "";
        }
        for (SettingObject next : this.countryList) {
            if ((next instanceof CountryInfo) && str.equalsIgnoreCase(((CountryInfo) next).isoCode)) {
                return String.valueOf(next.getId());
            }
        }
        return "";
    }

    private String getCountryIdByPhone(String str) {
        // "+" is removed from both sides before a case-insensitive compare, so "+84" and "84" both
        // match a country whose code is "84", and the id comes back as a string.
        String replace = str.replace("+", "");
        if (TextUtils.isEmpty(replace) || CollectionUtils.isNullOrEmpty(this.countryList)) {
            return "";
        }
        for (SettingObject next : this.countryList) {
            if ((next instanceof CountryInfo) && replace.equalsIgnoreCase(((CountryInfo) next).countryCode.replace("+", ""))) {
                return String.valueOf(next.getId());
            }
        }
        return "";
    }

    private String getLanguageName() {
        // Finds the label of the language item whose trimmed id matches the profile's language,
        // ignoring case; empty or unmatched gives an empty string.
        String str = this.doctorProfile.motherLanguage;
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        for (GenderOption next : this.languageItems) {
            if (next.id.trim().equalsIgnoreCase(str.trim())) {
                return next.label;
            }
        }
        return "";
    }

    @Override // android.support.v4.app.Fragment
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        if (i == 101 && PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getMinimalPermissions())) {
            openGallery(this.pendingRequestCode);
        } else if (i == 100 && PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getCameraPermissions())) {
            openCamera(this.pendingRequestCode);
        }
    }

    private void setLabelColor(TextView textView, String str, boolean z) {
        // true gives the normal dark colour and false the light red used to mark a failed field.
        if (z) {
            TextStyler.setStyledText(textView, str, getResources().getColor(R.color.app_dark));
        } else {
            TextStyler.setStyledText(textView, str, getResources().getColor(R.color.app_light_red));
        }
    }

    @Override
    public final void onMarginsSet(int i, int i2, int i3, int i4) {
        if (i == R.id.activate_fdd_et) {
            DebugLog.logDebug(TAG, "SELECTED BIRTHDAY:  + day: " + i4 + ", month: " + i3 + ", year: " + i2);
            Calendar instance = Calendar.getInstance();
            // Fields 11 to 14 are HOUR_OF_DAY, MINUTE, SECOND and MILLISECOND.
            instance.set(11, 0);
            instance.set(12, 0);
            instance.set(13, 0);
            instance.set(14, 0);
            String selectedDate = DateTimeUtils.formatDateYmd(getContext(), i2, i3, i4);
            Calendar parseLocalCalendar = DateTimeUtils.parseLocalCalendar(getContext(), selectedDate);
            parseLocalCalendar.set(11, 0);
            parseLocalCalendar.set(12, 0);
            parseLocalCalendar.set(13, 0);
            parseLocalCalendar.set(14, 0);
            // A birthday in the future is rejected.
            if (parseLocalCalendar.compareTo(instance) > 0) {
                Toast.makeText(getContext(), getString(R.string.to_date_is_invalid), Toast.LENGTH_SHORT).show();
                return;
            }
            this.birthdayText.setText(selectedDate);
        }
    }

    public static void showCurrencyDialog(FragmentMyProfileRegister register) {
        // Does nothing until setupCurrency has built the dialog, which needs currency rates first.
        if (register.currencyDialog != null && !register.currencyDialog.isShowing()) {
            register.currencyDialog.show();
        }
    }

    public static void applyCurrencyRates(FragmentMyProfileRegister register, JSONArray array) throws JSONException {
        // ParserUtility fills currencyList from the JSON array and its returned currency becomes
        // the selection, so setupCurrency keeps it and does not fall back to the saved currency.
        register.selectedCurrency = ParserUtility.parseCurrencyList(register.currencyList, array);
        register.currencyText.setText(StringUtils.getCurrencyName(register.getActivity(), register.selectedCurrency.currencyCode));
        register.setupCurrency(register.currencyList);
    }

    public static void showDeleteLicenseDialog(FragmentMyProfileRegister register, LicenseViewHolder licenseViewHolder, String str) {
        // Uses the same shared dialog as the other prompts; confirming goes to
        // DeleteLicenseConfirmListener with the holder, and the other button to
        // DeleteLicenseCancelListener.
        if (register.actionDialog == null) {
            register.actionDialog = new ActionDialog(register.getActivity(), 0);
        }
        if (register.actionDialog != null && register.actionDialog.isShowing()) {
            register.actionDialog.dismiss();
        }
        register.actionDialog.setCancelable(false);
        register.actionDialog.applyFonts();
        register.actionDialog.setBodyText(str);
        register.actionDialog.setButtonTexts(0, register.getString(R.string.cpa_txt_save_settings_register), register.getString(R.string.dialog_uncheck_bt));
        register.actionDialog.setNegativeText(register.getString(R.string.dialog_uncheck_bt));
        register.actionDialog.positiveButton.setOnClickListener(new DeleteLicenseConfirmListener(register, licenseViewHolder));
        register.actionDialog.negativeButton.setOnClickListener(new DeleteLicenseCancelListener(register));
        register.actionDialog.show();
    }

    public static void removeDoctorLicense(FragmentMyProfileRegister register, LicenseViewHolder licenseViewHolder) {
        // After removal the refresh rebuilds the container and renumbers the remaining rows, so
        // their request codes stay contiguous.
        register.doctorLicenses.remove(licenseViewHolder);
        register.refreshDoctorLicenses();
    }

    public static void removeOtherLicense(FragmentMyProfileRegister register, LicenseViewHolder licenseViewHolder) {
        register.otherLicenses.remove(licenseViewHolder);
        register.refreshOtherLicenses();
    }

    @Override
    public final CharSequence getTitle() {
        return null;
    }

    @Override
    public final void scrollBy(int i, long j) {
    }

    @Override
    public final boolean canScroll(int i) {
        return false;
    }

    @Override
    public final String getFragmentTag() {
        return null;
    }
}
