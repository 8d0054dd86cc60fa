/*
 * Edits a doctor's profile in one scrolling form. The fragment loads a DoctorProfile from
 * ProfileManager, fills the views, and lets the user pick a residence country, a dial code, a
 * currency, photos and license rows. On save it validates the input and hands the result back to
 * ProfileManager. refreshView keeps a deep-copied snapshot of the profile so onFlag(true) can roll
 * back, and onText replaces the license lists from a server JSON response. Picker activities
 * report back through onActivityResult by request code, and static helpers expose private state
 * and dialogs to code outside the class.
 */
package com.gardatix.dho.doc.frangment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.EditProfileActivity2;
import com.gardatix.dho.doc.activity.ListCountryActivity;
import com.gardatix.dho.doc.header_viewpager_utils.BaseFragment;
import com.gardatix.dho.doc.view.NonScrollListView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ValueCallback;
import unnamed.LicenseListAdapter;
import unnamed.Currency;
import unnamed.DeepCloner;
import unnamed.CurrencyDialog;
import unnamed.ActionDialog;
import unnamed.PhotoDialog;
import unnamed.ProfileOrderComparator;
import unnamed.ItemCheckListener;
import unnamed.ItemDeleteListener;
import unnamed.ConfirmYesListener;
import unnamed.ConfirmNoListener;
import unnamed.SimpleYesListener;
import unnamed.SimpleNoListener;
import unnamed.RemoveYesListener;
import unnamed.RemoveNoListener;
import unnamed.PickedDataListener;
import unnamed.CapturedImageListener;
import unnamed.LicenseImageListener;
import unnamed.ScrollToEndTask;
import unnamed.CurrencyClickListener2;
import unnamed.InitialScrollTask;
import unnamed.LicenseRemoveListener;
import unnamed.CurrencySelectListener2;
import unnamed.CurrencyLoadCallback;
import unnamed.RowClickListener;
import unnamed.RowPickListener;
import unnamed.ProfileManager;
import unnamed.ApiService;
import unnamed.ParserUtility;
import unnamed.CountryInfo;
import unnamed.DoctorProfile;
import unnamed.LicenseViewHolder;
import unnamed.LicenseObject;
import unnamed.SettingObject;
import unnamed.GenderOption;
import unnamed.ImageConstants;
import unnamed.BackgroundTasks;
import unnamed.BitmapLoader;
import unnamed.CollectionUtils;
import unnamed.ToastUtils;
import unnamed.FileHelper;
import unnamed.ImageLoader2;
import unnamed.JsonUtils;
import unnamed.DebugLog;
import unnamed.PermissionHelper;
import unnamed.StringUtils;
import unnamed.DeviceInfo;
import unnamed.TextStyler;
import unnamed.AppUtility;
import unnamed.HealthUtils;

/**
 * The fragment registers itself with EditProfileActivity2 in onActivityCreated and unregisters in
 * onDestroy, so callbacks through that activity reach it only between those two points.
 */
public class FragmentMyProfile extends BaseFragment implements View.OnTouchListener, ValueCallback{
    public static final String TAG = "FragmentMyProfile";
    private LinearLayout layoutMainSection;
    private EditText etSecondaryInfo;
    private EditText etIdentityNumber;
    private RelativeLayout layoutCurrencyPicker;
    private TextView tvCurrency;

    private LinearLayout layoutToggleOne;
    private LinearLayout layoutToggleTwo;

    private ImageView ivToggleOne;
    private ImageView ivToggleTwo;

    private TextView tvCountryCode;
    private TextView tvPhoneCode;
    
    private TextView tvLabelEmail;
    private TextView tvLabelName;
    private TextView tvLabelPhone;
    private TextView tvLabelTitle;
    private TextView tvLabelLicense;

    private LinearLayout layoutExtraRowsB;
    private LinearLayout layoutExtraRowsA;
    private ImageView ivAddLicense;
    private EditText tvCountry;
    /**
     * profileData is the working copy that the form edits and save writes to. profileSnapshot is a
     * deep copy taken by ensureProfile, which onFlag(true) restores.
     */
    private DoctorProfile profileData;
    private ProfileManager profileManager;
    private DoctorProfile profileSnapshot;
    private List<GenderOption> genderOptions;
    private PhotoDialog photoDialog;
    /**
     * pickType selects which dynamic row list onActivityResult searches: 1 means extraRowsA, and
     * any other value means extraRowsB. It is kept across recreation through the instance state.
     */
    private int pickType;
    private LicenseListAdapter licenseAdapter;
    private ImageView ivCountryArrow;
    private ArrayList<CountryInfo> countryList;
    private ArrayList<SettingObject> countryListFull;
    private Currency selectedCurrency;
    
    private EditText etAddress;
    private EditText etEmail;
    private EditText etAltPhone;
    private EditText etLanguage;
    private EditText etOther;
    private EditProfileActivity2 editProfileActivity;
    private EditText etTitle;
    private EditText etBio;
    private TextView tvSpecialty;
    private TextView tvSubSpecialty;

    private TextView tvNationality;
    private ImageView ivPhoto;

    private RelativeLayout layoutPhotoRoot;
    private Button btnSave;
    private ActionDialog confirmDialog;
    private ScrollView scrollView;
    private CurrencyDialog currencyDialog;
    /**
     * Each toggle flag means the section is hidden and the next click will show it.
     * toggleSection*(true) sets it to true while hiding the section.
     */
    private boolean toggleTwoOpen;
    private NonScrollListView listLicenses;
    private TextView tvAddClinic;
    private TextView tvAddLicense;
    private EditText etPostalCode;
    private EditText etAddressLine;

    /**
     * Dynamic row i gets groupIndex idBaseA+i, childIndex idBaseB+i and depth idBaseC+i. For
     * example, the second row (i=1) gets 10001, 20001 and 30001. onActivityResult compares request
     * codes against these values to find the row an image belongs to.
     */
    public int idBaseA  = 10000;
    public int idBaseB  = 20000;
    public int idBaseC  = 30000;
	private List<Currency> currencyList;
	/**
	 * currencyIndex keeps its previous value (0 at first) when profileData.accountCurrency cannot
	 * be parsed as an integer.
	 */
	private int currencyIndex;
    private boolean toggleOneOpen;
	/**
	 * requestCode stays -1 until setRequestCode stores one. onRequestPermissionsResult reuses the
	 * stored value to resume the gallery or camera launch once permission is granted.
	 */
	private int requestCode = -1;
	/**
	 * photoPath is set in captureImage before the camera starts. onActivityResult loads it for a
	 * row whose groupIndex matches the request code.
	 */
	private String photoPath;
	/**
	 * countryIdSelected holds the residence country id as a string. countryCodeSelected holds the
	 * id of the country whose dial code is shown, not the dial code itself; getCountryDialCode
	 * turns that id into "+<code>".
	 */
	private String countryIdSelected = "";
	private String countryCodeSelected = "";

    /**
     * licenseRows mirrors profileData.doctorLicenses. extraRowsA holds rows added with
     * tv_add_licence_item, and save appends their non-empty entries. extraRowsB holds rows added
     * with tv_add_clinic.
     */
    private List<LicenseViewHolder> licenseRows = new ArrayList<LicenseViewHolder>();
    private List<LicenseViewHolder> extraRowsB = new ArrayList<LicenseViewHolder>();
    private List<LicenseViewHolder> extraRowsA = new ArrayList<LicenseViewHolder>();

	/**
	 * The static methods from here on read or write private fields for code outside the class.
	 * Each setter returns the value it stored.
	 */
	public static int setPickType(FragmentMyProfile profile, int type)
	{
		profile.pickType = type;
		return type;
	}

	public static Currency setSelectedCurrency(FragmentMyProfile profile, Currency currency)
	{
		profile.selectedCurrency = currency;
		return currency;
	}

	public static PhotoDialog setPhotoDialog(FragmentMyProfile profile, PhotoDialog dialog)
	{
		profile.photoDialog = dialog;
		return dialog;
	}

	public static ScrollView getScrollView(FragmentMyProfile profile)
	{
		return profile.scrollView;
	}

	/**
	 * openGallery and openCamera only forward to the private launch methods. The request code they
	 * pass decides how onActivityResult handles the returned image.
	 */
	public static void openGallery(FragmentMyProfile profile, int requestCode)
	{
		profile.pickImageFromGallery(requestCode);
	}

	public static int setRequestCode(FragmentMyProfile profile, int requestCode)
	{
		profile.requestCode = requestCode;
		return requestCode;
	}

	public static List<LicenseViewHolder> getLicenseRows(FragmentMyProfile profile)
	{
		return profile.licenseRows;
	}

	public static PhotoDialog getPhotoDialog(FragmentMyProfile profile)
	{
		return profile.photoDialog;
	}

	public static void openCamera(FragmentMyProfile profile, int requestCode)
	{
		profile.captureImage(requestCode);
	}

	public static TextView getCurrencyView(FragmentMyProfile profile)
	{
		return profile.tvCurrency;
	}

	public static ActionDialog getConfirmDialog(FragmentMyProfile profile)
	{
		return profile.confirmDialog;
	}

	public static EditProfileActivity2 getEditProfileActivity(FragmentMyProfile profile)
	{
		return profile.editProfileActivity;
	}

	public static DoctorProfile getProfileData(FragmentMyProfile profile)
	{
		return profile.profileData;
	}

	public static RelativeLayout getPhotoLayout(FragmentMyProfile profile)
	{
		return profile.layoutPhotoRoot;
	}

	public static int getPickType(FragmentMyProfile profile)
	{
		return profile.pickType;
	}

	public static List<LicenseViewHolder> getExtraRowsA(FragmentMyProfile profile)
	{
		return profile.extraRowsA;
	}

	public static List<LicenseViewHolder> getExtraRowsB(FragmentMyProfile profile)
	{
		return profile.extraRowsB;
	}

	public static String getPhotoPath(FragmentMyProfile profile)
	{
		return profile.photoPath;
	}

	/**
	 * newInstance stores the tag in the arguments under the key TAG. Nothing else in this class
	 * reads that argument back.
	 */
	public static FragmentMyProfile newInstance(String tag) {
        FragmentMyProfile fragment = new FragmentMyProfile();
        Bundle args = new Bundle();
        args.putString(TAG, tag);
        fragment.setArguments(args);
        return fragment;
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The camera writes to photoPath; it comes back with the state when the activity was
        // recreated while the camera app was open.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("arg.PhotoPath");
            pickType = savedInstanceState.getInt("arg.PickType");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys must match the ones onCreate reads; otherwise a pending camera result would
        // lose its target file path and pick type.
        super.onSaveInstanceState(outState);
        outState.putString("arg.PhotoPath", photoPath);
        outState.putInt("arg.PickType", pickType);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    	DebugLog.logDebug(TAG, "----- onCreateView ");
    	View view = inflater.inflate(R.layout.fragment_my_profile, container, false);
    	
        layoutMainSection = (LinearLayout) view.findViewById(R.id.layout_section_main);
        
        tvCountryCode = (TextView) view.findViewById(R.id.tv_country_ple_number);
        tvCountryCode.setOnClickListener(clickListener);
        ivCountryArrow = (ImageView)view.findViewById(R.id.iv_icon_arrow_down);
        ivCountryArrow.setOnClickListener(clickListener);

        tvPhoneCode = (TextView) view.findViewById(R.id.tv_country_phone_code);
        tvLabelName = (TextView) view.findViewById(R.id.tv_label_name);
        tvLabelEmail = (TextView) view.findViewById(R.id.tv_label_mobile);
        tvLabelTitle = (TextView) view.findViewById(R.id.tv_label_title_profile);
        tvLabelPhone = (TextView) view.findViewById(R.id.tv_label_phone);
        tvLabelLicense = (TextView) view.findViewById(R.id.tv_label_liscense);

	    ivPhoto = (ImageView) view.findViewById(R.id.iv_profile_picture);
	    ivPhoto.setOnClickListener(clickListener);
	    layoutPhotoRoot = (RelativeLayout) view.findViewById(R.id.layout_photo_item);
	    
	    etBio = (EditText) view.findViewById(R.id.et_bio);
	    // Only the field ids listed in onTouch get the scroll-lock handling. The scroll view and
	    // any other view fall to the default branch, which only hides the keyboard.
	    etBio.setOnTouchListener(this);
 
	    tvNationality = (TextView) view.findViewById(R.id.tv_nationality);

        layoutExtraRowsB = (LinearLayout) view.findViewById(R.id.layout_extra_rows_b);
        layoutExtraRowsA = (LinearLayout) view.findViewById(R.id.layout_extra_rows);
        tvAddClinic = (TextView) view.findViewById(R.id.tv_add_clinic);
        tvAddClinic.setOnClickListener(clickListener);
        tvAddLicense = (TextView) view.findViewById(R.id.tv_add_licence_item);
        tvAddLicense.setOnClickListener(clickListener);
        
        scrollView = (ScrollView) view.findViewById(R.id.scroll_view);
        scrollView.setOnTouchListener(this);

        listLicenses = (NonScrollListView) view.findViewById(R.id.list_licenses);
        tvSpecialty = (TextView) view.findViewById(R.id.tv_specialty_name);
        tvSubSpecialty = (TextView) view.findViewById(R.id.tv_sub_specialty_name);
        
        etAddress = (EditText) view.findViewById(R.id.et_address);
        etAddress.setOnTouchListener(this);
        tvCountry = (EditText) view.findViewById(R.id.tv_country_residence);
        tvCountry.setOnClickListener(clickListener);
        
        etEmail = (EditText) view.findViewById(R.id.et_email_profile);
        etAltPhone = (EditText) view.findViewById(R.id.et_phone_number_profile);
        btnSave = (Button) view.findViewById(R.id.btn_save);
        btnSave.setText(getString(R.string.btn_save));

        etTitle = (EditText) view.findViewById(R.id.et_title_profile);
        etOther = (EditText) view.findViewById(R.id.et_other_profile);
        etOther.setOnTouchListener(this);
        etLanguage = (EditText) view.findViewById(R.id.et_other_profile2);
        etLanguage.setOnTouchListener(this);

        etAddressLine = (EditText) view.findViewById(R.id.et_address_bank);
        etSecondaryInfo = (EditText) view.findViewById(R.id.et_secondary_info);
        etPostalCode = (EditText) view.findViewById(R.id.et_postal_code_bank);
        etIdentityNumber = (EditText) view.findViewById(R.id.et_id_number);

        layoutCurrencyPicker = (RelativeLayout) view.findViewById(R.id.layout_currency_picker);
        tvCurrency = (TextView) view.findViewById(R.id.tv_currency_picker);
        // A click opens the currency dialog only after setupCurrencyPicker has created it. Until
        // the rates are available there is no dialog to show.
        layoutCurrencyPicker.setOnClickListener(new CurrencyClickListener2(this));

        // A zero delay still queues the task on the view's message queue, so it runs only after
        // onCreateView has returned and the view is attached.
        scrollView.postDelayed(new InitialScrollTask(this), 0);

        ivAddLicense = (ImageView) view.findViewById(R.id.iv_add_licence);
        ivAddLicense.setOnClickListener(clickListener);
        view.findViewById(R.id.tv_add_group).setOnClickListener(clickListener);

        // layoutToggleOne is found by the same id as layoutMainSection, so both fields refer to
        // one view.
        layoutToggleOne = (LinearLayout)view.findViewById(R.id.layout_section_main);
        layoutToggleTwo = (LinearLayout)view.findViewById(R.id.layout_section2);

        ivToggleOne = (ImageView)view.findViewById(R.id.iv_toggle_1);
        ivToggleTwo = (ImageView)view.findViewById(R.id.iv_toggle_2);

        ivToggleOne.setOnClickListener(dataListener);
        ivToggleTwo.setOnClickListener(dataListener);

	    // All required-field labels start in the normal color. Save resets them the same way
	    // before recoloring the first failing one red.
	    setLabelColor(tvLabelName, getResources().getString(R.string.hint_name), true);
	    setLabelColor(tvLabelTitle, getResources().getString(R.string.label_title), true);
	    setLabelColor(tvLabelEmail, getResources().getString(R.string.hint_email_address), true);
	    setLabelColor(tvLabelLicense, getResources().getString(R.string.hint_licenses), true);
	    setLabelColor(tvLabelPhone, getResources().getString(R.string.hint_phone_number), true);
        return view;
    }

	@Override
	public void onActivityCreated (Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        DebugLog.logDebug(TAG, "----- onActivityCreated ");
        if (editProfileActivity == null) {
            editProfileActivity = (EditProfileActivity2) getActivity();
        }
        profileManager = ProfileManager.getInstance();
        if (genderOptions == null) {
            genderOptions = new ArrayList<>();
        }

        // New entries are appended to whatever genderOptions already holds, and the whole list is
        // then sorted with ProfileOrderComparator.
        genderOptions.add(new GenderOption("0", " ", 0));
        genderOptions.add(new GenderOption("1", getString(R.string.option_professor), 4));
        genderOptions.add(new GenderOption("2", getString(R.string.option_doctor), 2));
        genderOptions.add(new GenderOption("3", getString(R.string.option_nurse), 3));
        genderOptions.add(new GenderOption("4", getString(R.string.option_ms), 1));

        Collections.sort(genderOptions, new ProfileOrderComparator(this));

        // refreshView must run before the toggles and the save listener are set up, because it
        // loads profileData and the country lists that later clicks read. Passing true to both
        // toggles starts the two sections collapsed.
        refreshView();
        btnSave.setOnClickListener(clickListener);
        toggleSectionOne(true);
        toggleSectionTwo(true);
        ((EditProfileActivity2) getActivity()).addCallback(this);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
        );
    }

	@Override
	public void onResume() {
		super.onResume();
		DebugLog.logDebug(TAG, "----- onResume ");
	    AppUtility.hideKeyboard(getActivity());
		// onResume runs after onActivityResult, so these lines redraw the country names from ids
		// that a picker result, including a dial-code pick that also moved countryIdSelected, may
		// have just changed.
		if (!TextUtils.isEmpty(countryIdSelected))
			tvCountry.setText(getCountryName(countryIdSelected));
		if (!TextUtils.isEmpty(countryCodeSelected))
			tvCountryCode.setText(getCountryDialCode(countryCodeSelected));
	}

	@Override
	public final void onText(String responseString){
		DebugLog.logDebug(TAG, "Update profile service success");
		// Both lists stay null when the response is empty, and in that case profileData's license
		// lists are not touched.
		ArrayList<LicenseObject> arrLicenses = null;
		ArrayList<LicenseObject> arrLicenses2 = null;

		if (!TextUtils.isEmpty(responseString)) {
			try {
				arrLicenses = new ArrayList<>();
				arrLicenses2 = new ArrayList<>();
				// Licenses are read from the path item -> Doctor -> licenses. If any level is
				// missing, both lists stay empty and replace the profile's lists as empty lists.
				JSONObject jsonObject = new JSONObject(responseString);
				if (jsonObject.has("item")) {
					JSONObject itemJson = new JSONObject(jsonObject.get("item").toString());
					if (itemJson.has("Doctor")) {
						JSONObject licenseJson = new JSONObject(itemJson.get("Doctor").toString());
						if (licenseJson.has("licenses")) {
							JSONArray licensesJsonArray = licenseJson.getJSONArray("licenses");
							for (int i = 0; i < licensesJsonArray.length(); i++) {
								JSONObject jsonLicense = licensesJsonArray.getJSONObject(i);

								LicenseObject license = new LicenseObject();
								// getInt throws JSONException when "type" is missing. The catch
								// then skips the assignments below, so the profile keeps its
								// previous license lists.
								int type = jsonLicense.getInt("type");
								license.licenseId = JsonUtils.getString(jsonLicense, "id");
								license.urlLicense = JsonUtils.getString(jsonLicense, "image");
								license.licenseName = JsonUtils.getString(jsonLicense, "name");
								// A license with an image URL is marked highlighted, and its image
								// is handed to a background task submitted at default priority.
								if (!TextUtils.isEmpty(license.urlLicense)) {
									license.highlighted = true;
									BackgroundTasks.submitWithPriority(ImageConstants.DEFAULT_PRIORITY, new LicenseImageListener(this, license));
								}
								// A missing or empty "is_published" is stored as "0", so isPublic
								// is never empty after parsing.
								if (JsonUtils.getString(jsonLicense, "is_published").equals(""))
									license.isPublic = "0";
								else
									license.isPublic = JsonUtils.getString(jsonLicense, "is_published");
								// Type 1 goes to doctorLicenses and type 0 to otherLicenses.
								// Entries of any other type are dropped.
								if (type == 1)
									arrLicenses.add(license);
								else if (type == 0)
									arrLicenses2.add(license);
							}
						}
					}
				}
				// Both lists are assigned only after the whole array has parsed, so a parse error
				// part-way through leaves the old lists in place.
				profileData.doctorLicenses = arrLicenses;
				profileData.otherLicenses = arrLicenses2;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The profile is stored and the form redrawn even when the response is empty. Clearing the
		// snapshot makes ensureProfile take a fresh copy of the saved state on this refresh.
		profileManager.setProfile(getActivity(), profileData);
		profileSnapshot = null;
		refreshView();
	}

	@Override
	public final void onFlag(boolean state) {
		if (state) {
			// Only true restores anything; false leaves the form as it is. The snapshot itself is
			// kept, because populateForm is called instead of refreshView, so a later restore
			// returns to the same state.
			profileData = new DeepCloner().deepCopy(profileSnapshot);
			profileManager.setProfile(getActivity(), profileData);
			populateForm();
		}
	}

    @Override
    public void onDestroy() {
        ((EditProfileActivity2) getActivity()).removeCallback(this);
        super.onDestroy();
    }

	/**
	 * Prefers the stored dial code. Failing that, it matches the active SIM's ISO code against
	 * CountryInfo entries in countryList. Residence is set from this id only when none is chosen
	 * yet.
	 */
	private void initCountry() {
		if (!TextUtils.isEmpty(profileData.countryCode))
			countryCodeSelected = getCountryIdFromCode(profileData.countryCode);
		else if (DeviceInfo.isSimActive(getActivity())) {
			String sim1CountryCode = DeviceInfo.getSimCountryIso(getActivity());
			countryCodeSelected = "";
			if (!TextUtils.isEmpty(sim1CountryCode) && !CollectionUtils.isNullOrEmpty(countryList)) {
				for (int i = 0; i < countryList.size(); i++) {
					final SettingObject contactModel = countryList.get(i);
					if (contactModel instanceof CountryInfo
						&& sim1CountryCode.equalsIgnoreCase(((CountryInfo) contactModel).isoCode))
					{
						countryCodeSelected = String.valueOf(contactModel.getId());
						break;
					}
				}
			}
			DebugLog.logDebug(TAG, "initLanguageAndCountry ----isSimActive true: " + countryCodeSelected);
		}
        if (TextUtils.isEmpty(countryIdSelected))
            setCountryId(countryCodeSelected);
	}
	
	/**
	 * An empty id is ignored, so this never clears an existing residence selection.
	 */
	private void setCountryId(String idCountry) {
		if (!TextUtils.isEmpty(idCountry))
			countryIdSelected = idCountry;
	}

    /**
     * The profile comes first from this fragment, then from ProfileManager, and otherwise a new
     * empty DoctorProfile is created. The snapshot is taken only while none exists, so repeated
     * refreshes keep the first copy until onText clears it.
     */
    private void ensureProfile()
    {
        if (profileData == null)
        {
            profileData = profileManager.profile;
        }

        if (profileData == null)
        {
            profileData = new DoctorProfile();
        }

        if (profileSnapshot == null)
        {
            profileSnapshot = new DeepCloner().deepCopy(profileData);
        }
    }

	private void refreshView() {
        ensureProfile();
        populateForm();
    }

	/**
	 * The country lists are reloaded and sorted on every call, because initCountry and the name
	 * and dial-code lookups below all read countryList and countryListFull.
	 */
	private void populateForm() {
        if (profileData == null)
            return;
		
		countryListFull = AppUtility.loadItemsWithFlag(getActivity(), 0);
		Collections.sort(countryListFull);
		
		countryList = AppUtility.loadCountries(getActivity());
		Collections.sort(countryList);
		
		initCountry();
		// Stored values overwrite a field only when they are non-empty, so a blank value leaves
		// whatever text the view already shows.
		if (!TextUtils.isEmpty(profileData.firstName))
			tvSpecialty.setText(profileData.firstName);
		if (!TextUtils.isEmpty(profileData.lastName))
			tvSubSpecialty.setText(profileData.lastName);
	    if (!TextUtils.isEmpty(profileData.address))
	    	etAddress.setText(profileData.address);
		if (!TextUtils.isEmpty(profileData.address))
	    	etAddress.setText(profileData.address);
		// A country stored in the profile overrides any id that initCountry derived from the dial
		// code or the SIM.
		if (!TextUtils.isEmpty(profileData.country)) {
			countryIdSelected = profileData.country;
			tvCountry.setText(getCountryName(countryIdSelected));
		}
		// profileData.countryCode is stored in the "+84" form, which getCountryIdFromCode strips.
		// The displayed text is then rebuilt from the matching country id.
		if (!TextUtils.isEmpty(profileData.countryCode)) {
			countryCodeSelected = getCountryIdFromCode(profileData.countryCode);
			tvCountryCode.setText(getCountryDialCode(countryCodeSelected));
		}

	    if (countryListFull!=null && !TextUtils.isEmpty(profileData.motherLanguage))
	    	tvNationality.setText(getNationalityName(profileData));
	    else
	    	tvNationality.setText("");

        fillContactFields(profileData);

        DebugLog.logDebug(TAG,"Current tittle: " + profileData.current);

        etTitle.setText(profileData.current);
        // etOther is hidden but still receives profileData.experience.
        etOther.setVisibility(View.GONE);
        etOther.setText(profileData.experience);
        etLanguage.setText(profileData.education);
        populateLicenses();
        // Rebuilding the form drops every unsaved dynamic row, both from the layout and from
        // extraRowsA and extraRowsB.
        layoutExtraRowsA.removeAllViews();
        etAddressLine.setText(profileData.bankName);
        etSecondaryInfo.setText(profileData.bankCode);
        etPostalCode.setText(profileData.bankAccountNumber);
        etIdentityNumber.setText(profileData.beneficiary);

        extraRowsA.clear();
        extraRowsB.clear();

        // Cached rates from HealthyApplication are used when present. Otherwise the conversion
        // table is requested, and CurrencyLoadCallback receives this fragment for the result.
        currencyList = HealthyApplication.getInstance().getCurrencyRates();
        if (HealthyApplication.getInstance().getCurrencyRates() != null && HealthyApplication.getInstance().getCurrencyRates().size() > 0) {
        	setupCurrencyPicker(currencyList);
        } else {
            loadCurrencies();
        }
        scheduleScroll();
	}

	private void populateLicenses() {
		// licenseRows is rebuilt from scratch, so rows removed through the adapter reappear after
		// a refresh until the profile itself changes.
		List<LicenseObject> doctorLicenses = profileManager.profile.doctorLicenses;
		if (doctorLicenses != null && doctorLicenses.size() > 0) {
			licenseRows.clear();
			for (int i = 0; i < doctorLicenses.size(); i++) {
				LicenseViewHolder litem = new LicenseViewHolder();
				litem.bindLicense(profileData.doctorLicenses.get(i));
				licenseRows.add(litem);
			}
			licenseAdapter = new LicenseListAdapter(editProfileActivity, licenseRows, 4);
            licenseAdapter.listener = new LicenseRemoveListener(this);
			listLicenses.setAdapter(licenseAdapter);
			// The add link stays visible while fewer than 12 licenses exist. refreshRowsA applies
			// the same cap to stored and new rows together.
			if (licenseRows.size() < 12) 
				tvAddLicense.setVisibility(View.VISIBLE);
			else 
				tvAddLicense.setVisibility(View.GONE);
			if (licenseRows.size() == 0)
				ivAddLicense.setVisibility(View.GONE);
			else
				ivAddLicense.setVisibility(View.GONE);
		} else {
			// A fresh list object replaces licenseRows here, so any list reference obtained
			// earlier through getLicenseRows no longer tracks this field.
			licenseRows = new ArrayList<LicenseViewHolder>();
			ivAddLicense.setVisibility(View.GONE);
			tvAddLicense.setVisibility(View.VISIBLE);
		}
		DebugLog.logDebug(TAG, "onSuccess getProfile");
	}

	/**
	 * The dialog is created once, with the first rate list it is given. Later calls only rebind
	 * the selection listener and reselect the saved currency.
	 */
	private void setupCurrencyPicker(List<Currency> rates) {
		if (currencyDialog == null)
			currencyDialog = new CurrencyDialog(getActivity(), rates);
		currencyDialog.listener = new CurrencySelectListener2(this);
		try {
			// accountCurrency is stored as a list position (save writes it with String.valueOf).
			// For example, "2" selects rates.get(2).
			currencyIndex = Integer.valueOf(profileData.accountCurrency);
		} catch (Exception e) {
			DebugLog.logDebug(TAG, "ERROR ACCOUNT CURRENCY: " + profileData.accountCurrency);
		}
		Currency rate = rates.get(currencyIndex);
		if (rate != null) {
			selectedCurrency = rate;
			tvCurrency.setText(StringUtils.getCurrencyName(getActivity(), rate.currencyCode));
		}
	}

	private void loadCurrencies() {
		ApiService.getConversionTable(getActivity(), new CurrencyLoadCallback(this), true);
	}

    /**
     * An empty or null list counts as valid. Otherwise the check fails at the first row whose
     * input is empty.
     */
    private boolean allExtraRowsValid() {
        if (extraRowsA == null || extraRowsA.size() == 0) {
            return true;
        }
        for (LicenseViewHolder row : extraRowsA) {
            if (row.isInputEmpty()) {
                return false;
            }
        }
        return true;
    }

	/**
	 * An empty list returns true. Otherwise it returns true as soon as one license reports
	 * isIncomplete() as false, and false only when every license reports true. Save stops with the
	 * "at least one license" message when this returns false.
	 */
	private static boolean hasIncompleteLicense(List<LicenseObject> licenses) {
		if (licenses.size() == 0) {
			return true;
		}
		int incompleteCount = 0;
		for (LicenseObject license : licenses) {
			if (!license.isIncomplete()) {
				++incompleteCount;
			}
			if (incompleteCount > 0) {
				return true;
			}
		}
		return false;
	}

    @Override
    public final void onViewClick(View view) {
        switch (view.getId())
		{
			case R.id.tv_add_clinic:
				// A new clinic row is added only when the last row has text and is highlighted.
				// The first row is always allowed.
				if (extraRowsB == null || extraRowsB.size() == 0) {
					addExtraRowB();
				} else {
					LicenseViewHolder last = extraRowsB.get(extraRowsB.size() - 1);
					if (TextUtils.isEmpty(last.inputField.getText().toString()) || !last.highlighted) {
						Toast.makeText(getActivity(), getResources().getString(R.string.error_previous_item_empty), Toast.LENGTH_SHORT).show();
					} else {
						addExtraRowB();
					}
				}
				break;
			case R.id.tv_add_licence_item:
                // A new license row is added only when every existing new row has input.
                if (extraRowsA == null || extraRowsA.size() == 0) {
                    addExtraRowA();
                } else {
                    if (allExtraRowsValid()) {
                        addExtraRowA();
                    } else {
						Toast.makeText(getActivity(), getResources().getString(R.string.error_field_not_empty), Toast.LENGTH_SHORT).show();
                    }
                }
				break;

			// tv_add_group and the residence field open the same country list in mode 1 with
			// request code 18. Nothing opens while countryList is still null.
			case R.id.tv_add_group:
			case R.id.tv_country_residence: {
				if (countryList == null) return;
				Intent intent = new Intent(getActivity(), ListCountryActivity.class);
				intent.putExtra("key.extra.ids.country", this.countryIdSelected);
				intent.putExtra("type_view_country", 1);
				startActivityForResult(intent, 18);
				break;
			}

			case R.id.iv_icon_arrow_down:
			// The dial-code picker uses mode 2 and request code 19, and passes the currently
			// selected dial-code country id.
			case R.id.tv_country_ple_number: {
				if (countryList == null) return;
				Intent intent = new Intent(getActivity(), ListCountryActivity.class);
				intent.putExtra("key.extra.ids.country", countryCodeSelected);
				intent.putExtra("type_view_country", 2);
				startActivityForResult(intent, 19);
				break;
			}

			case R.id.btn_save:
				// etEmail holds the phone number, because fillContactFields puts profile.phone
				// there and save writes it back to profileData.phone.
				String mobile = etEmail.getText().toString().trim();
				String address = etAddress.getText().toString().trim();
				String country = this.countryIdSelected;
                String current = etTitle.getText().toString().trim();
				String education = etLanguage.getText().toString().trim();
				String addressLine = etAddressLine.getText().toString().trim();
				String secondaryInfo = etSecondaryInfo.getText().toString().trim();
				String postalCode = etPostalCode.getText().toString().trim();
				String idNumber = etIdentityNumber.getText().toString().trim();
				// position stays -1 when no currency is selected or when the selected one is no
				// longer in currencyList (matched with equals). That -1 is saved as
				// accountCurrency.
				int position = -1;
				if (selectedCurrency != null && currencyList != null && currencyList.size() > 0) {
					for (int i = 0; i < currencyList.size(); i++) {
						Currency currency = currencyList.get(i);
						if (currency.equals(selectedCurrency)) {
							position = i;
							break;
						}
					}
				}

                // lrows starts with the stored license rows. Non-empty new rows are appended as
                // detached copies holding only id, trimmed name, url and the public flag.
                List<LicenseObject> allLicenses = new ArrayList<>();
                List<LicenseViewHolder> lrows = new ArrayList<>();
                lrows.addAll(this.licenseRows);

                if (extraRowsA.size() != 0) {
                    for (int i = 0; i < extraRowsA.size(); i++) {
                        if (!TextUtils.isEmpty(extraRowsA.get(i).inputField.getText().toString().trim())) {
                            LicenseViewHolder extraRow = new LicenseViewHolder();
                            extraRow.licenseId = extraRowsA.get(i).licenseId;
                            extraRow.licenseName = extraRowsA.get(i).inputField.getText().toString().trim();
                            extraRow.url = extraRowsA.get(i).url;
                            extraRow.setSelectedFlag(extraRowsA.get(i).isSelectedFlag());
                            lrows.add(extraRow);
                        }
                    }
                }

                // Each row becomes a LicenseObject whose isPublic comes from the row's
                // selectedFlag, so the whole list replaces profileData.doctorLicenses on save.
                for (int i = 0; i < lrows.size(); i++) {
                    LicenseObject profileLicense = new LicenseObject();
                    LicenseViewHolder licenseRow = lrows.get(i);
                    profileLicense.licenseId = licenseRow.licenseId;
                    profileLicense.urlLicense = licenseRow.url;
                    profileLicense.licenseName = licenseRow.licenseName;
                    profileLicense.isPublic = licenseRow.selectedFlag;
                    profileLicense.highlighted = licenseRow.highlighted;
                    allLicenses.add(profileLicense);
                }

                setLabelColor(tvLabelName, getResources().getString(R.string.hint_name), true);
                setLabelColor(tvLabelTitle, getResources().getString(R.string.label_title), true);
                setLabelColor(tvLabelEmail, getResources().getString(R.string.hint_email_address), true);
                setLabelColor(tvLabelLicense, getResources().getString(R.string.hint_licenses), true);
                setLabelColor(tvLabelPhone, getResources().getString(R.string.hint_phone_number), true);

                // The checks run in a fixed order: dial code, phone, phone length and format,
                // address, country, title, new rows, licenses. The first failure recolors one
                // label and shows a toast, and nothing is written.
                if (TextUtils.isEmpty(countryCodeSelected)) {
                    setLabelColor(tvLabelTitle, getResources().getString(R.string.label_title), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_country_number));
                    return;
                }

                if (TextUtils.isEmpty(mobile)) {
                    setLabelColor(tvLabelTitle, getResources().getString(R.string.label_title), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_phone_not_empty));
                    return;
                }

                // Length is checked on the trimmed raw text before normalization. For example, a
                // 16-character entry is rejected even if normalizing would shorten it.
                int maxLengthPhone = 15;
                if (maxLengthPhone < mobile.length()) {
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_invalid_phone_number));
                    return;
                }
				// An empty result from normalizeNumberString counts as a format error. The
				// normalized string, not the raw text, is what gets stored.
				String phoneNormalized = HealthUtils.normalizeNumberString(mobile);
				if (TextUtils.isEmpty(phoneNormalized)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_phone_format));
                    return;
                }

                if (TextUtils.isEmpty(address)) {
                    setLabelColor(tvLabelEmail, getResources().getString(R.string.hint_email_address), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_mobile_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(country)) {
                    setLabelColor(tvLabelName, getResources().getString(R.string.hint_name), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_country_not_empty));
                    return;
                }

                if (TextUtils.isEmpty(current)) {
                    setLabelColor(tvLabelPhone, getResources().getString(R.string.hint_phone_number), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_title_not_empty));
                    return;
                }

                if (!allExtraRowsValid()) {
                    setLabelColor(tvLabelLicense, getResources().getString(R.string.hint_licenses), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_field_not_empty));
                    return;
                }

                if (!hasIncompleteLicense(allLicenses)) {
                    setLabelColor(tvLabelLicense, getResources().getString(R.string.hint_licenses), false);
					ToastUtils.showToast(getActivity(), getResources().getString(R.string.error_license_at_least_one));
                    return;
                }

                // profileData is changed in place only after every check has passed. lastName is
                // always cleared, and otherLicenses is left unchanged.
                profileData.lastName = "";
                profileData.doctorLicenses = allLicenses;
                profileData.phone = phoneNormalized;
                profileData.address = address;
                profileData.country = country;
                // The dial code is saved as the displayed text, such as "+84". populateForm later
                // maps that text back to a country id.
                profileData.countryCode = tvCountryCode.getText().toString();
                profileData.current = current;
                profileData.education = education;
                profileData.bankName = addressLine;
                profileData.bankCode = secondaryInfo;
                profileData.beneficiary = idNumber;
				profileData.accountCurrency = String.valueOf(position);
				profileData.bankAccountNumber = postalCode;
                // Clearing passBookBitmap means a photo picked with request code 4 or 5 is dropped
                // at save time, after onActivityResult stored it.
                ProfileManager.getInstance().passBookBitmap = null;
                ProfileManager.getInstance().setProfile(getActivity(),profileData);
                // After the update request starts, the activity's loading indicator stays on
                // screen.
                ProfileManager.getInstance().updateProfile(getActivity(), 5);

                editProfileActivity.showLoading("");

				break;
			// Clicks on the section icons flip the visibility of the matching section.
			case R.id.iv_toggle_1:
			case R.id.layout_icon:
				toggleSectionOne(false);
				break;
            case R.id.iv_toggle_2:
            case R.id.layout_icon2:
                toggleSectionTwo(false);
                break;
			default:
				break;
		}
    }

	/**
	 * motherLanguage holds a numeric id, which is matched against countryListFull entries by
	 * getId.
	 */
	private String getNationalityName(DoctorProfile profileData) {
		String idNat = profileData.motherLanguage;
		if (TextUtils.isEmpty(idNat))
			return "";

		for (SettingObject itemContact : countryListFull) {
			if (itemContact.getId() == Integer.parseInt(idNat.trim()))
				return itemContact.getLocalizedName();
		}
		return "";
	}

	/**
	 * Returns " " for a blank id and "" when the list is empty or no entry has that id.
	 */
	private String getCountryName(String idNat) {
		String name = "";
		if (countryList==null || countryList.size() == 0)
			return "";
		if (TextUtils.isEmpty(idNat.trim()))
			return " ";
		for (SettingObject itemContact : countryList) {
			if (Integer.parseInt(idNat.trim()) == itemContact.getId()) {
				name = itemContact.getLocalizedName();
				return name;
			}
		}
		return name;
	}
	
	/**
	 * Returns the dial code with a leading '+', e.g. countryCode "84" gives "+84". A non-numeric
	 * id, an empty id, no list or no CountryInfo match gives "".
	 */
	private String getCountryDialCode(String idCountry) {
		String ple = "";
		if (TextUtils.isEmpty(idCountry) || CollectionUtils.isNullOrEmpty(countryList))
			return "";
		try {
		int id = Integer.parseInt(idCountry.trim());
		for (SettingObject itemContact : countryList) {
			if (id == itemContact.getId()
					 && itemContact instanceof CountryInfo) {
				ple = ((CountryInfo)itemContact).countryCode;
				return "+" + ple;
			}
		}
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return ple;
	}
	
	/**
	 * The "+" is stripped from both sides, so "+84" and "84" both match a CountryInfo whose
	 * countryCode is "84" or "+84". The result is that country's id as a string, or "" when
	 * nothing matches.
	 */
	private String getCountryIdFromCode(String code) {
		code = code.replace("+", "");
		
		if (TextUtils.isEmpty(code) || CollectionUtils.isNullOrEmpty(countryList))
			return "";
		
		String idCountry = "";
		code = code.replace("+", "");
		for (SettingObject itemContact : countryList) {
			if (itemContact instanceof CountryInfo
					&& code.equalsIgnoreCase(((CountryInfo)itemContact).countryCode.replace("+", ""))) {
				idCountry = String.valueOf(itemContact.getId());
				break;
			}
		}
		return idCountry;
	}

	private void fillContactFields(DoctorProfile profile) {
		// Both fields are cleared first, so a profile without phone or mobile never shows the
		// previous profile's values.
		etEmail.setText("");
		etAltPhone.setText("");
		if (!TextUtils.isEmpty(profile.phone))
            etEmail.setText(profile.phone);
		if (!TextUtils.isEmpty(profile.mobile)) {
			String strMobile = profile.mobile;
			// stored as "<code>~~<number>"
			if (strMobile != null && strMobile.length() > 1 && strMobile.contains("~~")) {
				// For example, "84~~912345" shows "84" as the phone code and "912345" as the
				// alternate number. A literal "null" part is shown as empty. Splits into any other
				// number of parts change nothing.
				String[] mobile = strMobile.split("~~");
				if (mobile.length == 2) {
					etAltPhone.setText(mobile[1].equalsIgnoreCase("null") ? "" : mobile[1]);
					tvPhoneCode.setText(mobile[0].equalsIgnoreCase("null") ? "" : mobile[0]);
				}
			}
		}
	}
	
	/**
	 * A new row's ids come from the list size before it is added. For example, with two existing
	 * rows the new one gets 10002, 20002 and 30002.
	 */
	private void addExtraRowA() {
        LicenseViewHolder row = new LicenseViewHolder(getContext(), layoutExtraRowsA, idBaseA + extraRowsA.size(), idBaseB + extraRowsA.size(), idBaseC + extraRowsA.size());
        bindRowActions(row, 1);
		extraRowsA.add(row);
		refreshRowsA();
	}

	/**
	 * Every row's ids are renumbered by its current position. For example, removing the first of
	 * two rows moves the remaining row's childIndex from 20001 to 20000, so request codes issued
	 * earlier no longer match it.
	 */
	private void refreshRowsA() {
        if (extraRowsA.size() + licenseRows.size() >= 12) {
            tvAddLicense.setVisibility(View.GONE);
        } else {
            tvAddLicense.setVisibility(View.VISIBLE);
        }

        layoutExtraRowsA.removeAllViews();
        for (int i = 0; i < extraRowsA.size(); i++) {
            LicenseViewHolder bItem = extraRowsA.get(i);
            bItem.groupIndex = idBaseA + i;
            bItem.childIndex = idBaseB + i;
            bItem.depth = idBaseC + i;
            View view = extraRowsA.get(i).itemView;
            layoutExtraRowsA.addView(view);
        }
		// The stored licenses plus the new rows together count against the 12-item cap that hides
		// tvAddLicense.
		layoutExtraRowsA.setVisibility(View.VISIBLE);
    }

	/**
	 * Unlike addExtraRowA, this also calls inflateItem on the row before binding its actions.
	 */
	private void addExtraRowB() {
        LicenseViewHolder row = new LicenseViewHolder(getContext(), layoutExtraRowsB, idBaseA + extraRowsB.size(), idBaseB + extraRowsB.size(), idBaseC + extraRowsB.size());
        row.inflateItem(getContext(), layoutExtraRowsB);
        bindRowActions(row, 2);
		extraRowsB.add(row);
		refreshRowsB();
	}

	/**
	 * After re-adding the rows, the B container and tvAddClinic are both set to GONE.
	 */
	private void refreshRowsB() {
		int size = extraRowsB.size();
		tvAddClinic.setVisibility(View.GONE);
		layoutExtraRowsB.removeAllViews();

		for (int i = 0; i < extraRowsB.size(); i++) {
			LicenseViewHolder row = extraRowsB.get(i);
			row.groupIndex = idBaseA + i;
			row.childIndex = idBaseB + i;
			row.depth = idBaseC + i;
			View view = extraRowsB.get(i).itemView;
			layoutExtraRowsB.addView(view);
		}

        layoutExtraRowsB.setVisibility(View.GONE);
	}

	/**
	 * Type 1 rows get the "current" titles and type 2 rows the "other" titles. The same type is
	 * passed to the pick, delete and check listeners so they act on the matching list.
	 */
	private void bindRowActions(final LicenseViewHolder row, final int type) {
		ImageView plusIcon = row.editIcon;
		TextView titleText = row.subtitleView;
		TextView headerText = row.titleView;
		ImageView deleteIcon = row.deleteIcon;
		ImageView checkIcon = row.statusIcon;
		RelativeLayout itemLayout = row.rowLayout;

		if (type == 1) {
			titleText.setText(getString(R.string.text_title_current));
			headerText.setText(getString(R.string.text_header_current));
		} else if (type == 2) {
			titleText.setText(getString(R.string.text_title_other));
			headerText.setText(getString(R.string.text_header_other));
		}

		View.OnClickListener pickIconListener = new RowPickListener(this, row, type);
		View.OnClickListener deleteIconListener = new ItemDeleteListener(this, row, type);
		View.OnClickListener checkIconListener = new ItemCheckListener(this, row, type);

		itemLayout.setOnClickListener(new RowClickListener(this, row));
		plusIcon.setOnClickListener(pickIconListener);
		checkIcon.setOnClickListener(checkIconListener);
		deleteIcon.setOnClickListener(deleteIconListener);

	}

    private void pickImageFromGallery(final int requestCode){
        // The system image picker returns a content URI in the result intent's data. Rows with a
        // matching childIndex read it in onActivityResult.
        final Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoPickerIntent, requestCode);
    }

    /**
     * The camera writes a full-size image to the file named in EXTRA_OUTPUT rather than returning
     * it. That is why photoPath is recorded before the launch and saved with the instance state.
     */
    private void captureImage(final int requestCode) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		File dir = new File(FileHelper.getTempImageDir(getActivity()));
		if (!dir.exists()) dir.mkdirs();

		// Each capture gets a new name from the current time in milliseconds, so earlier captures
		// are not overwritten.
		final File image = new File(FileHelper.getTempImageDir(getActivity()) + "/image-" + System.currentTimeMillis() + ".jpg");
		photoPath = image.getAbsolutePath();
		final Uri finalLocation = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
							? FileProvider.getUriForFile(getContext(), "com.gardatix.dho.doc.provider", image)
							: Uri.fromFile(image);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, finalLocation);
		startActivityForResult(intent, requestCode);
	}

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
        // Cancelled or failed results are ignored entirely, so the selection and the rows stay as
        // they were.
        if (resultCode == Activity.RESULT_OK) {
        	if (requestCode == 18) {
        		// The picker returns a country id under the same extra key it was given.
        		// getCountryName turns that id into the displayed name.
        		countryIdSelected = dataIntent.getExtras().getString("key.extra.ids.country");
        		DebugLog.logDebug(TAG, "------ idCountries: " + countryIdSelected);
        		tvCountry.setText(getCountryName(countryIdSelected));
        		return;

        	} else if (requestCode == 19) {
        		countryCodeSelected = dataIntent.getExtras().getString("key.extra.ids.country");
        		DebugLog.logDebug(TAG, "------ idCountryCode: " + countryCodeSelected);
        		tvCountryCode.setText(getCountryDialCode(countryCodeSelected));
        		// Choosing a dial code also moves the residence id to that country. onResume then
        		// redraws tvCountry with it.
        		setCountryId(countryCodeSelected);
        		return;

        	} else if (requestCode == 4) {
        		// Request code 4 decodes an image from the returned URI, and request code 5 uses
        		// the camera's "data" extra. Both show the photo area and keep the bitmap in
        		// ProfileManager.passBookBitmap.
        		layoutPhotoRoot.setVisibility(View.VISIBLE);
        		Bitmap bitmap = decodeIntentImage(dataIntent, ivPhoto);
        		ProfileManager.getInstance().passBookBitmap = bitmap;
        	} else if (requestCode == 5) {
        		layoutPhotoRoot.setVisibility(View.VISIBLE);
        		Bitmap bitmap = saveCameraBitmap(dataIntent, ivPhoto);
        		ProfileManager.getInstance().passBookBitmap = bitmap;
        	} else {
				// Any other request code is matched against the dynamic rows of the list chosen by
				// pickType. The loop stops at the first row whose childIndex or groupIndex equals
				// the code.
				List<LicenseViewHolder> pickList = (pickType == 1) ? extraRowsA : extraRowsB;
    			for (final LicenseViewHolder row : pickList) {
    				RelativeLayout iconLayout = (RelativeLayout) row.itemView.findViewById(R.id.layout_progress);

                    // A childIndex match means a gallery pick. A missing URI or one that
                    // FileHelper rejects ends handling before the progress overlay is shown.
                    if (row.childIndex == requestCode) {
                        Uri uri = dataIntent.getData();
                        if (null == uri) {
                            return;
                        }

						if (!FileHelper.isValidMediaUri(getContext(), uri)) {
							Toast.makeText(getContext(), getString(R.string.error_unsupported_media), Toast.LENGTH_SHORT).show();
							return;
						}
                        iconLayout.setVisibility(View.VISIBLE);
						ImageLoader2.loadImageSimple(getContext(), uri.toString(), row.iconView, new PickedDataListener(this, row, uri));
                        break;

                    } else if (row.groupIndex == requestCode) {
                        iconLayout.setVisibility(View.VISIBLE);
                        row.setStatusIcon(R.drawable.ic_upload_licence);
						ImageLoader2.loadImageSimple(getContext(), this.photoPath, row.iconView, new CapturedImageListener(this, row));
                        break;
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no intent, no URI, or the stream cannot be opened. Otherwise it
     * returns the full decoded bitmap and also shows it in the given view.
     */
    private Bitmap decodeIntentImage(Intent data, ImageView ivPassBook) {
    	if (data != null) {
            final Uri imageUri = data.getData();
            if (null == imageUri) return null;
            final InputStream imageStream;
            try {
            	imageStream = getContext().getContentResolver().openInputStream(imageUri);
            	final Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
            	ivPassBook.setImageBitmap(selectedImage);
            	return selectedImage;

            } catch (final FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
        	DebugLog.logDebug(TAG, "Error null data");
        }
    	return null;
    }

    private Bitmap saveCameraBitmap(Intent dataIntent, ImageView imageView) {
		// This reads the camera's "data" extra and re-encodes it as JPEG at quality 90. The
		// written file is then decoded back with sampling, so the view and the caller get the
		// reduced bitmap. If writing the file fails, decoding is still attempted.
		Bitmap rawBitmap = (Bitmap) dataIntent.getExtras().get("data");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		rawBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);

		String filePath = FileHelper.getTempAvatarDir() + "/doctor-" + System.currentTimeMillis() + ".jpg";
		File tempFile = new File(filePath);
		try {
			tempFile.createNewFile();
			FileOutputStream outputStream = new FileOutputStream(tempFile);
			outputStream.write(out.toByteArray());
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
    	
    	// reload the saved file as a reduced-size bitmap
    	Bitmap reducedBitmap = BitmapLoader.decodeSampledBitmap(tempFile.getAbsolutePath());
    	imageView.setImageBitmap(reducedBitmap);
    	return reducedBitmap;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (view.getId())
        {
			case R.id.et_address:
			case R.id.et_bio:
			case R.id.et_title_profile:
			case R.id.et_other_profile2:
			case R.id.et_other_profile:
                // Asking the parent not to intercept lets a multi-line field scroll its own text
                // instead of the ScrollView taking the gesture. The lock is released on ACTION_UP.
                // Returning false leaves normal touch handling in place.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                    view.getParent().requestDisallowInterceptTouchEvent(false);
                }
                AppUtility.hideKeyboard(getActivity());
                return false;
            default:
                AppUtility.hideKeyboard(getActivity());
                return false;
        }
    }

	@Override
	public final CharSequence getTitle() {
		return TAG;
	}

	@Override
	public final String getFragmentTag() {
		return TAG;
	}

	/**
	 * These overrides let the base fragment ask about and drive the inner scroll view. scrollBy
	 * ignores the duration and uses smoothScrollBy's own animation.
	 */
	@Override
	public final boolean canScroll(int direction) {
		if (scrollView != null)
			return scrollView.canScrollVertically(direction);
		return false;
	}

	@Override
	public final void scrollBy(int distance, long duration) {
		if (scrollView != null) scrollView.smoothScrollBy(0, distance);
	}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, perms, grantResults);
        // Request 101 resumes the gallery and request 100 resumes the camera. Each runs only if
        // the matching permission set is now held, and both reuse the stored requestCode.
        if (requestCode == 101
            && PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getMinimalPermissions())) {
            pickImageFromGallery(this.requestCode);
        } else if (requestCode == 100) {
			if (PermissionHelper.hasPermissions(getActivity(), PermissionHelper.getCameraPermissions())) {
				captureImage(this.requestCode);
			}
        }
    }

    /**
     * With true, the section is hidden and flagged so that the next call shows it. After that,
     * each call shows or hides the section from the flag, flips the flag and hides the keyboard.
     */
    private void toggleSectionOne(boolean initialExpand) {
        if (initialExpand) {
            toggleOneOpen = true;
            layoutToggleOne.setVisibility(View.GONE);
            ivToggleOne.setImageResource(R.drawable.expand_arrow);
        } else {
            if (toggleOneOpen) {
                layoutToggleOne.setVisibility(View.VISIBLE);
                ivToggleOne.setImageResource(R.drawable.arrow_up);
            } else {
                layoutToggleOne.setVisibility(View.GONE);
                ivToggleOne.setImageResource(R.drawable.expand_arrow);
            }
            toggleOneOpen = !toggleOneOpen;
            AppUtility.hideKeyboard(getActivity());
        }
    }

    private void toggleSectionTwo(boolean initialExpand) {
        if (initialExpand) {
            toggleTwoOpen = true;
            layoutToggleTwo.setVisibility(View.GONE);
            ivToggleTwo.setImageResource(R.drawable.expand_arrow);
        } else {
            if (toggleTwoOpen) {
                layoutToggleTwo.setVisibility(View.VISIBLE);
                ivToggleTwo.setImageResource(R.drawable.arrow_up);
            } else {
                layoutToggleTwo.setVisibility(View.GONE);
                ivToggleTwo.setImageResource(R.drawable.expand_arrow);
            }
            toggleTwoOpen = !toggleTwoOpen;
            AppUtility.hideKeyboard(getActivity());
        }
    }

    private final void scheduleScroll()
	{
		// The 200 ms delay gives the form time to lay out its refreshed content before
		// ScrollToEndTask runs.
		scrollView.postDelayed(new ScrollToEndTask(this), 200);
	}

	/**
	 * true draws the label in the normal light text color and false in red. TextStyler receives
	 * the title text together with the color.
	 */
	private void setLabelColor(TextView label, String title, boolean defaultColor) {
	    int colorOriginal = getResources().getColor(R.color.color_text_light);
	    int colorError = getResources().getColor(R.color.color_red);
	    TextStyler.applyColor(label, title, defaultColor ? colorOriginal : colorError);
	}

	public static void showCurrencyDialog(FragmentMyProfile profile)
	{
        // This does nothing until setupCurrencyPicker has created the dialog, and it does not show
        // the dialog a second time while it is already open.
        if (profile.currencyDialog != null && !profile.currencyDialog.isShowing())
		{
            profile.currencyDialog.show();
        }
    }

	public static void applyCurrencies(FragmentMyProfile profile, JSONArray jsonArray)
		throws JSONException
	{
		// Rates are parsed into the existing currencyList, which is the list taken from
		// HealthyApplication in populateForm. The picker is then set up again from it.
		ParserUtility.parseCurrencyList(profile.currencyList, jsonArray);
		profile.setupCurrencyPicker(profile.currencyList);
	}

	public static void showRemoveDialog(FragmentMyProfile profile, LicenseViewHolder item, String title)
	{
        // All three dialog helpers share one ActionDialog. It is created on first use, dismissed
        // if it is showing, then reconfigured and shown again. The removal prompt cannot be
        // cancelled by tapping outside.
        if (profile.confirmDialog == null)
		{
            profile.confirmDialog = new ActionDialog(profile.getActivity(), 0);
        }

        if (profile.confirmDialog != null && profile.confirmDialog.isShowing())
		{
            profile.confirmDialog.dismiss();
        }

        profile.confirmDialog.setCancelable(false);
        profile.confirmDialog.applyFonts();
		profile.confirmDialog.setBodyText(title);
		profile.confirmDialog.setButtonTexts(0,
			profile.getString(R.string.btn_yes), profile.getString(R.string.btn_no));
		profile.confirmDialog.setNegativeText(profile.getString(R.string.btn_no));
        profile.confirmDialog.positiveButton.setOnClickListener(new RemoveYesListener(profile, item));
        profile.confirmDialog.negativeButton.setOnClickListener(new RemoveNoListener(profile));
        profile.confirmDialog.show();
    }

	public static void showAlertDialog(FragmentMyProfile profile, int vtype1, int vtype2, String title, String body)
	{
		if (profile.confirmDialog == null)
		{
			profile.confirmDialog = new ActionDialog(profile.getActivity(), 0);
		}

		if (profile.confirmDialog != null && profile.confirmDialog.isShowing())
		{
			profile.confirmDialog.dismiss();
		}

		// Unlike the other two helpers, this dialog can be cancelled and also sets a title. The
		// two type values are passed on to the OK and Cancel listeners.
		profile.confirmDialog.setCancelable(true);
		profile.confirmDialog.setTitle(title);
		profile.confirmDialog.applyFonts();
		profile.confirmDialog.setBodyText(body);
		profile.confirmDialog.setButtonTexts(0,
			profile.getString(R.string.btn_ok), profile.getString(R.string.btn_cancel));
		profile.confirmDialog.setNegativeText(profile.getString(R.string.btn_cancel));
		profile.confirmDialog.positiveButton.setOnClickListener(new ConfirmYesListener(profile, vtype1));
		profile.confirmDialog.negativeButton.setOnClickListener(new ConfirmNoListener(profile, vtype2));
		profile.confirmDialog.show();
	}

	public static void showSimpleDialog(FragmentMyProfile profile, int dialogType, String body)
	{
		if (profile.confirmDialog == null) {
			profile.confirmDialog = new ActionDialog(profile.getActivity(), 0);
		}

		if (profile.confirmDialog != null && profile.confirmDialog.isShowing()) {
			profile.confirmDialog.dismiss();
		}

		// The yes button receives dialogType, while the no listener is built with only the
		// fragment.
		profile.confirmDialog.setCancelable(false);
		profile.confirmDialog.applyFonts();
		profile.confirmDialog.setBodyText(body);
		profile.confirmDialog.setButtonTexts(0,
			profile.getString(R.string.btn_yes), profile.getString(R.string.btn_no));
		profile.confirmDialog.setNegativeText(profile.getString(R.string.btn_no));
		profile.confirmDialog.positiveButton.setOnClickListener(new SimpleYesListener(profile, dialogType));
		profile.confirmDialog.negativeButton.setOnClickListener(new SimpleNoListener(profile));
		profile.confirmDialog.show();
	}

	public static void removeExtraRowA(FragmentMyProfile profile, LicenseViewHolder row)
	{
        // Removing a row triggers a full rebuild, so the ids of the remaining rows shift to match
        // their new positions.
        profile.extraRowsA.remove(row);
        profile.refreshRowsA();
    }

    public static void removeExtraRowB(FragmentMyProfile profile, LicenseViewHolder row)
	{
        profile.extraRowsB.remove(row);
        profile.refreshRowsB();
    }
}
