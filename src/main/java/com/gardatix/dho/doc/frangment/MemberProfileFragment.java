/*
 * Shows the profile held in HealthyApplication.currentMemberProfile as read-only text, turning
 * stored ids into localized names from AppUtility option lists. onResume reloads and sorts the
 * income, education and hobby lists, then calls bindMember, so lookups use fresh lists each time
 * the fragment resumes. Views are filled by field, not by name: education goes to occupationView,
 * language ids to hobbyView, occupation to incomeView and country to industryView.
 */
package com.gardatix.dho.doc.frangment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtility;
import unnamed.CollectionUtils;
import unnamed.DateTimeUtils;
import unnamed.LocaleUtils;
import unnamed.MemberProfile;
import unnamed.SettingObject;

public class MemberProfileFragment extends Fragment {

    /**
     * The fully qualified class name serves as the Bundle key for the member id.
     */
    public static final String ARGUMENT_KEY = MemberProfileFragment.class.getName();
    private MemberProfile member;

    private TextView nameView;
    private TextView sexView;
    private TextView ageView;
    private TextView occupationView;
    private TextView hobbyView;
    private TextView incomeView;
    private TextView industryView;
    private String selectedIds;
    private ArrayList<SettingObject> incomeOptions;
    private ArrayList<SettingObject> educationOptions;
    private ArrayList<SettingObject> hobbyOptions;

    /**
     * The member id goes into the arguments Bundle, which Fragment keeps across recreation.
     */
    public static MemberProfileFragment newInstance(String memberId) {
        MemberProfileFragment frag = new MemberProfileFragment();
        Bundle arguments = new Bundle();
        arguments.putString(ARGUMENT_KEY, memberId);
        frag.setArguments(arguments);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment.
        View rootView = inflater.inflate(R.layout.fragment_member_profile, container, false);

        nameView = (TextView) rootView.findViewById(R.id.nameView);
        sexView = (TextView) rootView.findViewById(R.id.sexView);
        ageView = (TextView) rootView.findViewById(R.id.ageView);
        occupationView = (TextView) rootView.findViewById(R.id.educationView);
        hobbyView = (TextView) rootView.findViewById(R.id.hobbyView);
        incomeView = (TextView) rootView.findViewById(R.id.incomeView);
        industryView = (TextView) rootView.findViewById(R.id.industryView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


    }

    @Override
    public void onResume() {

        // incomeOptions resolves member.occupation, educationOptions resolves member.education and
        // hobbyOptions resolves member.language ids.
        incomeOptions = AppUtility.loadItems(getContext(), 8);
        educationOptions = AppUtility.loadItems(getContext(), 7);
        hobbyOptions = AppUtility.loadItemsWithFlag(getContext(), 0);

        // Sorting uses SettingObject's own ordering. Null or empty lists are left as they are.
        if (!CollectionUtils.isNullOrEmpty(incomeOptions))
            java.util.Collections.sort(incomeOptions);

        if (!CollectionUtils.isNullOrEmpty(educationOptions))
            java.util.Collections.sort(educationOptions);

        if (!CollectionUtils.isNullOrEmpty(hobbyOptions))
            java.util.Collections.sort(hobbyOptions);

        // Runs after the lists are loaded, because the lookup helpers read these fields.
        bindMember();

        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With no current profile it returns early and leaves the views as they were.
     */
    public final void bindMember() {
        this.member = HealthyApplication.getInstance().currentMemberProfile;
        if (this.member == null)
            return;

        nameView.setText(this.member.firstName);
        Activity currentActivity = getActivity();
        // When detached, it falls back to the application's current activity to decide whether to
        // push the name to MemberProfileActivity2.
        if (currentActivity == null) {
            currentActivity = HealthyApplication.getInstance().currentActivity;
        }

        if(currentActivity != null && currentActivity instanceof MemberProfileActivity2) {
            ((MemberProfileActivity2) getActivity()).setName(this.member.firstName);
        }

        sexView.setText(getString(member.isGenderFalse() ? R.string.female : R.string.male));
        if (!TextUtils.isEmpty(this.member.birthDate)) {
            String birthDate = this.member.birthDate.trim();
            // For example, a birth date 34 years ago shows as "34 (reformatted date)". An age of 0
            // or less shows the not-given text, and an empty date clears the view.
            int ageYears = DateTimeUtils.getAgeInYears(DateTimeUtils.parseToCalendar(birthDate));
            if (ageYears > 0) {
                ageView.setText(ageYears + " (" + DateTimeUtils.reformatDateString(getContext(), birthDate) + ")");
            } else {
                ageView.setText(getString(R.string.not_given));
            }

        } else {
            ageView.setText("");
        }

        // A non-empty value is treated as a numeric id. lookupEducation throws
        // NumberFormatException on anything else.
        if (TextUtils.isEmpty(this.member.education) && !"0".equals(this.member.education)) {
            occupationView.setText("");

        } else {
            occupationView.setText(lookupEducation(this.member.education.trim()));
        }

        if (TextUtils.isEmpty(this.member.language)) {
            hobbyView.setText("");
        } else {
            // "-99" stands for every option and is shown as the all string without a lookup.
            if (this.member.language.equals("-99")) {
                hobbyView.setText(getString(R.string.all));
            }
            else hobbyView.setText(joinHobbyNames(hobbyOptions));
        }

        if (TextUtils.isEmpty(this.member.occupation) && !"0".equals(this.member.occupation)) {
            incomeView.setText("");

        } else {
            incomeView.setText(lookupIncome(this.member.occupation.trim()));
        }

        if (TextUtils.isEmpty(this.member.country)) {
            industryView.setText("");
        }

        else {
            ArrayList<? extends SettingObject> countryList = AppUtility.loadCountries(industryView.getContext());
            // Throws NumberFormatException if country is not numeric. The first matching id sets
            // the text and ends the method. With no match the view keeps its previous text.
            int countryId = Integer.parseInt(this.member.country);
            for (SettingObject option : countryList) {
                if (countryId == option.getId()) {
                    industryView.setText(option.getLocalizedName());
                    return;
                }
            }
        }
    }

    /**
     * Matches each comma-separated id in member.language against hobbyOptions. It resets and sets
     * each option's selected flag, changing the shared list. Example: "3, 5" with options 3, 5 and
     * 7 returns both names joined by the locale separator. If every option matches, it sets
     * selectedIds to "-99" and returns the all string.
     */
    private String joinHobbyNames(List<SettingObject> hobbyOptions) {

        if (CollectionUtils.isNullOrEmpty(hobbyOptions))
            return "";

        // parse the hobby ids in string
        boolean noHobbyIds = TextUtils.isEmpty(this.member.language.trim());
        selectedIds = member.language;
        String[] hobbyIds = selectedIds.split(",");
        if (noHobbyIds) {
            return "";
        }

        if (hobbyIds == null) {
            return "";
        }

        // go through all hobbyOptions, and match up those present in the hobbyIds list
        StringBuilder hobbies = new StringBuilder();
        for (SettingObject option : hobbyOptions) {

            option.selected=false;
            for (String hobbyId : hobbyIds) {
                // Each id is trimmed before parsing, so spaces after commas are accepted. A
                // non-numeric id throws NumberFormatException.
                if (Integer.parseInt(hobbyId.trim()) == option.getId()) {
                    hobbies.append(option.getLocalizedName()).append(LocaleUtils.getCommaSeparator());
                    option.selected=true;
                }
            }
        }
        int length=0;
        for(SettingObject option: hobbyOptions){
            if (option.selected==true) length++;
        }

        if(length==hobbyOptions.size()){
            selectedIds="-99";
            return getString(R.string.all);
        }else {
            if (hobbies != null && hobbies.length() > 0) {
                // Drops the trailing separator, which assumes getCommaSeparator returns two
                // characters.
                return hobbies.substring(0, hobbies.length() - 2);
            } else {
                return "";
            }
        }
    }

    /**
     * Linear scan returning the first option whose id equals the parsed answer. It returns "" when
     * the list is null or empty, or when no id matches.
     */
    private String lookupEducation(String fieldAnswerId) {

        if (CollectionUtils.isNullOrEmpty(educationOptions))
            return "";

        for (SettingObject option : educationOptions) {
            if (option.getId() == Integer.parseInt(fieldAnswerId.trim())) {
                return option.getLocalizedName();
            }
        }

        return "";
    }

    /**
     * Same scan as lookupEducation, over incomeOptions.
     */
    private String lookupIncome(String fieldAnswerId) {

        if (CollectionUtils.isNullOrEmpty(incomeOptions))
            return "";

        for (SettingObject option : incomeOptions) {
            if (Integer.parseInt(fieldAnswerId.trim()) == option.getId()) {
                return option.getLocalizedName();
            }
        }

        return "";
    }

}
