/*
 * Starts loading more members when scrolling stops at the bottom of the list. A load starts only
 * when all four conditions hold: the progress bar is not visible, the scroll state is idle, the
 * last visible position equals the member count, and the last child's bottom edge equals the list
 * view's height. Then it shows the progress bar and calls loadMembersAsync.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.gardatix.dho.doc.frangment.ConsultationMemberFragment;

public final class MemberListScrollListener implements AbsListView.OnScrollListener {
   final ConsultationMemberFragment fragment;

   public MemberListScrollListener(ConsultationMemberFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
   }

   @Override
   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      StringBuilder builder = (new StringBuilder("Bottom child: ")).append(ConsultationMemberFragment.getListView(this.fragment).getChildAt(ConsultationMemberFragment.getListView(this.fragment).getChildCount() - 1).getBottom()).append(", list view height: ");
      int height = ConsultationMemberFragment.getListView(this.fragment).getHeight();
      String message = builder.append(height).toString();
      String tag = ConsultationMemberFragment.TAG;
      DebugLog.logInfo(tag, message);
      View progressBar = ConsultationMemberFragment.getProgressBar(this.fragment);
      boolean shouldLoad;
      // A visible progress bar means a load is already running, so the bar also serves as the
      // guard against starting a second load.
      if(progressBar.getVisibility() != View.VISIBLE) {
         shouldLoad = true;
      } else {
         shouldLoad = false;
      }

      if(shouldLoad) {
         // Scroll state 0 is AbsListView.OnScrollListener.SCROLL_STATE_IDLE.
         if(scrollState == 0) {
            shouldLoad = true;
         } else {
            shouldLoad = false;
         }

         // Row positions run one ahead of member indexes, as with ScrollToMemberRunnable's index +
         // 1. For example, with 10 members the last row is position 10.
         if(shouldLoad && ConsultationMemberFragment.getListView(this.fragment).getLastVisiblePosition() == ConsultationMemberFragment.getMemberList(this.fragment).size()) {
            shouldLoad = true;
         } else {
            shouldLoad = false;
         }

         if(shouldLoad) {
            View lastChild = ConsultationMemberFragment.getListView(this.fragment).getChildAt(ConsultationMemberFragment.getListView(this.fragment).getChildCount() - 1);
            int bottom = lastChild.getBottom();
            if(bottom == ConsultationMemberFragment.getListView(this.fragment).getHeight()) {
               bottom = 1;
            } else {
               bottom = 0;
            }

            if(bottom != 0) {
               View loadingBar = ConsultationMemberFragment.getProgressBar(this.fragment);
               loadingBar.setVisibility(View.VISIBLE);
               ConsultationMemberFragment.loadMembersAsync(this.fragment);
            }
         }
      }

   }
}
