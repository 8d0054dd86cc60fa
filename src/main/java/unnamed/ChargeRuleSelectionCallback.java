/*
 * Applies a point value picked by the user to the charge type the activity has selected, numbered
 * 1 to 5. For that type, it writes the point into a rules object's baseRate, shows the converted
 * value through the activity's price format, and shows the raw point in a count view. If the point
 * differs from the stored count, it updates the count and copies it as a string into that type's
 * ChargeRule, creating the rule if it is absent. For any other selected type, nothing changes.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRuleSelectionCallback implements PointSelectionListener {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleSelectionCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onPointSelected(final PointSelection pointSelection) {
        // Type 1 works entirely on the video set: the video rules, price and count views, stored
        // count and ChargeRule.
        if (UpdateChargingRuleActivity.getSelectedType(activity) == 1) {
            // baseRate is assigned on every pick, even when the point equals the stored count.
            UpdateChargingRuleActivity.getVideoRules(activity).baseRate = pointSelection.point;
            // The price label shows convertedValue passed through the activity's number format,
            // while the count label shows the raw point; for example, a point of 20 puts "20" in
            // the count view.
            UpdateChargingRuleActivity.getVideoPriceView(activity).setText("" + UpdateChargingRuleActivity.getPriceFormat(activity).format(pointSelection.convertedValue));
            UpdateChargingRuleActivity.getVideoCountView(activity).setText("" + pointSelection.point);
            // The views are always refreshed, but the stored count and ChargeRule change only when
            // the point is new. Picking 20 again while the count is already 20 skips this block.
            if (UpdateChargingRuleActivity.getVideoCount(activity) != pointSelection.point) {
                UpdateChargingRuleActivity.setVideoCount(activity, pointSelection.point);
                // If no video ChargeRule exists yet, one is created so the new rate is kept.
                // chargeRate is held as a string, so a count of 20 becomes "20".
                if (UpdateChargingRuleActivity.getVideoCall(activity) != null) {
                    UpdateChargingRuleActivity.getVideoCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getVideoCount(activity);
                }
                else {
                    // A freshly created ChargeRule has only chargeRate set here; all its other
                    // fields keep their defaults.
                    UpdateChargingRuleActivity.setVideoCall(activity, new ChargeRule());
                    UpdateChargingRuleActivity.getVideoCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getVideoCount(activity);
                }
            }
        }
        else if (UpdateChargingRuleActivity.getSelectedType(activity) == 2) {
            UpdateChargingRuleActivity.getAudioRules(activity).baseRate = pointSelection.point;
            UpdateChargingRuleActivity.getAudioPriceView(activity).setText("" + UpdateChargingRuleActivity.getPriceFormat(activity).format(pointSelection.convertedValue));
            UpdateChargingRuleActivity.getAudioCountView(activity).setText("" + pointSelection.point);
            // As with video, an unchanged point leaves the audio count and rule untouched.
            if (UpdateChargingRuleActivity.getAudioCount(activity) != pointSelection.point) {
                UpdateChargingRuleActivity.setAudioCount(activity, pointSelection.point);
                if (UpdateChargingRuleActivity.getAudioCall(activity) != null) {
                    UpdateChargingRuleActivity.getAudioCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getAudioCount(activity);
                }
                else {
                    UpdateChargingRuleActivity.setAudioCall(activity, new ChargeRule());
                    UpdateChargingRuleActivity.getAudioCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getAudioCount(activity);
                }
            }
        }
        else if (UpdateChargingRuleActivity.getSelectedType(activity) == 3) {
            UpdateChargingRuleActivity.getPictureRules(activity).baseRate = pointSelection.point;
            UpdateChargingRuleActivity.getFileAudioPriceView(activity).setText("" + UpdateChargingRuleActivity.getPriceFormat(activity).format(pointSelection.convertedValue));
            UpdateChargingRuleActivity.getFileAudioCountView(activity).setText("" + pointSelection.point);
            // The file-audio count and rule change only when the picked point differs from the
            // stored file-audio count.
            if (UpdateChargingRuleActivity.getFileAudioCount(activity) != pointSelection.point) {
                UpdateChargingRuleActivity.setFileAudioCount(activity, pointSelection.point);
                if (UpdateChargingRuleActivity.getFileAudioCall(activity) != null) {
                    UpdateChargingRuleActivity.getFileAudioCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getFileAudioCount(activity);
                }
                else {
                    UpdateChargingRuleActivity.setFileAudioCall(activity, new ChargeRule());
                    UpdateChargingRuleActivity.getFileAudioCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getFileAudioCount(activity);
                }
            }
        }
        else if (UpdateChargingRuleActivity.getSelectedType(activity) == 4) {
            UpdateChargingRuleActivity.getTextRules(activity).baseRate = pointSelection.point;
            UpdateChargingRuleActivity.getPicturePriceView(activity).setText("" + UpdateChargingRuleActivity.getPriceFormat(activity).format(pointSelection.convertedValue));
            UpdateChargingRuleActivity.getPictureCountView(activity).setText("" + pointSelection.point);
            // The picture count and rule change only when the picked point differs from the stored
            // picture count.
            if (UpdateChargingRuleActivity.getPictureCount(activity) != pointSelection.point) {
                UpdateChargingRuleActivity.setPictureCount(activity, pointSelection.point);
                if (UpdateChargingRuleActivity.getPictureCall(activity) != null) {
                    UpdateChargingRuleActivity.getPictureCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getPictureCount(activity);
                }
                else {
                    UpdateChargingRuleActivity.setPictureCall(activity, new ChargeRule());
                    UpdateChargingRuleActivity.getPictureCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getPictureCount(activity);
                }
            }
        }
        else if (UpdateChargingRuleActivity.getSelectedType(activity) == 5) {
            UpdateChargingRuleActivity.getFileRules(activity).baseRate = pointSelection.point;
            UpdateChargingRuleActivity.getTextPriceView(activity).setText("" + UpdateChargingRuleActivity.getPriceFormat(activity).format(pointSelection.convertedValue));
            UpdateChargingRuleActivity.getTextCountView(activity).setText("" + pointSelection.point);
            // The text count and rule change only when the picked point differs from the stored
            // text count, just as in the other branches.
            if (UpdateChargingRuleActivity.getTextCount(activity) != pointSelection.point) {
                UpdateChargingRuleActivity.setTextCount(activity, pointSelection.point);
                if (UpdateChargingRuleActivity.getTextCall(activity) != null) {
                    UpdateChargingRuleActivity.getTextCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getTextCount(activity);
                }
                else {
                    UpdateChargingRuleActivity.setTextCall(activity, new ChargeRule());
                    UpdateChargingRuleActivity.getTextCall(activity).chargeRate = "" + UpdateChargingRuleActivity.getTextCount(activity);
                }
            }
        }
    }
}
