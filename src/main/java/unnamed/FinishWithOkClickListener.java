/*
 * Save button handler for the confirm dialog built by ConfirmBackPressListener: it stores the
 * on-screen settings, then finishes the activity with RESULT_OK.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.app.Activity;
import android.view.View;

import com.gardatix.dho.doc.lifecare.glucose.DisplaySettingViewGlucoseActivity;

final class FinishWithOkClickListener extends DebouncingOnClickListener {

    final ConfirmBackPressListener owner;

    FinishWithOkClickListener(ConfirmBackPressListener owner) {
        this.owner = owner;
    }

    @Override
    public final void doClick(View view) {
        // Saving happens before setResult and finish, so the values are stored by the time the
        // caller receives the result.
        DisplaySettingViewGlucoseActivity.saveFromActivity(owner.activity);
        owner.activity.setResult(Activity.RESULT_OK);
        owner.activity.finish();
    }
}
