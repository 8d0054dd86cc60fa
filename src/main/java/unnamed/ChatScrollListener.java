/*
 * Scroll listener for the chat RecyclerView that removes the activity's popup when the scroll
 * state changes.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class ChatScrollListener extends RecyclerView.OnScrollListener {
    final ChatActivity activity;

    public ChatScrollListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Runs for every new state, idle included, after the superclass call; onScrolled adds
        // nothing to the base behavior.
        ChatActivity.removePopup(this.activity);
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int i, int i2) {
        super.onScrolled(recyclerView, i, i2);
    }
}
