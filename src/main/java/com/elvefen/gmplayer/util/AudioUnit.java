package com.elvefen.gmplayer.util;

/**
 * One audio access unit taken from an RTP packet. type is 0 for G.711 (PCMA/PCMU) bytes and 1 for
 * a raw AAC frame; time is the presentation time in microseconds; continuous is false when the
 * unit follows a gap in the packet sequence.
 */
public class AudioUnit
{
    public final byte[] data;
    public final int type;
    public long time;
    public final boolean continuous;

    public AudioUnit(byte[] data, int type, long time, boolean continuous)
    {
        this.data = data;
        this.type = type;
        this.time = time;
        this.continuous = continuous;
    }
}
