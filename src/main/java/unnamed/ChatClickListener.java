/*
 * A Butter Knife debounced click listener that passes each accepted click, with its view, to the
 * activity's onClick, so taps inside the debounce window never reach it.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class ChatClickListener extends DebouncingOnClickListener {
    final ChatActivity activity;

    public ChatClickListener(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        this.activity.onClick(view);
    }
}
