/*
 * Timer task that adds one to the video call's elapsed seconds and posts the new count to the
 * activity's handler as message 6.
 */
package unnamed;

import android.os.Message;

import com.gardatix.dho.doc.activity.CallVideoActivity2;

import java.util.TimerTask;

public final class CallVideoTimerTask extends TimerTask {
    final CallVideoActivity2 activity;
    public CallVideoTimerTask(CallVideoActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // The count is incremented before it is read, so the message carries the updated value.
        CallVideoActivity2.incrementElapsedSeconds(activity);
        Message message = new Message();
        message.what = 6;
        message.obj = CallVideoActivity2.getElapsedSeconds(activity);
        activity.handler.sendMessage(message);
    }
}
