/*
 * Handles a tap on an incoming row by opening the message's attachment in the hosting
 * ChatActivity.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

final class OpenIncomingAttachmentClick extends DebouncingOnClickListener {
    final IncomingMessageViewHolder holder;
    final MessageRec message;

    OpenIncomingAttachmentClick(IncomingMessageViewHolder holder, MessageRec message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void doClick(View view) {
        // It acts only when the row sits in a ChatActivity that reports itself active and the
        // attachment file exists. Otherwise the tap does nothing, so a row still offering a
        // download ignores it.
        if (holder.itemView.getContext() instanceof ChatActivity) {
            if ((((ChatActivity) holder.itemView.getContext()).isActive) && (FileHelper.fileExists(message.attachment))) {
                ChatActivity activity = (ChatActivity) holder.itemView.getContext();
                holder.itemView.getContext();
                activity.openAttachment(message);
            }
        }
    }
}
