/*
 * LoadMoreResultCallback.onLoaded runs this on the UI thread. It hands the fragment's merged
 * member list to the adapter after the merge.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

import java.util.List;

final class NotifyAdapterRunnable implements Runnable {
   final LoadMoreResultCallback callback;

   NotifyAdapterRunnable(LoadMoreResultCallback callback) {
      this.callback = callback;
   }

   @Override
   public final void run() {
      List memberList = ConsultationMemberFragment.getMemberList(this.callback.parent.fragment);
      ConsultationMemberFragment.getAdapter(this.callback.parent.fragment).setMembers(memberList);
   }
}
