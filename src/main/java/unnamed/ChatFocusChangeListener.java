/*
 * A focus listener that calls ChatActivity.scrollToBottomDelayed on every focus change, whether
 * focus is gained or lost, because hasFocus is never read.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class ChatFocusChangeListener implements View.OnFocusChangeListener {
    final ChatActivity activity;

    public ChatFocusChangeListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        ChatActivity.scrollToBottomDelayed(this.activity);
    }
}
