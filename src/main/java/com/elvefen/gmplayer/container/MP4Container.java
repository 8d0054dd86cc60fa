/*
 * Writes an MP4 file in one pass. A reserved block of zeros is written first, and each video or
 * audio sample is appended as it arrives while its size, file offset and timing are recorded in
 * memory. At the end the index (moov) is built and appended. Calls must run in the order
 * writeFileHeader, writeSample any number of times, then writeFileTrailer, because each recorded
 * offset assumes the 48 reserved bytes come before the first sample. Per-sample records sit in
 * IndexGroup blocks of 1024 entries, which the trailer joins into the stts, stsz and stco boxes,
 * and merge_data assembles every box from big-endian fields. Timing comes from
 * SystemClock.uptimeMillis at each writeSample call, so durations follow when the calls arrive.
 */
package com.elvefen.gmplayer.container;

import android.os.SystemClock;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class MP4Container extends VideoContainer
{
    private static final String LOG_TAG = "MP4Container";

    // Special dimensions
    private static final int PARAMETER_NAL_LENGTH = 4;
    /**
     * Media time scale of the video track, 90 kHz; with TIME_SCALE 1000 this gives 90 ticks per
     * millisecond.
     */
    private static final int PARAMETER_VIDEO_TIME_SCALE = 90000;
    private static final int VALUE_ENTRY_COUNT_1 = 1;
    /**
     * Bytes reserved at the start of the file: ftyp 32 + free 8 + mdat header 8 = 48, so the first
     * sample begins at offset 48.
     */
    private static final int FIRST_SAMPLE_OFFSET_IN_FILE = 48;

    // Settings
    private static final int TIME_SCALE = 1000;
    private static final int PARAMETER_SPS_NUMBER = 1;
    private static final int PARAMETER_PPS_NUMBER = 1;
    private static final int PARAMETER_BITS_PER_SAMPLE_16 = 16;
    private static final int PARAMETER_MPEG_ES_DESCRIBE_TAG = 3;
    private static final int PARAMETER_MPEG_CONFIG_DESCRIBE_TAG = 4;
    private static final int PARAMETER_MPEG_SPECIFIC_DESCRIBE_TAG = 5;
    private static final int PARAMETER_MPEG_SL_DESCRIBE_TAG = 6;
    private static final int PARAMETER_MPEG_STREAM_TYPE_AUDIO = 5;
    private static final int PARAMETER_MPEG_CODEC_ID_AAC = 0x40;
    private static final int PARAMETER_VIDEO_TRACK_ID = 1;
    private static final int PARAMETER_AUDIO_TRACK_ID = 2;
    /**
     * Both arrays hold the big-endian integer 1. Each stts entry covers one sample, and a sample's
     * delta stays 1 until the next sample of the same track supplies the real gap.
     */
    static final byte[] PARAMETER_SAMPLE_DELTA_COUNT = new byte[] { 0, 0, 0, 1 };
    static final byte[] PARAMETER_DEFAULT_SAMPLE_DELTA = new byte[] { 0, 0, 0, 1 };

    // Attributes for MP4 file
    private final int mWidth;
    private final int mHeight;
    /**
     * avcC copies bytes 1 to 3 of the SPS as profile, compatibility and level, so mSPS needs at
     * least four bytes and must start at the NAL header byte, not at a start code.
     */
    private final byte[] mSPS;
    private final byte[] mPPS;
    private final AudioDescriptor mAudio;
    private final boolean mIs360DegreeVideo;
    /**
     * Duration in ms, taken from video only: it becomes 1 at the first frame and then grows by
     * each gap between frames.
     */
    private int mDuration; // milliseconds
    private int mVideoFrameCount;
    private int mVideoSampleSize;
    private int mAudioUnitCount;
    private int mAudioSampleSize;
    private int mTotalRecordCount;
    /**
     * Bytes of sample data written so far. It is both the mdat payload size and, plus 48, the file
     * offset of the next sample.
     */
    private int mTotalDataSize;
    /**
     * Uptime in ms of the previous sample of each track, or -1 before the first one; used to form
     * the time deltas.
     */
    private long mPreviousVideoFrameTime;
    private long mPreviousAudioUnitTime;
    /**
     * For video this is the integer 90 (90000 / 1000). For audio it is the float sampleRate /
     * 1000, e.g. 44.1 at 44100 Hz, or 0 when there is no audio.
     */
    private final int VIDEO_TIME_SCALE_FACTOR;
    private final float AUDIO_TIME_SCALE_FACTOR;

    /**
     * IndexGroups per track in write order. Every group except the last holds exactly 1024
     * samples, which lets the table builders copy group j to slot j * 1024.
     */
    private final ArrayList<IndexGroup> mVideoIndexGroup =
            new ArrayList<IndexGroup>();
    private final ArrayList<IndexGroup> mAudioIndexGroup =
            new ArrayList<IndexGroup>();
    /**
     * Big-endian 4-byte, 1-based frame numbers of key frames in write order, used for stss.
     */
    private final ArrayList<byte[]> mRandomAccessPointList =
            new ArrayList<byte[]>();

    /**
     * Group currently receiving entries for each track; null until that track's first sample.
     */
    private IndexGroup mCurrentVideoIndexGroup;
    private IndexGroup mCurrentAudioIndexGroup;

    public MP4Container(int width, int height, byte[] sps, byte[] pps,
            AudioDescriptor audio, boolean is360DegreeVideo)
    {
        mPreviousVideoFrameTime = -1;
        mPreviousAudioUnitTime = -1;
        mDuration = 0;
        mVideoFrameCount = 0;
        mVideoSampleSize = 0;
        mAudioUnitCount = 0;
        mAudioSampleSize = 0;
        mTotalRecordCount = 0;
        mTotalDataSize = 0;

        mWidth = width;
        mHeight = height;
        mSPS = sps;
        mPPS = pps;
        mAudio = audio;
        mIs360DegreeVideo = is360DegreeVideo;

        VIDEO_TIME_SCALE_FACTOR = PARAMETER_VIDEO_TIME_SCALE / TIME_SCALE;
        AUDIO_TIME_SCALE_FACTOR =
                (mAudio != null) ? mAudio.sampleRate / (float) TIME_SCALE : 0;
    }

    @Override
    public void writeFileHeader(FileOutputStream writer)
    throws IOException
    {
        // These zeros are overwritten later by writeFileTrailer with ftyp, free and the mdat
        // header.
        writer.write(get_reserved_file_header());
    }

    @Override
    public void writeSample(FileOutputStream writer, byte[] recordData,
            boolean isVideoFrame, boolean isKeyFrame)
    throws IOException
    {
        // The conversion rewrites start codes to lengths without changing the array size, so the
        // full length written equals the sample size recorded.
        if (isVideoFrame) {
            convert_annexb_to_mp4_mode(recordData);
            writer.write(recordData, 0, recordData.length);
            add_sample_info(
                    recordData.length, isVideoFrame,
                    isKeyFrame);
        }
        else {
            // Audio data is stored unchanged, and isKeyFrame has no effect on audio records.
            writer.write(recordData, 0, recordData.length);
            add_sample_info(recordData.length, isVideoFrame, isKeyFrame);
        }
    }

    @Override
    public void writeFileTrailer(FileOutputStream writer,
            RandomAccessFile reader)
    throws IOException
    {
        // The moov boxes divide by mDuration and need video samples, so with no frames the
        // reserved zeros are left as they are and no index is written.
        if (mDuration <= 0 || mVideoFrameCount <= 0) {
            Log.e(LOG_TAG, "Empty sample in file!");
            return;
        }
        // The three headers (32 + 8 + 8 = 48 bytes) go through reader at offset 0, exactly over
        // the block reserved by writeFileHeader. moov goes through writer after the last sample,
        // and the mdat size counts mTotalDataSize plus its own 8 bytes.
        reader.seek(0);
        reader.write(get_ftyp());
        reader.write(get_free());
        reader.write(get_mdat_header());
        writer.write(get_moov());
    }

    @Override
    public void showLog()
    {
        // Frame rate is frames * 1000 / ms, e.g. 300 frames over 10000 ms gives 30.0. The division
        // is done in float, so with no frames it prints NaN instead of throwing.
        Log.d(LOG_TAG, "" + mWidth + ", height = " + mHeight +
                ", frame rate = " +
                ((float) (mVideoFrameCount * 1000) / mDuration) +
                ", time = " + mDuration + ",\n" +
                "video frame count = " + mVideoFrameCount +
                ", video sample size = " + mVideoSampleSize + ",\n" +
                "audio unit count = " + mAudioUnitCount +
                ", audio sample size = " + mAudioSampleSize + ",\n" +
                "total record size = " + mTotalDataSize);
    }

    private byte[] get_ftyp()
    {
        // Size is 8 + 4 + 4 + 16 = 32 bytes, matching FTYP_LENGTH; the middle field is the minor
        // version 512.
        return merge_data("ftyp", null,
                (new String("isom")).getBytes(),
                convert_int_to_bytes(512),
                (new String("isomiso2avc1mp41")).getBytes());
    }

    private byte[] get_free()
    {
        // An empty box that is just its 8-byte header.
        return merge_data("free", null);
    }

    private byte[] get_mdat_header()
    {
        // Built by hand rather than through merge_data, because the mdat payload is the sample
        // data already in the file. Its size field is 8 + mTotalDataSize, e.g. 8 + 500000 =
        // 500008.
        byte[] mdatHeader = new byte[MDAT_HEADER_LENGTH];
        byte[] dataSize = convert_int_to_bytes(
                MDAT_HEADER_LENGTH + mTotalDataSize);
        byte[] mdatType = (new String("mdat")).getBytes();
        System.arraycopy(dataSize, 0, mdatHeader, 0, 4);
        System.arraycopy(mdatType, 0, mdatHeader, 4, 4);
        return mdatHeader;
    }

    private byte[] get_moov()
    {
        // merge_data skips null entries, so the audio trak is left out when there is no audio
        // descriptor.
        return merge_data("moov", null,
                get_mvhd(),
                get_trak(true),
                (mAudio != null) ? get_trak(false) : null);
    }

    private byte[] get_mvhd()
    {
        // Movie header with time scale 1000, so the duration is mDuration in ms. The last field is
        // the next free track ID: 2 with only video (track 1), and 3 when audio track 2 exists.
        return merge_data("mvhd", zero_bytes(4),
                zero_bytes(4), /* creation time */
                zero_bytes(4), /* modification time */
                convert_int_to_bytes(1000), /* time scale */
                convert_int_to_bytes(mDuration), /* duration */
                convert_16_16_to_bytes(1), /* rate = 1.0 */
                convert_8_8_to_bytes(1), /* volume = 1.0 */
                zero_bytes(10), /* reserved */
                get_matrix(), /* Matrix */
                zero_bytes(24), /* pre-define */
                convert_int_to_bytes((mAudio == null) ? 2 : 3));
    }

    private byte[] get_trak(boolean isVideo)
    {
        // The spherical uuid box is attached only to the video track, and only when the 360-degree
        // flag was passed in.
        return merge_data("trak", null,
                get_tkhd(isVideo),
                get_mdia(isVideo),
                (isVideo && mIs360DegreeVideo) ? get_uuid_360_degree_video() :
                        null);
    }

    private byte[] get_tkhd(boolean isVideo)
    {
        // Flags 3 mark the track as enabled and used in the movie. Duration uses the movie scale
        // (ms), volume is 1.0 only for audio, and width and height are 16.16 values that are zero
        // for audio.
        return merge_data("tkhd", new byte[] { 0, 0, 0, 3 }, /* enabled, in movie */
                zero_bytes(4), /* creation time */
                zero_bytes(4), /* modification time */
                convert_int_to_bytes((isVideo) ?
                        PARAMETER_VIDEO_TRACK_ID : PARAMETER_AUDIO_TRACK_ID),
                zero_bytes(4), /* reserved */
                convert_int_to_bytes(mDuration), /* duration */
                zero_bytes(8), /* reserved */
                zero_bytes(2), /* layer */
                convert_half_int_to_bytes((isVideo) ?
                        PARAMETER_VIDEO_TRACK_ID : PARAMETER_AUDIO_TRACK_ID),
                convert_8_8_to_bytes((!isVideo) ? 1 : 0), /* volume */
                zero_bytes(2), /* reserved */
                get_matrix(), /* Matrix */
                convert_16_16_to_bytes((isVideo) ? mWidth : 0), /* width */
                convert_16_16_to_bytes((isVideo) ? mHeight : 0)); /* height */
    }

    private byte[] get_mdia(boolean isVideo)
    {
        return merge_data("mdia", null,
                get_mdhd(isVideo),
                get_hdlr(isVideo),
                get_minf(isVideo));
    }

    private byte[] get_mdhd(boolean isVideo)
    {
        byte[] versionFlags = zero_bytes(4);
        byte[] creationTime = zero_bytes(4);
        byte[] modificationTime = zero_bytes(4);
        // The media time scale is 90000 for video or the audio sample rate, and the ms duration is
        // scaled to it: 10000 ms becomes 900000 for video, or 441000 at 44100 Hz. This reads
        // mAudio only for the audio trak, which exists only when mAudio is set.
        byte[] frequency = convert_int_to_bytes((isVideo) ? 
                PARAMETER_VIDEO_TIME_SCALE : mAudio.sampleRate);
        byte[] scaledDuration = convert_int_to_bytes(Math.round(mDuration *
                ((isVideo) ? VIDEO_TIME_SCALE_FACTOR : AUDIO_TIME_SCALE_FACTOR)));
        byte[] reservedAndLanguage = zero_bytes(2);

        return merge_data("mdhd", versionFlags,
                creationTime,
                modificationTime,
                frequency,
                scaledDuration,
                zero_bytes(2), /* quality */
                reservedAndLanguage);
    }

    private byte[] get_hdlr(boolean isVideo)
    {
        // Handler box fields in order: version/flags, a zero pre-defined field, the handler type,
        // 12 reserved bytes, then the name followed by a 0 terminator.
        return merge_data("hdlr", zero_bytes(4),
                zero_bytes(4),
                (isVideo) ? "vide".getBytes() : "soun".getBytes(),
                zero_bytes(12),
                (isVideo) ? "VideoHandler".getBytes() : "SoundHandler".getBytes(),
                new byte[] { 0 });
    }

    private byte[] get_minf(boolean isVideo)
    {
        return merge_data("minf", null,
                (isVideo) ? get_vmhd() : get_smhd(),
                get_dinf(),
                get_stbl(isVideo));
    }

    private byte[] get_vmhd()
    {
        // Flags 1, graphics mode 0 and a zero 6-byte opcolor.
        return merge_data("vmhd", new byte[] { 0, 0, 0, 1 },
                convert_half_int_to_bytes(0),
                zero_bytes(6));
    }

    private byte[] get_smhd()
    {
        // Balance 0 (centered) in 8.8 form, then 2 reserved bytes.
        return merge_data("smhd", zero_bytes(4),
                convert_8_8_to_bytes(0),
                zero_bytes(2));
    }

    private byte[] get_dinf()
    {
        return merge_data("dinf", null,
                get_dref());
    }

    private byte[] get_dref()
    {
        // One data reference, whose url entry has flag 1, meaning the media data sits in this same
        // file.
        return merge_data("dref", zero_bytes(4),
                convert_int_to_bytes(VALUE_ENTRY_COUNT_1),
                get_url());
    }

    private byte[] get_url()
    {
        return merge_data("url ", new byte[] { 0, 0, 0, 1 });
    }

    private byte[] get_stbl(boolean isVideo)
    {
        // stss is added only for video, so readers treat every audio sample as a sync sample.
        return merge_data("stbl", null,
                get_stsd(isVideo),
                get_stts(isVideo),
                (isVideo) ? get_stss() : null,
                get_stsc(isVideo),
                get_stsz(isVideo),
                get_stco(isVideo));
    }

    private byte[] get_stsd(boolean isVideo)
    {
        // Exactly one sample description: avc1 for video, mp4a for audio.
        return merge_data("stsd", zero_bytes(4),
                convert_int_to_bytes(VALUE_ENTRY_COUNT_1),
                (isVideo) ? get_avc1() : get_mp4a());
    }

    private byte[] get_avc1()
    {
        // Visual sample entry fields in order. Width and height keep only their low 16 bits,
        // resolution is 72 dpi in 16.16, depth is 24 and the final pre-defined field is -1
        // (0xffff).
        byte[] reserved = zero_bytes(6);
        byte[] dataReferenceIndex = convert_half_int_to_bytes(1);
        byte[] preDefined = zero_bytes(2);
        byte[] reserved2 = zero_bytes(2);
        byte[] preDefined2 = zero_bytes(12);
        byte[] width = convert_half_int_to_bytes(mWidth);
        byte[] height = convert_half_int_to_bytes(mHeight);
        byte[] hResolution = convert_16_16_to_bytes(72);
        byte[] vResolution = convert_16_16_to_bytes(72);
        byte[] reserved3 = zero_bytes(4);
        byte[] frameCount = convert_half_int_to_bytes(1);
        byte[] compressorName = zero_bytes(32);
        byte[] depth = convert_half_int_to_bytes(24);
        byte[] color = convert_half_int_to_bytes(0xffff);
        byte[] avcC = get_avcC();

        return merge_data("avc1", null,
                reserved,
                dataReferenceIndex,
                preDefined,
                reserved2,
                preDefined2,
                width,
                height,
                hResolution,
                vResolution,
                reserved3,
                frameCount,
                compressorName,
                depth,
                color,
                avcC);
    }

    private byte[] get_avcC()
    {
        // avcC layout: version 1, three profile bytes from the SPS, 0xff (reserved bits plus a
        // 4-byte NAL length), 0xe1 (reserved bits plus one SPS), then each parameter set preceded
        // by a 16-bit length.
        byte[] configurationVersion = new byte[] { 0x01 };
        byte[] xAVCProfileIndication = new byte[] { (byte) 0xff };
        byte[] xSPSLength = new byte[] { (byte) 0xe1 };
        byte[] count = convert_half_int_to_bytes(mSPS.length);
        byte[] SPSNALUnits = mSPS;
        byte[] numOfPPS = new byte[] { 0x01 };
        byte[] PPSLength = convert_half_int_to_bytes(mPPS.length);
        byte[] PPSNALUnits = mPPS;

        return merge_data("avcC", null,
                configurationVersion,
                new byte[] { mSPS[1], mSPS[2], mSPS[3] }, /* profile, compatibility, level */
                xAVCProfileIndication,
                xSPSLength,
                count,
                SPSNALUnits,
                numOfPPS,
                PPSLength,
                PPSNALUnits);
    }

    private byte[] get_mp4a()
    {
        // Audio sample entry: channel count, 16-bit sample size, and the sample rate in 16.16,
        // which keeps only the low 16 bits of the rate (44100 becomes AC 44 00 00).
        byte[] reserved = zero_bytes(6);
        byte[] dataReferenceIndex = convert_half_int_to_bytes(1);
        byte[] reserved2 = zero_bytes(8);
        byte[] channelCount = convert_half_int_to_bytes(mAudio.audioChannel);
        byte[] samplesize = convert_half_int_to_bytes(PARAMETER_BITS_PER_SAMPLE_16);
        byte[] preDefined = zero_bytes(2);
        byte[] reserved3 = zero_bytes(2);
        byte[] sampleRate = convert_16_16_to_bytes(mAudio.sampleRate);
        byte[] extra = get_esds();

        return merge_data("mp4a", null,
                reserved,
                dataReferenceIndex,
                reserved2,
                channelCount,
                samplesize,
                preDefined,
                reserved3,
                sampleRate,
                extra);
    }

    private byte[] get_esds()
    {
        byte[] version = zero_bytes(4);

        // Each descriptor length is written as 0x80 0x80 0x80 plus one final byte, so the length
        // fields below hold only that final byte. The ES length 34 = ES_ID 2 + flags 1 + decoder
        // config (1 + 4 + 20) + SL config (1 + 4 + 1).
        byte[] esDescrTag = new byte[] {
                (byte) PARAMETER_MPEG_ES_DESCRIBE_TAG };
        byte[] esDescrLength = new byte[] {
                (byte) 34 };
        byte[] esDescrID = convert_half_int_to_bytes(1);
        byte[] esDescrStreamDependenceFlag = new byte[] { 0 };

        byte[] decoderConfigDescrTag = new byte[] {
                (byte) PARAMETER_MPEG_CONFIG_DESCRIBE_TAG };
        // 20 = object type 1 + stream type 1 + buffer size 3 + two bitrates of 4 each + the
        // decoder-specific descriptor (1 + 4 + 2).
        byte[] decoderConfigDescrLength = new byte[] {
            (byte) 20 };
        byte[] decoderConfigDescrobjectTypeIndication = new byte[] {
                (byte) PARAMETER_MPEG_CODEC_ID_AAC };
        // (5 << 2) | 1 = 0x15: audio stream type, upstream bit 0, reserved bit 1.
        byte[] decoderConfigDescrstreamType = new byte[] {
                (byte) ((PARAMETER_MPEG_STREAM_TYPE_AUDIO << 2) | 0x01) };
        byte[] decoderConfigDescrbufferSizeDB = zero_bytes(3);
        // Bytes per second times 8. The long product keeps mAudioSampleSize * 1000 from
        // overflowing; e.g. 160000 bytes over 10000 ms gives 16000 B/s, so 128000 bit/s. mDuration
        // is above zero here because the trailer returns early otherwise.
        byte[] decoderConfigDescrMaxBitRate = convert_int_to_bytes((int) (
                (long) mAudioSampleSize * 1000 / mDuration) * 8);
        byte[] decoderConfigDescravgBitRate = convert_int_to_bytes((int) (
                (long) mAudioSampleSize * 1000 / mDuration) * 8);

        byte[] decSpecificInfoTag = new byte[] {
                (byte) PARAMETER_MPEG_SPECIFIC_DESCRIBE_TAG };
        byte[] decSpecificInfoLength = new byte[] {
                (byte) (2) };
        // The audio-specific config is the low 16 bits of mAudio.config, matching the length 2
        // above.
        byte[] decSpecificInfoConfig = convert_half_int_to_bytes(mAudio.config);

        byte[] slConfigDescrTag = new byte[] {
                (byte) PARAMETER_MPEG_SL_DESCRIBE_TAG };
        byte[] slConfigDescrLength = new byte[] {
                (byte) (1) };
        byte[] slConfigDescrPredefined = new byte[] {
                (byte) (2) };

        return merge_data("esds", version,

                esDescrTag,
                new byte[] { (byte) 0x80, (byte) 0x80, (byte) 0x80 }, /* length in four bytes */
                esDescrLength,
                esDescrID,
                esDescrStreamDependenceFlag,

                decoderConfigDescrTag,
                new byte[] { (byte) 0x80, (byte) 0x80, (byte) 0x80 }, /* length in four bytes */
                decoderConfigDescrLength,
                decoderConfigDescrobjectTypeIndication,
                decoderConfigDescrstreamType,
                new byte[] {}, /* decoderConfigDescrUpStream */
                decoderConfigDescrbufferSizeDB,
                decoderConfigDescrMaxBitRate,
                decoderConfigDescravgBitRate,

                decSpecificInfoTag,
                new byte[] { (byte) 0x80, (byte) 0x80, (byte) 0x80 }, /* length in four bytes */
                decSpecificInfoLength,
                decSpecificInfoConfig,

                slConfigDescrTag,
                new byte[] { (byte) 0x80, (byte) 0x80, (byte) 0x80 }, /* length in four bytes */
                slConfigDescrLength,
                slConfigDescrPredefined);
    }

    private byte[] get_stts(boolean isVideo)
    {
        byte[] versionFlags = zero_bytes(4);

        // One stts entry per sample, 8 bytes each (count 1, then delta). Group j's entries go to
        // slot j * 1024, and since only the last group can be partial, the copies fill exactly
        // sampleCount * 8 bytes.
        int sampleCount = (isVideo) ? mVideoFrameCount : mAudioUnitCount;
        ArrayList<IndexGroup> indexGroupTable = (isVideo) ?
                mVideoIndexGroup : mAudioIndexGroup;
        byte[] entryCount = convert_int_to_bytes(sampleCount);

        byte[] sampleDeltaList = new byte[sampleCount * 4 * 2];
        for (int j = 0; j < indexGroupTable.size(); j++) {
            System.arraycopy(
                    indexGroupTable.get(j).getSampleDeltaList(),
                    0,
                    sampleDeltaList,
                    j * IndexGroup.MAX_INDEX_SIZE * 4 * 2,
                    indexGroupTable.get(j).indexInGroup * 4 * 2);
        }

        return merge_data("stts", versionFlags,
                entryCount, sampleDeltaList);
    }

    private byte[] get_stss()
    {
        byte[] versionFlags = zero_bytes(4);

        // The entry count is the number of key frames, and each list element is already a 4-byte
        // frame number.
        byte[] entryCount = convert_int_to_bytes(
                mRandomAccessPointList.size());
        byte[] frameNumberList = new byte[mRandomAccessPointList.size() * 4];
        for (int i = 0; i < mRandomAccessPointList.size(); i++) {
            System.arraycopy(
                    mRandomAccessPointList.get(i),
                    0,
                    frameNumberList,
                    i * 4,
                    4);
        }

        return merge_data("stss", versionFlags,
                entryCount, frameNumberList);
    }

    private byte[] get_stsc(boolean isVideo)
    {
        byte[] versionFlags = zero_bytes(4);
        // A single stsc entry saying every chunk from chunk 1 on holds one sample with description
        // 1. Each sample is therefore its own chunk, and stco lists one offset per sample.
        byte[] entryCount = convert_int_to_bytes(1);
        byte[] firstChunk = new byte[12];

        byte[] firstChunkNumber = convert_int_to_bytes(1);
        byte[] samplesPerChunk = convert_int_to_bytes(1);
        byte[] sampleDescriptionIndex = convert_int_to_bytes(
                VALUE_ENTRY_COUNT_1);
        System.arraycopy(firstChunkNumber, 0, firstChunk, 0, 4);
        System.arraycopy(samplesPerChunk, 0, firstChunk, 4, 4);
        System.arraycopy(sampleDescriptionIndex, 0, firstChunk, 8, 4);

        return merge_data("stsc", versionFlags,
                entryCount, firstChunk);
    }

    private byte[] get_stsz(boolean isVideo)
    {
        byte[] versionFlags = zero_bytes(4);
        int sampleCount = (isVideo) ? mVideoFrameCount : mAudioUnitCount;
        ArrayList<IndexGroup> indexGroupTable = (isVideo) ?
                mVideoIndexGroup : mAudioIndexGroup;

        // A sample size of 0 tells readers that a per-sample size list follows.
        byte[] sampleSize = convert_int_to_bytes(0);
        byte[] sampleCountBytes = convert_int_to_bytes(sampleCount);
        byte[] sampleSizeList = new byte[sampleCount * 4];
        for (int j = 0; j < indexGroupTable.size(); j++) {
            System.arraycopy(
                    indexGroupTable.get(j).getSampleSizeList(),
                    0,
                    sampleSizeList,
                    j * IndexGroup.MAX_INDEX_SIZE * 4,
                    indexGroupTable.get(j).indexInGroup * 4);
        }
        return merge_data("stsz", versionFlags, sampleSize,
                sampleCountBytes, sampleSizeList);
    }

    private byte[] get_stco(boolean isVideo)
    {
        byte[] versionFlags = zero_bytes(4);
        int sampleCount = (isVideo) ? mVideoFrameCount : mAudioUnitCount;
        ArrayList<IndexGroup> indexGroupTable = (isVideo) ?
                mVideoIndexGroup : mAudioIndexGroup;
        // Each offset is the absolute file position recorded when the sample was written, 48 plus
        // the bytes before it. With one sample per chunk, that is also the chunk offset.
        byte[] entryCount = convert_int_to_bytes(sampleCount);
        byte[] sampleOffsetList = new byte[sampleCount * 4];

        for (int j = 0; j < indexGroupTable.size(); j++) {
            System.arraycopy(
                    indexGroupTable.get(j).getSampleOffsetList(),
                    0,
                    sampleOffsetList,
                    j * IndexGroup.MAX_INDEX_SIZE * 4,
                    indexGroupTable.get(j).indexInGroup * 4);
        }
        return merge_data("stco", versionFlags,
                entryCount, sampleOffsetList);
    }

    private byte[] get_uuid_360_degree_video()
    {
        // XML payload of the spherical metadata box, marking the video as stitched,
        // equirectangular 360-degree video.
        byte[] data = ("<?xml version=\"1.0\"?>" +
                "<rdf:SphericalVideo\n" +
                "xmlns:rdf=\"http://www.w3.org/1999/02/22-rdf-syntax-ns#\"\n" +
                "xmlns:GSpherical=\"http://ns.google.com/videos/1.0/spherical/\">" +
                "<GSpherical:Spherical>true</GSpherical:Spherical>" +
                "<GSpherical:Stitched>true</GSpherical:Stitched>" +
                "<GSpherical:StitchingSoftware>Spherical Metadata Tool</GSpherical:StitchingSoftware>" +
                "<GSpherical:ProjectionType>equirectangular</GSpherical:ProjectionType>" +
                "</rdf:SphericalVideo>").getBytes();

        // The extended type is the spherical video metadata's 16-byte UUID,
        // ffcc8263-f855-4a93-8814-587a02521fdd.
        return merge_data("uuid", null,
                new byte[] { (byte) 0xff, (byte) 0xcc, (byte) 0x82, 0x63, (byte) 0xf8, 0x55, 0x4a, (byte) 0x93,
                        (byte) 0x88, 0x14, 0x58, 0x7a, 0x02, 0x52, 0x1f, (byte) 0xdd },
                data);
    }

    private byte[] get_reserved_file_header()
    {
        // Zero bytes that writeFileTrailer later fills with ftyp, free and the mdat header.
        return zero_bytes(FIRST_SAMPLE_OFFSET_IN_FILE);
    }

    /**
     * Builds one box: a 4-byte big-endian size covering the whole box, the 4-character type, an
     * optional 4-byte version/flags field, then the non-null data arrays in order. Null entries
     * are skipped so optional children can be passed inline. Example: get_free gives 8 bytes with
     * size 8; a box with version and one 12-byte field gives 8 + 4 + 12 = 24. Only 4 bytes of type
     * and version are copied, so both must hold at least 4 bytes.
     */
    private byte[] merge_data(String type, byte[] version, byte[]... data)
    {
        byte[] trak;

        int extraLength = (version == null) ? 0 : 4;
        int totalLength = 0;
        for (byte[] b : data) {
            totalLength += (b == null) ? 0 : b.length;
        }
        totalLength += 8 + extraLength;
        trak = new byte[totalLength];
        System.arraycopy(convert_int_to_bytes(totalLength), 0, trak, 0, 4);
        System.arraycopy((type).getBytes(), 0, trak, 4, 4);
        int currentPos = 8;

        if (version != null) {
            System.arraycopy(version, 0, trak, currentPos, 4);
            currentPos += 4;
        }

        for (byte[] b : data) {
            if (b != null) {
                System.arraycopy(b, 0, trak, currentPos, b.length);
                currentPos += b.length;
            }
        }

        return trak;
    }

    /**
     * Returns a new zero-filled array of the given length.
     */
    private byte[] zero_bytes(int bytesNumber)
    {
        byte[] zeroBytes = new byte[bytesNumber];
        for (int i = 0; i < bytesNumber; i++) zeroBytes[i] = 0;
        return zeroBytes;
    }

    /**
     * Big-endian 4-byte encoding, e.g. 512 gives 00 00 02 00; IndexGroup also calls it through its
     * owner.
     */
    final byte[] convert_int_to_bytes(int number)
    {
        return new byte[] { (byte) (number >>> 24), (byte) (number >>> 16),
                (byte) (number >>> 8), (byte) (number) };
    }

    /**
     * Low 16 bits in big-endian order; higher bits are dropped.
     */
    private byte[] convert_half_int_to_bytes(int number)
    {
        return new byte[] { (byte) (number >>> 8), (byte) (number) };
    }

    /**
     * 8.8 fixed point with the integer part in the first byte, e.g. 1 gives 01 00 = 1.0; only the
     * low 8 bits fit.
     */
    private byte[] convert_8_8_to_bytes(int number)
    {
        return new byte[] { (byte) (number), 0 };
    }

    /**
     * 16.16 fixed point from an integer: the low 16 bits become the integer part and the fraction
     * is zero, e.g. 1920 gives 07 80 00 00.
     */
    private byte[] convert_16_16_to_bytes(int number)
    {
        return new byte[] { (byte) (number >>> 8), (byte) (number), 0, 0 };
    }

    /**
     * Rewrites in place, so the length never changes. Only 4-byte start codes 00 00 00 01 are
     * found, and the sample is taken to begin with one. Trace for 00 00 00 01 A B C 00 00 00 01 D
     * E (13 bytes): the first scan stops at 7, so bytes 0-3 become length 3. The second scan finds
     * no code before fewer than 4 bytes remain, so next becomes 13 and bytes 7-10 become 13 - 7 -
     * 4 = 2.
     */
    private void convert_annexb_to_mp4_mode(byte[] sample)
    {
        // Overwrite each 4-byte start code with the length of the NAL unit that follows it
        for (int start = 0, next; start + PARAMETER_NAL_LENGTH <= sample.length; start = next) {
            for (next = start + PARAMETER_NAL_LENGTH; next + PARAMETER_NAL_LENGTH <= sample.length
                    && (sample[next] != 0 || sample[next + 1] != 0 || sample[next + 2] != 0 || sample[next + 3] != 1); next++);
            // If the scan ran out without finding a start code, the NAL unit extends to the end of
            // the sample.
            next = (next + PARAMETER_NAL_LENGTH <= sample.length) ? next : sample.length;
            System.arraycopy(
                    convert_int_to_bytes(next - start - PARAMETER_NAL_LENGTH),
                    0,
                    sample,
                    start,
                    4);
        }
    }

    private byte[] get_matrix()
    {
        // Identity matrix in 36 bytes: a and d are 1.0 in 16.16, w is 1.0 in 2.30, and all other
        // entries are zero.
        byte[] matrix = zero_bytes(36);
        matrix[1] = 1; /* a = 1.0 (16.16) */
        matrix[17] = 1; /* d = 1.0 (16.16) */
        matrix[32] = 0x40; /* w = 1.0 (2.30) */
        return matrix;
    }

    private void add_sample_info(int sampleSize, boolean isVideoFrame,
            boolean isKeyFrame)
    {
        if (isVideoFrame) {
            add_video_frame_info(sampleSize, isKeyFrame);
        }
        else {
            add_audio_unit_info(sampleSize, isKeyFrame);
        }

        // The totals are updated after the per-track step, because that step reads mTotalDataSize
        // as the offset where this sample starts.
        mTotalRecordCount++;
        mTotalDataSize += sampleSize;
    }

    private void add_video_frame_info(int sampleSize, boolean isKeyFrame)
    {
        // Add random access point info
        if (isKeyFrame) {
            // Frame numbers in stss are 1-based, so this frame's number is the count before the
            // increment plus 1.
            mRandomAccessPointList.add(convert_int_to_bytes(mVideoFrameCount + 1));
        }

        // Add sample time info
        long currentTime = SystemClock.uptimeMillis();
        int singleDelta = -1;
        int sampleDelta = -1;
        // The first frame has no delta and sets mDuration to 1. Later frames add the ms gap,
        // scaled by 90 to the track's time scale, e.g. 33 ms gives 2970.
        if (mPreviousVideoFrameTime != -1) {
            singleDelta = (int) (currentTime - mPreviousVideoFrameTime);
            sampleDelta = singleDelta * VIDEO_TIME_SCALE_FACTOR;
            mDuration += singleDelta;
        }
        else {
            mDuration = 1;
        }
        mPreviousVideoFrameTime = currentTime;

        // Add sample location info
        int sampleOffset = mTotalDataSize + FIRST_SAMPLE_OFFSET_IN_FILE;

        // Add info to index table
        if (mCurrentVideoIndexGroup == null) {
            mCurrentVideoIndexGroup = new IndexGroup(this);
            mVideoIndexGroup.add(mCurrentVideoIndexGroup);
        }
        else if (mCurrentVideoIndexGroup.isFull()) {
            // The full group's last entry still holds the default delta 1. It gets the real gap
            // here before a new group starts, because a new group's first entry has no earlier
            // entry to receive the delta.
            mCurrentVideoIndexGroup.addLastSampleDelta(sampleDelta);
            mCurrentVideoIndexGroup = new IndexGroup(this);
            mVideoIndexGroup.add(mCurrentVideoIndexGroup);
        }
        mCurrentVideoIndexGroup.addSampleSizeInfo(sampleSize, sampleOffset, sampleDelta);

        mVideoFrameCount += 1;
        mVideoSampleSize += sampleSize;
    }

    private void add_audio_unit_info(int sampleSize, boolean isKeyFrame)
    {
        // Add sample time info
        long currentTime = SystemClock.uptimeMillis();
        int singleDelta = -1;
        int sampleDelta = -1;
        if (mPreviousAudioUnitTime != -1) {
            singleDelta = (int) (currentTime - mPreviousAudioUnitTime);
            // The audio delta is ms times sampleRate / 1000, rounded, e.g. 23 ms at 44100 Hz gives
            // round(1014.3) = 1014. Audio never changes mDuration.
            sampleDelta = Math.round(singleDelta * AUDIO_TIME_SCALE_FACTOR);
        }
        mPreviousAudioUnitTime = currentTime;

        // Add sample location info
        int sampleOffset = mTotalDataSize + FIRST_SAMPLE_OFFSET_IN_FILE;

        // Add info to index table
        if (mCurrentAudioIndexGroup == null) {
            mCurrentAudioIndexGroup = new IndexGroup(this);
            mAudioIndexGroup.add(mCurrentAudioIndexGroup);
        }
        else if (mCurrentAudioIndexGroup.isFull()) {
            mCurrentAudioIndexGroup.addLastSampleDelta(sampleDelta);
            mCurrentAudioIndexGroup = new IndexGroup(this);
            mAudioIndexGroup.add(mCurrentAudioIndexGroup);
        }
        mCurrentAudioIndexGroup.addSampleSizeInfo(sampleSize, sampleOffset, sampleDelta);

        mAudioUnitCount += 1;
        mAudioSampleSize += sampleSize;
    }

    /**
     * 32 + 8 + 8 = 48, equal to FIRST_SAMPLE_OFFSET_IN_FILE.
     */
    private static final int FTYP_LENGTH = 32;
    private static final int FREE_LENGTH = 8;
    private static final int MDAT_HEADER_LENGTH = 8;

    /**
     * Fixed-size block of up to 1024 entries for one track. It holds big-endian sample sizes,
     * absolute offsets and stts entries in parallel arrays at the same index, and indexInGroup
     * counts the filled entries.
     */
    static class IndexGroup
    {
        final MP4Container owner;

        private static final int MAX_INDEX_SIZE = 1024;

        int indexInGroup;
        private byte[] sampleSizeList;
        private byte[] sampleDeltaList;
        private byte[] sampleOffsetList;

        public IndexGroup(MP4Container item)
        {
            owner = item;
            sampleSizeList = new byte[MAX_INDEX_SIZE * 4];
            // Eight bytes per entry: a sample count, then a delta.
            sampleDeltaList = new byte[MAX_INDEX_SIZE * 2 * 4];
            sampleOffsetList = new byte[MAX_INDEX_SIZE * 4];
        }

        /**
         * Writes size and offset at the current index. If an earlier entry exists, its delta
         * becomes sampleDelta, the gap up to this sample. This sample's own entry gets the default
         * delta 1 until the next sample arrives, so a track's last sample keeps delta 1. At index
         * 0, sampleDelta is ignored, so the -1 passed for a track's first sample never reaches the
         * table.
         */
        void addSampleSizeInfo(int sampleSize, int sampleOffset, int sampleDelta)
        {
            System.arraycopy(
                    owner.convert_int_to_bytes(sampleSize),
                    0,
                    sampleSizeList,
                    indexInGroup * 4,
                    4);
            System.arraycopy(
                    owner.convert_int_to_bytes(sampleOffset),
                    0,
                    sampleOffsetList,
                    indexInGroup * 4,
                    4);
            if (indexInGroup > 0) {
                byte[] delta = owner.convert_int_to_bytes(sampleDelta);
                System.arraycopy(
                        MP4Container.PARAMETER_SAMPLE_DELTA_COUNT,
                        0,
                        sampleDeltaList,
                        (indexInGroup - 1) * 4 * 2,
                        4);
                System.arraycopy(
                        delta,
                        0,
                        sampleDeltaList,
                        (indexInGroup - 1) * 4 * 2 + 4,
                        4);
            }
            System.arraycopy(
                    MP4Container.PARAMETER_SAMPLE_DELTA_COUNT,
                    0,
                    sampleDeltaList,
                    indexInGroup * 4 * 2,
                    4);
            System.arraycopy(
                    MP4Container.PARAMETER_DEFAULT_SAMPLE_DELTA,
                    0,
                    sampleDeltaList,
                    indexInGroup * 4 * 2 + 4,
                    4);
            indexInGroup++;
        }

        /**
         * Overwrites the delta of the last filled entry; at least one entry must exist, or the
         * index (0 - 1) falls outside the array.
         */
        void addLastSampleDelta(int sampleDelta)
        {
            byte[] delta = owner.convert_int_to_bytes(sampleDelta);
            System.arraycopy(
                    delta,
                    0,
                    sampleDeltaList,
                    (indexInGroup - 1) * 4 * 2 + 4,
                    4);
        }

        /**
         * Full at 1024 entries; the callers then open a new group before adding more.
         */
        boolean isFull()
        {
            return indexInGroup >= MAX_INDEX_SIZE;
        }

        /**
         * Returns the internal arrays themselves; the table builders copy only the first
         * indexInGroup entries from each.
         */
        byte[] getSampleSizeList()
        {
            return sampleSizeList;
        }

        byte[] getSampleOffsetList()
        {
            return sampleOffsetList;
        }

        byte[] getSampleDeltaList()
        {
            return sampleDeltaList;
        }
    }
}
