/*
 * Opens the about screen from the application form. A debounced click builds an explicit intent
 * for AboutActivity2 and starts it from the held activity, so the new screen opens in the form's
 * task.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.content.Intent;
import android.view.View;

import com.gardatix.dho.doc.activity.AboutActivity2;
import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class AboutClickListener extends DebouncingOnClickListener {
    final ApplicationFormActivity activity;

    public AboutClickListener(ApplicationFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(final View v) {
        // The form activity is the intent's context, so no new-task flag is needed.
        Intent intent = new Intent(activity, AboutActivity2.class);
        activity.startActivity(intent);
    }
}
