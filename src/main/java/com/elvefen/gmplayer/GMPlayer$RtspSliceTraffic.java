package com.elvefen.gmplayer;

/**
 * Holds raw counters only; unlike RtspSliceInfo, it derives no rates.
 */
public class GMPlayer$RtspSliceTraffic {

    public final long durationMs;
    public final long receivedData;
    public final long sentData;

    public GMPlayer$RtspSliceTraffic(final long durationMs, final long receivedData, final long sentData) {

        this.durationMs = durationMs;
        this.receivedData = receivedData;
        this.sentData = sentData;
    }
}
