/*
 * Handles a tap on an outgoing row's retry button. Once the retry dialog allows it, it asks the
 * messaging SDK to download the message's attachment, then updates the stored status and the
 * button from the result code.
 */
package unnamed;

import butterknife.internal.DebouncingOnClickListener;
import android.text.TextUtils;
import android.view.View;

import com.quarovex.freeppsdk.FreeppSDK;

final class AttachmentDownloadClick extends DebouncingOnClickListener {
    final OutgoingMessageViewHolder holder;
    final MessageRec message;

    AttachmentDownloadClick(OutgoingMessageViewHolder holder, MessageRec message) {
        this.holder = holder;
        this.message = message;
    }

    @Override
    public final void doClick(View view) {
        // Without an attachment path nothing is requested, and only a log line is written.
        if (message.attachment != null && !TextUtils.isEmpty(message.attachment)) {
            // A false return from the dialog helper ends the click before any request is made.
            if (!AppUtility.showRetryDialog(holder.itemView.getContext(), null)) {
                return;
            }
            int resultCode = FreeppSDK.getInstance().downloadMessageAttachment(message.msgId, 0, message.attachment);
            DebugLog.logInfo(getClass().getSimpleName(), "OnClickListener [Download Attachment]" + resultCode);
            // A code of 0 stores status 1 and disables the button; any other code leaves it
            // tappable.
            if (resultCode == 0) {
                if (message != null) {
                    message.status = 1;
                    MessageDao.updateMessage(holder.itemView.getContext(), message);
                }
                holder.retryButton.setEnabled(false);
            } else {
                holder.retryButton.setEnabled(true);
            }
        } else {
            DebugLog.logInfo(OutgoingMessageViewHolder.TAG, "OnClickListener message.getAttachment() == null");
        }
    }
}
