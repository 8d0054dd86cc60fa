/*
 * Switches the video call to the other camera on a background thread and records a matching video
 * status when the SDK returns 0. It always notifies the handler with message 1.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.activity.CallVideoActivity2;

public final class CameraSwitchThread extends Thread {
    final CallVideoActivity2 activity;
    
    public CameraSwitchThread(CallVideoActivity2 activity) {
        this.activity = activity;
    }
    
    @Override
    public final void run() {
        // Index 1 becomes 0; any other index, including 0, becomes 1.
        CallVideoActivity2.setCameraId(activity, CallVideoActivity2.getCameraIndex(activity) == 1 ? 0 : 1);
        int res = FreeppSDK.getInstance().setCamera(CallVideoActivity2.getCameraIndex(activity));
        
        // On result 0, camera 1 maps to video status 0 and camera 0 to status 1. Other results
        // only log, and the new index stays set.
        if (res == 0) {
            DebugLog.logDebug(CallVideoActivity2.getTag(), "asyc SwitchCamera successfully");
            if (CallVideoActivity2.getCameraIndex(activity) == 1) {
                CallVideoActivity2.setVideoStatus(activity, 0);
            } else {
                CallVideoActivity2.setVideoStatus(activity, 1);
            }
        } else {
            DebugLog.logDebug(CallVideoActivity2.getTag(), "asycSwitchCamera fail! res = " + String.valueOf(res));
        }
        
        activity.handler.sendEmptyMessage(1);
    }
}
