package unnamed;

import android.view.View;

/**
 * Received voice message row.
 */
final class AudioMessageHolder extends IncomingMessageViewHolder {
    AudioMessageHolder(View view) {
        super(view);
    }
}
