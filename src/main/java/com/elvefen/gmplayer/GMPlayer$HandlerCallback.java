package com.elvefen.gmplayer;

import android.os.Handler;
import android.os.Message;

/**
 * Runs on the Looper of the thread that constructed the GMPlayer. Turns message codes into player
 * notify calls, using arg1/arg2 or obj depending on the code. Returning true marks every message
 * as handled, including unknown codes, which are ignored.
 */
class GMPlayer$HandlerCallback implements Handler.Callback {

    final GMPlayer player;

    GMPlayer$HandlerCallback(final GMPlayer player) {

        this.player = player;
    }

    @Override
    public boolean handleMessage(final Message msg) {
        switch (msg.what) {
            // This literal must stay equal to GMPlayer's private
            // MSG_NOTIFY_STATE_CHANGED_DIRECTLY.
            case 0: // state change posted directly by the player itself
                // The varargs extras travel in obj as an int[].
                player.notifyStateChangedDirectly(msg.arg1, (int[]) msg.obj);
                break;
            case GMPlayer.MSG_NOTIFY_STATE_CHANGED:
                player.notifyStateChanged(msg.arg1, (int[]) msg.obj);
                break;
            case GMPlayer.MSG_NOTIFY_VIDEO_SIZE_CHANGED:
                player.notifyVideoSizeChanged(msg.arg1, msg.arg2);
                break;
            case GMPlayer.MSG_NOTIFY_FINISH_RECORDING:
                player.notifyFinishRecording((String) msg.obj);
                break;
            case GMPlayer.MSG_NOTIFY_FINISH_SCREENSHOT:
                player.notifyFinishScreenshot((String) msg.obj);
                break;
            case GMPlayer.MSG_NOTIFY_RTSP_ENTIRE_SESSION_SLICE_INFO_UPDATED:
                player.notifyEntireRtspSessionSliceInfoUpdated((GMPlayer$RtspSliceInfo) msg.obj);
                break;
            case GMPlayer.MSG_NOTIFY_RTSP_SLICE_INFO_UPDATED:
                player.notifyRtspSliceInfoUpdated((GMPlayer$RtspSliceInfo) msg.obj);
                break;
            case GMPlayer.MSG_NOTIFY_RTSP_SLICE_TRAFFIC_UPDATED:
                player.notifyRtspSliceTrafficUpdated((GMPlayer$RtspSliceTraffic) msg.obj);
                break;
            default:
                break;
        }

        return true;
    }
}
