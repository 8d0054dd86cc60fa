/*
 * Adapts an AVIExtractor to ExoPlayer's SampleExtractor interface. The container's video track is
 * exposed as track 0 and, when there is one, its audio track as track 1. The constructor builds
 * the MediaFormat and TrackInfo for each exposed track once and stores them with the container's
 * own track indices, so later calls only translate between the two numberings. readSample handles
 * one sample per call: it reads the data, copies time and flags, moves the buffer position past
 * the data, then advances that container track. Preparation, track selection and release do
 * nothing here.
 */
package com.elvefen.gmplayer.exostub;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.container.AVIExtractor;
import com.elvefen.gmplayer.container.AVIExtractor.TrackInfo;
import com.elvefen.gmplayer.util.MimeType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.source.SampleExtractor;

/** A {@link SampleExtractor} for AVI stream data. */
public class AVISampleExtractor implements SampleExtractor {
    private static final String LOG_TAG = "AVISampleExtractor";

    /**
     * Exposed track numbers, also used as indexes into mTrackInfos. They differ from the
     * container's track indices, which are kept in mVideoTrackOfAVI and mAudioTrackOfAVI.
     */
    private static final int TRACK_VIDEO = 0;
    private static final int TRACK_AUDIO = 1;

    private final AVIExtractor mExtractor;
    private final com.google.android.exoplayer.TrackInfo[] mTrackInfos;
    private final MediaFormat mVideoFormat, mAudioFormat;

    /**
     * Container-side indices passed to every AVIExtractor call. mAudioTrackOfAVI is -1 when the
     * file has no audio track.
     */
    private final int mVideoTrackOfAVI, mAudioTrackOfAVI;

    public AVISampleExtractor(AVIExtractor extractor) {
        mExtractor = extractor;

        final TrackInfo videoTrack = mExtractor.getVideoTrackInfo();
        mVideoTrackOfAVI = mExtractor.getVideoTrack();
        // The video format carries no initialization data (null list), only the MIME type, maximum
        // input size, dimensions and pixel aspect ratio.
        mVideoFormat = MediaFormat.createVideoFormat(
                videoTrack.mime,
                videoTrack.maxInputSize,
                videoTrack.width, videoTrack.height,
                videoTrack.pixelWidthHeightRatio,
                null
                );

        final TrackInfo audioTrack = mExtractor.getAudioTrackInfo();

        // A null audio TrackInfo means the file is video-only. The else branch then exposes a
        // single track and leaves mAudioFormat null.
        if (audioTrack != null) {
            List<byte[]> csds = new ArrayList<>();
            if (MimeType.checkIsPCMSample(audioTrack.mime)) {
                // PCM does not have csd field for building MediaFormat.
            } else {
                // The low 16 bits of config become a two-byte csd entry in ByteBuffer's default
                // big-endian order. For example, config 0x1210 gives the bytes 0x12 then 0x10.
                csds.add(ByteBuffer.allocate(2).putShort((short) audioTrack.config).array());
            }

            mAudioTrackOfAVI = mExtractor.getAudioTrack();
            mAudioFormat = MediaFormat.createAudioFormat(
                    audioTrack.mime,
                    audioTrack.maxInputSize,
                    audioTrack.channelCount,
                    audioTrack.sampleRate,
                    csds);

            // The array order matches TRACK_VIDEO and TRACK_AUDIO, so the index passed to the
            // other methods selects the matching entry.
            mTrackInfos = new com.google.android.exoplayer.TrackInfo[2];
            mTrackInfos[TRACK_VIDEO] = new com.google.android.exoplayer.TrackInfo(videoTrack.mime, videoTrack.duration);
            mTrackInfos[TRACK_AUDIO] = new com.google.android.exoplayer.TrackInfo(audioTrack.mime, audioTrack.duration);
        } else {
            mAudioTrackOfAVI = -1;
            mAudioFormat = null;

            mTrackInfos = new com.google.android.exoplayer.TrackInfo[1];
            mTrackInfos[TRACK_VIDEO] = new com.google.android.exoplayer.TrackInfo(videoTrack.mime, videoTrack.duration);
        }
    }

    @Override
    public com.google.android.exoplayer.TrackInfo[] getTrackInfos() {
        return mTrackInfos;
    }

    @Override
    public boolean prepare() {
        return true;
    }

    @Override
    public long getBufferedPositionUs() {
        return -1L;
    }

    @Override
    public void seekTo(long positionUs) {
        // Each container track is positioned on its own. The audio seek runs only for a non-negative
        // audio index, so the -1 no-audio case is skipped.
        mExtractor.seekTo(mVideoTrackOfAVI, positionUs);
        if (mAudioTrackOfAVI >= 0) {
            mExtractor.seekTo(mAudioTrackOfAVI, positionUs);
        }
    }

    @Override
    public void selectTrack(int track) {

    }

    @Override
    public void deselectTrack(int track) {

    }

    @Override
    public void getTrackMediaFormat(int track, MediaFormatHolder formatHolder) {
        // An index other than 0 or 1 leaves formatHolder.format unchanged. In a video-only file,
        // track 1 sets it to null.
        if (track == TRACK_VIDEO)
            formatHolder.format = mVideoFormat;
        else if (track == TRACK_AUDIO)
            formatHolder.format = mAudioFormat;
    }

    @Override
    public int readSample(int track, SampleHolder sampleHolder) {
        if (track == TRACK_VIDEO) {
            // A negative size returns before the time, flags or buffer position are touched and
            // before advance.
            int size = mExtractor.readSampleData(sampleHolder.data, mVideoTrackOfAVI);
            if (size < 0) {
                // end of stream
                return -1;
            }

            sampleHolder.timeUs = mExtractor.getSampleTime(mVideoTrackOfAVI);
            sampleHolder.flags = mExtractor.getSampleFlags(mVideoTrackOfAVI);
            // With a buffer, its position moves forward by the bytes read: position 0 plus 4096
            // bytes leaves it at 4096. Without a buffer the size is reported as 0, but advance
            // below still runs.
            if (sampleHolder.data != null) {
                int pos = sampleHolder.data.position();
                sampleHolder.size = size;
                sampleHolder.data.position(pos + sampleHolder.size);
            } else {
                sampleHolder.size = 0;
            }

            Log.v(LOG_TAG, "video sample size = " + sampleHolder.size
                    + ", time = " + sampleHolder.timeUs
                    + ", flag = " + sampleHolder.flags);

            // Time and flags are read before advance, so they describe the sample that was just
            // copied.
            mExtractor.advance(mVideoTrackOfAVI);
            // sample read
            return -3;
        } else if (track == TRACK_AUDIO) {
            // Same steps as the video branch, using the container's audio index. In a video-only
            // file that index is -1.
            int size = mExtractor.readSampleData(sampleHolder.data, mAudioTrackOfAVI);
            if (size < 0) {
                // end of stream
                return -1;
            }

            sampleHolder.timeUs = mExtractor.getSampleTime(mAudioTrackOfAVI);
            sampleHolder.flags = mExtractor.getSampleFlags(mAudioTrackOfAVI);
            if (sampleHolder.data != null) {
                int pos = sampleHolder.data.position();
                sampleHolder.size = size;
                sampleHolder.data.position(pos + sampleHolder.size);
            } else {
                sampleHolder.size = 0;
            }

            Log.v(LOG_TAG, "audio sample size = " + sampleHolder.size
                    + ", time = " + sampleHolder.timeUs
                    + ", flag = " + sampleHolder.flags);

            mExtractor.advance(mAudioTrackOfAVI);
            // sample read
            return -3;
        }

        // For unknown indices, a negative track returns -1 (the same code as end of stream) and
        // any other, such as 2, returns -2.
        return track < 0 ? -1 : -2;
    }

    @Override
    public void release() {
    }
}
