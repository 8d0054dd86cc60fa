/*
 * A Butter Knife debounced click listener that ignores which view was clicked and calls
 * ChatActivity.scrollToBottomDelayed for the bound activity.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class ChatActionClickListener extends DebouncingOnClickListener {
    final ChatActivity activity;

    public ChatActionClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        ChatActivity.scrollToBottomDelayed(this.activity);
    }
}
