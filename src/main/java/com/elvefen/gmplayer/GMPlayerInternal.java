/*
 * Serializes all player commands onto one dedicated PriorityHandlerThread. The package-private
 * methods may be called from any thread; each packs its arguments into a Message for
 * mInternalHandler. handleMessage then runs the matching underscore method on the worker thread,
 * so sessions are created and driven in queue order. Session callbacks are posted back to the
 * caller's handler, with state changes as what 1 and size changes as what 2. mMediaSession is
 * volatile, and the writes that null it are synchronized on this. This lets getPlaybackPositionMs
 * read it from other threads. The mute setting outlives sessions and is applied to each new
 * session before it starts.
 */
package com.elvefen.gmplayer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.elvefen.gmplayer.util.PriorityHandlerThread;

class GMPlayerInternal implements Handler.Callback, MediaSession.Listener {

    private static final int MSG_PLAY = 0;
    private static final int MSG_PAUSE = 1;
    private static final int MSG_REPLAY = 2;
    private static final int MSG_STOP = 3;
    private static final int MSG_SCREENSHOT = 4;
    private static final int MSG_START_RECORDING = 5;
    private static final int MSG_STOP_RECORDING = 6;
    private static final int MSG_MUTE = 7;
    private static final int MSG_DESTROY = 8;

    private final Handler mCallerHandler;
    private final HandlerThread mThread;

    /**
     * Assigned on the worker thread but read by getPlaybackPositionMs on the caller's thread.
     */
    private volatile MediaSession mMediaSession;

    private final Handler mInternalHandler;
    /**
     * Read only when a session exists, and _play sets it before creating one.
     */
    private GMPlayer.Config mConfig;
    /**
     * Kept across sessions so that a mute issued before or between plays still takes effect.
     */
    private boolean mIsMute = false;

    GMPlayerInternal(Handler callerHandler) {

        mCallerHandler = callerHandler;

        // start() must come before getLooper(), which waits until the thread's looper is ready.
        mThread = new PriorityHandlerThread(Define.NAME);
        mThread.start();

        mInternalHandler = new Handler(mThread.getLooper(), this);
    }

    void play(String uri, Surface surface, Context context, GMPlayer.Config config,
              int updateInfoInterval, int updateTrafficInterval, int mode, int startTimeMs) {

        Parameters arg = new Parameters();
        arg.uri = uri;
        arg.surface = surface;
        arg.context = context;
        arg.config = config;
        arg.updateInfoInterval = updateInfoInterval;
        arg.updateTrafficInterval = updateTrafficInterval;
        arg.mode = mode;

        // startTimeMs rides in arg1 and the Parameters bundle in obj. arg2 is unused at -1.
        mInternalHandler
                .obtainMessage(MSG_PLAY, startTimeMs, -1, arg)
                .sendToTarget();
    }

    void replay(int startTimeMs) {
        mInternalHandler
                .obtainMessage(MSG_REPLAY, startTimeMs, -1)
                .sendToTarget();
    }

    void pause() {
        mInternalHandler.sendEmptyMessage(MSG_PAUSE);
    }

    void stop() {
        mInternalHandler.sendEmptyMessage(MSG_STOP);
    }

    /**
     * The flag is packed as 1 or 0 in arg1 and decoded with == 1 in handleMessage.
     */
    void screenshot(boolean isNeedSaveToGallery) {
        mInternalHandler
                .obtainMessage(MSG_SCREENSHOT, isNeedSaveToGallery ? 1 : 0, -1)
                .sendToTarget();
    }

    /**
     * cmdId goes in arg1 and the gallery flag in arg2.
     */
    void startRecording(int cmdId, boolean isNeedSaveToGallery) {
        mInternalHandler
                .obtainMessage(MSG_START_RECORDING, cmdId, isNeedSaveToGallery ? 1 : 0)
                .sendToTarget();
    }

    void stopRecording() {
        mInternalHandler.sendEmptyMessage(MSG_STOP_RECORDING);
    }

    void mute(boolean mute) {
        // Because this message jumps the queue, it can run before a pending play has created the
        // session. _mute then only stores mIsMute, and _play applies it.
        Message msg = mInternalHandler.obtainMessage(MSG_MUTE, mute ? 1 : 0, -1);

        // do mute at first priority, it's our best effort.
        mInternalHandler.sendMessageAtFrontOfQueue(msg);
    }

    long getPlaybackPositionMs() {
        // Locks on the same monitor as the nulling in _stop and _onStateChanged, so the session
        // checked is the one queried.
        synchronized (this) {
            if (null != mMediaSession) {
                return mMediaSession.getPlaybackPositionMs();
            } else {
                return -1;
            }
        }
    }

    /**
     * Earlier queued messages still run, except that a mute can jump ahead. Messages left in the
     * queue when the looper quits are discarded.
     */
    void destroy() {
        mInternalHandler.sendEmptyMessage(MSG_DESTROY);
    }

    /**
     * Bundles the play arguments into the single obj slot of a Message.
     */
    class Parameters {
        String uri;
        Surface surface;
        Context context;
        GMPlayer.Config config;
        int updateInfoInterval;
        int updateTrafficInterval;
        int mode;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case MSG_PLAY: {
                _play((Parameters) msg.obj, msg.arg1);
            }
            break;
            case MSG_PAUSE: {
                _pause();
            }
            break;
            case MSG_REPLAY: {
                _replay(msg.arg1);
            }
            break;
            case MSG_STOP: {
                _stop();
            }
            break;
            case MSG_SCREENSHOT: {
                _screenshot(msg.arg1 == 1);
            }
            break;
            case MSG_START_RECORDING: {
                _startRecording(msg.arg1, msg.arg2 == 1);
            }
            break;
            case MSG_STOP_RECORDING: {
                _stopRecording();
            }
            break;
            case MSG_MUTE: {
                _mute(msg.arg1 == 1);
            }
            break;
            case MSG_DESTROY: {
                _destroy();
            }
            break;
            default:
                break;
        }

        // Returning true for every what, unknown ones included, keeps the Handler from falling
        // back to its own handleMessage.
        return true;
    }

    @Override
    public void onStateChanged(int event, int... details) {
        _onStateChanged(event, details);
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        _onVideoSizeChanged(width, height);
    }

    private void _play(Parameters arg, int startTimeMs) {

        mConfig = arg.config;

        // mode 0: RTSP, mode 1: HLS, otherwise a file
        if (arg.mode == 0) {
            mMediaSession = new RTSPSession(this, mCallerHandler,
                    arg.uri,
                    arg.surface,
                    arg.config,
                    arg.updateInfoInterval,
                    arg.updateTrafficInterval);
        } else if (arg.mode == 1) {
            mMediaSession = new HLSSession(this, mCallerHandler,
                    arg.uri,
                    arg.surface);
        } else {
            mMediaSession = new FileSession(this, mCallerHandler,
                    arg.uri,
                    arg.surface,
                    arg.context);
        }

        // Mute is applied before start so the session begins with the stored setting.
        mMediaSession.mute(mIsMute);
        mMediaSession.start(startTimeMs);
    }

    private void _replay(int startTimeMs) {
        if (null != mMediaSession) {
            mMediaSession.start(startTimeMs);
        }
    }

    private void _pause() {
        if (null != mMediaSession) {
            mMediaSession.pause();
        }
    }

    private void _stop() {
        if (null != mMediaSession) {
            mMediaSession.stop();
            // The session is stopped outside the lock; only the reference clear is guarded.
            synchronized (this) {
                mMediaSession = null;
            }
        }
    }

    private void _screenshot(boolean isNeedSaveToGallery) {
        if (null != mMediaSession) {
            mMediaSession.screenshot(mConfig.folder_name, mConfig.device_name, mConfig.user_name, isNeedSaveToGallery);
        }
    }

    private void _startRecording(int cmdId, boolean isNeedSaveToGallery) {
        if (null != mMediaSession) {
            mMediaSession.startRecording(mConfig.folder_name, mConfig.device_name, mConfig.user_name, cmdId, isNeedSaveToGallery);
        }
    }

    private void _stopRecording() {
        if (null != mMediaSession) {
            mMediaSession.stopRecording();
        }
    }

    private void _mute(boolean mute) {
        mIsMute = mute;

        if (null != mMediaSession) {
            mMediaSession.mute(mIsMute);
        }
    }

    private void _destroy() {
        mThread.quit();
    }

    /**
     * Callbacks that arrive while no session is held are dropped. This includes late events after
     * _stop.
     */
    private void _onStateChanged(int event, int... details) {
        if (null == mMediaSession) {
            return;
        }

        // event 0 ends the session
        if (event == 0) {
            synchronized (this) {
                mMediaSession = null;
            }
        }

        // what 1 carries the event in arg1 and the details array in obj.
        mCallerHandler
                .obtainMessage(1, event, -1, details)
                .sendToTarget();
    }

    private void _onVideoSizeChanged(int width, int height) {
        if (null == mMediaSession) {
            return;
        }

        // what 2 carries the width in arg1 and the height in arg2.
        mCallerHandler
                .obtainMessage(2, width, height)
                .sendToTarget();
    }
}
