/*
 * On success the response is parsed into the activity's member profile and peer data is then
 * initialized; any failure closes the activity.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.ChatActivity;

/**
 * Callback for the member profile request of a chat
 */
public final class ChatDataCallback implements ResultCallback {
    final ChatActivity activity;

    public ChatDataCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int errorCode, String s, boolean isErrorLoginNeeded) {
        // The four listed codes finish the activity with no toast; any other code also finishes
        // it, first showing chat_member_unavailable when isErrorLoginNeeded is true.
        switch (errorCode) {
            case 17042018:
            case 18042018:
            case 19042018:
            case 20042018:
                this.activity.finish();
                break;
            default:
                if (isErrorLoginNeeded) {
                    Toast.makeText(this.activity, this.activity.getString(R.string.chat_member_unavailable), Toast.LENGTH_SHORT).show();
                }
                this.activity.finish();
                break;
        }
    }

    @Override
    public final void onSuccess(String result) {
        ChatActivity.setMemberProfile(this.activity, ParserUtility.parseProfileMember(result));
        ChatActivity.initPeerDataFor(this.activity);
    }
}
