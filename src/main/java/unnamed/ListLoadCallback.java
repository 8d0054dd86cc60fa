/*
 * Receives the outcome of a member list sync. MemberListLoadCallback also reports failures through
 * onEmpty.
 */
package unnamed;

import java.util.List;

public interface ListLoadCallback {
   void onEmpty();

   void onLoaded(List<MemberProfile> members);
}
