/*
 * Bounded FIFO of frames, filled by put and drained by get under the object lock. The limit is
 * seconds times frame rate. When exceeded, put drops a type 0 frame at the head together with the
 * type 1 frames that follow it, then appends the new frame. getBufferedTimeUs gives the time of
 * the last frame put, or -1.
 */
package com.elvefen.gmplayer.mediaqueue;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.util.Frame;

import java.util.concurrent.ConcurrentLinkedQueue;

public class VideoQueue {
    private static final String LOG_TAG = "VideoQueue";
    
    //upper bound for the frame rate.
    private static final int MAX_FRAME = 30;
    
    private final ConcurrentLinkedQueue<Frame> mQueue = new ConcurrentLinkedQueue<Frame>();
    private final int mFrameRate;
    private final int mMaxDuration;
    private int mDroppedCount;
    private long mLastestSampleTimeUs;
    private static final int SHOW_DEBUG_LOG_INTERVAL = 10;
    
    public VideoQueue(int fps) {
        this(fps, 3);
    }

    public VideoQueue(int fps, int maxDuration) {
        // A rate above 30 or not positive falls back to 30; for example fps 60 with 3 seconds
        // gives a limit of 90 frames.
        if (fps > MAX_FRAME || fps <= 0) {
            mFrameRate = MAX_FRAME;
        } else {
            mFrameRate = fps;
        }

        mMaxDuration = maxDuration;
        mDroppedCount = 0;
        mLastestSampleTimeUs = -1;
    }

    public int getDroppedCount() {
        return mDroppedCount;
    }

    public synchronized void put(Frame frame) {
        // If the head frame is neither type 0 nor type 1, nothing is dropped and the queue keeps
        // growing past the limit.
        if (mQueue.size() > (mMaxDuration * mFrameRate)) {
            //drop the oldest frame if it is an I frame when queue is full.
            final Frame oldestFrame = mQueue.peek();
            if (oldestFrame != null && oldestFrame.type == 0) {
                Log.v(LOG_TAG, "video buffer drop I");
                mDroppedCount++;
                // The count is incremented and checked before the frame is removed, so the warning
                // appears at counts 10, 20 and so on.
                maybeShowDebugLog();
                mQueue.poll();
            }
            //then remove the P frames that follow it.
            while (true) {
                // Stops at the first frame that is not type 1, which may be the next type 0 frame
                // or an empty queue.
                final Frame oldFrame = mQueue.peek();
                if(oldFrame!=null && oldFrame.type == 1){
                    Log.v(LOG_TAG, "video buffer drop P");
                    mDroppedCount++;
                    maybeShowDebugLog();
                    mQueue.poll();
                } else {
                    break;
                }
            }
        }

        mQueue.offer(frame);
        // Recorded on every put, so it tracks the newest frame even when older ones were just
        // dropped.
        mLastestSampleTimeUs = frame.time;
    }


    public synchronized Frame get() {
        Frame ret = null;
        ret = mQueue.poll();
        return ret;
    }

    public synchronized long getBufferedTimeUs() {
        return mLastestSampleTimeUs;
    }
    
    private void maybeShowDebugLog(){
        if(mDroppedCount%SHOW_DEBUG_LOG_INTERVAL == 0){
            Log.w(LOG_TAG, "video buffer drop count = " + mDroppedCount);
        }
    }
}
