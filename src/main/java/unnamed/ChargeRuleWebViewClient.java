/*
 * WebView client that, each time a page finishes loading, sets the activity's expand arrow to the
 * charge-rule arrow image and asks the activity to reload its content.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.billing.activity.UpdateChargingRuleActivity;

public final class ChargeRuleWebViewClient extends WebViewClient {
    final UpdateChargingRuleActivity activity;

    public ChargeRuleWebViewClient(final UpdateChargingRuleActivity a) {
        this.activity = a;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        // The base implementation runs first, so the WebView's own finish handling happens before
        // the activity is updated.
        super.onPageFinished(view, url);
        UpdateChargingRuleActivity.getExpandArrow(activity).setImageResource(R.drawable.charge_rule_arrow);
        UpdateChargingRuleActivity.reloadContent(activity);
    }
}
