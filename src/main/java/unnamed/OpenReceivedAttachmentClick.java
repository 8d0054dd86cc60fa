/*
 * Handles a tap on an outgoing row by opening the attachment in the hosting ChatActivity, and only
 * once the message is at status 4.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

final class OpenReceivedAttachmentClick extends DebouncingOnClickListener {
    final OutgoingMessageViewHolder holder;
    final MessageRec message;

    OpenReceivedAttachmentClick(OutgoingMessageViewHolder holder, MessageRec message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void doClick(View view) {
        if (message.status != 4) {
            return;
        }
        // The row's context must be a ChatActivity here. If that activity is inactive or the file
        // is missing, the tap does nothing.
        if ((((ChatActivity) holder.itemView.getContext()).isActive) && (FileHelper.fileExists(message.attachment))) {
            ChatActivity activity = (ChatActivity) holder.itemView.getContext();
            holder.itemView.getContext();
            activity.openAttachment(message);
        }
    }
}
