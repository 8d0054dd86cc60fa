/*
 * Debounced click handler on the about screen that builds an explicit intent for
 * PrivacyPolicyActivity and starts it from the held activity.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Intent;
import android.view.View;

import com.gardatix.dho.doc.activity.AboutActivity2;
import com.gardatix.dho.doc.activity.PrivacyPolicyActivity;

public final class PrivacyPolicyClickListener extends DebouncingOnClickListener {
    final AboutActivity2 activity;

    public PrivacyPolicyClickListener(AboutActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View v) {
        // The about activity is the context, so the policy screen opens in the same task.
        Intent intent = new Intent(activity, PrivacyPolicyActivity.class);
        activity.startActivity(intent);
    }
}
