package unnamed;

import android.view.View;

/**
 * Sent picture row; the listener is told once the picture is shown.
 */
final class ImageMessageHolder2 extends ChatRowHolder {
    private final ItemEventListener listener;

    ImageMessageHolder2(View view, ItemEventListener listener) {
        super(view);
        this.listener = listener;
    }

    @Override
    public void bind(final MessageRec messageRec) {
        super.bind(messageRec);
        showPicture(messageRec, new Runnable() {
            @Override
            public void run() {
                listener.onItemEvent(messageRec);
            }
        });
    }
}
