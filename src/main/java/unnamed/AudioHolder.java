package unnamed;

import android.view.View;

/**
 * Sent voice message row.
 */
final class AudioHolder extends IncomingMessageViewHolder {
    AudioHolder(View view) {
        super(view);
    }
}
