/*
 * Decodes video with a MediaCodec straight onto a Surface and decides, for each decoded buffer,
 * whether to skip, drop, hold or release it to the screen, based on how early or late it is
 * against the playback position. Messages sent to handleMessage set the surface, the lateness
 * limit or request a screenshot. Changing the surface releases the codec, and the base renderer
 * creates a new one through shouldInitCodec and configureCodec once a valid surface is present.
 * Frame timing can be adjusted by an optional FrameReleaseTimeHelper. Size, first-draw,
 * dropped-frame and screenshot events are posted to the event handler with the values captured at
 * posting time. renderedFirstFrame and joiningDeadlineUs are reset by onEnabled and seekTo, and
 * isReady reads them to decide readiness.
 */
package com.elvefen.gmplayer.exostub;

import android.media.MediaCodec;
import android.media.MediaCrypto;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Surface;

import com.elvefen.gmplayer.advancedfunction.Screenshot;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.drm.DrmSessionManager;
import com.google.android.exoplayer.util.MimeTypes;

import java.nio.ByteBuffer;

/**
 * Video renderer: decodes to the Surface given by message 1 and releases each frame when the
 * playback position reaches it. The first frame after enable or seek is shown at once. Messages:
 * 1 sets the Surface; 2 sets, in milliseconds, how late a frame may be and still be shown (later
 * frames are dropped); 3 captures the last key frame to a JPEG (ScreenshotParams).
 */
public class GMMediaCodecVideoTrackRenderer extends GMMediaCodecTrackRenderer {

    public interface EventListener extends GMMediaCodecTrackRenderer.EventListener {
        /**
         * count is the number of frames dropped since the last report; elapsed is the milliseconds
         * since counting began.
         */
        void onDroppedFrames(int count, long elapsed);
        /**
         * width and height come from the decoder's crop or size keys, or from the source format
         * when the decoder reports neither.
         */
        void onVideoSizeChanged(int width, int height, float pixelWidthHeightRatio);
        /**
         * The first frame after a surface was set, or after enable or seek, was drawn;
         * renderedTime is that frame's presentation time in microseconds.
         */
        void onDrawnToSurface(Surface surface, long renderedTime);
        /**
         * @param fileFullPath The JPEG written, or null when no frame could be captured.
         */
        void onScreenshotFinished(String fileFullPath);
    }

    /**
     * Adjusts the time at which a frame is released to the surface, e.g. to the display's vsync.
     */
    public interface FrameReleaseTimeHelper {
        /**
         * Called from onEnabled.
         */
        void enable();
        /**
         * Called from onDisabled.
         */
        void disable();
        /**
         * Returns a release time in nanoseconds; the renderer works out earliness again from the
         * gap between this time and now.
         */
        long adjustReleaseTime(long framePresentationTimeUs, long unadjustedReleaseTimeNs);
    }

    /**
     * The four fields are passed unchanged to Screenshot along with the last key frame.
     */
    public static class ScreenshotParams {
        public String folderName;
        public String deviceName;
        public String userName;
        public boolean isThumbnail;
    }

    /**
     * Any other message type goes to the base renderer.
     */
    public static final int MSG_SET_SURFACE = 1;
    public static final int MSG_SET_MAX_DELAY = 2;
    public static final int MSG_SCREENSHOT = 3;

    /**
     * 30 ms; by default a frame more than 30 ms late is dropped.
     */
    private static final long DEFAULT_MAX_DELAY_US = 30000;

    /**
     * May be null, in which case release times are used unadjusted.
     */
    private final FrameReleaseTimeHelper frameReleaseTimeHelper;
    private final EventListener eventListener;
    private final int videoScalingMode;
    /**
     * Converted from the constructor's milliseconds; 0 or less means no joining window.
     */
    private final long allowedJoiningTimeUs;
    /**
     * Dropped frames are reported early when the count reaches exactly this value. Since the count
     * is incremented before the check, 0 or less never matches, so drops are then reported only on
     * stop.
     */
    private final int maxDroppedFrameCountToNotify;

    private Surface surface;
    /**
     * Reset on a new surface, on enable and on seek, so each of these produces one
     * onDrawnToSurface.
     */
    private boolean reportedDrawnToSurface;
    private boolean renderedFirstFrame;
    /**
     * -1 means no deadline; otherwise an elapsedRealtime value in microseconds.
     */
    private long joiningDeadlineUs = -1;
    /**
     * Changed by MSG_SET_MAX_DELAY.
     */
    private long maxDelayUs = DEFAULT_MAX_DELAY_US;
    private int droppedFrameCount;
    /**
     * Milliseconds from elapsedRealtime; set on start and after each report.
     */
    private long droppedFrameAccumulationStartTimeMs;

    /**
     * Taken from the input format; 1 when the format gives no ratio.
     */
    private float pixelWidthHeightRatio = 1;
    /**
     * -1 until an output format or the source format supplies a size.
     */
    private int currentWidth = -1;
    private int currentHeight = -1;
    /**
     * Holds the last size sent, so an event is posted only when the size changes.
     */
    private int lastReportedWidth = -1;
    private int lastReportedHeight = -1;

    public GMMediaCodecVideoTrackRenderer(SampleSource source, DrmSessionManager drmSessionManager,
                                          boolean playClearSamplesWithoutKeys, int videoScalingMode, long allowedJoiningTimeMs,
                                          FrameReleaseTimeHelper frameReleaseTimeHelper, Handler eventHandler,
                                          EventListener eventListener, int maxDroppedFrameCountToNotify) {
        super(source, drmSessionManager, playClearSamplesWithoutKeys, eventHandler, eventListener);
        this.videoScalingMode = videoScalingMode;
        // For example, 5000 ms becomes 5,000,000 µs.
        this.allowedJoiningTimeUs = allowedJoiningTimeMs * 1000;
        this.frameReleaseTimeHelper = frameReleaseTimeHelper;
        this.eventListener = eventListener;
        this.maxDroppedFrameCountToNotify = maxDroppedFrameCountToNotify;
    }

    @Override
    protected boolean handlesMimeType(String mimeType) {
        // The top-level type of "video/avc" is "video", so it passes here if the base renderer
        // accepts it too.
        return MimeTypes.getTopLevelType(mimeType).equals("video") && super.handlesMimeType(mimeType);
    }

    @Override
    protected void onEnabled(long positionUs, boolean joining) {
        super.onEnabled(positionUs, joining);
        renderedFirstFrame = false;
        reportedDrawnToSurface = false;
        // For example, at an elapsedRealtime of 10,000 ms with 5000 ms allowed, the deadline is
        // 15,000,000 µs.
        joiningDeadlineUs = (joining && allowedJoiningTimeUs > 0)
                ? SystemClock.elapsedRealtime() * 1000 + allowedJoiningTimeUs : -1;
        if (frameReleaseTimeHelper != null) {
            frameReleaseTimeHelper.enable();
        }
    }

    @Override
    protected void seekTo(long positionUs) {
        super.seekTo(positionUs);
        renderedFirstFrame = false;
        reportedDrawnToSurface = false;
        joiningDeadlineUs = -1;
    }

    @Override
    protected boolean isReady() {
        // Ready once the base is ready and a frame has been shown. It is also ready when no codec
        // exists yet, for example before a surface is set, because then there is no frame to wait
        // for.
        if (super.isReady() && (renderedFirstFrame || !codecInitialized())) {
            joiningDeadlineUs = -1;
            return true;
        }
        if (joiningDeadlineUs == -1) {
            return false;
        }
        // Within the joining window the renderer reports ready even without a frame. Past the
        // deadline, the deadline is cleared and readiness returns to the normal rule.
        if (SystemClock.elapsedRealtime() * 1000 < joiningDeadlineUs) {
            return true;
        }
        joiningDeadlineUs = -1;
        return false;
    }

    @Override
    protected void onStarted() {
        super.onStarted();
        // Dropped-frame counting starts again on each start.
        droppedFrameCount = 0;
        droppedFrameAccumulationStartTimeMs = SystemClock.elapsedRealtime();
    }

    @Override
    protected void onStopped() {
        joiningDeadlineUs = -1;
        // Reports any drops still pending before the base stops.
        maybeNotifyDroppedFrameCount();
        super.onStopped();
    }

    @Override
    protected void onDisabled() {
        // Clearing the reported size makes the next enable post onVideoSizeChanged again.
        currentWidth = -1;
        currentHeight = -1;
        lastReportedWidth = -1;
        lastReportedHeight = -1;
        if (frameReleaseTimeHelper != null) {
            frameReleaseTimeHelper.disable();
        }
        super.onDisabled();
    }

    @Override
    public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
        if (messageType == MSG_SET_SURFACE) {
            setSurface((Surface) message);
        } else if (messageType == MSG_SET_MAX_DELAY) {
            // The message must be an Integer number of milliseconds; for example, 50 gives 50,000
            // µs.
            maxDelayUs = ((Integer) message) * 1000L;
        } else if (messageType == MSG_SCREENSHOT) {
            screenshot((ScreenshotParams) message);
        } else {
            super.handleMessage(messageType, message);
        }
    }

    private void setSurface(Surface surface) {
        // Setting the same surface again, including null twice, changes nothing.
        if (this.surface == surface) {
            return;
        }
        this.surface = surface;
        reportedDrawnToSurface = false;
        // The codec is bound to its surface, so it is created again for the new one.
        int state = getState();
        // A codec can exist only in these states.
        if (state == TrackRenderer.STATE_ENABLED || state == TrackRenderer.STATE_STARTED) {
            releaseCodec();
        }
    }

    @Override
    protected boolean shouldInitCodec() {
        // Without a valid surface no codec is created.
        return super.shouldInitCodec() && surface != null && surface.isValid();
    }

    @Override
    protected void configureCodec(MediaCodec codec, android.media.MediaFormat format, MediaCrypto crypto) {
        // Flags 0 configures a decoder rendering to surface.
        codec.configure(format, surface, crypto, 0);
        codec.setVideoScalingMode(videoScalingMode);
    }

    @Override
    protected void onInputFormatChanged(MediaFormatHolder holder) {
        super.onInputFormatChanged(holder);
        // A missing format counts as NO_VALUE, which then becomes a ratio of 1.
        float ratio = holder.format == null ? MediaFormat.NO_VALUE : holder.format.pixelWidthHeightRatio;
        pixelWidthHeightRatio = ratio == MediaFormat.NO_VALUE ? 1 : ratio;
    }

    @Override
    protected void onOutputFormatChanged(android.media.MediaFormat outputFormat) {
        if (outputFormat.containsKey("crop-right") && outputFormat.containsKey("crop-left")
                && outputFormat.containsKey("crop-bottom") && outputFormat.containsKey("crop-top")) {
            // Crop bounds are inclusive; crop-left 0 and crop-right 1919 give a width of 1920.
            currentWidth = outputFormat.getInteger("crop-right") - outputFormat.getInteger("crop-left") + 1;
            currentHeight = outputFormat.getInteger("crop-bottom") - outputFormat.getInteger("crop-top") + 1;
        } else if (outputFormat.containsKey(android.media.MediaFormat.KEY_WIDTH)
                && outputFormat.containsKey(android.media.MediaFormat.KEY_HEIGHT)) {
            currentWidth = outputFormat.getInteger(android.media.MediaFormat.KEY_WIDTH);
            currentHeight = outputFormat.getInteger(android.media.MediaFormat.KEY_HEIGHT);
        } else if (getFormat() != null) {
            // A decoder that reports no size keeps the size the source gave.
            currentWidth = getFormat().width;
            currentHeight = getFormat().height;
        }
    }

    @Override
    protected boolean processOutputBuffer(long positionUs, long elapsedRealtimeUs, MediaCodec codec,
                                          ByteBuffer buffer, MediaCodec.BufferInfo bufferInfo, int bufferIndex,
                                          boolean shouldSkip) {
        // A skipped buffer is returned without being drawn and is counted apart from drops.
        if (shouldSkip) {
            codec.releaseOutputBuffer(bufferIndex, false);
            codecCounters.skippedOutputBufferCount++;
            return true;
        }

        // The first frame is drawn regardless of its time or the renderer state, so a picture
        // appears while paused after enable or seek.
        if (!renderedFirstFrame) {
            renderOutputBuffer(codec, bufferIndex, bufferInfo.presentationTimeUs);
            renderedFirstFrame = true;
            return true;
        }

        // While not started the buffer is held by returning false.
        if (getState() != TrackRenderer.STATE_STARTED) {
            return false;
        }

        // How early the frame is, measured from now rather than from the start of this loop.
        long elapsedSinceStartOfLoopUs = SystemClock.elapsedRealtime() * 1000 - elapsedRealtimeUs;
        // For example, with a presentation time of 1,000,000, a position of 960,000 and 5,000 µs
        // spent since the loop began, earlyUs is 35,000.
        long earlyUs = bufferInfo.presentationTimeUs - positionUs - elapsedSinceStartOfLoopUs;
        long systemTimeNs = System.nanoTime();
        long unadjustedFrameReleaseTimeNs = systemTimeNs + earlyUs * 1000;
        long adjustedReleaseTimeNs = frameReleaseTimeHelper == null ? unadjustedFrameReleaseTimeNs
                : frameReleaseTimeHelper.adjustReleaseTime(bufferInfo.presentationTimeUs, unadjustedFrameReleaseTimeNs);
        // Earliness is recomputed from the adjusted time, so the helper's shift decides whether
        // the frame is dropped, waited for or held.
        earlyUs = (adjustedReleaseTimeNs - systemTimeNs) / 1000;

        // With the default limit, earlyUs of -40,000 is below -30,000, so the frame is dropped;
        // -20,000 is still drawn at once.
        if (earlyUs < -maxDelayUs) {
            // Too late to be shown.
            codec.releaseOutputBuffer(bufferIndex, false);
            codecCounters.droppedOutputBufferCount++;
            droppedFrameCount++;
            // Equality triggers one report at the threshold; the report resets the count, so the
            // next batch counts up from zero.
            if (droppedFrameCount == maxDroppedFrameCountToNotify) {
                maybeNotifyDroppedFrameCount();
            }
            return true;
        }

        // Frames 30 ms or more early are held. Between 11 and 30 ms early the thread sleeps; for
        // example, 25,000 µs early sleeps 15 ms and then draws. At 11 ms or less, including late
        // frames within the limit, the frame is drawn at once.
        if (earlyUs < 30000) {
            if (earlyUs > 11000) {
                // Sleep until about 10 ms before the frame is due.
                try {
                    Thread.sleep((earlyUs - 10000) / 1000);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set; the frame is still drawn.
                    Thread.currentThread().interrupt();
                }
            }
            renderOutputBuffer(codec, bufferIndex, bufferInfo.presentationTimeUs);
            return true;
        }

        // Too early; kept for a later call.
        return false;
    }

    private void renderOutputBuffer(MediaCodec codec, int bufferIndex, long presentationTimeUs) {
        // When no output format has given a size, the source format's size is used.
        if (currentWidth == -1 && getFormat() != null) {
            currentWidth = getFormat().width;
            currentHeight = getFormat().height;
        }
        maybeNotifyVideoSizeChanged();
        // true renders the buffer to the configured surface.
        codec.releaseOutputBuffer(bufferIndex, true);
        codecCounters.renderedOutputBufferCount++;
        if (!reportedDrawnToSurface) {
            reportedDrawnToSurface = true;
            // Passes the surface now set, with the presentation time of the frame drawn.
            notifyDrawnToSurface(surface, presentationTimeUs);
        }
    }

    private void screenshot(final ScreenshotParams params) {
        // null when the base renderer holds no key frame; the listener then gets a null path.
        byte[] frame = getLastKeyFrame();
        if (frame == null) {
            notifyScreenshotFinished(null);
            return;
        }
        // Decoded with ffmpeg on the "Screenshot" thread; the path comes back on the event handler.
        new Screenshot(new Screenshot.Listener() {
            @Override
            public void onFinishScreenshot(String path) {
                notifyScreenshotFinished(path);
            }
        }, frame, params.isThumbnail, params.folderName, params.deviceName, params.userName, true);
    }

    private void maybeNotifyVideoSizeChanged() {
        // When no listener or handler is set, nothing is recorded as reported either.
        if (eventHandler == null || eventListener == null
                || (lastReportedWidth == currentWidth && lastReportedHeight == currentHeight)) {
            return;
        }
        final int width = currentWidth;
        final int height = currentHeight;
        // The values are copied to finals so the posted runnable sees the size as it was at
        // posting time.
        final float ratio = pixelWidthHeightRatio;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onVideoSizeChanged(width, height, ratio);
            }
        });
        lastReportedWidth = width;
        lastReportedHeight = height;
    }

    private void notifyDrawnToSurface(final Surface surface, final long renderedTime) {
        if (eventHandler == null || eventListener == null) {
            return;
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onDrawnToSurface(surface, renderedTime);
            }
        });
    }

    private void maybeNotifyDroppedFrameCount() {
        // A zero count is not reported.
        if (eventHandler == null || eventListener == null || droppedFrameCount == 0) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        final int countToNotify = droppedFrameCount;
        final long elapsedToNotify = now - droppedFrameAccumulationStartTimeMs;
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onDroppedFrames(countToNotify, elapsedToNotify);
            }
        });
        // The count and window start again, so the next report covers only newer drops.
        droppedFrameCount = 0;
        droppedFrameAccumulationStartTimeMs = now;
    }

    private void notifyScreenshotFinished(final String path) {
        // With no handler or listener the result is discarded.
        if (eventHandler == null || eventListener == null) {
            return;
        }
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                eventListener.onScreenshotFinished(path);
            }
        });
    }
}
