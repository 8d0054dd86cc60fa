package com.elvefen.gmplayer.codec;

/**
 * Audio encoder abstract class: turns 16-bit PCM samples into a coded byte stream.
 */
public abstract class AudioEncoder {
    /**
     * Encodes the samples and keeps the result for get().
     */
    public abstract void put(short[] data);

    /**
     * @return The bytes encoded by the last put(), or null before the first one.
     */
    public abstract byte[] get();

    public abstract byte[] encode(short[] src);
    public abstract byte[] encode(short[] buffer, int size);

    public abstract void stop();
}
