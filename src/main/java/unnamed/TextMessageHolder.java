package unnamed;

import android.view.View;

/**
 * Received picture row, and the consultation and reply rows of customer-service chats. Once a
 * picture, or the text of other rows, is shown, the listener is told.
 */
final class TextMessageHolder extends ChatRowHolder {
    private final ItemActionListener listener;

    TextMessageHolder(View view, ItemActionListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(final MessageRec messageRec) {
        super.bind(messageRec);
        if (messageRec.mimeType.startsWith("image/")) {
            showPicture(messageRec, new Runnable() {
                @Override
                public void run() {
                    listener.onItemAction(messageRec);
                }
            });
        } else {
            listener.onItemAction(messageRec);
        }
    }
}
