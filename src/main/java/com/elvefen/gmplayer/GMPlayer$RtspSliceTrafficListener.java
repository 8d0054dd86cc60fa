package com.elvefen.gmplayer;

/**
 * Invoked on the constructing thread; the interval is capped at 600.
 */
public interface GMPlayer$RtspSliceTrafficListener {

    void onInfoUpdated(GMPlayer$RtspSliceTraffic sliceTraffic);
}
