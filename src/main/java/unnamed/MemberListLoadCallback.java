/*
 * Applies the server's contact status reply to a list of members and reports the result to a
 * ListLoadCallback. On success it parses records for the current user and matches each to a member
 * by uid through the fragment's shared holder object. Members that stopped messaging or are
 * unbound are dropped, and the fields of the rest are refreshed. It then calls onLoaded and saves
 * the records on a new thread. Failures, empty replies and parse exceptions all end in onEmpty.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

import java.util.List;

public final class MemberListLoadCallback implements ResultCallback {
   final ConsultationMemberFragment fragment;
   final ListLoadCallback listener;
   final List members;

   public MemberListLoadCallback(ConsultationMemberFragment fragment, ListLoadCallback listener, List members) {
      this.fragment = fragment;
      this.listener = listener;
      this.members = members;
   }

   @Override
   public final void onFailure(int error, String response, boolean success) {
      if(this.listener != null) {
         this.listener.onEmpty();
      }

   }

   @Override
   public final void onSuccess(String response) {
      try {
         List<UserRec> records = ParserUtility.parseMemberContactedListByIds(response, ConsultationMemberFragment.getUserId(this.fragment));
         if(CollectionUtils.isNullOrEmpty(records)) {
            if(this.listener != null) {
               this.listener.onEmpty();
            }

            return;
         }

         for(UserRec rec : records) {
            // The shared holder's id is overwritten with each record's uid so that indexOf can
            // locate the member with that uid. A record with no matching member changes nothing.
            ConsultationMemberFragment.getMemberHolder(this.fragment).id = rec.uid;
            int index = this.members.indexOf(ConsultationMemberFragment.getMemberHolder(this.fragment));
            if(index >= 0) {
               MemberProfile member;
               if(rec.stopMessage) {
                  this.members.remove(index);
               } else if(rec.unbindFlag) {
                  this.members.remove(index);
               } else {
                  member = (MemberProfile)this.members.get(index);
                  member.firstName = rec.firstName;
                  member.authorize = rec.authorized;
                  member.requestAuthorize = rec.requestAuthorized;
                  member.stopMessage = rec.stopMessage;
                  member.avatar = rec.avatar;
                  member.employeeId = rec.employeeId;
                  // Copies the member's local record id into the parsed record before
                  // ContactFetchRunnable saves it.
                  rec.id = member.idUserRec;
               }
            }
         }

         if(this.listener != null) {
            this.listener.onLoaded(this.members);
         }

         Thread thread = new Thread(new ContactFetchRunnable(this, records));
         thread.start();
      } catch (Exception e) {
         e.printStackTrace();
         if(this.listener != null) {
            this.listener.onEmpty();
            return;
         }
      }

   }
}
