/*
 * Receives the member's general data for the fragment. On success it parses the response into the
 * fragment's general data and then binds it to the views. On failure, error code 911 falls back to
 * showing male. Both methods do nothing once the fragment is detached.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;
import com.gardatix.dho.doc.member_view.GeneralDataFragment;

public final class GeneralDataCallback implements ResultCallback {
    final GeneralDataFragment generalDataFragment;

    public GeneralDataCallback(GeneralDataFragment generalDataFragment) {
        this.generalDataFragment = generalDataFragment;
    }

    @Override
    public final void onFailure(int i, String message, boolean flag) {
        if (!this.generalDataFragment.isDetached()) {
            // Code 911 sets the gender text to male and passes "1" to the host's setGender. The
            // host activity must be a MemberProfileActivity2 for the cast to hold.
            if (i == 911) {
                this.generalDataFragment.mTvGender.setText(this.generalDataFragment.getString(R.string.general_gender_male));
                ((MemberProfileActivity2) this.generalDataFragment.getActivity()).setGender("1");
            }
            DebugLog.logInfo(GeneralDataFragment.TAG, "jsom1: " + message + "errot: " + i);
        }
    }

    @Override
    public final void onSuccess(String response) {
        if (!this.generalDataFragment.isDetached()) {
            DebugLog.logInfo(GeneralDataFragment.TAG, "jsom: " + response);
            GeneralDataFragment.setGeneralData(this.generalDataFragment, ParserUtility.parseMemberInfo(response));
            GeneralDataFragment.bindData(this.generalDataFragment);
        }
    }
}
