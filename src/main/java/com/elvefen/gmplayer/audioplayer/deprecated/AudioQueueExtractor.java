/*
 * Adapts an AudioQueue to AudioSampleExtractor: each read takes the next unit from the queue, and
 * a seek discards units that come before the target time.
 */
package com.elvefen.gmplayer.audioplayer.deprecated;

import com.elvefen.gmplayer.mediaqueue.AudioQueue;
import com.elvefen.gmplayer.util.AudioUnit;

public class AudioQueueExtractor implements AudioSampleExtractor {
	private AudioQueue mAudioQueue;
	
	public AudioQueueExtractor(AudioQueue queue) {
		mAudioQueue = queue;
	}

	@Override
	public void seekTo(Long timeUs) {
		AudioUnit unit;
		// Stops once a unit's time reaches timeUs or the queue yields null; that unit is taken
		// from the queue too.
		do {
			unit = mAudioQueue.get();
			if (unit == null) {
				break;  // Queue is empty
			}
		} while (unit.time < timeUs);
	}

	@Override
	public void stop() {
	}

	@Override
	public AudioUnit read() {
		return mAudioQueue.get();
	}
}
