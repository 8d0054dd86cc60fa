/*
 * Receives HTML from a request, stores it on the activity, renders it in the activity's WebView
 * and resets the title to empty. Failures are logged, and an error toast is shown only when the
 * caller asks for one.
 */
package unnamed;

import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRuleHtmlCallback implements ResultCallback {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleHtmlCallback(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onFailure(final int code, final String detail, final boolean showMsg) {
        // Every failure is logged, whatever the showMsg flag says; the flag decides only whether
        // the user also sees a toast.
        DebugLog.logInfo(UpdateChargingRuleActivity.getTag(), "error: " + code + " message: " + detail);
        if (showMsg) {
            ToastUtils.showErrorToast(activity, code, detail);
        }
    }

    @Override
    public final void onSuccess(final String html) {
        UpdateChargingRuleActivity.setWebUrl(activity, html);
        UpdateChargingRuleActivity.getWebView(activity).loadDataWithBaseURL("file:///android_asset/", UpdateChargingRuleActivity.getWebUrl(activity), "text/html", "utf-8", null);
        UpdateChargingRuleActivity.showTitle(activity, "");
    }
}
