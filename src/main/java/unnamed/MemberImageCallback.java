/*
 * Load callback that MemberListAdapter passes for member avatars. Its hooks return fixed values:
 * true on failure and false otherwise. It reads no adapter state.
 */
package unnamed;

import android.graphics.Bitmap;

final class MemberImageCallback implements LoadCallback {
    final MemberListAdapter adapter;

    MemberImageCallback(MemberListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final boolean onReady() {
        return false;
    }

    @Override
    public final boolean onBitmapReady(Bitmap bitmap) {
        return false;
    }

    @Override
    public final boolean onLoadFailed(Exception exception) {
        return true;
    }
}
