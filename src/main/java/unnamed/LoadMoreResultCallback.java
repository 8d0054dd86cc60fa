/*
 * Merges the members found by LoadMoreListener into the fragment's list, then sets the adapter's
 * data on the UI thread and schedules a refresh. When the sync reports nothing, it merges the
 * locally found members given at construction instead of a returned list.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class LoadMoreResultCallback implements ListLoadCallback {
   final LoadMoreListener parent;
   final List members;

   LoadMoreResultCallback(LoadMoreListener parent, List members) {
      this.parent = parent;
      this.members = members;
   }

   private void mergeMembers(List<MemberProfile> newMembers) {
      // An empty list simply takes all new members. Otherwise any member the list already contains
      // (by equals) is skipped, and the result is re-sorted with LastMessageComparator.
      if(CollectionUtils.isNullOrEmpty(ConsultationMemberFragment.getMemberList(this.parent.fragment))) {
         List memberList = ConsultationMemberFragment.getMemberList(this.parent.fragment);
         memberList.addAll(newMembers);
      } else {
         Iterator iterator = newMembers.iterator();

         while(iterator.hasNext()) {
            MemberProfile member = (MemberProfile)iterator.next();
            if(!ConsultationMemberFragment.getMemberList(this.parent.fragment).contains(member)) {
               ConsultationMemberFragment.getMemberList(this.parent.fragment).add(member);
            }
         }

         Collections.sort(ConsultationMemberFragment.getMemberList(this.parent.fragment), new LastMessageComparator());
      }
   }

   @Override
   public final void onEmpty() {
      this.mergeMembers(this.members);
      // Adapter updates are posted to the UI thread because the merge can run as part of the
      // background load.
      ConsultationMemberFragment.getMainActivity(this.parent.fragment).runOnUiThread(new NotifyAdapterRunnable2(this));
      ConsultationMemberFragment.scheduleRefresh(this.parent.fragment);
   }

   @Override
   public final void onLoaded(List<MemberProfile> members) {
      this.mergeMembers(members);
      ConsultationMemberFragment.getMainActivity(this.parent.fragment).runOnUiThread(new NotifyAdapterRunnable(this));
      ConsultationMemberFragment.scheduleRefresh(this.parent.fragment);
   }
}
