/*
 * Runnable that, when run, queues a HideRunnable on the member list view. The HideRunnable hides
 * the loading progress bar 200 ms later.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class HideDelayPoster implements Runnable {
   final ConsultationMemberFragment fragment;

   public HideDelayPoster(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      ConsultationMemberFragment.getListView(this.fragment).postDelayed(new HideRunnable(this), 200L);
   }
}
