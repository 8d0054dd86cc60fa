/*
 * Bounded FIFO of audio units shared between a producer calling put and a consumer calling get,
 * all under the object lock. When it exceeds its limit the oldest unit is dropped and counted, so
 * the newest audio is always kept. getBufferedTimeUs reports the time of the last unit put, -1
 * before any.
 */
package com.elvefen.gmplayer.mediaqueue;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.util.AudioUnit;

import java.util.concurrent.ConcurrentLinkedQueue;

public class AudioQueue {
    private static final String LOG_TAG = "AudioQueue";
    
    //audio units allowed per second of max duration.
    private static final int MAX_AUDIO_UNIT = 100;
    
    private final ConcurrentLinkedQueue<AudioUnit> mQueue = new ConcurrentLinkedQueue<AudioUnit>();
    /**
     * Maximum length in seconds; the queue limit is this times 100.
     */
    private final int mMaxDuration;
    private int mDroppedCount;
    /**
     * Time of the last unit put, unaffected by get or drops.
     */
    private long mLastestSampleTimeUs;
    private static final int SHOW_DEBUG_LOG_INTERVAL = 10;
    
    public AudioQueue() {
        this(3);
    }

    public AudioQueue(int maxDuration) {
        mMaxDuration = maxDuration;
        mDroppedCount = 0;
        mLastestSampleTimeUs = -1;
    }

    public int getDroppedCount() {
        return mDroppedCount;
    }

    public synchronized void put(AudioUnit audioUnit) {
        // With the default of 3 seconds the limit is 300; only when size is above it is the oldest
        // unit removed, so the queue holds at most 301 units.
        if (mQueue.size() > (mMaxDuration * MAX_AUDIO_UNIT)) {
            Log.v(LOG_TAG, "audio buffer drop");
            mDroppedCount++;
            mQueue.poll();
            //remove the oldest data.
            maybeShowDebugLog();
        }

        mQueue.offer(audioUnit);
        mLastestSampleTimeUs = audioUnit.time;

    }


    public synchronized AudioUnit get() {
        AudioUnit ret = null;
        ret = mQueue.poll();
        return ret;
    }


    public synchronized long getBufferedTimeUs() {
        return mLastestSampleTimeUs;
    }
    
    private void maybeShowDebugLog(){
        // Warns on every tenth drop.
        if(mDroppedCount%SHOW_DEBUG_LOG_INTERVAL == 0){
            Log.w(LOG_TAG, "audio buffer drop count = " + mDroppedCount);
        }
    }

}
