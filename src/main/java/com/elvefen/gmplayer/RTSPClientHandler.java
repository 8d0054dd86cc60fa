/*
 * Drives an RTSP session through the client library: it sends OPTIONS, DESCRIBE, SETUP for video
 * and optionally audio, then PLAY, and moves one step forward on each successful response that
 * arrives through the ClientListener callbacks. A single mRequestState integer records the current
 * step, and the response, timeout and error handlers check it before acting, so late or unrelated
 * replies are dropped. Every send goes through tryToSendRequest, which retries I/O errors and
 * routes all other failures into handleError. handleError stops the session and reports a code to
 * the Listener. An internal Handler periodically reports byte counts to the caller's Handler and,
 * while playing, sends OPTIONS as a keep-alive.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.os.Message;

import br.com.elvodor.rtspclient.MissingHeaderException;
import br.com.elvodor.rtspclient.RTSPClient;
import br.com.elvodor.rtspclient.concepts.Client;
import br.com.elvodor.rtspclient.concepts.ClientListener;
import br.com.elvodor.rtspclient.concepts.Request;
import br.com.elvodor.rtspclient.concepts.Response;

import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.rtspclient.RTSPMessageParser;
import com.elvefen.gmplayer.rtspclient.SDPParser;
import com.elvefen.gmplayer.util.MediaDescriptor;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

/**
 * Implements both the library's listener and Handler.Callback, so protocol callbacks and timed
 * internal messages read and write the same state fields.
 */
class RTSPClientHandler implements Handler.Callback, ClientListener {

    /**
     * Callbacks to the owner: a connection error code, the parsed media description once PLAY is
     * accepted, and each RTP packet received while playing.
     */
    public interface Listener {

        public void onConnectionError(int errCode);

        public void onStreamingStart(MediaDescriptor mediaDescriptor);

        public void onReceiveStreaming(RTPPacket packet);

    }

    /**
     * Codes passed to onConnectionError. ERROR_DISCONNECTED and ERROR_RECEIVE_TIMEOUT are never
     * forwarded as-is: handleError reports them as ERROR_RTSP_MESSAGE_EXCEPTION during setup and
     * as 16 or 17 during playback.
     */
    public final static int ERROR_RTSP_MESSAGE_EXCEPTION = 0;
    public final static int ERROR_AUTHENTICATION_FAILED = 1;
    public final static int ERROR_VIDEO_CODEC_NOT_SUPPORT = 2;
    public final static int ERROR_DISCONNECTED = 3;
    public final static int ERROR_RECEIVE_TIMEOUT = 4;

    private static final String LOG_TAG = "RTSPClientHandler";

    /**
     * Request ids understood by sendRequest; REQUEST_KEEP_ALIVE is an OPTIONS that leaves the
     * state unchanged.
     */
    private static final int REQUEST_OPTIONS = 0;
    private static final int REQUEST_DESCRIBE = 1;
    private static final int REQUEST_SETUP = 2;
    private static final int REQUEST_PLAY = 3;
    private static final int REQUEST_PAUSE = 4;
    private static final int REQUEST_TEARDOWN = 5;
    private static final int REQUEST_KEEP_ALIVE = 6;

    /**
     * Values are ordered so range checks work: -1 disconnected, 0 connecting, 1 OPTIONS, 2
     * DESCRIBE, 3 SETUP video, 4 SETUP audio, 5 PLAY, 6 paused, 7 playing. isRequesting covers 1
     * to 5, and stop() splits its cleanup at 5.
     */
    private static final int STATE_DISCONNECTED = -1;
    private static final int STATE_CONNECTING = REQUEST_OPTIONS;
    private static final int STATE_REQUEST_OPTIONS = REQUEST_OPTIONS + 1;
    private static final int STATE_REQUEST_DESCRIBE = REQUEST_DESCRIBE + 1;
    private static final int STATE_REQUEST_SETUP_VIDEO = REQUEST_SETUP + 1;
    private static final int STATE_REQUEST_SETUP_AUDIO = STATE_REQUEST_SETUP_VIDEO + 1;
    private static final int STATE_REQUEST_PLAY = REQUEST_PLAY + 2;
    private static final int STATE_PAUSE = REQUEST_PAUSE + 2;
    private static final int STATE_PLAYING = REQUEST_TEARDOWN + 2;

    /**
     * Outcome of one sendRequest call: an IOException gives RESULT_RETRY, while the other caught
     * exceptions and unknown ids give RESULT_FAILED.
     */
    private static final int RESULT_SUCCESS = 0;
    private static final int RESULT_RETRY = 1;
    private static final int RESULT_FAILED = -1;

    /**
     * what values for mInternalHandler messages; each one reschedules itself when handled.
     */
    private static final int MSG_UPDATE_TRAFFIC_AND_SCHEDULE_NEXT = 0;
    private static final int MSG_KEEP_ALIVE_AND_SCHEDULE_NEXT = 1;

    /**
     * Receive timeout in ms while requests are outstanding; mTimeoutMs replaces it once PLAY
     * succeeds.
     */
    private static final int REQUEST_TIMEOUT = 5 * 1000;

    /**
     * Timeout retries shared by every step of one start: 6 when starting from OPTIONS through
     * PLAY, and 3 when resuming from pause, where only PLAY is sent.
     */
    private static final int TIMEOUT_RETRY_QUOTA_FROM_PLAY = 3;
    private static final int TIMEOUT_RETRY_QUOTA_FROM_OPTIONS = 6;

    /**
     * Number of digest-authenticated resends allowed after 401 replies; startFromOPTIONS resets
     * it.
     */
    private static final int AUTHENTICATION_REQUEST_QUOTA = 3;

    /**
     * Holds the local port, track name and proposed interleaved channel pair for one SETUP. Video
     * proposes channels 0 and 1, audio proposes 2 and 3; setMediaChannel later reads the pair the
     * server actually assigns.
     */
    private class MediaResource {

        int mediaType;
        String resource;
        int port;
        int channel1;
        int channel2;

        // mediaType 0 is video, otherwise audio
        public MediaResource(int mediaType, String resource, int port) {
            this.mediaType = mediaType;
            this.resource = resource;
            this.port = port;
            if (mediaType == 0) {
                channel1 = 0;
                channel2 = 1;
            } else {
                channel1 = 2;
                channel2 = 3;
            }
        }

    }

    /**
     * Next local port handed out by nextPort. It advances by 2 per media resource and is never
     * reset, so each DESCRIBE takes fresh ports.
     */
    private int mPort = 9009;

    private final Listener mListener;

    /**
     * Receives traffic slices as messages with what 7 that carry a GMPlayer.RtspSliceTraffic
     * object.
     */
    private final Handler mCallerHandler;

    /**
     * Built with this class as its callback on the constructing thread's Looper, so the traffic
     * and keep-alive tasks run on that thread.
     */
    private final Handler mInternalHandler;

    /**
     * Traffic report period in seconds; a value of 0 or less disables periodic reports.
     */
    private final int mUpdateTrafficInterval;

    /**
     * Used for connect, OPTIONS, DESCRIBE, keep-alive and digest generation.
     */
    private final String mRequestURI;

    // prepared configuration from caller

    private final boolean mAudioEnabled;

    private final boolean mOverSSL;

    /**
     * Receive timeout that applies only after PLAY succeeds.
     */
    private final int mTimeoutMs;

    /**
     * Keep-alive period in ms; a value of 0 or less disables keep-alive.
     */
    private final int mKeepAliveIntervalMs;

    private final String mUsername;

    private final String mPassword;

    // internal request state

    private int mRequestState = STATE_DISCONNECTED;

    /**
     * Records whether the outstanding OPTIONS or DESCRIBE carried the digest, so a timeout resends
     * it the same way.
     */
    private boolean mRequestStateIsAuthentication = false;

    // internal retry book

    private int mTimeoutRetryQuota = 0;

    /**
     * Authenticated resends still allowed in the current start.
     */
    private int mAuthenticationRequestQuota = 0;

    // traffic book

    private long mRecentReceivedDataCount = 0;

    /**
     * Bytes sent since the last slice. Received bytes accumulate alongside it, and
     * updateAndNotifySliceTraffic zeroes both counters.
     */
    private long mRecentSentDataCount = 0;

    /**
     * Start time of the current slice; -1 means the slice clock has not been started.
     */
    private long mRecentUpdateTimeMs = -1;

    // general client

    private final RTSPClient mClient;

    // media descriptor, resources, and response from setup

    private MediaDescriptor mMediaDescriptor;

    private MediaResource mVideoResource;

    private MediaResource mAudioResource;

    /**
     * Digest built from the last 401 response; null when the parser could not build one.
     */
    private String mAuthenticationDigest;

    /**
     * URI of the DESCRIBE request that succeeded, used as the target of every SETUP.
     */
    private String mControlURI;

    /**
     * Copies the caller's config into final fields; nothing is sent until start() is called.
     */
    RTSPClientHandler(Listener listener,
            Handler mainLooperHandler,
            int updateTrafficInterval,
            String requestURIWithoutPort, final GMPlayer.Config config) {

        mListener = listener;

        mCallerHandler = mainLooperHandler;

        mInternalHandler = new Handler(this);

        mUpdateTrafficInterval = updateTrafficInterval;

        mRequestURI = requestURIWithoutPort;

        mAudioEnabled = config.audio;
        mOverSSL = config.ssl;
        mTimeoutMs = config.timeout;
        mKeepAliveIntervalMs = config.keep_alive_interval;
        mUsername = config.authentication_username;
        mPassword = config.authentication_password;

        mClient = new RTSPClient(this);
    }

    /**
     * From disconnected it opens the transport and enters CONNECTING, but OPTIONS is only sent
     * later, when connectivityChanged(true) arrives. From paused it resends PLAY. In any other
     * state, or when connect fails, it returns false.
     */
    boolean start() {

        if (isDisconnected()) {
            Log.d(LOG_TAG, "new connection");
            if (!mClient.connect(mRequestURI, mOverSSL)) {
                return false;
            }
            // Set only after connect succeeds, so a failed attempt stays disconnected and start()
            // can be called again.
            mRequestState = STATE_CONNECTING;
            startUpdateSliceTrafficTask();
            return true;
        } else if (isPaused()) {
            startFromPLAY();
            return true;
        } else {
            Log.w(LOG_TAG, "start at invalid state : " + mRequestState);
            return false;
        }
    }

    void stop() {
        if (mRequestState == STATE_DISCONNECTED) {
            Log.d(LOG_TAG, "already disconnected");
        } else if (mRequestState == STATE_CONNECTING) {
            // The transport is not up yet; when connectivityChanged(true) later finds the state
            // disconnected, it closes the transport.
            Log.d(LOG_TAG, "connection interrupted");
            mRequestState = STATE_DISCONNECTED;
        } else if (mRequestState > STATE_CONNECTING && mRequestState < STATE_REQUEST_PLAY) {
            // States 1 to 4 have no stream set up yet, so the transport is closed without sending
            // TEARDOWN.
            Log.d(LOG_TAG, "connection interrupted");
            mRequestState = STATE_DISCONNECTED;
            mClient.disconnect();
        } else if (mRequestState >= STATE_REQUEST_PLAY && mRequestState <= STATE_PLAYING) {
            // State is cleared before TEARDOWN so that a failed send, which calls handleError,
            // finds no active state and does nothing. Only one attempt is made.
            mRequestState = STATE_DISCONNECTED;
            tryToSendRequest(REQUEST_TEARDOWN, 1, false);
        }
        // The final slice is flushed so bytes counted since the last report are still delivered.
        cancelUpdateSliceTrafficTask();
        updateAndNotifySliceTraffic();
        cancelKeepAliveTask();
    }

    /**
     * State moves to paused before the request is sent, so a failed PAUSE reaches handleError in
     * the paused state, where message errors are ignored.
     */
    void pause() {
        if (isPlaying()) {
            mRequestState = STATE_PAUSE;
            tryToSendRequest(REQUEST_PAUSE, 1, false);
        } else {
            Log.w(LOG_TAG, "pause at invalid state : " + mRequestState);
        }
    }

    @Override
    public void connectivityChanged(boolean connected) {
        Log.d(LOG_TAG, "connectivity changed : " + connected);
        if (connected) {
            // Connect finished after stop() ran during CONNECTING, so the new transport is closed
            // instead of used.
            if (isDisconnected()) {
                mClient.disconnect();
            } else if (isConnecting()) {
                startFromOPTIONS();
            }
        } else {
            // Losing the link is reported as ERROR_DISCONNECTED, and handleError decides what the
            // listener sees.
            handleError(ERROR_DISCONNECTED);
        }
    }

    @Override
    public void mediaDescriptor(Client client, String descriptor) {
        Log.v(LOG_TAG, "======================<SDP>=======================");
        Log.v(LOG_TAG, descriptor);
        Log.v(LOG_TAG, "==================================================");

        // Stored for setMediaResource, which dereferences it when DESCRIBE returns 200, so this
        // parse must happen before that response is handled.
        mMediaDescriptor = SDPParser.parse(descriptor);

        String message = "media description :\n";

        message += "video format = " + mMediaDescriptor.getVideo().mediaFormat;
        message += ", encoding name = " + mMediaDescriptor.getVideo().encodingName;
        message += ", clock rate = " + mMediaDescriptor.getVideo().clockRate;
        message += ", frame rate = " + mMediaDescriptor.getVideo().frameRate;
        message += ", track = " + mMediaDescriptor.getVideo().trackName;

        message += "\naudio format = " + mMediaDescriptor.getAudio().mediaFormat;
        message += ", encoding name = " + mMediaDescriptor.getAudio().encodingName;
        message += ", clock rate = " + mMediaDescriptor.getAudio().clockRate;
        message += ", sample rate = " + mMediaDescriptor.getAudio().sampleRate;
        message += ", audio channel = " + mMediaDescriptor.getAudio().audioChannel;
        message += ", track = " + mMediaDescriptor.getAudio().trackName;

        Log.d(LOG_TAG, message);
    }

    @Override
    public void response(Client client, Request request, Response response) {
        Log.v(LOG_TAG, "====================<Response>====================");
        Log.v(LOG_TAG, response.getStatusCode() + " / " + response.getCSeq());
        Log.v(LOG_TAG, "-------------------<of Request>-------------------");
        Log.v(LOG_TAG, request.getMethod() + " / " + request.getCSeq());
        Log.v(LOG_TAG, "==================================================");

        // On a 401, a digest is built from the challenge and the request is resent with it, but
        // only for OPTIONS or DESCRIBE while that step is still current. Any other method, a
        // missing digest or a used-up quota fails authentication. With a quota of 3, the fourth
        // 401 after a start ends the session.
        if (response.getStatusCode() == 401) {
            if ((setAuthenticationDigest(request, response)) && (mAuthenticationRequestQuota > 0)) {
                mAuthenticationRequestQuota--;
                Log.d(LOG_TAG, "unauthorized, send authentication quota = "
                        + mAuthenticationRequestQuota);
                switch (request.getMethod()) {
                    case OPTIONS:
                        // A 401 to a keep-alive OPTIONS arrives in the playing state, so nothing
                        // is resent, though one unit of quota is still spent.
                        if (mRequestState == STATE_REQUEST_OPTIONS) {
                            tryToSendRequest(RTSPClientHandler.REQUEST_OPTIONS, true);
                        }
                        break;
                    case DESCRIBE:
                        if (mRequestState == STATE_REQUEST_DESCRIBE) {
                            tryToSendRequest(RTSPClientHandler.REQUEST_DESCRIBE, true);
                        }
                        break;
                    default:
                        handleError(ERROR_AUTHENTICATION_FAILED);
                        break;
                }

            } else {
                handleError(ERROR_AUTHENTICATION_FAILED);
            }
        } else if (response.getStatusCode() == 200) {
            switch (request.getMethod()) {
                case OPTIONS:
                    if (mRequestState == STATE_REQUEST_OPTIONS) {
                        tryToSendRequest(RTSPClientHandler.REQUEST_DESCRIBE, false);
                    }
                    break;
                case DESCRIBE:
                    if (mRequestState == STATE_REQUEST_DESCRIBE) {
                        setMediaResource();
                        // The DESCRIBE target becomes the base URI for the SETUP requests that
                        // follow.
                        mControlURI = request.getURI();
                        // setMediaResource leaves both resources null when video is unsupported,
                        // so this branch ends the session.
                        if (mVideoResource != null) {
                            tryToSendRequest(REQUEST_SETUP, 0);
                        } else {
                            handleError(ERROR_VIDEO_CODEC_NOT_SUPPORT);
                        }
                    }
                    break;
                case SETUP:
                    if (mRequestState == STATE_REQUEST_SETUP_VIDEO) {
                        if (setMediaChannel(0, response)) {
                            // Audio is set up only when the SDP offered a supported format and the
                            // config enables audio; otherwise PLAY follows the video SETUP
                            // directly.
                            if (mAudioResource != null && mAudioEnabled) {
                                tryToSendRequest(REQUEST_SETUP, 1);
                            } else {
                                tryToSendRequest(REQUEST_PLAY, false);
                            }
                        } else {
                            handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
                        }
                    } else if (mRequestState == STATE_REQUEST_SETUP_AUDIO) {
                        if (setMediaChannel(1, response)) {
                            tryToSendRequest(REQUEST_PLAY, false);
                        } else {
                            handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
                        }
                    }
                    break;
                case PLAY:
                    Log.d(LOG_TAG, "receive play response");
                    // Switches from the 5000 ms request timeout to the configured one and starts
                    // keep-alive; resuming from pause also ends here.
                    if (mRequestState == STATE_REQUEST_PLAY) {
                        mRequestState = STATE_PLAYING;
                        mClient.setReceiveTimeout(mTimeoutMs);
                        mListener.onStreamingStart(mMediaDescriptor);
                        resetKeepAliveTask();
                    }
                    break;
                case PAUSE:
                    // The state was already set to paused by pause(), so nothing changes here.
                    Log.d(LOG_TAG, "receive pause response");
                    break;
                case TEARDOWN:
                    Log.d(LOG_TAG, "receive teardown response");
                    // do nothings
                    break;
                default:
                    // do nothings
                    break;
            }
        } else {
            // Any other status ends setup; while paused or playing, handleError ignores this error
            // code.
            Log.w(LOG_TAG, "response failed : "
                    + request.getMethod() + " " + response.getStatusCode());
            handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
        }
    }

    @Override
    public void invalidMessage(Client client, Throwable cause) {
        // Treated like a failed request, so it only has an effect while connecting or requesting.
        Log.w(LOG_TAG, "invalid message : " + cause.getMessage());
        cause.printStackTrace();
        handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
    }

    @Override
    public void requestFailed(Client client, Request request, Throwable cause) {
        Log.w(LOG_TAG, "request failed : "
                + request.getMethod() + ", cause : " + cause.getMessage());
        cause.printStackTrace();
        handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
    }

    @Override
    public void receiveTimeout(Client client) {
        // During steps 1 to 5 the outstanding request is resent, taking one unit from the shared
        // quota. Starting from OPTIONS with a quota of 6, five timeouts on DESCRIBE leave one
        // retry for all later steps. While playing a timeout is fatal; in any other state it is
        // ignored.
        if (isRequesting()) {
            // try to retry when request time out
            if (mTimeoutRetryQuota > 0) {
                mTimeoutRetryQuota--;
                Log.w(LOG_TAG, "request time out, retry quota = " + mTimeoutRetryQuota);
                switch (mRequestState) {
                    case STATE_REQUEST_OPTIONS:
                        // The saved flag makes the resend carry the digest whenever the original
                        // request did.
                        tryToSendRequest(REQUEST_OPTIONS, mRequestStateIsAuthentication);
                        break;
                    case STATE_REQUEST_DESCRIBE:
                        tryToSendRequest(REQUEST_DESCRIBE, mRequestStateIsAuthentication);
                        break;
                    case STATE_REQUEST_SETUP_VIDEO:
                        // The SETUP overloads set the SETUP state again and resend the resource
                        // that belongs to that state.
                        tryToSendRequest(REQUEST_SETUP, 0);
                        break;
                    case STATE_REQUEST_SETUP_AUDIO:
                        tryToSendRequest(REQUEST_SETUP, 1);
                        break;
                    case STATE_REQUEST_PLAY:
                        tryToSendRequest(REQUEST_PLAY, false);
                        break;
                }
            } else {
                handleError(ERROR_RECEIVE_TIMEOUT);
            }
        } else if (isPlaying()) {
            // may receive time out from data transmitting,
            // try to notify user that connection is time out
            handleError(ERROR_RECEIVE_TIMEOUT);
        }
    }

    @Override
    public void receiveSize(Client client, int size) {
        Log.v(LOG_TAG, "data received : " + size);
        // Counts bytes for the current slice regardless of state.
        mRecentReceivedDataCount += size;
    }

    @Override
    public void receiveRtpPacket(Client client, RTPPacket packet) {
        // Packets arriving in any other state, including paused and PLAY pending, are dropped.
        if (isPlaying()) {
            mListener.onReceiveStreaming(packet);
        }
    }

    @Override
    public void sendSize(Client client, int size) {
        Log.v(LOG_TAG, "data sent : " + size);
        mRecentSentDataCount += size;
    }

    /**
     * Each handled message does its work and then reschedules itself, so one message keeps a task
     * running until its what value is removed. The keep-alive send result is ignored. Returning
     * true marks the message as consumed.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_TRAFFIC_AND_SCHEDULE_NEXT:
                updateAndNotifySliceTraffic();
                scheduleNextUpdateSliceTrafficTask();
                break;

            case MSG_KEEP_ALIVE_AND_SCHEDULE_NEXT:
                sendRequest(RTSPClientHandler.REQUEST_KEEP_ALIVE, false);
                scheduleNextKeepAliveTask();
                break;
        }
        return true;
    }

    /**
     * Calls sendRequest up to retryQuota times and retries only after RESULT_RETRY; the break
     * leaves the switch, not the loop. With a quota of 3, three IOExceptions in a row end the loop
     * and call handleError, while RESULT_FAILED calls it at once.
     */
    private void tryToSendRequest(int requestId, int retryQuota, boolean authorization) {
        for (int i = 0; i < retryQuota; i++) {
            switch (sendRequest(requestId, authorization)) {
                case RESULT_SUCCESS:
                    return;

                case RESULT_RETRY:
                    break;

                case RESULT_FAILED:
                    handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
                    return;
            }
        }
        handleError(ERROR_RTSP_MESSAGE_EXCEPTION);
    }

    /**
     * Uses the default of three attempts.
     */
    private void tryToSendRequest(int requestId, boolean authorization) {
        tryToSendRequest(requestId, 3, authorization);
    }

    // mediaType 0 is video, otherwise audio
    private void tryToSendRequest(int requestId, int mediaType) {
        // The SETUP state must be set before sending, because sendSETUP picks the resource from it
        // and receiveTimeout resends based on it; sendRequest never sets these states itself.
        if (mediaType == 0) {
            // request state is primary for retrying
            mRequestState = STATE_REQUEST_SETUP_VIDEO;
        } else {
            mRequestState = STATE_REQUEST_SETUP_AUDIO;
        }
        tryToSendRequest(requestId, 3, false);
    }

    /**
     * State and the digest flag are recorded before OPTIONS, DESCRIBE and PLAY are sent, so the
     * reply or timeout that follows is matched to this step. PAUSE, TEARDOWN and keep-alive leave
     * the state untouched.
     */
    private int sendRequest(int requestId, boolean authenticationDigest) {
        try {
            switch (requestId) {
                case REQUEST_OPTIONS:
                    mRequestState = STATE_REQUEST_OPTIONS;
                    mRequestStateIsAuthentication = authenticationDigest;
                    sendOPTIONS(authenticationDigest);
                    break;

                case REQUEST_DESCRIBE:
                    mRequestState = STATE_REQUEST_DESCRIBE;
                    mRequestStateIsAuthentication = authenticationDigest;
                    sendDESCRIBE(authenticationDigest);
                    break;

                case REQUEST_SETUP:
                    mRequestStateIsAuthentication = false;
                    sendSETUP();
                    break;

                case REQUEST_PLAY:
                    mRequestState = STATE_REQUEST_PLAY;
                    mRequestStateIsAuthentication = false;
                    sendPLAY();
                    break;

                case REQUEST_PAUSE:
                    sendPAUSE();
                    break;

                case REQUEST_TEARDOWN:
                    sendTEARDOWN();
                    break;

                case REQUEST_KEEP_ALIVE:
                    sendKeepAliveMessage();
                    break;

                default:
                    return RESULT_FAILED;
            }
            return RESULT_SUCCESS;
        } catch (MissingHeaderException e) {
            Log.w(LOG_TAG, "request exception : MissingHeaderException");
            return RESULT_FAILED;
        } catch (URISyntaxException e) {
            Log.w(LOG_TAG, "request exception : URISyntaxException");
            return RESULT_FAILED;
        } catch (UnknownHostException e) {
            Log.w(LOG_TAG, "request exception : UnknownHostException");
            return RESULT_FAILED;
        } catch (IOException e) {
            Log.w(LOG_TAG, "request exception : IOException");
            return RESULT_RETRY;
        }
    }

    private void startFromOPTIONS() {
        Log.v(LOG_TAG, "start from OPTIONS");
        // Both quotas are reset for a full handshake.
        mTimeoutRetryQuota = TIMEOUT_RETRY_QUOTA_FROM_OPTIONS;
        mAuthenticationRequestQuota = AUTHENTICATION_REQUEST_QUOTA;

        mClient.setReceiveTimeout(REQUEST_TIMEOUT);

        tryToSendRequest(REQUEST_OPTIONS, false);
    }

    private void startFromPLAY() {
        Log.v(LOG_TAG, "start from PLAY");
        // The authentication quota is not reset here, because a 401 to PLAY fails at once without
        // an authenticated resend.
        mTimeoutRetryQuota = TIMEOUT_RETRY_QUOTA_FROM_PLAY;

        // use REQUEST_TIMEOUT instead of the configured timeout during connecting. The configured
        // timeout will be applied after streaming is started.
        mClient.setReceiveTimeout(REQUEST_TIMEOUT);

        tryToSendRequest(REQUEST_PLAY, false);
    }

    private void startUpdateSliceTrafficTask() {
        // A negative timestamp marks the slice clock as unstarted. The first call stamps it and,
        // when an interval is configured, schedules the periodic report.
        if (mRecentUpdateTimeMs < 0) {
            mRecentUpdateTimeMs = System.currentTimeMillis();
            if (mUpdateTrafficInterval > 0) {
                scheduleNextUpdateSliceTrafficTask();
            }
        }
    }

    private void cancelUpdateSliceTrafficTask() {
        mInternalHandler.removeMessages(MSG_UPDATE_TRAFFIC_AND_SCHEDULE_NEXT);
    }

    private void scheduleNextUpdateSliceTrafficTask() {
        // The interval is in seconds, so 2 gives a 2000 ms delay.
        mInternalHandler.sendEmptyMessageDelayed(MSG_UPDATE_TRAFFIC_AND_SCHEDULE_NEXT,
                mUpdateTrafficInterval * 1000);
    }

    /**
     * Closes the current slice with its duration and byte counts and starts a new one. The slice
     * is sent when the full interval has elapsed or when any byte moved: with an interval of 1, a
     * 1000 ms slice with no data is still sent, while with an interval of 0 an empty slice is
     * dropped.
     */
    private void updateAndNotifySliceTraffic() {
        long nowMs = System.currentTimeMillis();
        GMPlayer.RtspSliceTraffic traffic = new GMPlayer.RtspSliceTraffic(
                nowMs - mRecentUpdateTimeMs, mRecentReceivedDataCount,
                mRecentSentDataCount);
        mRecentUpdateTimeMs = nowMs;
        // The counters are reset right after the slice is built, so no byte is counted in two
        // slices.
        mRecentReceivedDataCount = 0;
        mRecentSentDataCount = 0;

        if (((traffic.durationMs >= mUpdateTrafficInterval * 1000) && mUpdateTrafficInterval > 0) ||
                ((traffic.receivedData > 0) || (traffic.sentData > 0))) {
            // 7: traffic update message for the caller
            mCallerHandler.obtainMessage(
                    7, traffic).sendToTarget();
        }
    }

    private void cancelKeepAliveTask() {
        mInternalHandler.removeMessages(MSG_KEEP_ALIVE_AND_SCHEDULE_NEXT);
    }

    private void resetKeepAliveTask() {
        // Any pending keep-alive is removed first, so a PLAY after pause does not start a second
        // chain.
        if (mKeepAliveIntervalMs > 0) {
            cancelKeepAliveTask();
            scheduleNextKeepAliveTask();
        }
    }

    private void scheduleNextKeepAliveTask() {
        // This interval is already in ms, unlike the traffic interval.
        mInternalHandler.sendEmptyMessageDelayed(MSG_KEEP_ALIVE_AND_SCHEDULE_NEXT,
                mKeepAliveIntervalMs);
    }

    private void handleError(int errCode) {
        // Each error acts only in the states where it matters, so errors repeated after stop() are
        // ignored.
        switch (errCode) {
            // Message, authentication and codec errors end only connecting or requesting sessions.
            // stop() runs before the listener is told, so the state is already disconnected when
            // the callback runs.
            case ERROR_RTSP_MESSAGE_EXCEPTION:
            case ERROR_AUTHENTICATION_FAILED:
            case ERROR_VIDEO_CODEC_NOT_SUPPORT:
                if (isConnecting() || isRequesting()) {
                    stop();
                    mListener.onConnectionError(errCode);
                }
                break;

            case ERROR_DISCONNECTED:
                // The link is already gone, so only local state is cleared and neither TEARDOWN
                // nor disconnect is sent.
                if (isConnecting() || isRequesting()) {
                    stopByUpdateStateOnly();
                    mListener.onConnectionError(ERROR_RTSP_MESSAGE_EXCEPTION);
                } else if (isPlaying()) {
                    stopByUpdateStateOnly();
                    // 16: connection lost while streaming
                    mListener.onConnectionError(16);
                } else if (isPaused()) {
                    // just set disconnected
                    mRequestState = STATE_DISCONNECTED;
                }
                break;

            case ERROR_RECEIVE_TIMEOUT:
                // A timeout in CONNECTING is not handled here. While requesting or playing, stop()
                // runs: it sends TEARDOWN from PLAY or playing and closes the transport from
                // earlier steps.
                if (isRequesting()) {
                    stop();
                    mListener.onConnectionError(ERROR_RTSP_MESSAGE_EXCEPTION);
                } else if (isPlaying()) {
                    // may receive time out from data transmitting,
                    // try to notify user that connection is time out
                    stop();
                    // 17: timed out while streaming
                    mListener.onConnectionError(
                            17);
                }
                break;
        }
    }

    /**
     * Does the same cleanup as stop() without touching the transport, for when the link is already
     * lost.
     */
    private void stopByUpdateStateOnly() {
        mRequestState = STATE_DISCONNECTED;
        cancelUpdateSliceTrafficTask();
        updateAndNotifySliceTraffic();
        cancelKeepAliveTask();
    }

    private boolean isDisconnected() {
        return mRequestState == STATE_DISCONNECTED;
    }

    private boolean isConnecting() {
        return mRequestState == STATE_CONNECTING;
    }

    private boolean isRequesting() {
        // True from OPTIONS (1) through PLAY (5), which excludes paused and playing.
        return ((mRequestState > STATE_CONNECTING) && (mRequestState <= STATE_REQUEST_PLAY));
    }

    private boolean isPlaying() {
        return mRequestState == STATE_PLAYING;
    }

    private boolean isPaused() {
        return mRequestState == STATE_PAUSE;
    }

    private int nextPort() {
        // Returns the current port and then advances it by 2: the first call gives 9009 and the
        // next gives 9011.
        mPort += 2;
        return mPort - 2;
    }

    private void sendOPTIONS(boolean authenticationDigest) throws MissingHeaderException,
            IOException, URISyntaxException {
        Log.d(LOG_TAG, "send request : options");

        // Attaches the stored digest only when asked and passes null otherwise.
        mClient.options(new URI(mRequestURI),
                authenticationDigest ? mAuthenticationDigest : null);
    }

    private void sendDESCRIBE(boolean authentication) throws MissingHeaderException, IOException,
            URISyntaxException {
        Log.d(LOG_TAG, "send request : describe");

        mClient.describe(new URI(mRequestURI),
                authentication ? mAuthenticationDigest : null);
    }

    private void sendSETUP() throws MissingHeaderException, IOException,
            URISyntaxException {
        Log.d(LOG_TAG, "send request : setup");

        // The current SETUP state selects the resource; the SETUP overload of tryToSendRequest
        // sets that state before sending.
        MediaResource resource = mRequestState == STATE_REQUEST_SETUP_VIDEO ?
                mVideoResource : mAudioResource;

        mClient.setup(new URI(mControlURI),
                resource.port,
                resource.mediaType,
                resource.resource, resource.channel1, resource.channel2);
    }

    private void sendPLAY() throws MissingHeaderException, IOException,
            URISyntaxException {
        Log.d(LOG_TAG, "send request : play");

        mClient.play();
    }

    private void sendPAUSE() throws MissingHeaderException, IOException,
            URISyntaxException {
        Log.d(LOG_TAG, "send request : pause");

        mClient.pause();
    }

    private void sendTEARDOWN() throws MissingHeaderException, IOException,
            URISyntaxException {
        Log.d(LOG_TAG, "send request : teardown");

        mClient.teardown();
    }

    private void sendKeepAliveMessage() throws MissingHeaderException, IOException,
            URISyntaxException {
        // keep alive via OPTIONS
        Log.d(LOG_TAG, "send keep alive request : options");

        // Never carries a digest, and the state checks in response() ignore its reply.
        mClient.options(new URI(mRequestURI), null);
    }

    /**
     * Rebuilds both resources from the parsed SDP. An absent or unsupported video track returns
     * early, which leaves audio null even when audio is supported and makes the session fail with
     * ERROR_VIDEO_CODEC_NOT_SUPPORT. An audio failure only logs, and video is then set up alone.
     */
    private void setMediaResource() {
        mVideoResource = null;
        mAudioResource = null;
        if (mMediaDescriptor.getVideo().matchSupportedMediaFormat()) {
            mVideoResource = new MediaResource(0,
                    mMediaDescriptor.getVideo().trackName, nextPort());
        } else {
            String videoFormat = mMediaDescriptor.getVideo().encodingName;
            if (videoFormat.equals("none")) {
                Log.e(LOG_TAG, "video info not found");
            } else {
                Log.e(LOG_TAG, "unsupported video format: " + videoFormat);
            }
            return;
        }

        if (mMediaDescriptor.getAudio().matchSupportedMediaFormat()) {
            mAudioResource = new MediaResource(1,
                    mMediaDescriptor.getAudio().trackName, nextPort());
        } else {
            String audioFormat = mMediaDescriptor.getAudio().encodingName;
            if (audioFormat.equals("none")) {
                Log.w(LOG_TAG, "audio info not found");
            } else {
                Log.w(LOG_TAG, "unsupported audio format : " + audioFormat);
            }
        }
    }

    private boolean setAuthenticationDigest(Request request, Response response) {
        // Returns false when no digest could be built from the challenge, which response() treats
        // as an authentication failure.
        mAuthenticationDigest = RTSPMessageParser.generateAuthenticationDigest(request, response,
                mUsername, mPassword, mRequestURI);
        return (mAuthenticationDigest != null);
    }

    // mediaType 0 is video, 1 is audio
    private boolean setMediaChannel(int mediaType, Response response) {
        // Reads the interleaved channel pair the server assigned, which may differ from the pair
        // proposed in MediaResource, and stores it in the descriptor that is handed to the
        // listener at PLAY. Returns false when the pair is missing or when no resource of that
        // type was created.
        int[] channel = RTSPMessageParser.getMediaChannel(response);
        if (channel == null) {
            return false;
        }

        int channel1 = channel[0];
        int channel2 = channel[1];
        if (mediaType == 0 && mVideoResource != null) {
            Log.d(LOG_TAG, "video channel = " + channel1 + " & " + channel2);
            mMediaDescriptor.getVideo().interleavedChannel1 = channel1;
            mMediaDescriptor.getVideo().interleavedChannel2 = channel2;
            return true;
        } else if (mediaType == 1 && mAudioResource != null) {
            Log.d(LOG_TAG, "audio channel = " + channel1 + " & " + channel2);
            mMediaDescriptor.getAudio().interleavedChannel1 = channel1;
            mMediaDescriptor.getAudio().interleavedChannel2 = channel2;
            return true;
        }
        return false;
    }

}
