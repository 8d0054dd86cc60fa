/*
 * Rebuilds the fragment's member list once a server sync finishes. Both outcomes clear the list,
 * sort the candidates with LastMessageComparator and hand the list to the adapter. They also set
 * header visibility from emptiness, update unread counts, schedule a refresh and register the
 * fragment as the application's contact listener. onEmpty uses the members given at construction,
 * while onLoaded uses the delivered list and also scrolls back to the last opened peer.
 */
package unnamed;

import android.text.TextUtils;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

import java.util.Collections;
import java.util.List;

public final class MemberListCallback implements ListLoadCallback {
   final ConsultationMemberFragment fragment;
   final List members;

   public MemberListCallback(ConsultationMemberFragment fragment, List members) {
      this.fragment = fragment;
      this.members = members;
   }

   @Override
   public final void onEmpty() {
      // The list is rebuilt from scratch, so a null or empty candidate list leaves it empty and
      // isEmpty below becomes true.
      ConsultationMemberFragment.getMemberList(this.fragment).clear();
      if (!CollectionUtils.isNullOrEmpty(this.members)) {
         Collections.sort(this.members, new LastMessageComparator());
         ConsultationMemberFragment.getMemberList(this.fragment).addAll(this.members);
      }

      boolean isEmpty = CollectionUtils.isNullOrEmpty(ConsultationMemberFragment.getMemberList(this.fragment));
      ConsultationMemberFragment.setHeaderVisibleOf(this.fragment, isEmpty);
      List memberList = ConsultationMemberFragment.getMemberList(this.fragment);
      ConsultationMemberFragment.getAdapter(this.fragment).setMembers(memberList);
      ConsultationMemberFragment.updateUnreadCountOf(this.fragment);
      ConsultationMemberFragment.scheduleRefresh(this.fragment);
      HealthyApplication application = (HealthyApplication)ConsultationMemberFragment.getMainActivity(this.fragment).getApplicationContext();
      application.contactListener = this.fragment;
   }

   @Override
   public final void onLoaded(List<MemberProfile> list) {
      ConsultationMemberFragment.getMemberList(this.fragment).clear();
      if (!CollectionUtils.isNullOrEmpty(list)) {
         Collections.sort(list, new LastMessageComparator());
         ConsultationMemberFragment.getMemberList(this.fragment).addAll(list);
      }

      boolean isEmpty = CollectionUtils.isNullOrEmpty(ConsultationMemberFragment.getMemberList(this.fragment));
      ConsultationMemberFragment.setHeaderVisibleOf(this.fragment, isEmpty);
      List memberList = ConsultationMemberFragment.getMemberList(this.fragment);
      ConsultationMemberFragment.getAdapter(this.fragment).setMembers(memberList);
      ConsultationMemberFragment.updateUnreadCountOf(this.fragment);
      // ChatOpenCallback and ProfileOpenCallback2 set lastPeerId before leaving this screen. It is
      // cleared here so the scroll back happens only once per return.
      String lastPeerId = HealthyApplication.getInstance().lastPeerId;
      if (!TextUtils.isEmpty(lastPeerId)) {
         HealthyApplication.getInstance().lastPeerId = null;
         ScrollToMemberRunnable scrollRunnable = new ScrollToMemberRunnable(this, lastPeerId);
         // The scroll is posted, so the lookup and scroll run later on the list view's thread,
         // after this method has updated the adapter.
         ConsultationMemberFragment.getListView(this.fragment).post(scrollRunnable);
      }

      ConsultationMemberFragment.scheduleRefresh(this.fragment);
      HealthyApplication application = (HealthyApplication) ConsultationMemberFragment.getMainActivity(this.fragment).getApplicationContext();
      application.contactListener = this.fragment;
   }
}
