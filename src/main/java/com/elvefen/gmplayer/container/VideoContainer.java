package com.elvefen.gmplayer.container;

import com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A recording file format. The recorder writes the header first, then each sample as it arrives,
 * and after closing the stream it reopens the file to let the container append its trailer and
 * patch the header in place.
 */
public abstract class VideoContainer
{
    public static final int RECORDING_PREFER_AVI = 0;
    public static final int RECORDING_PREFER_MP4 = 1;

    /**
     * MP4 is used when preferred and the audio, if any, is AAC, the only audio MP4Container
     * describes. Every other case, including G.711 audio, records AVI.
     */
    public static VideoContainer getInstance(int width, int height, byte[] sps, byte[] pps,
            AudioDescriptor audio, int recordingPreference, boolean is360DegreeVideo)
    {
        if (recordingPreference == RECORDING_PREFER_MP4 && (audio == null || !audio.isPCMSample())) {
            return new MP4Container(width, height, sps, pps, audio, is360DegreeVideo);
        }
        else {
            return new AVIContainer(width, height, audio);
        }
    }

    public abstract void writeFileHeader(FileOutputStream writer)
    throws IOException;

    /**
     * Video samples are Annex B access units; audio samples are G.711 bytes or raw AAC frames.
     */
    public abstract void writeSample(FileOutputStream writer, byte[] recordData,
            boolean isVideoFrame, boolean isKeyFrame)
    throws IOException;

    /**
     * writer appends at the end of the file and reader addresses it from the start.
     */
    public abstract void writeFileTrailer(FileOutputStream writer,
            RandomAccessFile reader)
    throws IOException;

    public abstract void showLog();
}
