/*
 * Runs on the thread that MemberListLoadCallback.onSuccess starts. It writes the freshly parsed
 * contact records back to local storage through UserDao.updateUsers, using the field list built
 * here.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

import java.util.ArrayList;
import java.util.List;

final class ContactFetchRunnable implements Runnable {
   final MemberListLoadCallback parent;
   final List members;

   ContactFetchRunnable(MemberListLoadCallback parent, List members) {
      this.parent = parent;
      this.members = members;
   }

   @Override
   public final void run() {
      // These are the field names handed to UserDao.updateUsers with the records. They match the
      // values MemberListLoadCallback copies onto members, plus gender and unbind_flag.
      ArrayList fields = new ArrayList();
      fields.add("first_name");
      fields.add("avatar");
      fields.add("request_authorize_status");
      fields.add("authorize_status");
      fields.add("stop_message_status");
      fields.add("gender");
      fields.add("unbind_flag");
      fields.add("employee_id");
      Context context = ConsultationMemberFragment.getMainActivity(this.parent.fragment).getApplicationContext();
      UserDao.updateUsers(context, this.members, fields);
   }
}
