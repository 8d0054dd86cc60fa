package unnamed;

import android.widget.RadioGroup;

import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;

/**
 * One listener serves both radio groups. Each checked button writes either a selected value or an
 * interval.
 */
public final class DisplaySettingCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final DisplaySettingViewGlucoseActivity activity;

    public DisplaySettingCheckedListener(DisplaySettingViewGlucoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The switch reads the group's current checked id rather than the argument. A cleared
        // group gives -1, which matches no case and changes nothing.
        switch (radioGroup.getCheckedRadioButtonId()) {
            // Selected value buttons
            case 2131231313:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, -1);
                break;
            case 2131231314:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, 0);
                break;
            case 2131231315:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, 1);
                break;
            case 2131231316:
                DisplaySettingViewGlucoseActivity.setSelectedValue(activity, 2);
                break;
            // Interval buttons, in days
            case 2131231326:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 7);
                break;
            case 2131231320:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 14);
                break;
            case 2131231322:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 21);
                break;
            case 2131231323:
                DisplaySettingViewGlucoseActivity.setIntervalDays(activity, 28);
                break;
        }
    }
}
