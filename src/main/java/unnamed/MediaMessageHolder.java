package unnamed;

import android.view.View;

/**
 * Sent referral row (module 1): the clinic name and its link, which the text holds joined by
 * "~@~".
 */
final class MediaMessageHolder extends ChatRowHolder {
    final DocumentActionListener listener;

    MediaMessageHolder(View view, DocumentActionListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(MessageRec messageRec) {
        super.bind(messageRec);
        textView.setText(messageRec.msg.replace("~@~", "\n"));
    }
}
