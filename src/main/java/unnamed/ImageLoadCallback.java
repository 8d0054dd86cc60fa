/*
 * Load listener for a caller avatar. On failure it shows a female or male default avatar based on
 * the member's gender flag and returns true; the other callbacks return false.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.BaseCallActivity;

public final class ImageLoadCallback implements LoadCallback {
    final BaseCallActivity activity;
    final ImageView imageView;
    final MemberProfile info;
    
    public ImageLoadCallback(BaseCallActivity activity, ImageView imageView, MemberProfile info) {
        this.activity = activity;
        this.imageView = imageView;
        this.info = info;
    }
    
    @Override
    public final boolean onLoadFailed(Exception e) {
        // isGenderFalse() returning true picks avatar_f_p, otherwise avatar_m_p. The exception is
        // not used.
        imageView.setImageResource(info.isGenderFalse() ? R.drawable.avatar_f_p : R.drawable.avatar_m_p);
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
