/*
 * Tap handler on the copy popup: copies the message's msg text to the clipboard, then removes the
 * popup from the resize layout. As a DebouncingOnClickListener it ignores taps arriving in quick
 * succession.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

final class PopupClickListener extends DebouncingOnClickListener {
    final PopupListener listener;
    final MessageRec message;

    PopupClickListener(PopupListener popupListener, MessageRec messageRec) {
        this.listener = popupListener;
        this.message = messageRec;
    }

    @Override
    public final void doClick(View view) {
        AppUtility.copyToClipboard(this.listener.activity.getApplicationContext(), this.message.msg);
        ChatActivity.getResizeLayout(this.listener.activity).removeView(ChatActivity.getPopupView(this.listener.activity));
    }
}
