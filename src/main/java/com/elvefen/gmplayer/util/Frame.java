package com.elvefen.gmplayer.util;

/**
 * One H.264 access unit or parameter set in Annex B form (starting with 00 00 00 01), as built by
 * NALBuffer. type is 0 for an I frame, 1 for a P frame, 2 for SPS, 3 for PPS and 4 for anything
 * else; time is the presentation time in microseconds, which the players shift in place.
 */
public class Frame
{
    public byte[] data;
    public int type;
    public long time;

    public Frame(byte[] data, int type, long time)
    {
        this.data = data;
        this.type = type;
        this.time = time;
    }
}
