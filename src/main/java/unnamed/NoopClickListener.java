/*
 * Debounced click listener for the profile editor whose handler does nothing, so attaching it
 * gives a view a click listener with no effect.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class NoopClickListener extends DebouncingOnClickListener
{


    final EditProfileActivity2 activity;

    public NoopClickListener(EditProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view)
    {
        // empty block
    }
}
