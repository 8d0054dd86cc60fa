/*
 * Handles the back action on the glucose display settings screen by comparing the stored member
 * values for the activity's service with the values currently chosen on screen. If either differs,
 * it opens an ActionDialog: the save button stores the values and finishes with RESULT_OK, and the
 * discard button finishes with RESULT_CANCELED. If nothing changed, it simply goes back.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;

public final class ConfirmBackPressListener implements ActivityAction {

    final DisplaySettingViewGlucoseActivity activity;

    public ConfirmBackPressListener(DisplaySettingViewGlucoseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActionClick() {
        // getMemberLevel is compared with the selected value and getMemberSetting with the
        // interval days; both are looked up by the activity's service id.
        int oldDayInterval = HealthyApplication.getInstance().getMemberLevel(
                DisplaySettingViewGlucoseActivity.getServiceId(activity)
        );
        int newDayInterval = HealthyApplication.getInstance().getMemberSetting(
                DisplaySettingViewGlucoseActivity.getServiceId(activity)
        );

        // Ask for confirmation only when the settings were changed
        if (oldDayInterval != DisplaySettingViewGlucoseActivity.getSelectedValue(activity)
                || newDayInterval != DisplaySettingViewGlucoseActivity.getIntervalDays(activity)
                ) {
            ActionDialog actionDialog = new ActionDialog(activity, 0);
            actionDialog.setTitle("");
            actionDialog.applyFonts();
            actionDialog.setBodyText(activity.getString(R.string.range_confirm_save));

            actionDialog.setNegativeText(activity.getString(R.string.range_discard_button));

            actionDialog.setButtonTexts(
                    0,
                    activity.getString(R.string.range_save_button),
                    activity.getString(R.string.range_discard_button)
            );

            // Both button listeners hold this object so they can reach activity when clicked.
            actionDialog.positiveButton.setOnClickListener(new FinishWithOkClickListener(this));
            actionDialog.negativeButton.setOnClickListener(new FinishWithCancelClickListener(this, actionDialog));

            // The dialog is skipped if the activity is already finishing, because its window may
            // no longer accept a new dialog.
            if (!activity.isFinishing()) {
                actionDialog.show();
            }
        } else {
            // With no changes, the back press goes through without a prompt.
            activity.onBackPressed();
        }
    }
}
