/*
 * Forwards each visibility change to a VisibilityUpdateTask posted on the resize layout, so the
 * panel switching runs later from the UI queue and not inside the callback.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class ChatVisibilityListener implements VisibilityListener {
    final ChatActivity activity;

    public ChatVisibilityListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onVisibilityChanged(boolean visibility) {
        ChatActivity.getResizeLayout(this.activity).postDelayed(new VisibilityUpdateTask(this, visibility), 0);
    }
}
