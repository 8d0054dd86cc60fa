/*
 * Handles the response of the charge rule request for the account screen. With status 1, each
 * charge_rule entry becomes a ChargeRule stored on the fragment in one of five slots chosen by
 * charge_type, and then currency and balance are refreshed. A failure or another status counts
 * attempts in the fragment's page index and calls reloadBalance again while the count stays at 3
 * or below. Past that, a toast appears if any of the five rules is still missing. Each branch
 * hides the loading indicator.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChargeRuleCallback implements ResultCallback
{
    final MyAccountFragment fragment;

	public ChargeRuleCallback(MyAccountFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onFailure(int code, String message, boolean flag) {
		this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);
		// These four codes return before the retry counter and the toast are touched.
		if (code == 17042018 || code == 18042018 || code == 19042018 || code == 20042018) {
			MyAccountFragment.getCurrencyText2(this.fragment);
			return;
		}

		// The page index acts as a retry counter: from 0, failures one to three reload, and the
		// fourth takes it to 4 and resets it to 0.
		MyAccountFragment.setPageIndex(this.fragment, MyAccountFragment.getPageIndex(this.fragment) + 1);
		if (MyAccountFragment.getPageIndex(this.fragment) <= 3) {
			MyAccountFragment.reloadBalance(this.fragment);
		} else {
			MyAccountFragment.setPageIndex(this.fragment, 0);
			// The toast appears only if some rule type never arrived; rules kept from an earlier
			// successful load suppress it.
			if (MyAccountFragment.getVideoCallRule(this.fragment) == null || MyAccountFragment.getAudioCallRule(this.fragment) == null || MyAccountFragment.getFileAudioRule(this.fragment) == null || MyAccountFragment.getPictureRule(this.fragment) == null || MyAccountFragment.getTextRule(this.fragment) == null) {
				Toast.makeText(MyAccountFragment.getActivityRef(this.fragment), this.fragment.getString(R.string.myAccountTherisWasAnErrorGettingChargeRuleContactAdminPl), Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public final void onSuccess(String json) {
		DebugLog.logInfo(MyAccountFragment.TAG, "getChargeRule>>getDoctorChangrRule>>json:" + json);

		try {
			JSONObject response = new JSONObject(json);
			int i;
			if ((i = response.getInt("status")) == 1) {
				JSONArray rules;
				if ((rules = response.getJSONArray("charge_rule")) != null && rules.length() > 0) {
					// Unknown charge_type values are ignored, and a later entry of the same type
					// replaces an earlier one.
					for(i = 0; i < rules.length(); ++i) {
						JSONObject rule = rules.getJSONObject(i);
						String chargeType = rule.getString("charge_type");
						if (chargeType.equals("tm")) {
							MyAccountFragment.setTextRule(this.fragment, new ChargeRule(rule));
						} else if (chargeType.equals("pm")) {
							MyAccountFragment.setPictureRule(this.fragment, new ChargeRule(rule));
						} else if (chargeType.equals("vm")) {
							MyAccountFragment.setFileAudioRule(this.fragment, new ChargeRule(rule));
						} else if (chargeType.equals("ac")) {
							MyAccountFragment.setAudioCallRule(this.fragment, new ChargeRule(rule));
						} else if (chargeType.equals("vc")) {
							MyAccountFragment.setVideoCallRule(this.fragment, new ChargeRule(rule));
						}
					}
				}

				// The refresh runs even for an empty array, using whatever rules the fragment
				// already holds.
				this.fragment.applyCurrency(MyAccountFragment.getCurrency(this.fragment));
				this.fragment.updateBalance(MyAccountFragment.getCurrency(this.fragment));
				this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);
			} else {
				this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);
				// Same retry counter as in onFailure.
				MyAccountFragment.setPageIndex(this.fragment, MyAccountFragment.getPageIndex(this.fragment) + 1);
				if (MyAccountFragment.getPageIndex(this.fragment) <= 3) {
					MyAccountFragment.reloadBalance(this.fragment);
				} else {
					if (MyAccountFragment.getVideoCallRule(this.fragment) == null || MyAccountFragment.getAudioCallRule(this.fragment) == null || MyAccountFragment.getFileAudioRule(this.fragment) == null || MyAccountFragment.getPictureRule(this.fragment) == null || MyAccountFragment.getTextRule(this.fragment) == null) {
						Toast.makeText(MyAccountFragment.getActivityRef(this.fragment), this.fragment.getString(R.string.myAccountTherisWasAnErrorGettingChargeRuleContactAdminPl), Toast.LENGTH_SHORT).show();
						return;
					}

				}
			}
		} catch (JSONException e) {
			// A missing key or malformed body stops the loop; rules parsed before the error stay
			// set.
			e.printStackTrace();
			this.fragment.hideLoading(MyAccountFragment.getActivityRef(this.fragment), null);
		}

	}
}
