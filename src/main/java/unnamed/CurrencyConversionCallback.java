/*
 * Handles the reply to a currency conversion request. On success it parses the "conversions"
 * array, caches it as a string preference and passes it to the registration fragment; on failure
 * or a parse error it finishes the host activity.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfileRegister;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CurrencyConversionCallback implements ResultCallback {

    public CurrencyConversionCallback(FragmentMyProfileRegister fragmentMyProfileRegister) {
        registerFrag = fragmentMyProfileRegister;
    }

    @Override
    public final void onFailure(int code, String message, boolean flag) {
        // Code, message and flag are ignored; every failure closes the activity.
        registerFrag.getActivity().finish();
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // Throws JSONException when the body is not a JSON object or has no "conversions"
            // array, and that is handled by the catch below.
            JSONArray jsonarray = (new JSONObject(response)).getJSONArray("conversions");
            PrefHelper.putStringPref(registerFrag.getActivity(), "currency_conversion", jsonarray.toString());
            FragmentMyProfileRegister.applyCurrencyRates(registerFrag, jsonarray);
            // This return skips the finish call, which is reached only after a JSONException.
            return;
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
        registerFrag.getActivity().finish();
    }

    final FragmentMyProfileRegister registerFrag;


}
