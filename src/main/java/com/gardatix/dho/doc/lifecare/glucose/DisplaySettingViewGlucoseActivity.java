/*
 * Lets the user pick a display unit and a chart interval in days for one health service, and
 * stores both when Save is pressed. onCreate reads the current unit level and interval for the
 * service id from HealthyApplication and checks the matching radio buttons. Only after that does
 * it attach a DisplaySettingCheckedListener built with this activity, while static getters and
 * setters expose selectedValue and intervalDays to code outside the class. For the SPTHYGMOMANOMET
 * service type, the unit controls and the 28-day option are hidden and only the interval is saved.
 */
package com.gardatix.dho.doc.lifecare.glucose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseActivityAbs;

import unnamed.AppUtility;
import unnamed.ConfirmBackPressListener;
import unnamed.DeviceType;
import unnamed.DisplaySettingCheckedListener;
import unnamed.PrefHelper;

public class DisplaySettingViewGlucoseActivity extends BaseActivityAbs {
    public static final String className = DisplaySettingViewGlucoseActivity.class.getName();
    /**
     * The unit level, where -1, 0, 1 and 2 select the no-unit, mg/dL, mmol/L and mg/mL radios.
     */
    private int selectedValue;
    /**
     * Interval length; 7, 14, 21 and 28 have radio buttons, and setting 7 or 14 changes the label
     * offset in the history chart.
     */
    private int intervalDays;
    private String serviceId;
    private String serviceType;

    private Button saveButton;


    private RadioGroup unitRadioGroup;
    private RadioGroup intervalRadioGroup;

    @Override
    public final int getLayoutResId() {
        return R.layout.glucose_display_setting_activity;
    }

    @Override
    public final Activity getHostActivity() {
        return this;
    }

    private TextView unitLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        serviceId = getIntent().getStringExtra("key.intent.m.health.service.id");
        serviceType = getIntent().getStringExtra("extra_service_type");

        setTitleText(getString(R.string.range_settings_title));

        leftClickListener = new ConfirmBackPressListener(this);

        selectedValue = HealthyApplication.getInstance().getMemberLevel(serviceId);
        intervalDays = HealthyApplication.getInstance().getMemberSetting(serviceId);

        saveButton = (Button) findViewById(R.id.save_object);
        saveButton.setOnClickListener(activityHelper);

        unitLabel = (TextView) findViewById(R.id.textView_units);
        unitRadioGroup = (RadioGroup) findViewById(R.id.unit_radio_group);
        intervalRadioGroup = (RadioGroup) findViewById(R.id.interval_radio_group);

        // A value outside -1 to 2 leaves no unit radio checked.
        switch (selectedValue) {
            case -1:
                unitRadioGroup.check(R.id.no_unit_radio);
                break;
            case 0:
                unitRadioGroup.check(R.id.mg_dl_radio);
                break;
            case 1:
                unitRadioGroup.check(R.id.mmol_l_radio);
                break;
            case 2:
                unitRadioGroup.check(R.id.mg_ml_radio);
                break;
        }

        // A stored interval other than 7, 14, 21 or 28 leaves no interval radio checked.
        switch (intervalDays) {
            case 7:
                intervalRadioGroup.check(R.id.weekly_radio);
                break;
            case 14:
                intervalRadioGroup.check(R.id.biweekly_radio);
                break;
            case 21:
                intervalRadioGroup.check(R.id.triweekly_radio);
                break;
            case 28:
                intervalRadioGroup.check(R.id.quadweekly_radio);
                break;
        }
        // The listener is attached after the initial check, so restoring the stored choice does
        // not fire it.
        intervalRadioGroup.setOnCheckedChangeListener(checkChangeListener);

        // The unit listener is removed for this type, and saveSettings skips the unit for it too.
        if (DeviceType.SPTHYGMOMANOMET.code.equals(serviceType)) {
            unitLabel.setVisibility(View.GONE);
            unitRadioGroup.setVisibility(View.GONE);
            findViewById(R.id.quadweekly_radio).setVisibility(View.GONE);
            unitRadioGroup.setOnCheckedChangeListener(null);
        } else {
            unitLabel.setVisibility(View.VISIBLE);
            unitRadioGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.quadweekly_radio).setVisibility(View.VISIBLE);
            unitRadioGroup.setOnCheckedChangeListener(checkChangeListener);
        }
    }

    public static int setSelectedValue(DisplaySettingViewGlucoseActivity activity, int value) {
        activity.selectedValue = value;
        return value;
    }

    /**
     * A field initializer runs when the activity is constructed, before onCreate, so the listener
     * exists when onCreate attaches it.
     */
    private RadioGroup.OnCheckedChangeListener checkChangeListener = new DisplaySettingCheckedListener(this);

    public static String getServiceId(DisplaySettingViewGlucoseActivity activity) {
        return activity.serviceId;
    }

    public static int getSelectedValue(DisplaySettingViewGlucoseActivity activity) {
        return activity.selectedValue;
    }

    public static int setIntervalDays(DisplaySettingViewGlucoseActivity activity, int value) {
        activity.intervalDays = value;
        return value;
    }

    public static int getIntervalDays(DisplaySettingViewGlucoseActivity activity) {
        return activity.intervalDays;
    }

    /**
     * The interval is always saved; the unit is written to an int preference under a key built
     * from 17 and the service id, except for the SPTHYGMOMANOMET type.
     */
    private void saveSettings() {
        if (DeviceType.SPTHYGMOMANOMET.code.equals(serviceType)) {
            HealthyApplication.getInstance().saveMemberSetting(intervalDays, serviceId);
        } else {
            PrefHelper.putIntPref(HealthyApplication.getInstance(), AppUtility.buildPrefKey(17, serviceId), selectedValue);
            HealthyApplication.getInstance().saveMemberSetting(intervalDays, serviceId);
        }
        Toast.makeText(getApplicationContext(), getString(R.string.range_settings_toast_message), Toast.LENGTH_SHORT).show();
    }

    /**
     * Saves and shows the toast without setting a result or closing the screen.
     */
    public static void saveFromActivity(DisplaySettingViewGlucoseActivity activity) {
        activity.saveSettings();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v == saveButton) {
            // RESULT_OK reaches the caller's onActivityResult; ChartHistoryGlucoseActivity reloads
            // on it when its request code is 10 or 11.
            saveSettings();
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
