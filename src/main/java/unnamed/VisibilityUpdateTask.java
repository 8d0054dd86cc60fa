/*
 * Applies a visibility change on the UI thread by recording it on the activity and switching which
 * panels show. When visible, the tab group is deselected and hidden along with the input panel,
 * the keyboard icon is set, and either the charge panel or the main view is shown. When hidden,
 * the main view returns, and the charge panel shows again only if the tab group and the input
 * panel are both still gone.
 */
package unnamed;

import com.gardatix.dho.doc.R;
import android.view.View;

import com.gardatix.dho.doc.activity.ChatActivity;

final class VisibilityUpdateTask implements Runnable {
    final ChatVisibilityListener listener;
    final boolean visibility;

    VisibilityUpdateTask(ChatVisibilityListener listener, boolean z) {
        this.listener = listener;
        this.visibility = z;
    }

    @Override
    public final void run() {
        ChatActivity.setGalleryOpen(this.listener.activity, this.visibility);
        if (this.visibility) {
            ChatActivity.getTabGroup(this.listener.activity).selectTab(-1);
            ChatActivity.getTabGroup(this.listener.activity).setVisibility(View.GONE);
            ChatActivity.getInputPanel(this.listener.activity).setVisibility(View.GONE);
            // The charge panel replaces the main view only in chat type 2018 when the text rate
            // preference parses above zero; the default "0" keeps the main view.
            if (ChatActivity.getChatType(this.listener.activity) == 2018 && FloatParser.parse(PrefHelper.getStringPref(this.listener.activity, "pref.charge.text.rate", "0")) > 0.0f) {
                ChatActivity.getChargePanel(this.listener.activity).setVisibility(View.VISIBLE);
                ChatActivity.getMainView(this.listener.activity).setVisibility(View.GONE);
            } else {
                ChatActivity.getChargePanel(this.listener.activity).setVisibility(View.GONE);
                ChatActivity.getMainView(this.listener.activity).setVisibility(View.VISIBLE);
            }
            ChatActivity.getKeyboardButton(this.listener.activity).setImageResource(R.drawable.ic_keyboard);
            return;
        }
        ChatActivity.getChargePanel(this.listener.activity).setVisibility(View.GONE);
        ChatActivity.getMainView(this.listener.activity).setVisibility(View.VISIBLE);
        if (ChatActivity.getChatType(this.listener.activity) == 2018 && FloatParser.parse(PrefHelper.getStringPref(this.listener.activity, "pref.charge.text.rate", "0")) > 0.0f && ChatActivity.getTabGroup(this.listener.activity).getVisibility() == View.GONE && ChatActivity.getInputPanel(this.listener.activity).getVisibility() == View.GONE) {
            ChatActivity.getChargePanel(this.listener.activity).setVisibility(View.VISIBLE);
        }
    }
}
