/*
 * Shows a copy popup over a tapped chat message. A previous popup is removed, and a new one is
 * inflated, added to the resize layout and measured. It is then placed centred above the tapped
 * view, or above the list when the item's row starts above the list's top. Tapping the popup runs
 * PopupClickListener, which copies the text and removes the popup.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;

final class PopupListener implements ItemClickListener {
    final ChatHandler handler;
    final ChatActivity activity;

    PopupListener(ChatHandler handler, ChatActivity chatActivity) {
        this.handler = handler;
        this.activity = chatActivity;
    }

    @Override
    public final void onItemClick(View view, MessageRec messageRec, int position) {
        ChatActivity.removePopup(this.activity);
        ChatActivity.setPopupView(this.activity, LayoutInflater.from(this.activity).inflate(R.layout.popup_copy_message, null));
        ChatActivity.getResizeLayout(this.activity).addView(ChatActivity.getPopupView(this.activity));
        // The popup has not been laid out yet, so it is measured by hand before its size is read
        // below.
        ViewUtils.measureView(ChatActivity.getPopupView(this.activity));
        int measuredWidth = ChatActivity.getPopupView(this.activity).getMeasuredWidth();
        int measuredHeight = ChatActivity.getPopupView(this.activity).getMeasuredHeight();
        View itemView = ChatActivity.getLayoutManager(this.activity).findViewByPosition(position);
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        float x = location[0];
        // Puts the popup's bottom edge at the tapped view's top, less the view's top padding: a
        // view top of 800, popup height 120 and padding 10 give 670.
        float y = (location[1] - measuredHeight) - view.getPaddingTop();
        // Center the popup horizontally over the clicked view
        if (view.getMeasuredWidth() > measuredWidth) {
            // Example: a 300-wide view under a 100-wide popup moves x right by 100.
            x += (view.getMeasuredWidth() - measuredWidth) / 2.0f;
        } else {
            // Example: a 200-wide popup over a 100-wide view moves x left by 50.
            x -= (measuredWidth - view.getMeasuredWidth()) / 2.0f;
        }
        // A negative getY means the row is cut off by the list's top edge, so the popup is placed
        // above the recycler view instead.
        if (itemView.getY() < 0.0f) {
            ChatActivity.getRecyclerView(this.activity).getLocationOnScreen(location);
            y = (location[1] - measuredHeight) - view.getPaddingTop();
        }
        // Math.abs turns any negative coordinate positive, so an x of -20 becomes 20.
        ChatActivity.getPopupView(this.activity).setX(Math.abs(x));
        ChatActivity.getPopupView(this.activity).setY(Math.abs(y));
        ChatActivity.getPopupView(this.activity).setOnClickListener(new PopupClickListener(this, messageRec));
    }
}
