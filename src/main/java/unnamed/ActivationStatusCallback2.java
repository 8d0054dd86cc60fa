/*
 * Reads a server reply about activation and decides when polling ends. The activation dialog is
 * shown and the status timer cancelled only when the doctor's inspection status is a non-empty
 * value other than 1, 0 or -1. Replies whose status is 2, failures and malformed JSON are only
 * logged.
 */
package unnamed;

import android.text.TextUtils;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActivationStatusCallback2 implements ResultCallback {
    final ApplicationFormActivity activity;
    
    public ActivationStatusCallback2(ApplicationFormActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(int some_int, String error_msg, boolean some_boolean) {
        DebugLog.logInfo("ApplicationFormActivity", "getActivationStatusServer >>>> error: " + some_int + " message " + error_msg);
    }
    
    @Override
    public final void onSuccess(String result) {
        DebugLog.logDebug("ApplicationFormActivity", "getActivationStatusServer >>>> json: " + String.valueOf(result));
        try {
            
            JSONObject json = new JSONObject(result);
            
            // isNull is true both for a missing key and for a JSON null, so a reply without data
            // ends here silently.
            if (json.isNull("data")) {
                return;
            }
            
            JSONObject data = json.optJSONObject("data");
            
            // Status is trimmed and compared ignoring case, so " 2 " counts as 2. A missing status
            // takes the inspection branch.
            if (json.isNull("status") || !json.optString("status").trim().equalsIgnoreCase("2")) {
                if (!data.isNull("doctor") && !TextUtils.isEmpty(data.optJSONObject("doctor").optString("inspection_status"))) {
                    String inspection_status = data.optJSONObject("doctor").optString("inspection_status");
                    
                    // Inspection statuses 1, 0 and -1 return early, so the timer keeps polling.
                    if (inspection_status.trim().equalsIgnoreCase("1")) {
                        return;
                    }
                    
                    if (inspection_status.trim().equalsIgnoreCase("0")) {
                        return;
                    }
                    
                    if (inspection_status.trim().equalsIgnoreCase("-1")) {
                        return;
                    }
                    
                    // Any other value ends polling. The flag is true only for 2: "2" shows the
                    // dialog with true, and "3" shows it with false.
                    ApplicationFormActivity.showActivationDialog(activity, inspection_status.trim().equalsIgnoreCase("2"));
                    ApplicationFormActivity.getStatusTimer(activity).cancel();
                }
                return;
            }
            
            DebugLog.logInfo("ApplicationFormActivity", "getActivationStatusServer >>>> error: " + json.optString("error_code") + " message " + json.optString("message"));
            return;
        } catch (JSONException e) {
            DebugLog.logInfo("ApplicationFormActivity", e.toString());
            return;
        }
    }
}
