/*
 * Load callback for one MemberRecyclerAdapter row's avatar. On failure it shows the woman icon
 * when the member's isGenderFalse is true and the man icon otherwise. That is the same choice the
 * adapter makes when a member has no avatar path.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.graphics.Bitmap;

final class MemberImageCallback2 implements LoadCallback {
    final MemberRecyclerAdapter adapter;
    final MemberRecyclerHolder holder;
    final MemberProfile member;

    MemberImageCallback2(MemberRecyclerAdapter adapter, MemberRecyclerHolder holder, MemberProfile member) {
        this.adapter = adapter;
        this.holder = holder;
        this.member = member;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        this.holder.avatar.setImageResource(this.member.isGenderFalse() ? R.drawable.icon_woman : R.drawable.icon_man);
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
