/*
 * Processes the balance response for an account screen and retries up to a limit. A success with
 * status 1 resets the fragment's retry counter, stores the balance, shows it formatted and calls
 * updateBalanceFor. Any other status, or a transport failure, increments the same counter and
 * fetches a new session. On the third consecutive failure it resets the counter and shows a
 * connection error toast instead.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.MyAccountFragment;

import org.json.JSONException;
import org.json.JSONObject;

public final class BalanceResponseCallback implements ResultCallback {
    final MyAccountFragment fragment;

    public BalanceResponseCallback(MyAccountFragment accountFragment) {
        this.fragment = accountFragment;
    }

    @Override
    public final void onFailure(int errorCode, String message, boolean showError) {
        // Called with null on every failure, before the error code is checked.
        this.fragment.showLoading(MyAccountFragment.getActivityRef(this.fragment), null);
        // These four codes end the flow without a retry and without touching the counter; the
        // fragment is only marked fresh.
        if (errorCode == 17042018 || errorCode == 18042018 || errorCode == 19042018 || errorCode == 20042018) {
            MyAccountFragment.markUiFresh(this.fragment);
        } else {
            MyAccountFragment.setRetryCount(this.fragment, MyAccountFragment.getRetryCount(this.fragment) + 1);
            // A count of 1 or 2 retries and 3 stops: 0→1 retry, 1→2 retry, 2→3 toast and reset to
            // 0.
            if (MyAccountFragment.getRetryCount(this.fragment) < 3) {
                MyAccountFragment.fetchSessionFor(this.fragment);
            } else {
                MyAccountFragment.setRetryCount(this.fragment, 0);
                Toast.makeText(MyAccountFragment.getActivityRef(this.fragment), this.fragment.getString(R.string.error_connect_server), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getInt("status") == 1) {
                MyAccountFragment.setRetryCount(this.fragment, 0);
                // A missing balance field gives 0.0 instead of throwing.
                MyAccountFragment.setBalance(this.fragment, jsonObject.optDouble("balance", 0.0d));
                MyAccountFragment.getPointText(this.fragment).setText(MyAccountFragment.getAmountFormat(this.fragment).format(MyAccountFragment.getBalance(this.fragment)) + "");
                MyAccountFragment.updateBalanceFor(this.fragment);
            } else {
                MyAccountFragment.setRetryCount(this.fragment, MyAccountFragment.getRetryCount(this.fragment) + 1);
                if (MyAccountFragment.getRetryCount(this.fragment) < 3) {
                    MyAccountFragment.fetchSessionFor(this.fragment);
                } else {
                    MyAccountFragment.setRetryCount(this.fragment, 0);
                    Toast.makeText(MyAccountFragment.getActivityRef(this.fragment), this.fragment.getString(R.string.error_connect_server), Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException e) {
            // A malformed body or missing status is only printed, so neither a retry nor a toast
            // follows.
            e.printStackTrace();
        }
    }
}
