/*
 * Shows the current member's general health data, or a prompt to ask for access when the member
 * has not granted it. Each onResume reloads the member from the application and runs refreshView,
 * which for an authorized member asks ApiService for the data through a GeneralDataCallback over
 * this fragment. The static setGeneralData stores a data object, and bindData turns it into text.
 * Numeric codes become entries of resource-backed option lists through optionIndex, and JSON-array
 * history fields become comma-joined labels through joinSelectedItems. The fragment registers with
 * MemberProfileActivity2 in onActivityCreated as a ToggleActionListener and removes itself in
 * onDestroy.
 */
package com.gardatix.dho.doc.member_view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import unnamed.AppUtility;
import unnamed.ApiService;
import unnamed.DateTimeUtils;
import unnamed.DebugLog;
import unnamed.GeneralDataCallback;
import unnamed.GeneralDataObject;
import unnamed.LocalizedGeneralItem;
import unnamed.MemberProfile;
import unnamed.ProfileManager;
import unnamed.TokenStore;
import unnamed.ToggleActionListener;
import unnamed.ViewUtils;

import com.gardatix.dho.doc.R;

public class GeneralDataFragment extends Fragment implements ToggleActionListener {
    /**
     * Class name, used as the log tag and as the argument key in newInstance.
     */
    public static final String TAG = GeneralDataFragment.class.getName();

    @BindView(R.id.ln_prompt_send_request)
    LinearLayout mLnPromptSendRequest;
    @BindView(R.id.btn_submit)
    Button mBtnSendRequest;
    @BindView(R.id.tv_prompt)
    TextView mTvPrompt;
    @BindView(R.id.tv_gender)
    public TextView mTvGender;
    @BindView(R.id.tv_birthday)
    TextView mTvBirthday;
    @BindView(R.id.tv_blood_type)
    TextView mTvBloodType;
    @BindView(R.id.tv_marriage_stt)
    TextView mTvMarriageStt;
    @BindView(R.id.tv_give_birth)
    TextView mTvGiveBirth;
    @BindView(R.id.tv_smoking)
    TextView mTvSmoking;
    @BindView(R.id.tv_alcohol)
    TextView mTvAlcohol;
    @BindView(R.id.tv_betel)
    TextView mTvBetel;
    @BindView(R.id.tv_coffee)
    TextView mTvCoffee;
    @BindView(R.id.scr_generaldata)
    ScrollView mScrGeneralData;
    @BindView(R.id.tv_daily_work_hrs)
    TextView mTvDailyWorkHrs;
    @BindView(R.id.tv_daily_sleep_hrs)
    TextView mTvDailySleepHrs;
    @BindView(R.id.tv_personal)
    TextView mTvPersonal;
    @BindView(R.id.tv_medications)
    TextView mTvMedications;
    @BindView(R.id.tv_family_history)
    TextView mTvFamilyHistory;

    /**
     * bindData replaces each of these lists on every call. Entry 0 of each is what optionIndex
     * returns for an unknown code.
     */
    private List<String> marriageOptions = new ArrayList<>();
    private List<String> smokingOptions = new ArrayList<>();
    private List<String> alcoholOptions = new ArrayList<>();
    private List<String> bloodTypeOptions = new ArrayList<>();

    /**
     * Set by setGeneralData. bindData reads it and falls into its catch block if it is still null.
     */
    private GeneralDataObject generalData;
    /**
     * Reloaded by bindData before each join; joinSelectedItems sets selected on the entries it
     * matches.
     */
    private ArrayList<LocalizedGeneralItem> personalItems;
    private ArrayList<LocalizedGeneralItem> familyItems;
    private ArrayList<LocalizedGeneralItem> medicationItems;

    /**
     * Read from the application in each onResume; onAction and onToggle change its flags in place.
     */
    private MemberProfile memberState;

    public static GeneralDataFragment newInstance(final String arg) {
        final GeneralDataFragment fragment = new GeneralDataFragment();
        Bundle args = new Bundle();
        args.putString(TAG, arg);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.btn_submit)
    public void onClickSendRequest() {
        // Needs memberState, so this works only after the first onResume. It passes the member id
        // and the activity to ProfileManager.
        ProfileManager.getInstance().authorizeMember(memberState.id, getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_general_data, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onResume() {
        // The member is read before refreshView so the access check uses the latest profile. When
        // access is granted, this sends a new data request on every resume.
        memberState = HealthyApplication.getInstance().currentMemberProfile;
        refreshView();
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The cast requires a MemberProfileActivity2 host; onDestroy removes this registration.
        super.onActivityCreated(savedInstanceState);
        ((MemberProfileActivity2) getActivity()).addListener(this);
    }

    private void requestData() {
        // Sends the stored token and the member id; the reply goes to a GeneralDataCallback built
        // over this fragment.
        ApiService.getGeneralData(getActivity(),
                TokenStore.getToken(getContext()),
                memberState.id, new GeneralDataCallback(this));
    }

    /**
     * Holds the array most recently parsed by joinSelectedItems.
     */
    private JSONArray parsedArray;

    /**
     * Returns the display texts of the items in allItems whose code appears in the JSON array
     * data, joined by a comma and space, in allItems order rather than array order. A code listed
     * twice in the array is appended twice. Example: data ["1","3"] over items coded 1, 2 and 3
     * with texts X, Y and Z gives X, Z. Malformed JSON prints the error and returns an empty
     * string.
     */
    private String joinSelectedItems(final String data, final ArrayList<LocalizedGeneralItem> allItems) {
        try {
            this.parsedArray = new JSONArray(data);
            StringBuilder result = new StringBuilder();
            ArrayList<LocalizedGeneralItem> items = allItems;
            for (int i = 0, l2 = items.size(); i < l2; ++i) {
                LocalizedGeneralItem item = items.get(i);
                for (int j = 0; j < this.parsedArray.length(); ++j) {
                    // The two halves reduce to this: the codes are equal, and either the array has
                    // fewer than two entries or the entry is not the text null in any case.
                    if ((item.code.equals(this.parsedArray.get(j).toString()) &&
                            !String.valueOf(this.parsedArray.get(j)).equalsIgnoreCase("NULL") &&
                            (this.parsedArray.length() >= 2)) ||
                            (item.code.equals(this.parsedArray.get(j).toString()) && this.parsedArray.length() < 2)) {
                        result.append(item.getLocalizedText());
                        result.append(", ");
                        item.selected = true;
                    }
                }
            }
            // drops the trailing ", " separator
            String trim = "";
            if (result.length() > 0) {
                // For X, Z the builder holds the 6 characters "X, Z, ". trim leaves 5, and the
                // substring keeps 4, which removes the final comma.
                trim = result.substring(0, result.toString().trim().length() - 1);
            }
            return trim;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    private void refreshView() {
        // Authorized members get the scroll view and a fresh request; others get the prompt, with
        // the send button shown only when no request is pending.
        if (memberState.authorize) {
            mScrGeneralData.setVisibility(View.VISIBLE);
            mLnPromptSendRequest.setVisibility(View.GONE);
            requestData();
        } else {
            mLnPromptSendRequest.setVisibility(View.VISIBLE);
            mScrGeneralData.setVisibility(View.GONE);

            if (memberState.requestAuthorize) {
                mTvPrompt.setText(R.string.exam_request_pending);
                mBtnSendRequest.setVisibility(View.GONE);
            } else {
                mTvPrompt.setText(R.string.exam_request_needed);
                mBtnSendRequest.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onAction() {
        // Marks a request as sent, so refreshView shows the pending text and hides the button.
        memberState.requestAuthorize = true;
        refreshView();
    }

    @Override
    public final void onToggle(final boolean hasAuthorize) {
        // Any change of access clears the pending flag; granting access also sends a new request
        // through refreshView.
        memberState.authorize = hasAuthorize;
        memberState.requestAuthorize = false;
        refreshView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unregisters from the activity's listener list; the cast again assumes a
        // MemberProfileActivity2 host.
        final MemberProfileActivity2 profileActivity = (MemberProfileActivity2) getActivity();
        final List<ToggleActionListener> listeners = profileActivity.listeners;
        if (listeners != null) {
            listeners.remove(this);
        }
        super.onDestroy();
    }

    /**
     * Fills every text view from generalData. Any exception inside the try, including a null
     * generalData or a host of another type, is caught and handled below. The scroll adjustments
     * at the end run in either case.
     */
    public static void bindData(GeneralDataFragment f) {
        try {
            // A non-empty gender is pushed to the activity, and the birthday is copied to the
            // activity's memberProfile when it has one.
            if (!TextUtils.isEmpty(f.generalData.gender)) {
                ((MemberProfileActivity2) f.getActivity()).setGender(f.generalData.gender);
            }
            MemberProfileActivity2 activity = (MemberProfileActivity2) f.getActivity();
            String birthday = f.generalData.birthday;
            if (activity.memberProfile != null) {
                activity.memberProfile.birthDate = birthday;
            }
            DebugLog.logInfo(TAG, "mGeneralData.toString(); " + f.generalData.toString());

            // The three selectable lists are loaded again on each bind, before the history fields
            // are joined against them.
            f.personalItems = AppUtility.loadSelectableZones(f.getContext(), 13, 325);
            f.familyItems = AppUtility.loadSelectableZones(f.getContext(), 14, 325);
            f.medicationItems = AppUtility.loadSelectableZones(f.getContext(), 15, 325);


            // Repeats refreshView's visibility choice, so data bound after the access state
            // changed still matches that state.
            if (f.memberState.authorize) {
                f.mScrGeneralData.setVisibility(View.VISIBLE);
                f.mLnPromptSendRequest.setVisibility(View.GONE);
            } else {
                f.mLnPromptSendRequest.setVisibility(View.VISIBLE);
                f.mScrGeneralData.setVisibility(View.GONE);

                if (f.memberState.requestAuthorize) {
                    f.mTvPrompt.setText(R.string.exam_request_pending);
                    f.mBtnSendRequest.setVisibility(View.GONE);
                } else {
                    f.mTvPrompt.setText(f.getString(R.string.exam_request_needed));
                    f.mBtnSendRequest.setVisibility(View.VISIBLE);
                }
            }

            // The option lists come from resources; index 0 of each is what optionIndex falls back
            // to.
            String[] bloodArray = f.getResources().getStringArray(R.array.blood_type_options);
            f.bloodTypeOptions = new ArrayList<>(Arrays.asList(bloodArray));
            String[] marriArray = f.getResources().getStringArray(R.array.marriage_status_options);
            f.marriageOptions = new ArrayList<>(Arrays.asList(marriArray));
            String[] smokArray = f.getResources().getStringArray(R.array.smoking_options);
            f.smokingOptions = new ArrayList<>(Arrays.asList(smokArray));
            String firstLine = f.getString(R.string.alcohol_regular_line1);
            String secondLine = f.getString(R.string.alcohol_regular_line2);
            String thirdLine = f.getString(R.string.alcohol_regular_line3);
            // The regular-drinking option is a four-line string: its label followed by three
            // detail lines. Entry 0 of the alcohol list is empty, so an unmatched alcohol code
            // shows nothing.
            final String string = f.getString(R.string.alcohol_regular);
            final StringBuilder append = new StringBuilder();
            append.append(string);
            append.append("\n");
            append.append(firstLine);
            append.append("\n");
            append.append(secondLine);
            append.append("\n");
            append.append(thirdLine);
            final String s = append.toString();
            String[] alcoholArray = new String[]{"", f.getString(R.string.alcohol_never), f.getString(R.string.alcohol_sometimes), s};
            f.alcoholOptions = new ArrayList<>(Arrays.asList(alcoholArray));


            // The gender text is female only for false in any case or for 0. Anything else,
            // including an empty value, shows male.
            f.mTvGender.setText("false".equalsIgnoreCase(f.generalData.gender) || "0".equals(f.generalData.gender)
                    ? R.string.general_gender_female : R.string.general_gender_male);
            // A birthday that is empty, or the text null in any case, leaves the field blank;
            // otherwise it is trimmed and reformatted for display.
            if (!TextUtils.isEmpty(f.generalData.birthday) && !f.generalData.birthday.equalsIgnoreCase("null"))
                f.mTvBirthday.setText(DateTimeUtils.reformatDateString(f.getContext(), f.generalData.birthday.trim()));
            else
                f.mTvBirthday.setText("");

            if (!TextUtils.isEmpty(f.generalData.bloodType)) {
                // optionIndex shifts codes by one, so code 0 selects entry 1.
                f.mTvBloodType.setText(f.bloodTypeOptions.get(optionIndex(f.generalData.bloodType, f.bloodTypeOptions)));
            } else {
                f.mTvBloodType.setText("");
            }
            if (!TextUtils.isEmpty(f.generalData.marriageStatus)) {
                f.mTvMarriageStt.setText(f.marriageOptions.get(optionIndex(f.generalData.marriageStatus, f.marriageOptions)));
            } else {
                f.mTvMarriageStt.setText("");
            }

            // Null shows blank, 0 shows no, and any other value shows yes. Betel nut chewing and
            // coffee below follow the same rule.
            if (f.generalData.giveBirth != null)
                if (f.generalData.giveBirth.equals("0")) {
                    f.mTvGiveBirth.setText(f.getString(R.string.gave_birth_no));
                } else {
                    f.mTvGiveBirth.setText(f.getString(R.string.gave_birth_yes));
                }
            else {
                f.mTvGiveBirth.setText("");
            }
            if (!TextUtils.isEmpty(f.generalData.smoking)) {
                f.mTvSmoking.setText(f.smokingOptions.get(optionIndex(f.generalData.smoking, f.smokingOptions)));
            } else {
                f.mTvSmoking.setText("");
            }
            if (!TextUtils.isEmpty(f.generalData.alcohol)) {
                // Code 2 maps to index 3, the four-line option, so only its short label is shown
                // instead of the whole block.
                if (optionIndex(f.generalData.alcohol, f.alcoholOptions) == 3)
                    f.mTvAlcohol.setText(f.getString(R.string.alcohol_regular));
                else
                    f.mTvAlcohol.setText(f.alcoholOptions.get(optionIndex(f.generalData.alcohol, f.alcoholOptions)));
            } else {
                f.mTvAlcohol.setText("");
            }

            if (f.generalData.betelnutChewing != null)
                if (f.generalData.betelnutChewing.equals("0")) {
                    f.mTvBetel.setText(f.getString(R.string.habit_no));
                } else {
                    f.mTvBetel.setText(f.getString(R.string.habit_yes));
                }
            else {
                f.mTvBetel.setText("");
            }
            if (f.generalData.coffee != null)
                if (f.generalData.coffee.equals("0")) {
                    f.mTvCoffee.setText(f.getString(R.string.habit_no));
                } else {
                    f.mTvCoffee.setText(f.getString(R.string.habit_yes));
                }
            else {
                f.mTvCoffee.setText("");
            }


            if (!TextUtils.isEmpty(f.generalData.dailyWorkHours)) {
                // Hours are shown as the raw value, three spaces and the unit text.
                f.mTvDailyWorkHrs.setText(f.generalData.dailyWorkHours + "   " + f.getString(R.string.unit_hours));
            } else {
                f.mTvDailyWorkHrs.setText("");
            }

            if (!TextUtils.isEmpty(f.generalData.sleepHours)) {
                f.mTvDailySleepHrs.setText(f.generalData.sleepHours + "   " + f.getString(R.string.unit_hours));
            } else {
                f.mTvDailySleepHrs.setText("");
            }


            // Each history field holds a JSON array of item codes that joinSelectedItems matches
            // against the loaded items.
            if (!TextUtils.isEmpty(f.generalData.personalHistory)) {
                f.mTvPersonal.setText(f.joinSelectedItems(f.generalData.personalHistory, f.personalItems));
            } else {
                f.mTvPersonal.setText("");
            }
            if (!TextUtils.isEmpty(f.generalData.medicationSupplements)) {
                f.mTvMedications.setText(f.joinSelectedItems(f.generalData.medicationSupplements, f.medicationItems));
            } else {
                f.mTvMedications.setText("");
            }
            if (!TextUtils.isEmpty(f.generalData.familyHistory)) {
                f.mTvFamilyHistory.setText(f.joinSelectedItems(f.generalData.familyHistory, f.familyItems));
            } else {
                f.mTvFamilyHistory.setText("");
            }
        } catch (Exception e) {

            // An unexpected failure lands here. Only these four fields fall
            // back to entry 0; fields set before the failure keep their values. If the failure
            // came before the arrays were loaded, the lists are still empty and the size checks
            // skip them.
            if (f.smokingOptions != null && f.smokingOptions.size() > 0) {
                if (f.smokingOptions.size() > Integer.parseInt("0")) {
                    f.mTvSmoking.setText(f.smokingOptions.get(Integer.parseInt("0")));
                }
            }
            if (f.alcoholOptions != null && f.alcoholOptions.size() > 0) {
                if (f.alcoholOptions.size() > Integer.parseInt("0")) {
                    f.mTvAlcohol.setText(f.alcoholOptions.get(Integer.parseInt("0")));
                }
            }
            if (f.bloodTypeOptions != null && f.bloodTypeOptions.size() > 0) {
                if (f.bloodTypeOptions.size() > Integer.parseInt("0")) {
                    f.mTvBloodType.setText(f.bloodTypeOptions.get(Integer.parseInt("0")));
                }
            }
            if (f.marriageOptions != null && f.marriageOptions.size() > 0) {
                if (f.marriageOptions.size() > Integer.parseInt("0")) {
                    f.mTvMarriageStt.setText(f.marriageOptions.get(Integer.parseInt("0")));
                }
            }

        }
        // Runs whether or not the bind failed, for the three history text views inside the scroll
        // view.
        ViewUtils.adjustTextScroll(f.mScrGeneralData, f.mTvPersonal, 5);
        ViewUtils.adjustTextScroll(f.mScrGeneralData, f.mTvMedications, 5);
        ViewUtils.adjustTextScroll(f.mScrGeneralData, f.mTvFamilyHistory, 5);

    }

    /**
     * Stores the data for the next bindData and returns the same object.
     */
    public static GeneralDataObject setGeneralData(GeneralDataFragment f, GeneralDataObject i) {
        f.generalData = i;
        return i;
    }

    /**
     * Maps a numeric code to the list position one higher. The result is 0 when the code is not an
     * integer or the shifted value falls outside the list. Example: with the four alcohol options,
     * code 2 gives 3, code 3 gives 4, which is out of range and so becomes 0, and code -1 gives 0.
     */
    private static int optionIndex(final String code, final List<String> options) {
        try {
            final int index = Integer.parseInt(code) + 1;
            return index >= 0 && index < options.size() ? index : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
