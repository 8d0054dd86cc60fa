package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.EditProfileActivity2;

/**
 * Click listener that performs no action.
 */
public final class NoopClickListener extends ClickListener
{


    final EditProfileActivity2 activity;

    public NoopClickListener(EditProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // empty block
    }
}
