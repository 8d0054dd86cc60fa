/*
 * Handles the currency conversion response. On success it saves the conversions array as a string
 * preference under currency_conversion, applies the rates to the fragment and then reloads the
 * balance. On failure it calls loadAccountInfo again, counting attempts in the fragment's pending
 * tab value. Counts 0 to 2 retry; at 3 it shows an error toast and resets the count to 0.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConversionTableCallback2 implements ResultCallback
{
    final MyAccountFragment fragment;

	public ConversionTableCallback2(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(int code, String message, boolean flag) {
		this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);
		// These four codes return without retrying or showing the toast.
		if (code == 17042018 || code == 18042018 || code == 19042018 || code == 20042018) {
			MyAccountFragment.getCurrencyText2(this.fragment);
			return;
		}

		if (MyAccountFragment.getPendingTab(this.fragment) < 3) {
			MyAccountFragment.setPendingTab(this.fragment, MyAccountFragment.getPendingTab(this.fragment) + 1);
			this.fragment.loadAccountInfo();
			return;
		}

		Toast.makeText(MyAccountFragment.getActivityRef(this.fragment), MyAccountFragment.getActivityRef(this.fragment).getString(R.string.myAccountThereWasAnErrorGettingRatesContactAdministratorPlease), Toast.LENGTH_SHORT).show();
		MyAccountFragment.setPendingTab(this.fragment, 0);
	}

	@Override
	public final void onSuccess(String json) {
		DebugLog.logInfo(MyAccountFragment.TAG, "getConversionTable>>onSuccess>>json: " + json);
		this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);

		try {
			JSONArray conversions = (new JSONObject(json)).getJSONArray("conversions");
			DebugLog.logInfo(MyAccountFragment.TAG, "getConversionTable>>jArrConversion: " + conversions);
			// The saved string is the same array that applyRates receives next.
			PrefHelper.putStringPref(MyAccountFragment.getActivityRef(this.fragment), "currency_conversion", conversions.toString());
			MyAccountFragment.applyRates(this.fragment, conversions);
			MyAccountFragment.reloadBalance(this.fragment);
		} catch (JSONException e) {
			// A body without a conversions array throws before the preference is written, so the
			// stored table and the rates stay unchanged.
			e.printStackTrace();
			return;
		}
	}
}
