/*
 * Image-load callback for the member avatar. On failure it shows a round placeholder chosen by the
 * member's gender and returns true. The other two callbacks return false.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class ImageLoadListener implements LoadCallback
{
    final MemberProfileActivity2 activity;

    public ImageLoadListener(MemberProfileActivity2 memberprofileactivity2)
    {
        activity = memberprofileactivity2;
    }

    @Override
    public final boolean onReady()
    {
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception)
    {
        // When isGenderFalse() is true the female drawable is used; when it is false the male one
        // is.
        MemberProfileActivity2.getAvatarView(activity).setImageResource(!MemberProfileActivity2.getMemberProfile(activity).isGenderFalse() ? R.drawable.avatar_male_round : R.drawable.avatar_female_round);
        return true;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap)
    {
        return false;
    }
}
