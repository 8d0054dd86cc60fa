/*
 * On success it fills in the doctor profile, sets the FreePP nickname, and then, depending on chat
 * type, initializes peer data or shares the message given at construction; every failure finishes
 * the activity.
 */
package unnamed;

import android.widget.Toast;

import com.gardatix.dho.doc.R;
import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.ChatActivity;

/**
 * Callback that loads the own profile before the chat is opened
 */
public final class ChatLoginCallback implements ResultCallback {
    final ChatActivity activity;
    final String message;

    public ChatLoginCallback(ChatActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onFailure(int errorCode, String s, boolean isErrorLoginNeeded) {
        // The four listed codes finish with no toast; others first show profile_edit_failed when
        // isErrorLoginNeeded is true.
        switch (errorCode) {
            case 17042018:
            case 18042018:
            case 19042018:
            case 20042018:
                this.activity.finish();
                break;
            default:
                if (isErrorLoginNeeded) {
                    Toast.makeText(ChatActivity.getContext(this.activity), this.activity.getString(R.string.profile_edit_failed), Toast.LENGTH_SHORT).show();
                }
                this.activity.finish();
                break;
        }
    }

    @Override
    public final void onSuccess(String responseBody) {
        ChatActivity.setDoctorProfile(this.activity, ProfileManager.getInstance().profile);
        // The response is parsed and saved back to ProfileManager only when no profile is held
        // there, so an existing profile takes precedence.
        if (ChatActivity.getDoctorProfile(this.activity) == null) {
            ChatActivity.setDoctorProfile(this.activity, ParserUtility.parseProfileDoctor(responseBody));
            ProfileManager.getInstance().setProfile(ChatActivity.getContext(this.activity), ChatActivity.getDoctorProfile(this.activity));
        }
        // Reads ProfileManager again, so it sees a profile saved just above; when there is none,
        // the nickname step is skipped.
        if (ProfileManager.getInstance().profile != null) {
            FreePPManager.getInstance(this.activity.getApplicationContext());
            FreePPManager.setNickName2((FreeppSDK) null, ProfileManager.getInstance().profile.firstName);
        }
        // Chat types 2019 and 2020 go to initPeerDataFor; every other type shares message with the
        // peer.
        switch (ChatActivity.getChatType(this.activity)) {
            case 2019:
            case 2020:
                ChatActivity.initPeerDataFor(this.activity);
                return;
            default:
                ChatActivity.shareToPeer(this.activity, this.message);
                return;
        }
    }
}
