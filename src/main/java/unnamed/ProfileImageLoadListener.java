/*
 * Image load callback for the profile avatar: on failure it shows the default doctor avatar and
 * returns true. The ready and bitmap callbacks change nothing and return false.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.EditProfileActivity2;

public final class ProfileImageLoadListener implements LoadCallback
{


    final EditProfileActivity2 activity;

    public ProfileImageLoadListener(EditProfileActivity2 activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(Exception e)
    {
        EditProfileActivity2.getAvatarView(activity)
                            .setImageResource(R.drawable.avatar_doctor_default);
        return true;
    }

    @Override
    public final boolean onReady()
    {
        return false;
    }

    @Override
    public final boolean onBitmapReady(Bitmap observable)
    {
        return false;
    }
}
