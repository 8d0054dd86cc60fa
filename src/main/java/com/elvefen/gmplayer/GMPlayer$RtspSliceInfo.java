package com.elvefen.gmplayer;

/**
 * Derived rates are computed once here. If durationMs is 0 or less, all five are -1. For example,
 * 30 frames over 1000 gives 30.0; videoData 250000 over 2000 gives 250000*8/2000 = 1000, truncated
 * to int. Loss is lost*100/(received+lost): 5 lost and 95 received gives 5.0. With no packets at
 * all, float division gives NaN.
 */
public class GMPlayer$RtspSliceInfo {

    public final long durationMs;
    public final int videoFrame;
    public final long videoData;
    public final int videoPacket;
    public final int videoLostPacket;

    public final long audioData;
    public final int audioPacket;
    public final int audioLostPacket;

    public final float videoFrameRate;
    public final int videoBitRate;
    public final int audioBitRate;
    public final float videoPacketLostPercentage;
    public final float audioPacketLostPercentage;

    public GMPlayer$RtspSliceInfo(final long durationMs,
                           final int videoFrame, final long videoData, final int videoPacket, final int videoLostPacket,
                           final long audioData, final int audioPacket, final int audioLostPacket) {

        this.durationMs = durationMs;
        this.videoFrame = videoFrame;
        this.videoData = videoData;
        this.videoPacket = videoPacket;
        this.videoLostPacket = videoLostPacket;
        this.audioData = audioData;
        this.audioPacket = audioPacket;
        this.audioLostPacket = audioLostPacket;

        if (durationMs <= 0) {
            this.videoFrameRate = -1;

            this.videoBitRate = -1;
            this.audioBitRate = -1;
            this.videoPacketLostPercentage = -1;
            this.audioPacketLostPercentage = -1;
        } else {
            this.videoFrameRate = (videoFrame * 1000.0f) / durationMs;

            this.videoBitRate = (int) (videoData * 8 / durationMs);
            this.audioBitRate = (int) (audioData * 8 / durationMs);

            this.videoPacketLostPercentage = (videoLostPacket * 100.0f) / (videoPacket + videoLostPacket);
            this.audioPacketLostPercentage = (audioLostPacket * 100.0f) / (audioPacket + audioLostPacket);
        }
    }
}
