/*
 * Handles a retry tap on a failed incoming row. It asks the hosting ChatActivity whether the
 * message may be sent and, if so, disables the button and resends the message.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

final class RetryUploadClick extends DebouncingOnClickListener {
    final IncomingMessageViewHolder holder;
    final MessageRec message;

    RetryUploadClick(IncomingMessageViewHolder objectHolder, MessageRec message) {
        this.holder = objectHolder;
        this.message = message;
    }
    
    @Override
    public final void doClick(View view) {
        boolean canUpload = ((ChatActivity)holder.itemView.getContext()).canSendMessage(message);
        if (canUpload) {
            // The button is disabled before resendMessage, so a second tap cannot start another
            // resend while the first is starting.
            holder.retryButton.setEnabled(false);
            ((ChatActivity)holder.itemView.getContext()).resendMessage(message);
        }
    }

}
