package com.elvefen.gmplayer.exostub;

import unnamed.btr;
import unnamed.bts;

/**
 * Callbacks are posted to the event handler just before the renderer throws bsm.
 */
public interface PCMDirectAudioTrackRenderer$EventListener {
    void onAudioTrackInitializationError(btr error);

    void onAudioTrackWriteError(bts error);
}
