/*
 * Progress tick for the chat's current voice message. While that message is still the one the
 * player is on, it rewrites playingTime as a countdown of remaining seconds and reposts the
 * progress runnable one second later. Otherwise it restores the message's duration text, clears
 * the playing state and removes the pending tick. Each run ends by passing the message to
 * updateSendMessage.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ChatActivity;

public final class PlayProgressRunner implements Runnable {
    final ChatActivity activity;

    public PlayProgressRunner(ChatActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        DebugLog.logDebug(ChatActivity.getTag(), "mPlayProgressRunner=======================================");
        // The message's msgId is compared with the player's playingSerialNum, so if another
        // message is playing the two do not match.
        if (ChatActivity.getCurrentAudioMessage(activity).msgId.equals(ChatActivity.getAudioPlayer(activity).playingSerialNum)) {
            MessagePlayer audioPlayer = ChatActivity.getAudioPlayer(activity);
            // Duration is 0 unless a MediaPlayer exists and is playing, so with a paused player
            // any position above 0 goes to the stop branch.
            int duration = (audioPlayer.mediaPlayer == null || !audioPlayer.mediaPlayer.isPlaying()) ? 0 : audioPlayer.mediaPlayer.getDuration();
            int currentPosition = ChatActivity.getAudioPlayer(activity).getPosition();
            ChatActivity.getTag();
            StringBuilder stringBuilder = new StringBuilder("alexk update duration=");
            stringBuilder.append(duration).append(", currentPlayPosition=").append(currentPosition);
            if (currentPosition <= duration) {
                ChatActivity.getCurrentAudioMessage(activity).isPlaying = true;
                // Remaining whole seconds: duration 45000 and position 12300 give 32 and the text
                // 00:32, 7 gives 00:07, and 60 or more shows 01:00.
                int code = (int) ((duration - currentPosition) / 1000L);
                DebugLog.logDebug(ChatActivity.getTag(), "alexk time: " + String.valueOf(code));
                if (code >= 60) {
                    ChatActivity.getCurrentAudioMessage(activity).playingTime = "01:00";
                } else if (code < 10) {
                    ChatActivity.getCurrentAudioMessage(activity).playingTime = "00:0" + String.valueOf(code);
                } else {
                    ChatActivity.getCurrentAudioMessage(activity).playingTime = "00:" + String.valueOf(code);
                }
                // The same runnable from getProgressRunnable is reposted here and removed by the
                // stop branches.
                ChatActivity.getHandler(activity).postDelayed(ChatActivity.getProgressRunnable(activity), 1000);
            } else {
                ChatActivity.getCurrentAudioMessage(activity).playingTime = "00:00";
                ChatActivity.getTag();
                ChatActivity.clearPlaying(activity);
                ChatActivity.getAudioPlayer(activity).stopIfPlaying();
                ChatActivity.getHandler(activity).removeCallbacks(ChatActivity.getProgressRunnable(activity));
                // A stored msg of 00:60 is shown as 01:00, and any other msg text is used
                // unchanged.
                ChatActivity.getCurrentAudioMessage(activity).playingTime = ChatActivity.getCurrentAudioMessage(activity).msg.equals("00:60") ? "01:00" : ChatActivity.getCurrentAudioMessage(activity).msg;
                ChatActivity.getCurrentAudioMessage(activity).isPlaying = false;
            }
        } else {
            ChatActivity.getTag();
            ChatActivity.getCurrentAudioMessage(activity).playingTime = ChatActivity.getCurrentAudioMessage(activity).msg.equals("00:60") ? "01:00" : ChatActivity.getCurrentAudioMessage(activity).msg;
            ChatActivity.getCurrentAudioMessage(activity).isPlaying = false;
            ChatActivity.clearPlaying(activity);
            ChatActivity.getHandler(activity).removeCallbacks(ChatActivity.getProgressRunnable(activity));
        }
        activity.updateSendMessage(ChatActivity.getCurrentAudioMessage(activity), true);
    }
}
