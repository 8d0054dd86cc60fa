/*
 * Wraps a lower-level player (GMPlayerInternal) in a five-state machine that checks each caller
 * request against the current state before forwarding it. Results and events come back as Messages
 * on a Handler bound to the creating thread's Looper, and HandlerCallback routes each message code
 * to a notify method that calls the matching listener. State changes the caller starts (play,
 * pause, stop) are applied at once and queued for the listener ahead of older messages. State
 * reports from the internal player go through checkAndUpdateState, which drops transitions that
 * are not allowed. The URI, surface, context, listeners and Config are set first; play then picks
 * a mode from the URI and hands everything to the internal player.
 */
package com.elvefen.gmplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.view.Surface;
import android.view.TextureView;

import com.elvefen.gmplayer.util.SSLCertificateManager;
import android.os.Message;

import java.util.ArrayDeque;

public class GMPlayer {

    private static final String LOG_TAG = "GMPlayer";

    /**
     * The mode is chosen by getModeByUri on each fresh play. Recording is accepted only in RTSP
     * mode, file mode requires a Context, and the mode also changes what play logs.
     */
    static final int MODE_RTSP = 0;
    static final int MODE_HLS = 1;
    static final int MODE_FILE = 2;

    /**
     * Returned for a null or unrecognised URI, which makes a fresh play fail.
     */
    static final int MODE_NONE = -1;

    // For listener

    static final int MSG_NOTIFY_STATE_CHANGED = 1;
    /**
     * Codes 1 to 7 travel in Message.what and HandlerCallback maps each to one notify method.
     * arg1/arg2 carry state or width/height, and obj carries an int[] extra, a file path or a
     * slice info object.
     */
    static final int MSG_NOTIFY_VIDEO_SIZE_CHANGED = 2;

    static final int MSG_NOTIFY_FINISH_RECORDING = 3;

    static final int MSG_NOTIFY_FINISH_SCREENSHOT = 4;

    static final int MSG_NOTIFY_RTSP_ENTIRE_SESSION_SLICE_INFO_UPDATED = 5;
    static final int MSG_NOTIFY_RTSP_SLICE_INFO_UPDATED = 6;
    static final int MSG_NOTIFY_RTSP_SLICE_TRAFFIC_UPDATED = 7;

    /**
     * Value 0 keeps this code apart from the listener codes 1 to 7. GMPlayer.HandlerCallback
     * matches it by the literal 0, so both must change together.
     */
    private static final int MSG_NOTIFY_STATE_CHANGED_DIRECTLY = 0;

    /**
     * The public state values reported through getState and Listener.onStateChanged; the allowed
     * moves between them are listed in checkAndUpdateState.
     */
    public static final int STATE_STOP = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PLAYING = 2;
    public static final int STATE_REBUFFERING = 3;
    public static final int STATE_PAUSE = 4;

    /**
     * Written only by setState, which also clears the recording flag on STOP and PAUSE.
     */
    private int mState = STATE_STOP;

    /**
     * Null when the SDK check fails; the mSDKSupported guards in the Impl methods keep it from
     * being touched in that case.
     */
    private final GMPlayerInternal mInternalPlayer;

    private final GMPlayer.Listener mListener;
    private GMPlayer.AdvancedFunctionListener mAdvancedFunctionListener;
    private GMPlayer.RtspSliceInfoListener mRtspSliceInfoListener;
    private GMPlayer.RtspSliceTrafficListener mRtspSliceTrafficListener;

    /**
     * Needed only by screenshot(); captureVideoFrame asks the internal player instead and does not
     * read this view.
     */
    private TextureView mTextureView; // Used for screenshot.

    /**
     * mUri and mSurface are remembered so the no-argument play() and play(int) reuse the last
     * values given to setUri/setSurface or to a fresh play.
     */
    private String mUri;
    private Surface mSurface;
    private Context mContext;
    /**
     * Both intervals are read only when a fresh play starts, so changing a listener's interval
     * during playback takes effect on the next fresh play.
     */
    private int mUpdateInfoInterval;
    private int mUpdateTrafficInterval;

    /**
     * Stays at the last fresh play's value after stop, and resuming from PAUSE keeps it.
     */
    private int mMode = MODE_NONE;

    /**
     * Computed once in the constructor; when false, the handler and internal player are null and
     * the Impl methods that check it return false or return early.
     */
    private final boolean mSDKSupported;

    /**
     * getConfig clamps this object in place, so the Config handed to configure() is itself
     * modified when play runs.
     */
    private GMPlayer.Config mConfig;

    private final Handler mCallerHandler;

    /**
     * Once set by destroy there is no way back; most operations then log a warning and refuse.
     */
    private boolean mDestroyed = false;

    // for record
    private boolean mIsRecording = false;

    /**
     * State changes made by updateStateAndNotifyStateChangedSubsequently and not yet delivered,
     * oldest first. Only the oldest is in the handler's queue; its delivery posts the next one.
     */
    private final ArrayDeque<Message> mPendingStateNotifications = new ArrayDeque<Message>();

    /**
     * Sent as the extra argument of a STOP notification: stop() and destroy() report EXPECTED, and
     * pausing while PREPARING reports INTERRUPTED.
     */
    public static final int STOP_CAUSE_EXPECTED = 0;
    public static final int STOP_CAUSE_INTERRUPTED = 1;
    public static final int STOP_CAUSE_FINISHED = 2;
    public static final int STOP_CAUSE_ERROR = 3;

    public static final int ERROR_CONNECTION_FAILED = 0x00;
    public static final int ERROR_AUTHENTICATION_FAILED = 0x01;
    public static final int ERROR_VIDEO_CODEC_NOT_SUPPORT = 0x02;

    public static final int ERROR_DISCONNECTED = 0x10;
    public static final int ERROR_TIMEOUT = 0x11;
    public static final int ERROR_PLAY_VIDEO_FAILED = 0x20;

    /**
     * Must run on a thread with a Looper, because the Handler built here binds to the current
     * thread's Looper and all listener callbacks run on that thread.
     */
    public GMPlayer(final GMPlayer.Listener listener) {
        mListener = listener;
        mSDKSupported = checkSDKSupported();

        // Defaults are set even on unsupported devices so getConfig and configure still work
        // there.
        mConfig = new GMPlayer.Config();

        Log.i(LOG_TAG, "GMPlayer version : " + getVersion());

        if (mSDKSupported) {
            try {
                // Handler(Callback) without a Looper argument throws a RuntimeException when the
                // current thread has none; it is rethrown here with a clearer message.
                mCallerHandler = new Handler(new GMPlayer.HandlerCallback(this));
            } catch (RuntimeException exception) {
                Log.e(LOG_TAG, "[Create] Caller thread should have looper!");

                throw new RuntimeException("Caller thread should have looper!");
            }

            Log.i(LOG_TAG, "[Create]");

            // The internal player receives the same handler so it can post its messages back to
            // this thread.
            mInternalPlayer = new GMPlayerInternal(mCallerHandler);
        } else {
            Log.e(LOG_TAG, "[Create] Unsupported SDK version!");

            // Both fields are final, so each must be assigned on this path too.
            mCallerHandler = null;

            mInternalPlayer = null;
        }
    }

    /**
     * A position of -1 means none was given: resuming from PAUSE continues where it stopped, and a
     * fresh start begins at 0.
     */
    public boolean play() {
        return play(mUri, mSurface, -1);
    }

    public boolean play(int playPositionMs) {
        return play(mUri, mSurface, playPositionMs);
    }

    /**
     * The uri and surface arguments are ignored when the player is paused, because a resume keeps
     * the ones already in use.
     */
    public boolean play(String uri, Surface surface) {
        return play(uri, surface, -1);
    }

    public boolean play(String uri, Surface surface, int playPositionMs) {
        return playImpl(uri, surface, playPositionMs);
    }

    public boolean pause() {
        return pauseImpl();
    }

    public boolean stop() {
        return stopImpl();
    }

    /**
     * The TextureView variant copies the frame shown on screen, while captureVideoFrame asks the
     * internal player for the decoded frame.
     */
    public boolean screenshot() {
        return screenshotImpl(false);
    }

    public boolean screenshotAsThumbnail() {
        return screenshotImpl(true);
    }

    public boolean screenshot(boolean asThumbnail) {
        return screenshotImpl(asThumbnail);
    }

    public boolean captureVideoFrame() {
        return captureVideoFrameImpl(false);
    }

    public boolean captureVideoFrame(boolean asThumbnail) {
        return captureVideoFrameImpl(asThumbnail);
    }

    /**
     * Uses the preference from the current Config and does not sync with the playback position.
     */
    public boolean startRecording() {
        return startRecordingImpl(mConfig.recording_preference, false);
    }

    public boolean startRecording(int preference, boolean syncWithPlaybackPosition) {
        return startRecordingImpl(preference, syncWithPlaybackPosition);
    }

    public boolean stopRecording() {
        return stopRecordingImpl();
    }

    public boolean mute(boolean mute) {
        return muteImpl(mute);
    }

    public void destroy() {
        destroyImpl();
    }

    public int getState() {
        return getStateImpl();
    }

    public long getPlaybackPositionMs() {
        return getPlaybackPositionMsImpl();
    }

    /**
     * Fixed string, also logged by the constructor.
     */
    public String getVersion() {
        return "5.1.1";
    }

    public void setAdvancedFunctionListener(GMPlayer.AdvancedFunctionListener listener) {
        setAdvancedFunctionListenerImpl(listener);
    }

    /**
     * The interval is capped at 600 by setRtspSliceInfoListenerImpl and is only passed to the
     * internal player on the next fresh play.
     */
    public void setRtspSliceInfoListener(GMPlayer.RtspSliceInfoListener listener, int updateInterval) {
        setRtspSliceInfoListenerImpl(listener, updateInterval);
    }

    public void setRtspSliceTrafficListener(GMPlayer.RtspSliceTrafficListener listener, int updateInterval) {
        setRtspSliceTrafficListenerImpl(listener, updateInterval);
    }

    public void setLogLevel(Log.LogLevel level) {
        setLogLevelImpl(level);
    }

    public void setTextureView(TextureView textureView) {
        setTextureViewImpl(textureView);
    }

    public void setUri(String uri) {
        this.setUriImpl(uri);
    }

    public void setSurface(Surface surface) {
        this.setSurfaceImpl(surface);
    }

    public void setContext(Context context) {
        this.setContextImpl(context);
    }

    public void configure(GMPlayer.Config config) {
        configureImpl(config);
    }

    public GMPlayer.Config getConfig() {
        return getConfigImpl();
    }

    /**
     * Both overloads are static and forward to SSLCertificateManager, so they can be called before
     * any GMPlayer exists.
     */
    public static void addTrustedSSLCertificate(byte[] cert) {
        SSLCertificateManager.addTrustedCertificate(cert);
    }

    public static void addTrustedSSLCertificate(String certName) {
        SSLCertificateManager.addTrustedCertificate(certName);
    }

    /**
     * Resumes from PAUSE or starts fresh from STOP; any active state (PREPARING, PLAYING,
     * REBUFFERING) is refused so playback is never started twice.
     */
    private boolean playImpl(String uri, Surface surface, int playPositionMs) {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Play] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Play] GMPlayer is destroyed.");

            return false;
        }

        if (mState == STATE_PREPARING || mState == STATE_PLAYING || mState == STATE_REBUFFERING) {
            Log.w(LOG_TAG, "[Play] Illegal player state!");

            return false;
        }

        // When paused, the stored URI and surface are reused and only the position goes to replay.
        // For RTSP the log always says Continue, though the position is still passed on.
        if (mState == STATE_PAUSE) {
            String log = "";

            if (mMode == MODE_RTSP) {
                log += "[Continue]";
            } else {
                if (playPositionMs < 0) {
                    log += "[Continue]";
                } else {
                    log += "[" + playPositionMs + "]";
                }
            }

            Log.i(LOG_TAG, "[Play] " + log);

            // The state is set before the internal call so a report the internal player posts
            // later is checked against PREPARING, not PAUSE.
            updateStateAndNotifyStateChangedSubsequently(STATE_PREPARING);

            mInternalPlayer.replay(playPositionMs);

            return true;
        }

        // URI and surface are stored before validation, so a rejected call still replaces them and
        // the mode.
        mUri = uri;
        mSurface = surface;

        mMode = getModeByUri(mUri);

        if (mMode == MODE_NONE) {
            Log.e(LOG_TAG, "[Play] Invalid uri!");

            return false;
        }

        // Only file playback needs a Context; streaming modes accept a null one.
        if (mMode == MODE_FILE && mContext == null) {

            Log.e(LOG_TAG, "[Play] Context is not set!");

            return false;
        }

        if (mSurface == null) {
            Log.e(LOG_TAG, "[Play] Surface is not set!");

            return false;
        }

        // A Surface that was released or not yet created fails here before any state change.
        if (!mSurface.isValid()) {
            Log.e(LOG_TAG, "[Play] Surface is not available!");

            return false;
        }

        // For example -1 from play(uri, surface) becomes 0 for a fresh start.
        if (playPositionMs < 0) {
            playPositionMs = 0;
        }

        String log = "";

        // Only RTSP logs the SSL flag and only file mode logs the start position; HLS logs just
        // the URI.
        if (mMode == MODE_RTSP) {
            if (mConfig.ssl) {
                log += "[SSL] ";
            }
        } else if (mMode != MODE_HLS) {
            log += "[" + playPositionMs + "] ";
        }

        log += mUri;

        Log.i(LOG_TAG, "[Play] " + log);

        updateStateAndNotifyStateChangedSubsequently(STATE_PREPARING);

        // getConfig runs checkValidation first, so the internal player always gets clamped values.
        mInternalPlayer.play(mUri, mSurface, mContext,
                getConfig(), mUpdateInfoInterval, mUpdateTrafficInterval,
                mMode, playPositionMs);

        return true;
    }

    /**
     * A stream still PREPARING cannot be paused, so it is stopped and the listener gets STOP with
     * STOP_CAUSE_INTERRUPTED; this path logs as Stop.
     */
    private boolean pauseImpl() {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Pause] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Pause] GMPlayer is destroyed.");

            return false;
        }

        if (mState == STATE_PLAYING || mState == STATE_REBUFFERING) {
            Log.i(LOG_TAG, "[Pause]");

            updateStateAndNotifyStateChangedSubsequently(STATE_PAUSE);

            mInternalPlayer.pause();

            return true;
        } else if (mState == STATE_PREPARING) {
            Log.i(LOG_TAG, "[Stop]");

            updateStateAndNotifyStateChangedSubsequently(
                    STATE_STOP, STOP_CAUSE_INTERRUPTED);

            mInternalPlayer.stop();

            return true;
        } else {
            Log.w(LOG_TAG, "[Pause] Illegal player state!");

            return false;
        }
    }

    /**
     * Allowed from every state except STOP, including PAUSE and PREPARING, and always reports
     * STOP_CAUSE_EXPECTED.
     */
    private boolean stopImpl() {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Stop] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Stop] GMPlayer is destroyed.");

            return false;
        }

        if (mState == STATE_STOP) {
            Log.w(LOG_TAG, "[Stop] Illegal player state!");

            return false;
        }

        Log.i(LOG_TAG, "[Stop]");

        // The state becomes STOP before the internal stop, so a later STOP report from the
        // internal player fails checkAndUpdateState and the listener is told only once.
        updateStateAndNotifyStateChangedSubsequently(
                STATE_STOP, STOP_CAUSE_EXPECTED);

        mInternalPlayer.stop();

        return true;
    }

    /**
     * Allowed only while PLAYING or REBUFFERING, so there is a frame on the view; it fails when no
     * TextureView was set.
     */
    private boolean screenshotImpl(boolean asThumbnail) {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Screenshot] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Screenshot] GMPlayer is destroyed.");

            return false;
        }

        if (mState != STATE_PLAYING && mState != STATE_REBUFFERING) {
            Log.w(LOG_TAG, "[Screenshot] Illegal player state!");

            return false;
        }

        if (mTextureView != null) {
            return screenshotByTextureView(asThumbnail);
        } else {
            Log.w(LOG_TAG, "[Screenshot] TextureView must be set!");

            return false;
        }
    }

    /**
     * True means only that the request reached the internal player, not that a file was written.
     */
    private boolean captureVideoFrameImpl(boolean asThumbnail) {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Capture Video Frame] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Capture Video Frame] GMPlayer is destroyed.");

            return false;
        }

        if (mState != STATE_PLAYING && mState != STATE_REBUFFERING) {
            Log.w(LOG_TAG, "[Capture Video Frame] Illegal player state!");

            return false;
        }

        String log = "";

        if (asThumbnail) {
            log += " [Thumbnail]";
        }

        Log.i(LOG_TAG, "[Capture Video Frame]" + log);

        mInternalPlayer.screenshot(asThumbnail);

        return true;
    }

    /**
     * RTSP only, and only while PLAYING or REBUFFERING. The flag stops a second start, and
     * setState clears it on STOP and PAUSE, so after a resume recording can be started again.
     */
    private boolean startRecordingImpl(final int recordingPreference, final boolean syncWithPlaybackPosition) {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Start Recording] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Start Recording] GMPlayer is destroyed.");

            return false;
        }

        if (mState != STATE_PLAYING && mState != STATE_REBUFFERING) {
            Log.w(LOG_TAG, "[Start Recording] Illegal player state!");

            return false;
        }

        if (mMode != MODE_RTSP) {
            Log.w(LOG_TAG, "[Start Recording] Unsupported API in this mode.");

            return false;
        }

        if (!mIsRecording) {
            Log.i(LOG_TAG, "[Start Recording]");

            mIsRecording = true;

            mInternalPlayer.startRecording(recordingPreference, syncWithPlaybackPosition);

            return true;
        } else {
            Log.w(LOG_TAG, "[Start Recording] GMPlayer is already recording.");

            return false;
        }
    }

    /**
     * Mirrors startRecordingImpl; it fails when the flag is already clear, for example after a
     * pause cleared it.
     */
    private boolean stopRecordingImpl() {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Stop Recording] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Stop Recording] GMPlayer is destroyed.");

            return false;
        }

        if (mState != STATE_PLAYING && mState != STATE_REBUFFERING) {
            Log.w(LOG_TAG, "[Stop Recording] Illegal player state!");

            return false;
        }

        if (mMode != MODE_RTSP) {
            Log.w(LOG_TAG, "[Stop Recording] Unsupported API in this mode.");

            return false;
        }

        if (mIsRecording) {
            Log.i(LOG_TAG, "[Stop Recording]");

            mIsRecording = false;

            mInternalPlayer.stopRecording();

            return true;
        } else {
            Log.w(LOG_TAG, "[Stop Recording] GMPlayer is already not recording.");

            return false;
        }
    }

    /**
     * Has no state check, so muting works in any state, including STOP before the first play.
     */
    private boolean muteImpl(boolean mute) {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Mute] Unsupported SDK version!");

            return false;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Mute] GMPlayer is destroyed.");

            return false;
        }

        Log.i(LOG_TAG, "[Mute] " + mute);

        mInternalPlayer.mute(mute);

        return true;
    }

    /**
     * stopImpl runs before mDestroyed is set because stopImpl refuses once it is true; the
     * listener thus gets STOP with EXPECTED before the internal player is destroyed.
     */
    private void destroyImpl() {
        if (!mSDKSupported) {
            Log.e(LOG_TAG, "[Destroy] Unsupported SDK version!");

            return;
        }

        if (mDestroyed) {
            Log.w(LOG_TAG, "[Destroy] GMPlayer is destroyed.");

            return;
        }

        if (mState != STATE_STOP) {
            stopImpl();
        }

        Log.i(LOG_TAG, "[Destroy]");

        mDestroyed = true;

        mInternalPlayer.destroy();
    }

    /**
     * Returns the state already applied, which can be ahead of what the listener has been told
     * while notifications are still queued.
     */
    private int getStateImpl() {
        return mState;
    }

    private long getPlaybackPositionMsImpl() {
        return mInternalPlayer.getPlaybackPositionMs();
    }

    private void setAdvancedFunctionListenerImpl(GMPlayer.AdvancedFunctionListener listener) {
        mAdvancedFunctionListener = listener;
    }

    /**
     * Values above 600 become 600, for example 1000 gives 600; zero and negative values pass
     * unchanged.
     */
    private void setRtspSliceInfoListenerImpl(GMPlayer.RtspSliceInfoListener listener, int updateInterval) {
        mRtspSliceInfoListener = listener;

        mUpdateInfoInterval = updateInterval <= 600 ?
                updateInterval : 600;
    }

    /**
     * Same cap of 600 as the slice info interval.
     */
    private void setRtspSliceTrafficListenerImpl(GMPlayer.RtspSliceTrafficListener listener, int updateInterval) {
        mRtspSliceTrafficListener = listener;

        mUpdateTrafficInterval = updateInterval <= 600 ?
                updateInterval : 600;
    }

    private void setLogLevelImpl(Log.LogLevel level) {
        Log.setLogLevel(level);
    }

    private void setTextureViewImpl(TextureView textureView) {
        mTextureView = textureView;
    }

    private void setUriImpl(String uri) {
        mUri = uri;
    }

    private void setSurfaceImpl(Surface surface) {
        mSurface = surface;
    }

    private void setContextImpl(Context context) {
        mContext = context;
    }

    private void configureImpl(GMPlayer.Config config) {
        mConfig = config;
    }

    /**
     * Clamping happens in place on the stored object, so the returned Config shows the adjusted
     * values.
     */
    private GMPlayer.Config getConfigImpl() {
        mConfig.checkValidation();

        return mConfig;
    }

    // Called by mCallerHandler.

    final void notifyStateChangedDirectly(final int state, final int... args) {
        // No transition check here; updateStateAndNotifyStateChangedSubsequently has already
        // applied this state. A change made after this one goes to the front now, so it follows
        // this one and still comes before the internal player's reports.
        mPendingStateNotifications.poll();
        final Message next = mPendingStateNotifications.peek();
        if (next != null) {
            mCallerHandler.sendMessageAtFrontOfQueue(next);
        }
        mListener.onStateChanged(state, args);
    }

    /**
     * Used for reports from the internal player, which pass the transition check before reaching
     * the listener. For example, a PLAYING report that arrives after the caller paused finds
     * mState PAUSE and is dropped.
     */
    final void notifyStateChanged(final int state, final int... args) {
        if (checkAndUpdateState(state, args)) {
            mListener.onStateChanged(state, args);
        }
    }

    /**
     * Size reports are dropped unless the state is PLAYING, so none arrive while preparing, paused
     * or stopped.
     */
    final void notifyVideoSizeChanged(final int width, final int height) {
        if (mState != STATE_PLAYING) {
            return;
        }

        mListener.onVideoSizeChanged(width, height);
    }

    /**
     * The advanced and RTSP listeners are optional, so each notify method checks for null and
     * drops the event when none is set.
     */
    final void notifyFinishRecording(final String filepath) {
        if (mAdvancedFunctionListener != null) {
            mAdvancedFunctionListener.onFinishRecording(filepath);
        }
    }

    final void notifyFinishScreenshot(final String filepath) {
        if (mAdvancedFunctionListener != null) {
            mAdvancedFunctionListener.onFinishScreenshot(filepath);
        }
    }

    final void notifyEntireRtspSessionSliceInfoUpdated(final GMPlayer.RtspSliceInfo info) {
        if (mRtspSliceInfoListener != null) {
            mRtspSliceInfoListener.onEntireSessionInfoUpdated(info);
        }
    }

    final void notifyRtspSliceInfoUpdated(final GMPlayer.RtspSliceInfo info) {
        if (mRtspSliceInfoListener != null) {
            mRtspSliceInfoListener.onInfoUpdated(info);
        }
    }

    final void notifyRtspSliceTrafficUpdated(final GMPlayer.RtspSliceTraffic traffic) {
        if (mRtspSliceTrafficListener != null) {
            mRtspSliceTrafficListener.onInfoUpdated(traffic);
        }
    }

    /**
     * getBitmap copies the current view contents on this thread; a null or zero-sized bitmap means
     * no frame yet and fails without calling ScreenshotHandler.
     */
    private boolean screenshotByTextureView(final boolean asThumbnail) {
        final Bitmap bitmap = mTextureView.getBitmap();

        if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0) {
            String log = "";

            if (asThumbnail) {
                log += " [Thumbnail] ";
            } else {
                log += " ";
            }

            log += "Failed.";

            Log.w(LOG_TAG, "[Screenshot]" + log);

            return false;
        }

        String log = "";

        if (asThumbnail) {
            log += " [Thumbnail]";
        }

        Log.i(LOG_TAG, "[Screenshot]" + log);

        // The folder, device and user names from the Config go to ScreenshotHandler with the
        // bitmap and the handler.
        ScreenshotHandler.screenshot(mCallerHandler, bitmap, asThumbnail,
                mConfig.folder_name, mConfig.device_name, mConfig.user_name);

        return true;
    }

    /**
     * Allowed moves: PREPARING from STOP or PAUSE; STOP from any other state; PLAYING from
     * PREPARING or REBUFFERING; REBUFFERING from PREPARING or PLAYING; PAUSE from PLAYING or
     * REBUFFERING. Unknown values and disallowed moves return false and leave mState unchanged.
     */
    private boolean checkAndUpdateState(final int state, final int... other) {
        switch (state) {
            case STATE_PREPARING:
                if (mState == STATE_STOP || mState == STATE_PAUSE) {
                    break;
                } else {
                    return false;
                }
            case STATE_STOP:
                if (mState == STATE_STOP) {
                    return false;
                } else {
                    break;
                }
            case STATE_PLAYING:
                if (mState == STATE_PREPARING || mState == STATE_REBUFFERING) {
                    break;
                } else {
                    return false;
                }
            case STATE_REBUFFERING:
                if (mState == STATE_PREPARING || mState == STATE_PLAYING) {
                    break;
                } else {
                    return false;
                }
            case STATE_PAUSE:
                if (mState == STATE_PLAYING || mState == STATE_REBUFFERING) {
                    break;
                } else {
                    return false;
                }
            default:
                return false;
        }

        setState(state);

        return true;
    }

    /**
     * Sets the state at once but notifies the listener later, through the handler. Posting at the
     * front of the queue delivers this change before messages the internal player queued earlier.
     * A change made while an earlier one is still undelivered waits behind it, so successive
     * changes reach the listener in the order they were made.
     */
    private void updateStateAndNotifyStateChangedSubsequently(final int state, final int... other) {
        // The state changes before the message is built, so guards in later calls on this thread
        // already see it.
        setState(state);

        // What 0 routes to notifyStateChangedDirectly, arg1 holds the state, and obj holds the
        // varargs array, for example {STOP_CAUSE_EXPECTED} or an empty array.
        final Message msg =
                mCallerHandler.obtainMessage(MSG_NOTIFY_STATE_CHANGED_DIRECTLY, state, -1, other);
        mPendingStateNotifications.add(msg);
        // Only a change that finds no undelivered one is posted at once; later ones are posted one
        // by one from notifyStateChangedDirectly.
        if (mPendingStateNotifications.size() == 1) {
            mCallerHandler.sendMessageAtFrontOfQueue(msg);
        }
    }

    /**
     * STOP and PAUSE clear mIsRecording because the recording guards rely on it and the flag must
     * not outlive playback.
     */
    private void setState(int state) {
        switch (state) {
            case STATE_STOP:
                Log.i(LOG_TAG, "GMPlayer state : stop");
                mIsRecording = false;
                break;
            case STATE_PREPARING:
                Log.i(LOG_TAG, "GMPlayer state : preparing");
                break;
            case STATE_PLAYING:
                Log.i(LOG_TAG, "GMPlayer state : playing");
                break;
            case STATE_REBUFFERING:
                Log.i(LOG_TAG, "GMPlayer state : rebuffering");
                break;
            case STATE_PAUSE:
                Log.i(LOG_TAG, "GMPlayer state : pause");
                mIsRecording = false;
                break;
        }

        mState = state;
    }

    /**
     * Requires API level 16 (Jelly Bean) or later; the result is fixed for the object's life.
     */
    private boolean checkSDKSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    private int getModeByUri(String uri) {
        if (uri == null) {
            return MODE_NONE;
        } else {
            if (uri.startsWith("rtsp://")) {
                return MODE_RTSP;
            } else if ((uri.startsWith("http://") || uri.startsWith("https://")) &&
                    (uri.endsWith(".m3u") || uri.endsWith(".m3u8"))) {
                return MODE_HLS;
            } else if (uri.startsWith("/") && uri.contains(".")) {
                return MODE_FILE;
            } else {
                return MODE_NONE;
            }
        }
    }

    /**
     * Plain public fields that the caller may change freely; checkValidation clamps the numeric
     * ones to their ranges each time getConfig is called.
     */
    public static class Config {

        public static final int RECORDING_PREFER_AVI = 0;
        public static final int RECORDING_PREFER_MP4 = 1;

        public String folder_name;
        public String user_name;
        public String device_name;
        public boolean audio;
        public String authentication_username;
        public String authentication_password;
        public int recording_preference;
        public int buffered_time;
        public int extended_buffered_time;
        public int rebuffered_time;
        public int max_delay_time;
        public int timeout;
        public int keep_alive_interval;
        public boolean ssl;

        public Config() {
            // Defaults: folder "GMPlayer", user "user", device "camera", audio on, MP4 recording,
            // buffered 2000, extended 0, rebuffered -1, max delay 500, timeout 0, keep-alive 0, no
            // SSL. The authentication fields start null.
            this("GMPlayer", "user", "camera", true, RECORDING_PREFER_MP4, 2000, 0, -1, 500, 0, 0, false);
        }

        /**
         * Stores both values as given; no check is done here.
         */
        public void setAuthentication(String username, String password) {
            authentication_username = username;
            authentication_password = password;
        }

        /**
         * Logs at verbose level; rebuffered_time and the authentication fields are not included.
         */
        public void showContent() {
            String log = "GMPlayer config :\n";

            log += "folder_name = " + folder_name;
            log += ", user_name = " + user_name;
            log += ", device_name = " + device_name;
            log += "\naudio = " + audio;
            log += ", recording_preference = " + recording_preference;
            log += "\nbuffered_time = " + buffered_time;
            log += ", extended_buffered_time = " + extended_buffered_time;
            log += ", max_delay_time = " + max_delay_time;
            log += "\ntimeout = " + timeout;
            log += ", keep_alive_interval = " + keep_alive_interval;
            log += ", ssl = " + ssl;

            Log.v("GMPlayer", log);
        }

        /**
         * Parameter note fills folder_name and model fills device_name; the others map to the
         * fields of the same meaning.
         */
        private Config(String note, String user, String model, boolean audio, int recordingPreference,
                         int buffered, int extended_buffered, int rebuffered, int maxDelay,
                         int timeOut, int keepALive, boolean ssl) {
            folder_name = note;
            user_name = user;
            device_name = model;
            this.audio = audio;
            recording_preference = recordingPreference;
            buffered_time = buffered;
            extended_buffered_time = extended_buffered;
            rebuffered_time = rebuffered;
            max_delay_time = maxDelay;
            timeout = timeOut;
            keep_alive_interval = keepALive;
            this.ssl = ssl;
        }

        /**
         * For example buffered_time 100 becomes 250 and 20000 becomes 10000. rebuffered_time is
         * only capped above, so the default -1 stays. timeout and keep_alive_interval keep 0 or
         * negative values, and only positive values below 1000 are raised to 1000.
         */
        final void checkValidation() {
            if (buffered_time < 250) {
                buffered_time = 250;
            } else if (buffered_time > 10000) {
                buffered_time = 10000;
            }

            if (extended_buffered_time < 0) {
                extended_buffered_time = 0;
            } else if (extended_buffered_time > 5000) {
                extended_buffered_time = 5000;
            }

            if (rebuffered_time > 5000) {
                rebuffered_time = 5000;
            }

            if (max_delay_time < 250) {
                max_delay_time = 250;
            }

            if (timeout > 0 && timeout < 1000) {
                timeout = 1000;
            }

            if (keep_alive_interval > 0 && keep_alive_interval < 1000) {
                keep_alive_interval = 1000;
            }
        }
    }

    /**
     * Called on the creating thread's Looper; for STOP sent by the player itself, extra[0] is a
     * STOP_CAUSE value.
     */
    public interface Listener {

        void onStateChanged(int newState, int... extra);

        void onVideoSizeChanged(int width, int height);
    }

    public interface AdvancedFunctionListener {

        void onFinishScreenshot(String filepath);

        void onFinishRecording(String filepath);
    }

    /**
     * Raw counts for one time slice plus rates derived from them in the constructor.
     */
    public static class RtspSliceInfo {

        public final long durationMs;
        public final int videoFrame;
        public final long videoData;
        public final int videoPacket;
        public final int videoLostPacket;

        public final long audioData;
        public final int audioPacket;
        public final int audioLostPacket;

        public final float videoFrameRate;
        public final int videoBitRate;
        public final int audioBitRate;
        public final float videoPacketLostPercentage;
        public final float audioPacketLostPercentage;

        public RtspSliceInfo(final long durationMs,
                               final int videoFrame, final long videoData, final int videoPacket, final int videoLostPacket,
                               final long audioData, final int audioPacket, final int audioLostPacket) {

            this.durationMs = durationMs;
            this.videoFrame = videoFrame;
            this.videoData = videoData;
            this.videoPacket = videoPacket;
            this.videoLostPacket = videoLostPacket;
            this.audioData = audioData;
            this.audioPacket = audioPacket;
            this.audioLostPacket = audioLostPacket;

            // A slice of zero or negative length cannot give rates, so every derived field is -1.
            if (durationMs <= 0) {
                this.videoFrameRate = -1;

                this.videoBitRate = -1;
                this.audioBitRate = -1;
                this.videoPacketLostPercentage = -1;
                this.audioPacketLostPercentage = -1;
            } else {
                // For example 50 frames over 2000 ms give 25.0.
                this.videoFrameRate = (videoFrame * 1000.0f) / durationMs;

                // Long division truncates before the int cast; for example videoData 500000 over
                // 2000 ms gives 500000*8/2000 = 2000.
                this.videoBitRate = (int) (videoData * 8 / durationMs);
                this.audioBitRate = (int) (audioData * 8 / durationMs);

                // For example 5 lost and 95 received give 5.0. With no packets at all, float 0/0
                // gives NaN.
                this.videoPacketLostPercentage = (videoLostPacket * 100.0f) / (videoPacket + videoLostPacket);
                this.audioPacketLostPercentage = (audioLostPacket * 100.0f) / (audioPacket + audioLostPacket);
            }
        }
    }

    public interface RtspSliceInfoListener {

        void onEntireSessionInfoUpdated(GMPlayer.RtspSliceInfo sessionSliceInfo);

        void onInfoUpdated(GMPlayer.RtspSliceInfo sliceInfo);
    }

    /**
     * Unlike RtspSliceInfo, it only carries the raw values and derives no rates.
     */
    public static class RtspSliceTraffic {

        public final long durationMs;
        public final long receivedData;
        public final long sentData;

        public RtspSliceTraffic(final long durationMs, final long receivedData, final long sentData) {

            this.durationMs = durationMs;
            this.receivedData = receivedData;
            this.sentData = sentData;
        }
    }

    public interface RtspSliceTrafficListener {

        void onInfoUpdated(GMPlayer.RtspSliceTraffic sliceTraffic);
    }

    /**
     * Returns true for every message, so the Handler's own handleMessage is never used, and codes
     * it does not know are dropped.
     */
    static class HandlerCallback implements Handler.Callback {

        final GMPlayer player;

        HandlerCallback(final GMPlayer player) {

            this.player = player;
        }

        @Override
        public boolean handleMessage(final Message msg) {
            switch (msg.what) {
                case 0: // state change posted directly by the player itself
                    // The extra array built from varargs in
                    // updateStateAndNotifyStateChangedSubsequently comes back here as int[].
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
                    player.notifyEntireRtspSessionSliceInfoUpdated((GMPlayer.RtspSliceInfo) msg.obj);
                    break;
                case GMPlayer.MSG_NOTIFY_RTSP_SLICE_INFO_UPDATED:
                    player.notifyRtspSliceInfoUpdated((GMPlayer.RtspSliceInfo) msg.obj);
                    break;
                case GMPlayer.MSG_NOTIFY_RTSP_SLICE_TRAFFIC_UPDATED:
                    player.notifyRtspSliceTrafficUpdated((GMPlayer.RtspSliceTraffic) msg.obj);
                    break;
                default:
                    break;
            }

            return true;
        }
    }
}
