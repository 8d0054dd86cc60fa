package com.elvefen.gmplayer.audioplayer.deprecated;

import com.elvefen.gmplayer.util.AudioUnit;

/**
 * Source of audio units for AudioTrackRenderer.
 */
public interface AudioSampleExtractor {
	/**
	 * Drops units until the one at or after timeUs.
	 */
	void seekTo(Long timeUs);

	void stop();

	/**
	 * @return The next unit, or null when none is queued.
	 */
	AudioUnit read();
}
