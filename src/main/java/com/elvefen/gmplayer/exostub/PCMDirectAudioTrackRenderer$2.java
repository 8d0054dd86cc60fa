package com.elvefen.gmplayer.exostub;

import unnamed.bts;

/**
 * Runs on the event handler's thread and forwards the write error to the listener.
 */
class PCMDirectAudioTrackRenderer$2 implements Runnable {
    final PCMDirectAudioTrackRenderer renderer;
    final bts error;

    PCMDirectAudioTrackRenderer$2(PCMDirectAudioTrackRenderer renderer, bts error) {
        this.renderer = renderer;
        this.error = error;
    }

    @Override
    public void run() {
        this.renderer.eventListener.onAudioTrackWriteError(this.error);
    }
}
