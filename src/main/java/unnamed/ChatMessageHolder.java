/*
 * Adds nothing to ChatRowHolder, which finds the views, binds them and handles taps.
 */
package unnamed;

import android.view.View;

/**
 * Incoming call entry.
 */
final class ChatMessageHolder extends ChatRowHolder {
    ChatMessageHolder(View view) {
        super(view);
    }
}
