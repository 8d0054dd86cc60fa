/*
 * Load callback for the ChatActivity avatar that only acts on failure, when it shows a round
 * placeholder drawable chosen by the member's gender flag.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;

public final class AvatarLoadListener implements LoadCallback {
    final ChatActivity activity;

    public AvatarLoadListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        // isGenderFalse() true selects avatar_female_round, and false selects avatar_male_round.
        ChatActivity.getAvatarView(this.activity).setImageResource(!ChatActivity.getMemberProfile(this.activity).isGenderFalse() ? R.drawable.avatar_male_round : R.drawable.avatar_female_round);
        return true;
    }

    @Override
    public final boolean onReady() {
        return false;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }
}
