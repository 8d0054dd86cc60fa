package com.elvefen.gmplayer;

/**
 * Called on the thread that constructed the GMPlayer; for player-side stops, extra holds a
 * STOP_CAUSE value.
 */
public interface GMPlayer$Listener {

    void onStateChanged(int newState, int... extra);

    void onVideoSizeChanged(int width, int height);
}
