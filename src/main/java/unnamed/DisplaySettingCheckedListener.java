/*
 * Turns radio button choices on the glucose display settings screen into values stored on the
 * activity. The unit buttons set the selected value to -1, 0, 1 or 2, and the interval buttons set
 * the interval days to 7, 14, 21 or 28. ConfirmBackPressListener later compares these values with
 * the stored member settings to decide whether to ask before leaving.
 */
package unnamed;

import android.widget.RadioGroup;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;

public final class DisplaySettingCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DisplaySettingViewGlucoseActivity activity;

    public DisplaySettingCheckedListener(DisplaySettingViewGlucoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // An id that matches no case, such as -1 when the group's selection is cleared, leaves
        // both values unchanged.
        switch (radioGroup.getCheckedRadioButtonId()) {
            // Selected value buttons
            case R.id.no_unit_radio:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, -1);
                break;
            case R.id.mg_dl_radio:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, 0);
                break;
            case R.id.mmol_l_radio:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, 1);
                break;
            case R.id.mg_ml_radio:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, 2);
                break;
            // Interval buttons, in days
            case R.id.weekly_radio:
                // Example: checking the biweekly button stores 14, which ConfirmBackPressListener
                // then compares with getMemberSetting.
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 7);
                break;
            case R.id.biweekly_radio:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 14);
                break;
            case R.id.triweekly_radio:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 21);
                break;
            case R.id.quadweekly_radio:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 28);
                break;
        }
    }
}
