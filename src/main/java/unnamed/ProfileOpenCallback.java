/*
 * Callback for a member profile request from the chat. Success stops audio playback, stores the
 * parsed profile on the application, opens MemberProfileActivity2 and resets the tabs; both
 * outcomes end with showLoading(null).
 */
package unnamed;

import android.content.Intent;
import android.widget.Toast;

import com.gardatix.dho.doc.HealthyApplication;
import com.gardatix.dho.doc.activity.ChatActivity;
import com.gardatix.dho.doc.activity.MemberProfileActivity2;

public final class ProfileOpenCallback implements ResultCallback {
    final ChatActivity activity;

    public ProfileOpenCallback(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailure(int errorCode, String str, boolean isErrorLoginNeeded) {
        if (isErrorLoginNeeded) {
            // The toast shows the server text str only when isErrorLoginNeeded is true.
            Toast.makeText(this.activity, str, Toast.LENGTH_SHORT).show();
        }
        this.activity.showLoading(null);
    }

    @Override
    public final void onSuccess(String response) {
        ChatActivity.stopAudioPlayback(this.activity);
        MemberProfile parseProfileMember = ParserUtility.parseProfileMember(response);
        // The profile goes to the next screen through this application field, since the intent
        // carries no extras, so it is set before startActivity.
        HealthyApplication.getInstance().currentMemberProfile = parseProfileMember;
        Intent intent = new Intent(this.activity, MemberProfileActivity2.class);
        intent.setFlags(603979776);
        this.activity.startActivity(intent);
        ChatActivity.resetTabs(this.activity);
        this.activity.showLoading(null);
    }
}
