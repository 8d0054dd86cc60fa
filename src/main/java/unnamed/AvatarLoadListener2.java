/*
 * Image-load callback for the avatar in a consultation member fragment. When loading fails, it
 * puts the default doctor avatar drawable in place, and its two ready callbacks do nothing and
 * return false.
 */
package unnamed;

import android.graphics.Bitmap;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class AvatarLoadListener2 implements LoadCallback {
   final ConsultationMemberFragment fragment;

   public AvatarLoadListener2(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final boolean onBitmapReady(Bitmap bitmap) {
      return false;
   }

   @Override
   public final boolean onLoadFailed(Exception e) {
      // The view falls back to the default doctor avatar so it is not left without an image.
      ConsultationMemberFragment.getAvatarImage(this.fragment).setImageResource(R.drawable.avatar_doctor_default);
      return true;
   }

   @Override
   public final boolean onReady() {
      return false;
   }
}
