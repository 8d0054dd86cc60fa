package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class ChatActionClickListener extends ViewClickListener {
    final ChatActivity activity;

    public ChatActionClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any click only requests the delayed scroll to the bottom.
        ChatActivity.scrollToBottomDelayed(this.activity);
    }
}
