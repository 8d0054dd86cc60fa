package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to getConversionTable for the profile form: the conversions array is cached and fills the
 * currency picker. A failed request leaves the picker empty.
 */
public final class CurrencyLoadCallback implements ResultCallback {
    final FragmentMyProfile profile;

    public CurrencyLoadCallback(FragmentMyProfile profile) {
        this.profile = profile;
    }

    @Override
    public final void onFailure(int code, String message, boolean showError) {
        if (showError) {
            ToastUtils.showErrorToast(profile.getActivity(), code, message);
        }
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONArray conversions = new JSONObject(response).getJSONArray("conversions");
            PrefHelper.putStringPref(profile.getActivity(), "currency_conversion", conversions.toString());
            FragmentMyProfile.applyCurrencies(profile, conversions);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
