/*
 * Parses an AVI file given by path into in-memory tables, then serves its H.264 video and optional
 * audio samples one at a time. init() reads the RIFF tree once: avih gives header figures, each
 * strh/strf pair adds a TrackInfo, the movi list gives a base file position, and idx1 fills
 * parallel per-entry arrays of stream, key flag, offset and length. It then validates the result,
 * places cursors, gives each entry a timestamp from the video frame rate and builds ten-second
 * seek buckets. After that, per-track callers use read, time, flags, advance and seekTo against a
 * per-track cursor, while package-private variants walk every entry in file order. Each read seeks
 * the file to the entry's chunk header and reads the size stated there.
 */
package com.elvefen.gmplayer.container;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.util.MimeType;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class AVIExtractor {
    private static final String LOG_TAG = "AVIExtractor";
    /**
     * Only used as TIME_SCALE * 10000 = 10,000,000 microseconds, which is the width of one
     * quick-seek bucket (10 s).
     */
    private static final int TIME_SCALE = 1000;

    // Sample flag
    private static final int AVIIF_KEYFRAME = 0x00000010; // frame is key frame
    private static final String AVIST_VIDEO = "vids"; // stream type
    private static final String AVIST_AUDIO = "auds";

    // Codec handler
    private static final int CODEC_HANDLER_H264_LOWER = 0x34363268; // "h264"
    private static final int CODEC_HANDLER_H264_UPPER = 0x34363248; // "H264"
    /**
     * An audio handler of 1 maps to the bare mime "audio" in get_mime; the real type is then set
     * from the strf format tag in TrackInfo.setAudioInfo.
     */
    private static final int CODEC_HANDLER_AUDIO_DEFAULT = 0x00000001; // default
    private static final int CODEC_HANDLER_PCMA = 0x616D6370; // "pcma"
    private static final int CODEC_HANDLER_PCMU = 0x756D6370; // "pcmu"

    // Format Tag
    private static final int FORMAT_TAG_PCMA = 6;
    private static final int FORMAT_TAG_PCMU = 7;
    private static final int FORMAT_TAG_AAC = 255;

    /**
     * Upper bound on a chunk's stated size; read_sample_data refuses larger chunks without reading
     * them.
     */
    private static final int MAX_SAMPLE_SIZE = 256 * 1024; // 256 KB

    private String mUri;
    private RandomAccessFile mFile;
    private AviInfo mAviInfo;
    private ArrayList<TrackInfo> mTrackInfo = new ArrayList<TrackInfo>();
    /**
     * File position of the 'movi' fourcc, set by read_list; idx1 offsets are added to it to reach
     * each chunk header. It stays -1 if no movi list was seen, which check_file_info rejects.
     */
    private int m_media_data_header_offset = -1;
    /**
     * The five m_sample_* arrays are parallel, with one slot per idx1 entry in file order, and are
     * allocated together in parse_idx1. Stream numbers here are compared directly with
     * m_video_stream and m_audio_stream, so the track list order must match the stream numbering
     * in the chunk ids.
     */
    private int m_sample_stream[];   /* corresponding stream, so can access to mTrackInfo */
    private boolean m_sample_flag_key[];   /* key flag */
    private int m_sample_offset[];   /* chunk offset relative to 'movi' */
    private int m_sample_length[];   /* data length in bytes */
    private long m_sample_time[];
    private int m_total_sample_count = 0;
    /**
     * File-order cursor used by the package-private methods; it runs from 0 up to
     * m_total_sample_count, where that value means end of stream.
     */
    private int m_current_sample_index = -1;
    /**
     * Per-track cursors: the idx1 entry index of that track's current sample, or -1 when none is
     * left or a seek found nothing.
     */
    private int m_current_video_sample_index = -1;
    private int m_current_audio_sample_index = -1;
    /**
     * Slot k holds the first entry index whose timestamp falls in [10k s, 10(k+1) s), with empty
     * slots filled from the next slot; find_seek_position starts its scan there.
     */
    private int m_quick_sample_index_10s[];
    /**
     * Indices into mTrackInfo chosen by check_file_info; -1 means no such track.
     */
    private int m_video_stream = -1;
    private int m_audio_stream = -1;


    /**
     * Figures from the avih main header; the stream count is validated in check_file_info and the
     * rest are only logged.
     */
    public static class AviInfo {
        public int streamCount;
        public int frameCount;
        public int frameInterval;
        public int width;
        public int height;

        public AviInfo(int streams, int frames, int interval, int w, int h) {
            streamCount = streams;
            frameCount = frames;
            frameInterval = interval;
            width = w;
            height = h;
        }
    }


    /**
     * Per-stream description built from strh, with audio fields added later from strf. Size,
     * dimension, channel and rate fields hold -1 (NO_VALUE) when absent or not positive.
     */
    public static class TrackInfo {

        public int sampleCount;
        public int sampleInterval; // us
        public long duration; // us
        public String mime;
        public int maxInputSize;
        public int width;
        public int height;
        public float pixelWidthHeightRatio;
        public int channelCount;
        public int formatTag;
        public int sampleRate;
        public int config;
        private static final int NO_VALUE = -1;

        public TrackInfo(String mime, int scale, int rate, int count, int size, int w, int h) {
            this.mime = mime;
            sampleCount = count;
            // Microseconds per sample: scale 1 and rate 25 give 1000000 * 1 / 25 = 40000. Integer
            // division truncates, so scale 1024 and rate 44100 give 23219.
            sampleInterval = 1000000 * scale / rate;
            // Duration counts one interval more than the sample count: 250 samples at 40000 us
            // give 40000 * 251 = 10,040,000 us.
            duration = (long) sampleInterval * (sampleCount + 1);
            maxInputSize = checkPositive(size);
            width = checkPositive(w);
            height = checkPositive(h);
            // Width over height, e.g. 1920 / 1080 gives about 1.78, or -1 if either is not
            // positive.
            pixelWidthHeightRatio = checkWidthHeightRatio(w, h);
            formatTag = NO_VALUE;
            channelCount = NO_VALUE;
            sampleRate = NO_VALUE;
            config = NO_VALUE;
        }

        public TrackInfo(String mime, int scale, int rate, int count, int size) {
            this.mime = mime;
            sampleCount = count;
            sampleInterval = 1000000 * scale / rate;
            duration = (long) sampleInterval * (sampleCount + 1);
            maxInputSize = checkPositive(size);
            width = NO_VALUE;
            height = NO_VALUE;
            pixelWidthHeightRatio = NO_VALUE;
            formatTag = NO_VALUE;
            channelCount = NO_VALUE;
            sampleRate = NO_VALUE;
            config = NO_VALUE;
        }

        /**
         * Tags 6, 7 and 255 replace the mime chosen from the strh handler; for any other tag the
         * strh mime stays. config is stored as given, including -1 when strf had no extra data.
         */
        public void setAudioInfo(int formatTag, int num, int rate, int config) {
            this.formatTag = formatTag;
            if (this.formatTag == FORMAT_TAG_PCMA) {
                mime = "audio/g711-alaw";
            } else if (this.formatTag == FORMAT_TAG_PCMU) {
                mime = "audio/g711-mlaw";
            } else if (this.formatTag == FORMAT_TAG_AAC) {
                mime = "audio/mp4a-latm";
            }
            channelCount = checkPositive(num);
            sampleRate = checkPositive(rate);
            this.config = config;
        }

        private int checkPositive(int value) {
            return value <= 0 ? NO_VALUE : value;
        }

        private float checkWidthHeightRatio(int w, int h) {
            return (w > 0 && h > 0) ? (float) w / h : NO_VALUE;
        }

    }


    /**
     * Only stores the path; the file is opened and parsed by init().
     */
    public AVIExtractor(String uri) {
        mUri = uri;
    }


    /**
     * The steps run in a fixed order: parsing fills the tables, the check picks the video and
     * audio track indices that the cursor, timing and bucket steps all read, and the buckets need
     * the timestamps. A second call while the file is open does nothing.
     */
    public synchronized void init() throws IOException {
        try {
            if (mFile == null) {
                mFile = new RandomAccessFile(mUri, "r");

                read_file_info();

                check_file_info();

                init_current_position();

                set_sample_time();

                set_quick_sample_index();

                Log.i(LOG_TAG, "extract AVI succsessfully");

                //show all information
                show_log();
            }
        } catch (Exception e) {
            // Any failure, including runtime exceptions such as a non-numeric stream number in
            // idx1, closes the file before the exception reaches the caller.
            release();
            throw e;
        }
    }

    /**
     * Closes and clears the file handle, so the public read methods, which check it, then return
     * -1 or null; parsed tables and cursors are kept.
     */
    public synchronized void release() {
        try {
            if (mFile != null) {
                mFile.close();
                mFile = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the track's current sample into byteBuf and returns its byte count without moving the
     * cursor; call advance to move on. Returns -1 for a track that is neither the video nor the
     * audio track, a cursor of -1, a closed file, a chunk size outside 0..MAX_SAMPLE_SIZE, a read
     * error, or a buffer with too little room.
     */
    public synchronized int readSampleData(ByteBuffer byteBuf, int trackIndex) {

        if (mFile == null) {
            return -1;
        }
        try {
            if (trackIndex == m_video_stream) {
                if (m_current_video_sample_index < 0) {
                    return -1;
                }
                // The idx1 offset is relative to the movi fourcc, so adding
                // m_media_data_header_offset gives the chunk header's file position.
                return read_sample_data(byteBuf,
                        m_sample_offset[m_current_video_sample_index] + m_media_data_header_offset);
            } else if (trackIndex == m_audio_stream) {
                if (m_current_audio_sample_index < 0) {
                    return -1;
                }
                return read_sample_data(byteBuf,
                        m_sample_offset[m_current_audio_sample_index] + m_media_data_header_offset);
            }
        } catch (IOException ie) {
            Log.e(LOG_TAG, "Read sample failed!");
        } catch (BufferOverflowException be) {
            Log.e(LOG_TAG, "Sample buffer is full!");
        }
        return -1;
    }

    /**
     * Same lookup as the ByteBuffer version, but returns a new array holding the chunk data, or
     * null under the same conditions apart from buffer room.
     */
    public synchronized byte[] readSampleData(int trackIndex) {
        if (mFile == null) {
            return null;
        }
        try {
            if (trackIndex == m_video_stream) {
                if (m_current_video_sample_index < 0) {
                    return null;
                }
                return read_sample_data(
                        m_sample_offset[m_current_video_sample_index] + m_media_data_header_offset);
            } else if (trackIndex == m_audio_stream) {
                if (m_current_audio_sample_index < 0) {
                    return null;
                }
                return read_sample_data(
                        m_sample_offset[m_current_audio_sample_index] + m_media_data_header_offset);
            }
        } catch (IOException ie) {
            Log.e(LOG_TAG, "Read sample failed!");
        } catch (BufferOverflowException be) {
            Log.e(LOG_TAG, "Sample buffer is full!");
        }
        return null;
    }

    /**
     * Returns the microsecond timestamp that set_sample_time gave the track's current entry, or -1
     * when the track is unknown or its cursor is -1.
     */
    public synchronized long getSampleTime(int trackIndex) {
        if (trackIndex == m_video_stream) {
            if (m_current_video_sample_index < 0) {
                return -1;
            }
            return m_sample_time[m_current_video_sample_index];
        } else if (trackIndex == m_audio_stream) {
            if (m_current_audio_sample_index < 0) {
                return -1;
            }
            return m_sample_time[m_current_audio_sample_index];
        }
        return -1;
    }

    /**
     * Returns 1 if idx1 marked the current entry as a key frame, 0 if not, and -1 when the track
     * is unknown or its cursor is -1.
     */
    public synchronized int getSampleFlags(int trackIndex) {

        if (trackIndex == m_video_stream) {
            if (m_current_video_sample_index < 0) {
                return -1;
            }
            return (m_sample_flag_key[m_current_video_sample_index] ? 1 : 0);
        } else if (trackIndex == m_audio_stream) {
            if (m_current_audio_sample_index < 0) {
                return -1;
            }
            return (m_sample_flag_key[m_current_audio_sample_index] ? 1 : 0);
        }
        return -1;
    }

    /**
     * Moves the track's cursor to the next idx1 entry of the same stream by linear scan; once the
     * scan finds none the cursor becomes -1 and further calls leave it there.
     */
    public synchronized void advance(int trackIndex) {

        if (trackIndex == m_video_stream) {
            if (m_current_video_sample_index < 0) {
                return;
            }
            m_current_video_sample_index = find_next_sample(m_current_video_sample_index + 1, m_video_stream);
        } else if (trackIndex == m_audio_stream) {
            if (m_current_audio_sample_index < 0) {
                return;
            }
            m_current_audio_sample_index = find_next_sample(m_current_audio_sample_index + 1, m_audio_stream);
        }
    }

    /**
     * Sets the track's cursor to the first key-frame entry at or after timeUs, or to -1 when there
     * is none; other cursors do not move, and an unknown track changes nothing.
     */
    public synchronized void seekTo(int trackIndex, long timeUs) {
        if (trackIndex == m_video_stream) {
            m_current_video_sample_index = find_seek_position(trackIndex, timeUs);
        } else if (trackIndex == m_audio_stream) {
            m_current_audio_sample_index = find_seek_position(trackIndex, timeUs);
        }
    }

    public synchronized int getTrackCount() {
        return mTrackInfo.size();
    }

    /**
     * Returns the stored TrackInfo itself, so changes made by the caller are seen by the
     * extractor; null for an index out of range.
     */
    public synchronized TrackInfo getTrackInfo(int index) {
        if (index >= mTrackInfo.size() || index < 0) {
            return null;
        }
        return mTrackInfo.get(index);
    }

    /**
     * Null before init or when no supported video track was found.
     */
    public synchronized TrackInfo getVideoTrackInfo() {
        if (m_video_stream >= 0) {
            return mTrackInfo.get(m_video_stream);
        }
        return null;
    }

    public synchronized TrackInfo getAudioTrackInfo() {
        if (m_audio_stream >= 0) {
            return mTrackInfo.get(m_audio_stream);
        }
        return null;
    }

    public synchronized int getVideoTrack() {
        return m_video_stream;
    }

    public synchronized int getAudioTrack() {
        return m_audio_stream;
    }

    // These methods walk all samples in file order, regardless of track
    int readSampleData(ByteBuffer byteBuf) {
        // Reads the chunk at the file-order cursor without moving it; once the cursor reaches
        // m_total_sample_count this returns -1 to signal end of stream.
        try {
            if (m_current_sample_index >= m_total_sample_count) {
                // end stream
                return -1;
            }

            return read_sample_data(byteBuf, m_sample_offset[m_current_sample_index] + m_media_data_header_offset);
        } catch (IOException ie) {
            Log.e(LOG_TAG, "Read sample failed!");
        } catch (BufferOverflowException be) {
            Log.e(LOG_TAG, "Sample buffer is full!");
        }

        return -1;
    }

    /**
     * Returns the stream number parsed from the current entry's chunk id, which may belong to a
     * stream that is neither the video nor the audio track.
     */
    int getSampleTrackIndex() {

        if (m_current_sample_index >= m_total_sample_count) {
            // end stream
            return -1;
        }

        return m_sample_stream[m_current_sample_index];
    }

    /**
     * Timestamp of the entry at the file-order cursor; entries of streams other than the chosen
     * video and audio ones hold -1.
     */
    long getSampleTime() {

        if (m_current_sample_index >= m_total_sample_count) {
            // end stream
            return -1;
        }

        return m_sample_time[m_current_sample_index];
    }

    int getSampleFlags() {

        if (m_current_sample_index >= m_total_sample_count) {
            // end stream
            return -1;
        }

        return (m_sample_flag_key[m_current_sample_index] ? 1 : 0);
    }

    /**
     * Stops at m_total_sample_count, so repeated calls after the last entry keep the cursor on the
     * end value.
     */
    void advance() {
        if (m_current_sample_index < m_total_sample_count) {
            m_current_sample_index++;
        }
    }

    /**
     * RIFF parsing that fills mAviInfo, mTrackInfo, m_media_data_header_offset and the idx1
     * arrays.
     */
    private void read_file_info() throws IOException {
        Log.i(LOG_TAG, "parse file start");

        // [char 4]'RIFF' [int]size [char 4]'AVI '
        read_riff();

        Log.i(LOG_TAG, "parse file done");
    }

    /**
     * Rejects the file unless the parse found a movi list, a non-empty index and a main header,
     * and the header's stream count (1 or 2) equals the number of strh tracks.
     */
    private void check_file_info() throws IOException {
        Log.i(LOG_TAG, "check file start");

        if (m_media_data_header_offset < 0) {
            String e = "Media data not found.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }
        if (m_total_sample_count <= 0) {
            String e = "Index not found.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        if (mAviInfo == null) {
            String e = "AVI info not found.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        if (mAviInfo.streamCount <= 0 || mAviInfo.streamCount > 2) {
            String e = "Stream count must be 1-2.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        if (mAviInfo.streamCount != mTrackInfo.size()) {
            String e = "Track info not match.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        // Each loop keeps the first track whose mime passes the MimeType check, so with two
        // video-capable tracks the earlier one wins.
        for (int i = 0; i < mTrackInfo.size(); i++) {
            if (MimeType.checkSupportedVideoFormat(mTrackInfo.get(i).mime)) {
                m_video_stream = i;
                break;
            }
        }

        for (int i = 0; i < mTrackInfo.size(); i++) {
            if (MimeType.checkSupportedAudioFormat(mTrackInfo.get(i).mime)) {
                m_audio_stream = i;
                break;
            }
        }

        // With one stream only a video track is required, so audio-only files are rejected; with
        // two streams both a video and an audio track must be found.
        if (mAviInfo.streamCount == 1) {
            if (m_video_stream == -1) {
                String e = "Video info not found.";
                Log.e(LOG_TAG, e);
                throw new IOException(e);
            }
            Log.i(LOG_TAG, "check file done, video stream = " + m_video_stream);
        } else {
            if (m_video_stream == -1) {
                String e = "Video info not found.";
                Log.e(LOG_TAG, e);
                throw new IOException(e);
            }
            if (m_audio_stream == -1) {
                String e = "Audio info not found.";
                Log.e(LOG_TAG, e);
                throw new IOException(e);
            }
            Log.i(LOG_TAG, "check file done, video stream = " + m_video_stream
                            + ", audio stream = " + m_audio_stream);
        }
    }

    /**
     * The video cursor may be -1 if the index has no video entries; the audio cursor stays -1 when
     * there is no audio track.
     */
    private void init_current_position() {
        m_current_sample_index = 0;

        m_current_video_sample_index = find_next_sample(0, m_video_stream);
        if (m_audio_stream >= 0) {
            m_current_audio_sample_index = find_next_sample(0, m_audio_stream);
        }
    }

    /**
     * Timestamps follow the video frame count rather than an audio clock. The k-th video entry,
     * counted from 0, gets k * interval; each audio entry gets the time of the latest video entry
     * plus the audio time accumulated since it, and that accumulator resets at every video entry.
     */
    private void set_sample_time() {
        Log.i(LOG_TAG, "set sample time start");

        // getVideoTrackInfo is non-null here because check_file_info required a video track.
        int videoSampleIntervalUs = getVideoTrackInfo().sampleInterval;
        // audioSampleRate holds the audio track's sampleInterval in microseconds, or 0 with no
        // audio track.
        int audioSampleRate = 0;

        if (getAudioTrackInfo() == null) {
            audioSampleRate = 0;
        } else {
            audioSampleRate = getAudioTrackInfo().sampleInterval;
        }

        // Starting at -1 makes the first video entry count 0 at time 0; audio entries before any
        // video entry are timed from -interval, e.g. -40000 us at 25 fps.
        int video_frame_count = -1;
        long video_total_time = videoSampleIntervalUs * video_frame_count;
        long offset_in_audio_time = 0;
        boolean m_is_g711 = getAudioTrackInfo() == null ? false
                                : MimeType.checkIsPCMSample(getAudioTrackInfo().mime);

        for (int i = 0; i < m_total_sample_count; i++) {
            if (m_sample_stream[i] == m_video_stream) {
                video_frame_count++;
                video_total_time = videoSampleIntervalUs * (long) video_frame_count;
                m_sample_time[i] = video_total_time;
                offset_in_audio_time = 0;
            } else if (m_sample_stream[i] == m_audio_stream) {
                m_sample_time[i] = video_total_time + offset_in_audio_time;
                // When MimeType.checkIsPCMSample accepts the audio mime, each entry advances time
                // by its idx1 byte length times the per-sample interval: at rate 8000 and scale 1
                // the interval is 125 us, so a 320-byte entry adds 40000 us. Otherwise each entry
                // adds one sampleInterval.
                if (m_is_g711) {
                    offset_in_audio_time += (long) (m_sample_length[i] *
                                                audioSampleRate);
                } else {
                    offset_in_audio_time += audioSampleRate;
                }
            } else {
                // Entries of other streams get -1, which later falls into bucket 0 of the quick
                // index.
                m_sample_time[i] = -1;
            }
        }
        Log.i(LOG_TAG, "set sample time done");
    }

    /**
     * The bucket count is the last entry's time in 10 s units plus one: a last time of 35,200,000
     * us gives 3 + 1 = 4 buckets. Only the last entry sets the size, so an earlier entry with a
     * later time can fall outside the array and is skipped.
     */
    private void set_quick_sample_index() {
        Log.i(LOG_TAG, "set quick sample index start");

        // make quick indices - 10 seconds per index
        m_quick_sample_index_10s = new int[((int) (m_sample_time[m_total_sample_count - 1] / (TIME_SCALE * 10000))) + 1];
        for (int i = 0; i < m_quick_sample_index_10s.length; i++) {
            m_quick_sample_index_10s[i] = -1;
        }

        for (int i = 0; i < m_total_sample_count; i++) {
            int quick_index = ((int) (m_sample_time[i] / (TIME_SCALE * 10000)));
            // Division truncates toward zero, so times above -10 s, including the -1 of unused
            // streams, land in bucket 0; anything outside the array is ignored.
            if (quick_index < 0 || quick_index >= m_quick_sample_index_10s.length) {
                continue;
            }
            if (m_quick_sample_index_10s[quick_index] == -1) {
                m_quick_sample_index_10s[quick_index] = i;
            }
        }

        // Filling from the end lets an empty bucket take the nearest later bucket's start. The
        // last slot is the last entry's own bucket, so whenever the array is non-empty that slot
        // is set and no slot stays -1.
        if (m_quick_sample_index_10s.length >= 2) {
            for (int i = (m_quick_sample_index_10s.length - 2); i >= 0; i--) {
                if (m_quick_sample_index_10s[i] == -1) {
                    m_quick_sample_index_10s[i] = m_quick_sample_index_10s[(i + 1)];
                }
            }
        }

        Log.i(LOG_TAG, "set quick sample index done");
    }

    /**
     * Debug dump of the parsed header and tracks; mAviInfo is non-null here because
     * check_file_info already required it.
     */
    private void show_log() {
        Log.d(LOG_TAG, "--------< AVI information >--------");
        Log.d(LOG_TAG, "stream count = " + mAviInfo.streamCount);
        Log.d(LOG_TAG, "frame count = " + mAviInfo.frameCount);
        Log.d(LOG_TAG, "frame interval = " + mAviInfo.frameInterval);
        Log.d(LOG_TAG, "video width = " + mAviInfo.width);
        Log.d(LOG_TAG, "video height = " + mAviInfo.height);
        Log.d(LOG_TAG, "--------------< end >--------------");

        for (int i = 0; i < mTrackInfo.size(); i++) {
            TrackInfo tinfo = mTrackInfo.get(i);

            Log.d(LOG_TAG, "--------< track " + i + " information >--------");
            Log.d(LOG_TAG, "mime = " + tinfo.mime);
            Log.d(LOG_TAG, "sampleCount = " + tinfo.sampleCount);
            Log.d(LOG_TAG, "sampleInterval = " + tinfo.sampleInterval);
            Log.d(LOG_TAG, "duration = " + tinfo.duration);
            Log.d(LOG_TAG, "maxInputSize = " + tinfo.maxInputSize);
            Log.d(LOG_TAG, "width = " + tinfo.width);
            Log.d(LOG_TAG, "height = " + tinfo.height);
            Log.d(LOG_TAG, "pixelWidthHeightRatio = " + tinfo.pixelWidthHeightRatio);
            Log.d(LOG_TAG, "channelCount = " + tinfo.channelCount);
            Log.d(LOG_TAG, "sampleRate = " + tinfo.sampleRate);
            Log.d(LOG_TAG, "----------------< end >----------------");
        }
    }

    /**
     * Reads the 12-byte RIFF header, then hands the rest to read_list, which must consume exactly
     * the declared size or the file is rejected.
     */
    private void read_riff() throws IOException {
        byte[] tag = new byte[4];
        byte[] tmp = new byte[4];
        int riff_length = 0;

        mFile.readFully(tag);
        String riff = new String(tag);
        mFile.readFully(tmp);

        // Sizes are little-endian, and the RIFF size counts the 'AVI ' form type, hence the 4
        // subtracted below: a 1000-byte file declaring 992 leaves 988 bytes after offset 12.
        riff_length = convert_bytes_to_int(tmp);
        mFile.readFully(tmp);

        String avi = new String(tmp);
        if (!riff.equals("RIFF")
                || !avi.equals("AVI ")) {
            String e = "Not a AVI file.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        riff_length -= 4;
        if (riff_length <= 0) {
            String e = "Parsing AVI failed by invalid length: " + riff_length + ".";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }
        Log.v(LOG_TAG, "read RIFF " + riff_length);

        // read_list returns -1 on any early stop, which never equals the positive riff_length.
        int read_size = read_list(riff_length);
        if (read_size != riff_length) {
            String e = "Parsing AVI failed.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }
    }

    /**
     * Walks one list payload of the given length, counting consumed bytes in current_pos. hdrl and
     * strl recurse, movi is skipped after its position is recorded, avih/strh/strf/idx1 are read
     * and parsed, and everything else is skipped. Returns length on exact consumption, otherwise
     * -1; malformed sizes stop the loop.
     */
    private int read_list(int length) throws IOException {

        int current_pos = 0;
        byte[] tag = new byte[4];
        byte[] tmp = new byte[4];
        int list_length = 0;

        while (current_pos < length) {
            mFile.readFully(tag);
            current_pos += 4;
            String tag_name = new String(tag);
            mFile.readFully(tmp);
            current_pos += 4;
            list_length = convert_bytes_to_int(tmp);
            if (tag_name.equals("LIST")) { // sub list
                // A LIST size includes its 4-byte list type, which is read next.
                list_length -= 4;
                mFile.readFully(tmp);
                current_pos += 4;
                String type = new String(tmp);
                if (list_length <= 0) {
                    Log.e(LOG_TAG, "Unexpected length " + list_length + " on LIST " + type + ".");
                    break;
                }
                Log.v(LOG_TAG, "read LIST " + type + " " + list_length);
                if (type.equals("movi")) {
                    // current_pos counts from file offset 12 only in the top-level call from
                    // read_riff, so the result is a file position there. Example: a 208-byte hdrl
                    // list puts the movi LIST header at offset 220; after its 12 header bytes
                    // current_pos is 220, giving 220 + 12 - 4 = 228, the offset of 'movi'.
                    m_media_data_header_offset = current_pos
                                                        + 12 - 4; //12 = RIFF header, -4 = back to 'movi'

                    Log.v(LOG_TAG, "skip LIST movi");
                    int skip_size = mFile.skipBytes(list_length);
                    if (skip_size < list_length) {
                        break;
                    }
                    current_pos += skip_size;
                } else if (type.equals("hdrl")
                        || type.equals("strl")) {
                    // A failed nested walk returns -1, which is below list_length, so the failure
                    // stops this level too and carries up to read_riff.
                    int read_size = read_list(list_length);
                    if (read_size < list_length) {
                        break;
                    }
                    current_pos += read_size;
                } else {
                    Log.v(LOG_TAG, "skip unused LIST " + type);
                    int skip_size = mFile.skipBytes(list_length);
                    if (skip_size < list_length) {
                        break;
                    }
                    current_pos += skip_size;
                }
            } else { // chunk
                if (list_length <= 0) {
                    Log.e(LOG_TAG, "Unexpected length " + list_length + " on " + tag_name + ".");
                    break;
                }
                // Chunks longer than what remains in this list or in the file stop parsing, so the
                // arrays allocated below are bounded by the file size.
                if (list_length > length - current_pos
                        || list_length > mFile.length() - mFile.getFilePointer()) {
                    Log.e(LOG_TAG, "Length " + list_length + " on " + tag_name + " exceeds available data.");
                    break;
                }
                Log.v(LOG_TAG, "read chunk " + tag_name + " " + list_length);
                if (tag_name.equals("avih")) {
                    byte[] chunk_data = new byte[list_length];
                    mFile.readFully(chunk_data);
                    current_pos += chunk_data.length;
                    parse_avih(chunk_data);
                } else if (tag_name.equals("strh")) {
                    byte[] chunk_data = new byte[list_length];
                    mFile.readFully(chunk_data);
                    current_pos += chunk_data.length;
                    parse_strh(chunk_data);
                } else if (tag_name.equals("strf")) {
                    byte[] chunk_data = new byte[list_length];
                    mFile.readFully(chunk_data);
                    current_pos += chunk_data.length;
                    parse_strf(chunk_data);
                } else if (tag_name.equals("idx1")) {
                    byte[] chunk_data = new byte[list_length];
                    mFile.readFully(chunk_data);
                    current_pos += chunk_data.length;
                    parse_idx1(chunk_data);
                } else {
                    Log.v(LOG_TAG, "skip unused chunk " + tag_name);
                    int skip_size = mFile.skipBytes(list_length);
                    if (skip_size < list_length) {
                        break;
                    }
                    current_pos += skip_size;
                }
                // RIFF pads odd-sized chunks to an even length; the pad byte is skipped unless the
                // chunk ended exactly at the list end, so a 13-byte chunk consumes 8 + 13 + 1 = 22
                // bytes.
                if ((list_length & 1) != 0 && current_pos < length) {
                    current_pos += mFile.skipBytes(1);
                }
            }
        }

        if (current_pos == length) {
            return current_pos;
        } else {
            return -1;
        }
    }

    /**
     * Needs the 56-byte main header (14 dwords) and reads the dwords at offsets 0, 16, 24, 32 and
     * 36; the skips step over the fields in between.
     */
    private void parse_avih(byte[] data) throws IOException {
        int length_no_reversed = 4 * 14;

        if (data.length < length_no_reversed) {
            String e = "Broken chunk(avih): incorrect length.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }
        DataInputStream stream = new DataInputStream(
                new ByteArrayInputStream(data));

        byte[] tmp = new byte[4];

        stream.readFully(tmp);
        int millisecondsPerFrame = convert_bytes_to_int(tmp);

        stream.skip(3 * 4);

        stream.readFully(tmp);
        int location = convert_bytes_to_int(tmp);

        stream.skip(1 * 4);

        stream.readFully(tmp);
        int stream_count = convert_bytes_to_int(tmp);

        stream.skip(1 * 4);

        stream.readFully(tmp);
        int video_w = convert_bytes_to_int(tmp);

        stream.readFully(tmp);
        int video_h = convert_bytes_to_int(tmp);


        stream.close();

        mAviInfo = new AviInfo(stream_count, location, millisecondsPerFrame,
                                    video_w, video_h);
    }

    /**
     * Reads fccType at 0, the handler at 4, scale and rate at 20 and 24, the sample count at 32
     * and the buffer size at 36, then two 16-bit values at 52 and 54, the last two coordinates of
     * the frame rectangle, which video tracks use as width and height.
     */
    private void parse_strh(byte[] data) throws IOException {
        // remind to check reserved if necessary
        int length_no_reversed = 4 * 14;

        if (data.length < length_no_reversed) {
            String e = "Broken chunk(strh): incorrect length.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }
        DataInputStream stream = new DataInputStream(
                new ByteArrayInputStream(data));

        byte[] tmp_short = new byte[2];
        byte[] tmp = new byte[4];

        stream.readFully(tmp);
        String fccType = new String(tmp);

        stream.readFully(tmp);
        int fccHandler = convert_bytes_to_int(tmp);

        stream.skip(3 * 4);

        stream.readFully(tmp);
        int scale = convert_bytes_to_int(tmp);

        stream.readFully(tmp);
        int rate = convert_bytes_to_int(tmp);

        stream.skip(1 * 4);

        stream.readFully(tmp);
        int sampleCount = convert_bytes_to_int(tmp);

        stream.readFully(tmp);
        int maxInputSize = convert_bytes_to_int(tmp);

        stream.skip(3 * 4);

        stream.readFully(tmp_short);
        int left = convert_bytes_to_int(tmp_short);

        stream.readFully(tmp_short);
        int top = convert_bytes_to_int(tmp_short);

        stream.close();

        String mime = get_mime(fccType, fccHandler);

        // An unsupported type or handler, or a zero or negative scale, rate or count, fails the
        // whole parse, not just this stream; the rate check also keeps the TrackInfo interval
        // division from dividing by zero.
        if (mime == null || scale <= 0 || rate <= 0 || sampleCount <= 0) {
            String e = "Broken chunk(strh): unexpected content.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        if (mime.startsWith("video")) {
            mTrackInfo.add(new TrackInfo(mime, scale, rate, sampleCount,
                                    maxInputSize, left, top));
        } else if (mime.startsWith("audio")) {
            mTrackInfo.add(new TrackInfo(mime, scale, rate, sampleCount,
                                    maxInputSize));
        }
    }

    /**
     * Applies to the most recently added track, so each strf must follow its own strh, as it does
     * inside a strl list.
     */
    private void parse_strf(byte[] data) throws IOException {
        if (mTrackInfo.size() <= 0) {
            String e = "Broken chunk(strf): corresponding strh not found.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        TrackInfo current_track = mTrackInfo.get(mTrackInfo.size() - 1);

        if (current_track.mime.startsWith("audio")) {
            // Audio strf is a WAVEFORMATEX: 16 fixed bytes (tag, channels, rate, byte rate, block
            // align, bits), then an optional 2-byte extra size at 16 and extra data from 18.
            int only_length_no_reversed = 2 + 2 + 4 + 4 + 2 + 2;
            int length_no_reversed = only_length_no_reversed + 2;
            int length_reversed = 2;

            if (data.length < only_length_no_reversed) {
                String e = "Broken chunk(audio strf): incorrect length.";
                Log.e(LOG_TAG, e);
                throw new IOException(e);
            }

            byte[] tmp_short = new byte[2];
            byte[] tmp = new byte[4];
            DataInputStream stream = new DataInputStream(
                    new ByteArrayInputStream(data));

            stream.readFully(tmp_short);
            int formatTag = convert_bytes_to_int(tmp_short);

            stream.readFully(tmp_short);
            int channels = convert_bytes_to_int(tmp_short);

            stream.readFully(tmp);
            int rate = convert_bytes_to_int(tmp);

            // Skips the byte rate, block alignment and bits per sample, none of which are used.
            stream.skipBytes(8);

            // csd0 stays -1 when the chunk ends before the extra size, the extra size is below 2,
            // or fewer than 20 bytes exist; otherwise it is bytes 18 and 19 read big-endian, so
            // 0x01 0x02 gives 258.
            int csd0 = -1;
            if (data.length < length_no_reversed) {
                stream.close();
                current_track.setAudioInfo(formatTag, channels, rate, csd0);
                return;
            }

            stream.readFully(tmp_short);
            int size_reversed = convert_bytes_to_int(tmp_short);

            if (size_reversed < length_reversed) {
                stream.close();
                current_track.setAudioInfo(formatTag, channels, rate, csd0);
                return;
            }

            if (data.length < (length_no_reversed + 2)) {
                stream.close();
                current_track.setAudioInfo(formatTag, channels, rate, csd0);
                return;
            }

            stream.readFully(tmp_short);
            csd0 = convert_bytes_to_int_reverse(tmp_short);
            stream.close();
            current_track.setAudioInfo(formatTag, channels, rate, csd0);
        }
        else if (current_track.mime.startsWith("video")) {
            // Video strf is only length-checked against 40 bytes; none of its fields are stored.
            int length_no_reversed = 4 * 9 + 2 * 2;

            if (data.length < length_no_reversed) {
                String e = "Broken chunk(video strf): incorrect length.";
                Log.e(LOG_TAG, e);
                throw new IOException(e);
            }
        }
    }

    /**
     * Each idx1 entry is 16 bytes: chunk id, flags, offset and size. Trailing bytes that do not
     * fill an entry are ignored, so 1608 bytes give 100 entries.
     */
    private void parse_idx1(byte[] data) throws IOException {
        int only_length_no_reversed = 2 + 2 + 4 * 3;

        byte[] tmp1 = new byte[2];
        byte[] tmp2 = new byte[4];
        byte[] tmp3 = new byte[4];
        byte[] tmp4 = new byte[4];

        m_total_sample_count = data.length / only_length_no_reversed;

        if (m_total_sample_count <= 0) {
            String e = "Broken chunk(idx1): empty index.";
            Log.e(LOG_TAG, e);
            throw new IOException(e);
        }

        m_sample_stream = new int[m_total_sample_count];
        m_sample_flag_key = new boolean[m_total_sample_count];
        m_sample_offset = new int[m_total_sample_count];
        m_sample_length = new int[m_total_sample_count];

        m_sample_time = new long[m_total_sample_count];

        DataInputStream stream = new DataInputStream(
                new ByteArrayInputStream(data));

        for (int i = 0; i < m_total_sample_count; i++) {
            stream.readFully(tmp1);
            stream.skip(2);
            stream.readFully(tmp2);
            stream.readFully(tmp3);
            stream.readFully(tmp4);

            // The stream number is the first two characters of the chunk id, so "01wb" gives 1;
            // non-digits make parseInt throw NumberFormatException, which init passes on after
            // closing the file.
            m_sample_stream[i] = Integer.parseInt(new String(tmp1));
            // The idx1 size is kept only for PCM timing; reads take the size from the chunk header
            // in the file.
            m_sample_flag_key[i] = ((convert_bytes_to_int(tmp2) & AVIIF_KEYFRAME) != 0);
            m_sample_offset[i] = convert_bytes_to_int(tmp3);
            m_sample_length[i] = convert_bytes_to_int(tmp4);
        }

        stream.close();
    }

    /**
     * Maps the strh type and handler to a mime; anything else gives null, which parse_strh treats
     * as a broken chunk.
     */
    private String get_mime(String type, int codec) {
        if (type.equals(AVIST_VIDEO)) {
            if (codec != CODEC_HANDLER_H264_UPPER
                    && codec != CODEC_HANDLER_H264_LOWER) {
                return null;
            }
            return "video/avc";
        }
        else if (type.equals(AVIST_AUDIO)) {
            switch (codec) {
                case CODEC_HANDLER_AUDIO_DEFAULT:
                    return "audio";
                case CODEC_HANDLER_PCMA:
                    return "audio/g711-alaw";
                case CODEC_HANDLER_PCMU:
                    return "audio/g711-mlaw";
                default:
                    return null;
            }
        }
        return null;
    }

    /**
     * start_position is the chunk header: the 4-byte fourcc is skipped and the 4-byte
     * little-endian size is read, so the size used comes from the file rather than from idx1.
     */
    private int read_sample_data(ByteBuffer byteBuf, int start_position) throws IOException {
        byte[] tmp = new byte[4];
        mFile.seek(start_position);
        mFile.skipBytes(4);
        mFile.readFully(tmp);

        int length = convert_bytes_to_int(tmp);
        // An out-of-range size returns -1 before anything is allocated or read.
        if (length < 0 || length > MAX_SAMPLE_SIZE) {
            return -1;
        }

        byte[] sample_buffer = new byte[length];
        mFile.readFully(sample_buffer);
        // A bulk put with too little room in byteBuf throws BufferOverflowException without
        // transferring bytes; the callers turn that into -1.
        byteBuf.put(sample_buffer);

        return length;
    }

    /**
     * Same reading as above, returning the chunk data in a new array, or null for a size outside
     * 0..MAX_SAMPLE_SIZE.
     */
    private byte[] read_sample_data(int start_position) throws IOException {
        byte[] tmp = new byte[4];
        mFile.seek(start_position);
        mFile.skipBytes(4);
        mFile.readFully(tmp);

        int length = convert_bytes_to_int(tmp);
        if (length < 0 || length > MAX_SAMPLE_SIZE) {
            return null;
        }

        byte[] sample_buffer = new byte[length];
        mFile.readFully(sample_buffer);

        return sample_buffer;
    }

    /**
     * Linear scan from startSampleIndex for the next entry of trackIndex; -1 when the index ends
     * first, including when startSampleIndex is already past the end.
     */
    private int find_next_sample(int startSampleIndex, int trackIndex) {
        for (int i = startSampleIndex; i < m_total_sample_count; i++) {
            if (m_sample_stream[i] == trackIndex) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Jumps to the bucket for the target time, then scans forward for the first key-frame entry of
     * the track whose time is at or after the target. Seeking to 25 s starts at the entry stored
     * in bucket 2; a time beyond the last bucket, or one with no later key frame, gives -1.
     */
    private int find_seek_position(int trackIndex, long seek_time_us) {
        int quick_index = (int) (seek_time_us / (TIME_SCALE * 10000));
        if (quick_index < 0 || quick_index >= m_quick_sample_index_10s.length) {
            return -1;
        }

        int start_index = m_quick_sample_index_10s[quick_index];
        if (start_index < 0) {
            return -1;
        }

        for (int i = start_index; i < m_total_sample_count; i++) {
            if (m_sample_stream[i] == trackIndex
                    && m_sample_flag_key[i]
                                         && m_sample_time[i] >= seek_time_us) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Little-endian: byte i supplies bits 8i to 8i+7, so {0x10, 0, 0, 0} gives 16 and a 2-byte
     * {0x01, 0x02} gives 513. A 4-byte value whose top byte is 0x80 or more comes out negative.
     */
    private int convert_bytes_to_int(byte[] data) {
        int value = 0;
        for (int i = 0; i < data.length; i++) {
            value += (data[i] & 0xff) << (8 * i);
        }

        return value;
    }

    /**
     * Big-endian: the first byte is most significant, so {0x01, 0x02} gives 258.
     */
    private int convert_bytes_to_int_reverse(byte[] data) {
        int value = 0;
        for (int i = 0; i < data.length; i++) {
            value += (data[i] & 0xff) << (8 * (data.length - 1 - i));
        }
        return value;
    }
}
