package com.elvefen.gmplayer.exostub;

import unnamed.btr;

/**
 * Runs on the event handler's thread and forwards the initialization error to the listener.
 */
class PCMDirectAudioTrackRenderer$1 implements Runnable {
    final PCMDirectAudioTrackRenderer renderer;
    final btr error;

    PCMDirectAudioTrackRenderer$1(PCMDirectAudioTrackRenderer renderer, btr error) {
        this.renderer = renderer;
        this.error = error;
    }

    @Override
    public void run() {
        this.renderer.eventListener.onAudioTrackInitializationError(this.error);
    }
}
