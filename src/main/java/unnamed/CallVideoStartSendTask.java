/*
 * Switches the video call screen to the connected state and starts sending video for the current
 * call id.
 */
package unnamed;

import android.view.View;
import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.R;
import com.gardatix.dho.doc.activity.CallVideoActivity2;

public final class CallVideoStartSendTask implements Runnable {
    final CallVideoActivity2 activity;
    
    public CallVideoStartSendTask(CallVideoActivity2 activity) {
        this.activity = activity;
    }
    
    /**
     * This changes views, so it must run on the main thread.
     */
    @Override
    public final void run() {
        CallVideoActivity2.getStatusText(activity).setText(R.string.connected_plain_text);
        CallVideoActivity2.getStatusText(activity).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_connected_small, 0, 0, 0);
        // The switch-camera control is enabled together with video sending, not before.
        CallVideoActivity2.getSwitchCameraView(activity).setEnabled(true);
        CallVideoActivity2.enableVideoSending(activity);
        FreeppSDK.getInstance().startVideoSend(activity.callId);
        // Both side panels are hidden as the last step, after sending has started.
        CallVideoActivity2.getLeftPanel(activity).setVisibility(View.GONE);
        CallVideoActivity2.getRightPanel(activity).setVisibility(View.GONE);
    }
}
