/*
 * Decodes H.264 NAL units in software through the ffmpeg wrapper and draws the images on a Surface
 * through a SurfaceDisplayer. initialize starts the codec and feeds it the SPS and PPS. putData
 * queues frames and sends one decode message per frame. The handler thread decodes each frame into
 * a shared pixel buffer, hands it to the displayer and keeps it as the latest image for getData.
 * Parameter updates and stop pass through the same handler, and stop logs counts of received and
 * displayed frames.
 */
package com.elvefen.gmplayer.deprecated;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.Surface;

import com.WelnoRel.ffmpeg;
import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.mediaqueue.VideoQueue;
import com.elvefen.gmplayer.util.Frame;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

class H264SoftwareDecoder {

    private static final String     LOG_TAG = "H264SoftwareDecoder";

    private final static int        MESSAGE_DECODE_FRAME = 0;
    private final static int        MESSAGE_UPDATE_SPS = 1;
    private final static int        MESSAGE_UPDATE_PPS = 2;
    private final static int        MESSAGE_STOP = 4;

    private DecoderListener         mListener;

    HandlerThread                   mThread;
    private Handler                 mHandler;

    ffmpeg                          mH264Codec;

    private int                     mWidth;
    private int                     mHeight;

    VideoQueue                      mVideogQueue;
    SurfaceDisplayer                mSurfaceDisplayer;

    private byte[]                  mSPS;
    private byte[]                  mPPS;

    private int                     mReceivedFrame = 0;
    private int                     mDisplayedImage = 0;

    private boolean                 mGotFirstIDR = false;
    private boolean                 mFirstFrameDisplayed = false;

    /**
     * This buffer is replaced, not resized, whenever updateSPS changes the size.
     */
    private byte[]                  mImagePixel;

    /**
     * Holds at most one entry, the latest image, and this object's lock guards it across putData,
     * getData and storeData.
     */
    private List<byte[]>            mDecodeList;

    public H264SoftwareDecoder(DecoderListener listener, int width, int height, Surface surface, int queueCapacity) {
        mListener = listener;
        mWidth = width;
        mHeight = height;
        // Two bytes per pixel, so 640x480 gives 640*480*2 = 614400 bytes.
        mImagePixel = new byte[mWidth * mHeight * 2];
        mVideogQueue = new VideoQueue(queueCapacity);
        mDecodeList = new ArrayList<byte[]>();
        mSurfaceDisplayer = new SurfaceDisplayer(width, height, surface);

        mThread = new HandlerThread("SoftwareDecoder");
        mThread.start();
        mHandler = new Handler(mThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_DECODE_FRAME:
                        Frame frame = mVideogQueue.get();
                        if (frame != null)
                            decodeData(frame);
                        break;
                    case MESSAGE_UPDATE_SPS:
                        updateSPS((byte[])msg.obj, msg.arg1, msg.arg2);
                        break;
                    case MESSAGE_UPDATE_PPS:
                        updatePPS((byte[])msg.obj);
                        break;
                    // Sent to the front of the queue, so this teardown runs before pending frames;
                    // quitting the looper discards any decode messages left.
                    case MESSAGE_STOP:
                        mThread.quit();
                        mH264Codec.Destroy();
                        mSurfaceDisplayer.stop();
                        mSurfaceDisplayer = null;
                        showDisplayedRate();
                        break;
                }
            }
        };
    }

    /**
     * Must be called before any frame arrives, because decode messages use mH264Codec; returns
     * false when Init returns -1.
     */
    public boolean initialize(byte[] sps, byte[] pps) {
        mSPS = sps;
        mPPS = pps;
        mH264Codec = new ffmpeg();
        if (mH264Codec.Init(mWidth, mHeight) == -1) {
            Log.e(LOG_TAG, "Initialize ffmpeg codec failed!");
            return false;
        }
        putMetadata(mSPS);
        putMetadata(mPPS);

        return true;
    }

    public void updateParameter(byte[] sps, int width, int height) {
        Message message = Message.obtain();
        message.what = MESSAGE_UPDATE_SPS;
        message.obj = sps;
        message.arg1 = width;
        message.arg2 = height;
        mHandler.sendMessage(message);
    }

    public void updateParameter(byte[] pps) {
        Message message = Message.obtain();
        message.what = MESSAGE_UPDATE_PPS;
        message.obj = pps;
        mHandler.sendMessage(message);
    }

    public synchronized void putData(Frame frame) {
        // Ensure that first frame send to the stream is an IDR.
        if (frame.type == 0)
            mGotFirstIDR = true;

        if (mGotFirstIDR) {
            mVideogQueue.put(frame);
            mReceivedFrame += 1;

            Message message = Message.obtain();
            message.what = MESSAGE_DECODE_FRAME;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Returns the latest image only once, and later calls return null until another frame is
     * decoded. wrap shares mImagePixel rather than copying it, so later decodes overwrite what the
     * caller holds.
     */
    public synchronized ByteBuffer getData() {
        if (mDecodeList.size() > 0)
            return ByteBuffer.wrap(mDecodeList.remove(0));

        return null;
    }

    public void stop() {
        Message message = Message.obtain();
        message.what = MESSAGE_STOP;
        mHandler.sendMessageAtFrontOfQueue(message);
    }

    /** Internal methods **/
    private void putMetadata(byte[] metadata) {
        // Parameter sets go through the same decode call, with a one-byte output buffer whose
        // contents are ignored.
        byte[] unusedBuffer = new byte[1];
        mH264Codec.DecoderNal(metadata, metadata.length, unusedBuffer);
    }

    final void decodeData(Frame frame) {
        // A positive result is taken as a full image in mImagePixel; zero or less leaves the
        // counts and the display unchanged.
        int displayableSize = mH264Codec.DecoderNal(frame.data, frame.data.length, mImagePixel);
        if (displayableSize > 0) {
            storeData();
            // mDisplayedImage counts only images the displayer accepted, and the first accepted
            // image fires onFirstFrameDisplayed with the frame's time.
            if (mSurfaceDisplayer.display(ByteBuffer.wrap(mImagePixel))) {
                mDisplayedImage += 1;

                if (!mFirstFrameDisplayed) {
                    mFirstFrameDisplayed = true;
                    mListener.onFirstFrameDisplayed(frame.time);
                }
            }
        }
    }

    private synchronized void storeData() {
        mDecodeList.clear();
        mDecodeList.add(mImagePixel);
    }

    /**
     * Rebuilds the displayer, the pixel buffer and the codec for the new size, then feeds both
     * parameter sets again, with the current PPS after the new SPS. If Init fails, the listener is
     * told and no metadata is fed.
     */
    final void updateSPS(byte[] sps, int width, int height) {
        mSPS = sps;
        mWidth = width;
        mHeight = height;
        mSurfaceDisplayer.updateResolution(mWidth, mHeight);
        mImagePixel = new byte[mWidth * mHeight * 2];

        mH264Codec.Destroy();
        mH264Codec = new ffmpeg();
        if (mH264Codec.Init(mWidth, mHeight) == -1) {
            mListener.onInitializeCodecFailed();
            Log.e(LOG_TAG, "Initialize ffmpeg codec failed!");
            return;
        }

        putMetadata(mSPS);
        putMetadata(mPPS);
    }

    /**
     * The new PPS goes to the running codec without a rebuild.
     */
    final void updatePPS(byte[] pps) {
        mPPS = pps;
        putMetadata(mPPS);
    }

    /**
     * For example, 100 received and 95 displayed logs 0.95; with nothing received, the float
     * division gives NaN.
     */
    final void showDisplayedRate() {
        Log.d(LOG_TAG, "frame received/displayed : " + mReceivedFrame + "/" + mDisplayedImage + ", displayed rate = " + (float)mDisplayedImage / mReceivedFrame);
    }
}
