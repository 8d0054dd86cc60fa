/*
 * Feeds H.264 data into a MediaCodec decoder that renders straight to a Surface. setConfigurations
 * must come before initialize, which builds the codec from the stored size and submits the SPS and
 * PPS as codec-config buffers. putData puts each frame into a VideoQueue and pairs it with a
 * decode message, so the handler thread pulls one frame per message. SPS/PPS updates and stop
 * travel through the same handler queue. A consumer polls getData to render decoded buffers, and
 * the listener hears of the first shown frame and of a failed codec rebuild.
 */
package com.elvefen.gmplayer.deprecated;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.mediaqueue.VideoQueue;
import com.elvefen.gmplayer.util.Frame;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
class H264HardwareDecoder {

    private static final String    LOG_TAG_RICK = "H264HardwareDecoder";

    private final static int       MESSAGE_DECODE_FRAME = 0;
    private final static int       MESSAGE_UPDATE_SPS = 1;
    private final static int       MESSAGE_UPDATE_PPS = 2;
    private final static int       MESSAGE_STOP = 3;

    /**
     * These are dequeue timeouts in microseconds: 5 s for config buffers, 3 s for frame data and
     * 10 ms when polling output.
     */
    private final static long      INPUT_QUEUE_CONFIG_WAITING_TIME = 5000000;
    private final static long      INPUT_QUEUE_WAITING_TIME = 3000000;
    private final static long      OUTPUT_QUEUE_WAITING_TIME = 10000;

    private MediaCodec             codec;
    /**
     * Every getData call reuses this object; dequeueOutputBuffer fills it with the flags and
     * timestamp of the buffer it returns.
     */
    private MediaCodec.BufferInfo  info = new MediaCodec.BufferInfo();
    private ByteBuffer[]           codecInputBuffers;
    private ByteBuffer[]           codecOutputBuffers;

    private Surface                mSurface;
    private HandlerThread          mThread;
    private Handler                mHandler;

    /**
     * Both parameter sets are kept so that initialize, including the rebuild in _reset, can resend
     * them to a fresh codec.
     */
    byte[]                         mSPS;
    byte[]                         mPPS;

    int                            mWidth;
    int                            mHeight;

    /**
     * This timestamp goes on the end-of-stream buffer, and nothing in the class changes it from 0.
     */
    private long                   presentationTimeUs = 0;

    /**
     * Set once a type 0 frame arrives; until then putData drops frames instead of queueing them.
     */
    private boolean                mGotFirstIDR = false;
    private boolean                mFirstFrameDisplayed = false;

    VideoQueue                     mFrameDecodingQueue;

    private DecoderListener        mListener;

    public H264HardwareDecoder(DecoderListener listener, Surface surface, int queueCapacity) {
        mListener = listener;
        mSurface = surface;
        mFrameDecodingQueue = new VideoQueue(queueCapacity);

        mThread = new HandlerThread("FrameDispatcher");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_DECODE_FRAME :
                        // Each message pulls at most one frame, and a null from the queue is
                        // skipped.
                        Frame frame = mFrameDecodingQueue.get();
                        if (frame != null)
                            _putData(frame);
                        break;
                    // The new width and height are only stored and the running codec is not
                    // reconfigured; they take effect at the next initialize.
                    case MESSAGE_UPDATE_SPS:
                        mSPS = (byte[]) msg.obj;
                        mWidth = msg.arg1;
                        mHeight = msg.arg2;
                        _putConfiguration(mSPS);
                        break;
                    case MESSAGE_UPDATE_PPS:
                        mPPS = (byte[]) msg.obj;
                        _putConfiguration(mPPS);
                        break;
                    // Releases the codec and then quits the looper, which drops any messages still
                    // behind this one.
                    case MESSAGE_STOP:
                        _stop();
                        _destroy();
                        break;
                }
            }
        };

    }

    public void setConfigurations(byte[] sps, byte[] pps, int width, int height) {
        mSPS = sps;
        mPPS = pps;
        mWidth = width;
        mHeight = height;
    }

    /**
     * If any step throws, the method logs, releases the codec, quits the handler thread and
     * returns false, after which this instance handles no more messages. The input and output
     * buffer arrays cached here are indexed by the values the dequeue calls return.
     */
    public boolean initialize() {
        try {
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, mWidth, mHeight);
            String mime = mediaFormat.getString(MediaFormat.KEY_MIME);

            Log.d(LOG_TAG_RICK, "mime = " + mime + ", width = " + mWidth + ", height = " + mHeight);

            codec = MediaCodec.createDecoderByType(mime);
            codec.configure(mediaFormat, mSurface, null, 0);
            codec.start();

            codecInputBuffers = codec.getInputBuffers();
            codecOutputBuffers = codec.getOutputBuffers();

            // The SPS goes in before the PPS, and both are submitted right after start, so they
            // come ahead of any frame data.
            _putConfiguration(mSPS);
            _putConfiguration(mPPS);

            return true;
        } catch (Exception e) {
            Log.e(LOG_TAG_RICK, "Initialize media codec failed!");
            _stop();
            _destroy();
            return false;
        }
    }

    public void putConfiguration(byte[] sps, int width, int height) {
        Message message = Message.obtain();
        message.what = MESSAGE_UPDATE_SPS;
        message.obj = sps;
        message.arg1 = width;
        message.arg2 = height;
        mHandler.sendMessage(message);
    }

    public void putConfiguration(byte[] pps) {
        Message message = Message.obtain();
        message.what = MESSAGE_UPDATE_PPS;
        message.obj = pps;
        mHandler.sendMessage(message);
    }

    public void putData(Frame frame) {
        // Ensure that first frame send to the stream is an IDR.
        if (frame.type == 0)
            mGotFirstIDR = true;

        // The frame is queued before its message is sent, so each decode message finds a frame
        // waiting for it.
        if (mGotFirstIDR) {
            mFrameDecodingQueue.put(frame);
            Message message = Message.obtain();
            message.what = MESSAGE_DECODE_FRAME;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Polls the codec once, for up to 10 ms. It returns true only when a buffer was dequeued and
     * released with render set, which shows it on the Surface. Buffer-set changes, format changes,
     * timeouts and exceptions all return false, so callers poll it repeatedly. An end-of-stream
     * flag sets state.endOfMedia, and the first rendered buffer fires onFirstFrameDisplayed with
     * its timestamp.
     */
    public boolean getData(MediaState state) {
        int outputBufferIndex;
        try {
            outputBufferIndex = codec.dequeueOutputBuffer(info, OUTPUT_QUEUE_WAITING_TIME);
        } catch (Exception e) {
            Log.e(LOG_TAG_RICK, "Dequeue outputBuffer failed!");
            return false;
        }

        if (outputBufferIndex >= 0) {
            try {
                codec.releaseOutputBuffer(outputBufferIndex, true);
            } catch (Exception e) {
                Log.e(LOG_TAG_RICK, "Release outputBuffer failed!");
                return false;
            }

            if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                state.endOfMedia = true;
            }

            if (!mFirstFrameDisplayed) {
                mFirstFrameDisplayed = true;
                mListener.onFirstFrameDisplayed(info.presentationTimeUs);
            }

            return true;
        }

        // The cached output array is refreshed, although frames are rendered by index alone.
        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            try {
                codecOutputBuffers = codec.getOutputBuffers();
                Log.d(LOG_TAG_RICK, "output buffer length = " + codecOutputBuffers.length);
            } catch (Exception e) {
                Log.e(LOG_TAG_RICK, "Update output buffers failed!");
            }
            return false;
        }

        if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            try {
                Log.d(LOG_TAG_RICK, "output format : " + codec.getOutputFormat());
            } catch (Exception e) {
                Log.e(LOG_TAG_RICK, "Update output format failed!");
            }
            return false;
        }

        // INFO_TRY_AGAIN_LATER
        return false;
    }

    /**
     * Sent to the front of the queue so the codec is released before any waiting frames are
     * submitted.
     */
    public void stop() {
        Message message = Message.obtain();
        message.what = MESSAGE_STOP;
        mHandler.sendMessageAtFrontOfQueue(message);
    }

    /**
     * Runs on the caller's thread, not the handler thread; if no input buffer frees up within 3 s,
     * no end-of-stream marker is sent.
     */
    public void notifyEndOfStream() {
        int inputBufferIndex = codec.dequeueInputBuffer(INPUT_QUEUE_WAITING_TIME);
        if (inputBufferIndex >= 0)
            codec.queueInputBuffer(inputBufferIndex, 0, 0, presentationTimeUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }

    /** Internal methods **/
    final void _putConfiguration(byte[] data) {
        // A failed dequeue leaves the index at -1, so the config data is skipped rather than
        // retried.
        int inputBufferIndex = -1;
        try {
            inputBufferIndex = codec.dequeueInputBuffer(INPUT_QUEUE_CONFIG_WAITING_TIME);
        } catch (Exception e) {
            Log.e(LOG_TAG_RICK, "Dequeue inputBuffer failed!");
        }

        if (inputBufferIndex >= 0) {
            // clear resets the position to 0 so the data is written from the start of the cached
            // input buffer.
            ByteBuffer inputBuffer = codecInputBuffers[inputBufferIndex];
            inputBuffer.clear();

            inputBuffer.put(data);
            int dataLength = data.length;
            try {
                // The buffer is flagged as codec config with timestamp 0, so the codec takes it as
                // SPS/PPS rather than a frame.
                codec.queueInputBuffer(inputBufferIndex, 0, dataLength, 0, MediaCodec.BUFFER_FLAG_CODEC_CONFIG);
            } catch (Exception e) {
                Log.e(LOG_TAG_RICK, "Queue inputBuffer failed!");
            }
        }
    }

    final void _putData(Frame frame) {
        _putData(frame, 0, frame.data.length);
    }

    /**
     * A dequeue that throws triggers a full rebuild through _reset, and the index stays -1 so the
     * frame is dropped; a plain timeout also drops it.
     */
    private void _putData(Frame frame, int offset, int length) {
        int inputBufferIndex = -1;
        try {
            inputBufferIndex = codec.dequeueInputBuffer(INPUT_QUEUE_WAITING_TIME);
        } catch (Exception e) {
            Log.e(LOG_TAG_RICK, "Dequeue inputBuffer failed!");
            _reset();
        }
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = codecInputBuffers[inputBufferIndex];
            inputBuffer.clear();

            inputBuffer.put(frame.data, offset, length);
            int dataLength = frame.data.length;
            try {
                // The frame's own time becomes the presentation timestamp that getData later reads
                // from info.
                codec.queueInputBuffer(inputBufferIndex, 0, dataLength, frame.time, 0);
            } catch (Exception e) {
                Log.e(LOG_TAG_RICK, "Queue inputBuffer failed!");
            }
        }
    }

    /**
     * Failures are logged and not rethrown, so the callers still go on to _destroy or to
     * rebuilding.
     */
    final void _stop() {
        try {
            codec.stop();
            codec.release();
        } catch (Exception e) {
            Log.e(LOG_TAG_RICK, "Stop media codec failed!");
        }
    }

    final void _destroy() {
        mThread.quit();
    }

    /**
     * Runs on the handler thread. Decode messages and queued frames are removed together so that
     * each message still matches one frame after the rebuild. The codec is then released and
     * rebuilt from the stored SPS, PPS and size, and the listener is told if that fails.
     */
    private void _reset() {
        mHandler.removeMessages(MESSAGE_DECODE_FRAME);
        while (mFrameDecodingQueue.get() != null) {
            // Drop the frames whose decode messages were removed.
        }
        _stop();
        if (!initialize()) {
            mListener.onInitializeCodecFailed();
        }
    }
}
