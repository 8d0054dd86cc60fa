/*
 * Timer task that bumps the voice call's tick count and posts the count to the activity's handler
 * as message 6.
 */
package unnamed;

import android.os.Message;

import com.gardatix.dho.doc.activity.CallVoiceActivity2;

import java.util.TimerTask;

public final class CallVoiceTimerTask extends TimerTask {
    final CallVoiceActivity2 activity;
    
    public CallVoiceTimerTask(CallVoiceActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // The returned value is not used. The message carries what getTickCount returns after this
        // call.
        CallVoiceActivity2.getAndIncrementTickCount(activity);
        Message msg = new Message();
        msg.what = 6;
        msg.obj = CallVoiceActivity2.getTickCount(activity);
        activity.handler.sendMessage(msg);
    }
}
