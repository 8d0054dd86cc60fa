/*
 * Debounced click handler for a chat alert dialog that always dismisses the dialog. With show true
 * it hides the profile bar, resets the tabs if the gallery fragment is visible and closes a
 * showing record dialog; with show false it makes the profile bar visible.
 */
package unnamed;

import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

import butterknife.internal.DebouncingOnClickListener;

public final class ChatPopupClickListener extends DebouncingOnClickListener {
    final ChatActivity activity;
    final boolean show;

    public ChatPopupClickListener(ChatActivity activity, boolean show) {
        this.activity = activity;
        this.show = show;
    }

    @Override
    public final void doClick(View view) {
        ChatActivity.getAlertDialog(this.activity).dismiss();
        if (show) {
            ChatActivity.getProfileBar(this.activity).setVisibility(View.GONE);
            if (ChatActivity.getGalleryFragment(this.activity).isVisible()) {
                ChatActivity.resetTabs(this.activity);
            }
            // A showing record dialog has its path and duration cleared and is then dismissed;
            // dismiss is reached through getRecordDialog, so clearRecordDialog comes last.
            if (ChatActivity.getRecordDialog(this.activity) != null && ChatActivity.getRecordDialog(this.activity).isShowing()) {
                ChatActivity.setRecordPath(this.activity, null);
                ChatActivity.clearRecordedDuration(this.activity);
                ChatActivity.getRecordDialog(this.activity).dismiss();
                ChatActivity.clearRecordDialog(this.activity);
                return;
            }
            return;
        }
        ChatActivity.getProfileBar(this.activity).setVisibility(View.VISIBLE);
    }
}
