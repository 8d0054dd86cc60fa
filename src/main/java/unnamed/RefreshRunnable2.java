/*
 * Runnable that asks the fragment's main activity to refresh, passing null as the argument.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class RefreshRunnable2 implements Runnable {
   final ConsultationMemberFragment fragment;

   public RefreshRunnable2(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      ConsultationMemberFragment.getMainActivity(this.fragment).refresh((String)null);
   }
}
