package com.elvefen.gmplayer;

/**
 * Invoked only when set, at an interval GMPlayer caps at 600.
 */
public interface GMPlayer$RtspSliceInfoListener {

    void onEntireSessionInfoUpdated(GMPlayer$RtspSliceInfo sessionSliceInfo);

    void onInfoUpdated(GMPlayer$RtspSliceInfo sliceInfo);
}
