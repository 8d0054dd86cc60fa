/*
 * Hides the member list's progress bar. HideDelayPoster queues it with a 200 ms delay and supplies
 * the fragment through its owner field.
 */
package unnamed;

import android.view.View;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

final class HideRunnable implements Runnable {
   final HideDelayPoster owner;

   HideRunnable(HideDelayPoster owner) {
      this.owner = owner;
   }

   @Override
   public final void run() {
      ConsultationMemberFragment.getProgressBar(this.owner.fragment).setVisibility(View.GONE);
   }
}
