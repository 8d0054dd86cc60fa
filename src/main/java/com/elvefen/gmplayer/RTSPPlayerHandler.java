package com.elvefen.gmplayer;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.elvefen.gmplayer.advancedfunction.VideoRecorder;
import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.rtspclient.SPSParser;
import com.elvefen.gmplayer.rtsphandler.AudioHandler;
import com.elvefen.gmplayer.rtsphandler.NALBuffer;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;
import com.elvefen.gmplayer.util.MediaDescriptor;

import java.text.DecimalFormat;
import java.util.Arrays;

class RTSPPlayerHandler implements Handler.Callback, MediaPlayer.Listener, VideoRecorder.Listener
{
    /**
     * Implemented by the owning session; both calls are forwarded from the player, and a stopped
     * state first shuts down local work here.
     */
    interface Listener
    {
        void onStateChanged(int state, int... params);
        void onVideoSizeChanged(int width, int height);
    }

    private static final String LOG_TAG = "RTSPPlayerHandler";
    
    /**
     * Packets on a media channel that carry this payload type are dropped before dispatch.
     */
    private static final int RCTP_PAYLOAD_TYPE = 74;
    private static final int MSG_UPDATE_INFO_AND_SCHEDULE_NEXT = 0;
    /**
     * Size handed to NALBuffer when it is constructed.
     */
    private static final int NAL_UNIT_BUFFER_SIZE = 200 * 1024;
    private static final byte[] NAL_START_CODE = { 0x0, 0x0, 0x0, 0x1 };
    
    private final Listener mListener;
    private final Handler mCallerHandler;
    private final Handler mInternalHandler;
    
    /**
     * Seconds between periodic statistics reports; zero or less disables the periodic reports, but
     * the final reports on stop are still sent.
     */
    private final int mUpdateInfoInterval;
    private final MediaDescriptor.VideoDescriptor mVideo;
    private final MediaDescriptor.AudioDescriptor mAudio;
    /**
     * True only when the stream's audio format is supported and the config enables audio; it also
     * decides whether mAudioHandler exists.
     */
    private final boolean mPlayAudio;
    
    private final NALBuffer mNALBuffer;
    private final AudioHandler mAudioHandler;
    private final MediaPlayer mPlayer;
    
    /**
     * Checked for every dispatched frame and audio unit; it is set only after mRecorder has been
     * assigned.
     */
    private boolean mIsRecording = false;
    private VideoRecorder mRecorder;
    
    // entire session record ------------------------------------------------
    
    private int mReceivedVideoPacketCount = 0;
    private int mLostVideoPacketCount = 0;
    /**
     * -1 means no video packet has been seen yet, so the first packet reports zero loss and only
     * sets the baseline.
     */
    private int mPreviousVideoPacketSeq = -1;
    
    private int mReceivedAudioPacketCount = 0;
    private int mLostAudioPacketCount = 0;
    private int mPreviousAudioPacketSeq = -1;
    
    private int mReceivedVideoFrameCount = 0;
    private long mReceivedVideoDataCount = 0;
    private long mReceivedAudioDataCount = 0;
    
    /**
     * Set in start and used as the base of the whole-session report.
     */
    private long mStartReceiveTimeMs;
    
    // interval update time record ------------------------------------------
    
    private int mRecentReceivedVideoFrameCount = 0;
    private long mRecentReceivedVideoDataCount = 0;
    private int mRecentReceivedVideoPacketCount = 0;
    private int mRecentLostVideoPacketCount = 0;
    
    private long mRecentReceivedAudioDataCount = 0;
    private int mRecentReceivedAudioPacketCount = 0;
    private int mRecentLostAudioPacketCount = 0;
    
    /**
     * Start of the current reporting interval; after each interval report it moves to that
     * report's time.
     */
    private long mRecentUpdateTimeMs = -1;
    
    // -----------------------------------------------------------------------
    
    RTSPPlayerHandler(Listener listener, Handler callerHandler, int updateInfoInterval, Surface surface, GMPlayer.Config config, MediaDescriptor desc)
    {
        mListener = listener;
        mCallerHandler = callerHandler;
        mInternalHandler = new Handler(this);
        
        mUpdateInfoInterval = updateInfoInterval;
        
        final boolean enable_audio = config.audio;
        final int buffered_time = config.buffered_time;
        final int extended_buffered_time = config.extended_buffered_time;
        final int rebuffered_time = config.rebuffered_time;
        final int max_delay_time = config.max_delay_time;
        
        mVideo = desc.getVideo();
        mAudio = desc.getAudio();
        mPlayAudio = mAudio.matchSupportedMediaFormat() && enable_audio;
        
        mNALBuffer = new NALBuffer(NAL_UNIT_BUFFER_SIZE, mVideo);
        // The AudioHandler is created only when audio plays, and handleAudio is reached only in
        // that case, so it never meets a null handler.
        mAudioHandler = mPlayAudio ? AudioHandler.getInstance(mAudio) : null;
        // The player gets a null audio descriptor when audio playback is off.
        mPlayer = new RTSPPlayer(this, callerHandler, surface, mVideo, mPlayAudio ? mAudio : null, buffered_time, extended_buffered_time, rebuffered_time, max_delay_time);
    }

    void start()
    {
        mPlayer.play(0);
        // Sets both timing bases to now before the first periodic report can be scheduled.
        startUpdateSliceInfoTask();
    }
    
    void stop()
    {
        mPlayer.stop();
        // The player is stopped first; stopEveryThing then ends recording and sends the final
        // interval and session reports.
        stopEveryThing();
    }
    
    void putPacket(RTPPacket packet)
    {
        final int channel = packet.getChannel();
        // Channel1 of each descriptor carries media and packets on channel2 are ignored; video is
        // tested first, so a channel number shared with audio is handled as video.
        if(channel == mVideo.interleavedChannel1)
        {
            if(packet.getPayloadType() != RCTP_PAYLOAD_TYPE)
                handleVideo(packet);
        }
        else if(channel == mVideo.interleavedChannel2)
        {
            // no use for dispatching
        }
        else if(channel == mAudio.interleavedChannel1)
        {
            if(packet.getPayloadType() != RCTP_PAYLOAD_TYPE)
            {
                // Audio packets are handled only when audio playback was enabled at construction;
                // otherwise they are logged and dropped.
                if(mPlayAudio)
                    handleAudio(packet);
                else
                    Log.w(LOG_TAG, "invalid channel : " + channel);
            }
        }
        else if(channel == mAudio.interleavedChannel2)
        {
            // no use for dispatching
        }
        else
        {
            Log.w(LOG_TAG, "undefined channel : " + channel);
        }
    }

    void screenshot(String path, String module, String make, boolean overwrite)
    {
        mPlayer.screenshot(path, module, make, overwrite);
    }
    
    void startRecording(String directory, String fileName, String make, int size, boolean overwrite)
    {
        MediaDescriptor.AudioDescriptor audioDesc = mPlayAudio ? mAudio : null;
        // The recorder gets the dimensions and SPS/PPS arrays as they are now; updateSPS and
        // updatePPS later put new arrays into the descriptor instead of changing these ones.
        mRecorder = new VideoRecorder(this, mVideo.width, mVideo.height, mVideo.sps, mVideo.pps, audioDesc, directory, fileName, make, size, overwrite);
        // The flag is raised only after the recorder exists, so the dispatch paths do not call
        // record before it is built.
        mIsRecording = true;
    }
    
    void stopRecording()
    {
        // The flag is cleared before the reference is dropped, so the dispatch paths stop handing
        // data to the recorder.
        mIsRecording = false;
        if(mRecorder != null)
        {
            mRecorder.stop();
            mRecorder = null;
        }
    }

    void mute(boolean mute)
    {
        mPlayer.mute(mute);
    }
    
    long getPlaybackPositionMs()
    {
        return mPlayer.getPlaybackPositionMs();
    }
    
    @Override
    public boolean handleMessage(Message msg)
    {
        // Runs on the looper of the thread that built this object, because mInternalHandler is
        // created without an explicit looper.
        switch(msg.what)
        {
        case MSG_UPDATE_INFO_AND_SCHEDULE_NEXT:
            
            updateAndNotifySliceInfo();
            // Each report schedules the next one, so the chain continues until
            // cancelUpdateSliceInfoTask removes the pending message.
            scheduleNextUpdateSliceInfoTask();
            
            break;
        }
        
        return true;
    }

    @Override
    public void onStateChanged(int state, int... params)
    {
        // state 0: playback stopped
        if(state == 0)
            stopEveryThing();
        
        mListener.onStateChanged(state, params);
    }

    @Override
    public void onVideoSizeChanged(int width, int height)
    {
        mListener.onVideoSizeChanged(width, height);
    }

    @Override
    public void onFinishRecording(String path)
    {
        // Posts the finished file path to the caller handler with message code 3.
        mCallerHandler.obtainMessage(3, path).sendToTarget();
    }
    
    /**
     * Cancelling first keeps a pending periodic report from running after the final ones; both
     * final reports share one timestamp, so the last interval and the whole session end at the
     * same instant.
     */
    private void stopEveryThing()
    {
        stopRecording();
        
        cancelUpdateSliceInfoTask();
        long time = System.currentTimeMillis();
        updateAndNotifySliceInfo(time);
        updateAndNotifyEntireSessionSliceInfo(time);
    }
    
    private void handleVideo(RTPPacket packet)
    {
        // Byte counts include every video packet that was not dropped by payload type, including
        // packets that follow a gap.
        mReceivedVideoDataCount += packet.getPayloadLength();
        mRecentReceivedVideoDataCount += packet.getPayloadLength();
        
        final int lost = checkLostVideoPacket(packet.getSequenceNumber());
        
        // Any positive gap marks the frame in progress as broken before this packet is merged;
        // late or repeated packets (-1) do not.
        if(lost > 0)
            mNALBuffer.setFrameBroken();
        
        // A non-null result is a finished frame, which is dispatched by its type.
        Frame frame = mNALBuffer.merge(packet);
        if(frame != null)
            dispatchVideoFrame(frame);
    }
    
    private void dispatchVideoFrame(Frame frame)
    {
        Log.v(LOG_TAG, "dispatch frame : " + frame.type);
        
        // 0: I frame, 1: P frame, 2: SPS, 3: PPS
        switch(frame.type)
        {
        case 0:
        case 1:
            mReceivedVideoFrameCount++;
            mRecentReceivedVideoFrameCount++;
            
            processVideoFrame(frame);
            
            if(mIsRecording)
                mRecorder.record(frame);
            
            break;
        case 2:
            updateSPS(frame);
            break;
        case 3:
            updatePPS(frame);
            break;
        }
    }
    
    private void processVideoFrame(Frame frame)
    {
        if(frame.type == 0)
            frame.data = addParametersToFrame(frame.data);
        
        mPlayer.putVideo(frame);
    }
    
    private void handleAudio(RTPPacket packet)
    {
        mReceivedAudioDataCount += packet.getPayloadLength();
        mRecentReceivedAudioDataCount += packet.getPayloadLength();
        
        final int lost = checkLostAudioPacket(packet.getSequenceNumber());
        
        // Only a positive loss count signals a gap to the extractor; both 0 and -1 pass false. Any
        // returned units are dispatched in array order.
        AudioUnit[] units = mAudioHandler.extract(packet, lost > 0 ? true : false);
        if(units != null)
        {
            for(int i = 0; i < units.length; i++)
                dispatchAudioUnit(units[i]);
        }
    }
    
    private void dispatchAudioUnit(AudioUnit unit)
    {
        Log.v(LOG_TAG, "dispatch audio");
        
        // Each unit goes to the player first and then, while recording, to the recorder.
        processAudioUnit(unit);
        
        if(mIsRecording)
            mRecorder.record(unit);
    }
    
    private void processAudioUnit(AudioUnit unit)
    {
        mPlayer.putAudio(unit);
    }
    
    private boolean updateSPS(Frame frame)
    {
        final boolean changed;
        
        // The start code is stripped before the comparison, so the stored SPS is the bare NAL
        // unit.
        final byte[] sps = removeStartCodeFromFrame(frame.data);
        
        // Only an SPS that differs from the stored one is kept and parsed; a repeated SPS leaves
        // the descriptor unchanged.
        if(!Arrays.equals(sps, mVideo.sps))
        {
            mVideo.sps = sps.clone();
            int[] wh = SPSParser.getWidthAndHeight(mVideo.sps);
            // A non-positive parsed dimension keeps the previous value; for example, a parse
            // giving width 0 and height 1080 changes only the height.
            mVideo.width = wh[0] > 0 ? wh[0] : mVideo.width;
            mVideo.height = wh[1] > 0 ? wh[1] : mVideo.height;

            String s = "";
            for(int i = 0; i < mVideo.sps.length; i++)
                s += (mVideo.sps[i] & 0xFF) + " ";
            Log.d(LOG_TAG, "updated SPS = " + s + ", width = " + mVideo.width + ", height = " + mVideo.height);
            
            changed = true;
        }
        else
        {
            changed = false;
        }
        
        return changed;
    }
    
    private boolean updatePPS(Frame frame)
    {
        final boolean changed;
        
        final byte[] pps = removeStartCodeFromFrame(frame.data);
        
        // Same rule as for the SPS: the bare PPS is stored only when it differs from the current
        // one.
        if(!Arrays.equals(pps, mVideo.pps))
        {
            mVideo.pps = pps.clone();
            
            String s = "";
            for(int i = 0; i < mVideo.pps.length; i++)
                s += (mVideo.pps[i] & 0xFF) + " ";
            Log.d(LOG_TAG, "updated PPS = " + s);
            
            changed = true;
        }
        else
        {
            changed = false;
        }
        
        return changed;
    }

    /**
     * Returns how many packets are missing before seq, 0 for the first packet, or -1 for a late or
     * repeated one; in every case the baseline moves to seq and the received counters go up.
     */
    private int checkLostVideoPacket(int seq)
    {
        int lost = -1;
        if(mPreviousVideoPacketSeq != -1)
        {
            // The modulo keeps expectSeq in 0..65535, so a previous value of 65535 expects 0.
            final int expectSeq = (++mPreviousVideoPacketSeq) % 65536;
            // 16-bit wrap-around; late or reordered packets give -1
            final int diff = seq - expectSeq;
            // Worked cases: previous 65530 and seq 3 give expectSeq 65531 and diff -65528, which
            // is below -32768, so lost = 8; previous 10 and seq 9 give diff -2, so the result
            // stays -1.
            if(diff < 32768)
            {
                if(diff >= 0)
                    lost = diff;
                else if(diff < -32768)
                    lost = diff + 65536;
            }
            if(lost > 0)
            {
                mLostVideoPacketCount += lost;
                mRecentLostVideoPacketCount += lost;
                Log.w(LOG_TAG, "video lost packets = " + lost + ", exp = " + expectSeq + ", cur = " + seq);
            }
        }
        else
        {
            lost = 0;
        }
        mPreviousVideoPacketSeq = seq;
        
        mReceivedVideoPacketCount++;
        mRecentReceivedVideoPacketCount++;
        
        return lost;
    }
    
    /**
     * Same 16-bit gap test as checkLostVideoPacket, using the audio baseline and audio counters.
     */
    private int checkLostAudioPacket(int seq)
    {
        int lost = -1;
        if(mPreviousAudioPacketSeq != -1)
        {
            final int expectSeq = (++mPreviousAudioPacketSeq) % 65536;
            // 16-bit wrap-around; late or reordered packets give -1
            final int diff = seq - expectSeq;
            if(diff < 32768)
            {
                if(diff >= 0)
                    lost = diff;
                else if(diff < -32768)
                    lost = diff + 65536;
            }
            if(lost > 0)
            {
                mLostAudioPacketCount += lost;
                mRecentLostAudioPacketCount += lost;
                Log.w(LOG_TAG, "audio lost packets = " + lost + ", exp = " + expectSeq + ", cur = " + seq);
            }
        }
        else
        {
            lost = 0;
        }
        mPreviousAudioPacketSeq = seq;
        
        mReceivedAudioPacketCount++;
        mRecentReceivedAudioPacketCount++;
        
        return lost;
    }

    /**
     * Copies every byte after the first four; the input must start with the start code and be at
     * least four bytes long.
     */
    private byte[] removeStartCodeFromFrame(byte[] frame)
    {
        byte[] nal = new byte[frame.length - NAL_START_CODE.length];
        System.arraycopy(frame, NAL_START_CODE.length, nal, 0, frame.length - NAL_START_CODE.length);
        return nal;
    }
    
    /**
     * Builds start code, SPS, start code, PPS and then the source frame in one new array, and
     * needs both parameter sets to be present. With a 10-byte SPS, a 4-byte PPS and a 1000-byte
     * frame, the result is 1022 bytes, with the PPS at offset 18 and the frame at offset 22.
     */
    private byte[] addParametersToFrame(byte[] srcFrame)
    {
        final byte[] sps = mVideo.sps;
        final byte[] pps = mVideo.pps;
        
        byte[] dstFrame = new byte[srcFrame.length + pps.length + sps.length + NAL_START_CODE.length * 2];
        
        System.arraycopy(NAL_START_CODE, 0, dstFrame, 0, NAL_START_CODE.length);
        System.arraycopy(sps, 0, dstFrame, NAL_START_CODE.length, sps.length);
        
        System.arraycopy(NAL_START_CODE, 0, dstFrame, NAL_START_CODE.length + sps.length, NAL_START_CODE.length);
        System.arraycopy(pps, 0, dstFrame, NAL_START_CODE.length * 2 + sps.length, pps.length);
        
        System.arraycopy(srcFrame, 0, dstFrame, NAL_START_CODE.length * 2 + sps.length + pps.length, srcFrame.length);
        
        return dstFrame;
    }
    
    private void updateAndNotifySliceInfo()
    {
        updateAndNotifySliceInfo(System.currentTimeMillis());
    }
    
    /**
     * Reports the counters gathered since mRecentUpdateTimeMs, then restarts the interval at time
     * and zeroes the interval counters; with a 2-second interval the report covers about 2000 ms.
     * The report is posted with message code 6.
     */
    private void updateAndNotifySliceInfo(long time)
    {
        long interval = time - mRecentUpdateTimeMs;
        
        final GMPlayer.RtspSliceInfo info = new GMPlayer.RtspSliceInfo(
                interval
                , mRecentReceivedVideoFrameCount
                , mRecentReceivedVideoDataCount
                , mRecentReceivedVideoPacketCount
                , mRecentLostVideoPacketCount
                , mRecentReceivedAudioDataCount
                , mRecentReceivedAudioPacketCount
                , mRecentLostAudioPacketCount
                );
        
        // change start time
        mRecentUpdateTimeMs = time;
        
        // reset
        mRecentReceivedVideoFrameCount = 0;
        mRecentReceivedVideoDataCount = 0;
        mRecentReceivedVideoPacketCount = 0;
        mRecentLostVideoPacketCount = 0;
        mRecentReceivedAudioDataCount = 0;
        mRecentReceivedAudioPacketCount = 0;
        mRecentLostAudioPacketCount = 0;
        
        // callback
        mCallerHandler.obtainMessage(6, info).sendToTarget();
    }
    
    /**
     * Builds a report from the cumulative counters over the time since start, logs it, and posts
     * it with message code 5.
     */
    private void updateAndNotifyEntireSessionSliceInfo(long time)
    {
        long interval = time - mStartReceiveTimeMs;
        
        final GMPlayer.RtspSliceInfo info = new GMPlayer.RtspSliceInfo(
                interval
                , mReceivedVideoFrameCount
                , mReceivedVideoDataCount
                , mReceivedVideoPacketCount
                , mLostVideoPacketCount
                , mReceivedAudioDataCount
                , mReceivedAudioPacketCount
                , mLostAudioPacketCount
                );
        
        showEntireSessionSliceInfo(info);
        
        // callback
        mCallerHandler.obtainMessage(5, info).sendToTarget();
    }
    
    /**
     * The total packet count is received plus lost; the "#.##" format prints at most two decimals,
     * so 29.971 fps appears as 29.97.
     */
    private void showEntireSessionSliceInfo(GMPlayer.RtspSliceInfo info)
    {
        DecimalFormat format = new DecimalFormat("#.##");
        Log.d(LOG_TAG, "video frame received : "  + info.videoFrame + ", frame rate : " + format.format(info.videoFrameRate) + " fps");
        Log.d(LOG_TAG, "video data received : "   + info.videoData  + ", bit rate : "   + info.videoBitRate + " kbps");
        Log.d(LOG_TAG, "audio data received : "   + info.audioData  + ", bit rate : "   + info.audioBitRate + " kbps");
        Log.d(LOG_TAG, "video packet total/lost : " + (info.videoPacket + info.videoLostPacket) + "/" + info.videoLostPacket + ", lost percentage : " + format.format(info.videoPacketLostPercentage) + "%");
        Log.d(LOG_TAG, "audio packet total/lost : " + (info.audioPacket + info.audioLostPacket) + "/" + info.audioLostPacket + ", lost percentage : " + format.format(info.audioPacketLostPercentage) + "%");
    }
    
    private void cancelUpdateSliceInfoTask()
    {
        mInternalHandler.removeMessages(MSG_UPDATE_INFO_AND_SCHEDULE_NEXT);
    }
    
    private void startUpdateSliceInfoTask()
    {
        mStartReceiveTimeMs = mRecentUpdateTimeMs = System.currentTimeMillis();
        if(mUpdateInfoInterval > 0)
            scheduleNextUpdateSliceInfoTask();
    }
    
    private void scheduleNextUpdateSliceInfoTask()
    {
        // The interval is in seconds and is converted to milliseconds, so 2 gives a 2000 ms delay.
        mInternalHandler.sendEmptyMessageDelayed(MSG_UPDATE_INFO_AND_SCHEDULE_NEXT, mUpdateInfoInterval * 1000);
    }
}
