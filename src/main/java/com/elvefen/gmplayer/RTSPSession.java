/*
 * Ties one RTSP connection to playback: RTSPClientHandler connects and delivers RTP packets, and
 * once it reports the stream's media description an RTSPPlayerHandler is created to play them.
 * Packets that arrive before that, or after the player handler is cleared, are dropped. The player
 * handler is cleared on stop, pause, a connection error or a stopped playback state, and
 * getPlaybackPositionMs reads it under the lock used by most of those paths. The mute setting is
 * kept here, so each new player handler starts with it.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.view.Surface;

import com.elvefen.gmplayer.rtspclient.RTPPacket;
import com.elvefen.gmplayer.util.MediaDescriptor;

class RTSPSession implements MediaSession, RTSPClientHandler.Listener, RTSPPlayerHandler.Listener
{
    private static final String LOG_TAG = "RTSPSession";
    
    private final MediaSession.Listener mListener;
    private final Handler mCallerHandler;
    
    private final int mUpdateInfoInterval;
    private final RTSPClientHandler mClientHandler;
    private final Surface mSurface;
    private final GMPlayer.Config mConfig;

    /**
     * Volatile so the packet and control paths see the latest handler; it is null whenever no
     * stream is playing.
     */
    private volatile RTSPPlayerHandler mPlayerHandler;

    /**
     * Kept across player handlers and applied in onStreamingStart.
     */
    private boolean mIsMute = false;
    
    // -----------------------------------------------------------------------
    
    RTSPSession(final MediaSession.Listener l, Handler h, String uri, Surface surface, GMPlayer.Config c, int updateInfoInterval, int protocol)
    {
        mListener = l;
        mCallerHandler = h;

        mSurface = surface;
        mConfig = c;
        mConfig.showContent();
        mUpdateInfoInterval = updateInfoInterval;
        
        mClientHandler = new RTSPClientHandler(this, h, protocol, uri, c);
    }

    @Override
    public void start(int startTime)
    {
        // A failed client start is reported the same way as a connection error with code 0, so the
        // listener receives state 0 with 3 and 0.
        if(! mClientHandler.start()) 
            onConnectionError(0);
    }
    
    @Override
    public void stop()
    {
        // The client stops first; the player handler is then stopped and cleared under the lock
        // that getPlaybackPositionMs uses.
        mClientHandler.stop();
        if(mPlayerHandler != null)
        {
            mPlayerHandler.stop();
            synchronized(this)
            {
                mPlayerHandler = null;
            }
        }
    }
    
    @Override
    public void pause()
    {
        mClientHandler.pause();
        if(mPlayerHandler != null)
        {
            mPlayerHandler.stop();
            mPlayerHandler = null;
        }
    }

    @Override
    public void screenshot(String directory, String module, String make, boolean overwrite)
    {
        if(mPlayerHandler != null)
            mPlayerHandler.screenshot(directory,  module, make, overwrite);
    }
    
    @Override
    public void startRecording(String directory, String fileName, String make, int size, boolean overwrite)
    {
        if(mPlayerHandler != null)
            mPlayerHandler.startRecording(directory, fileName, make, size, overwrite);
    }
    
    @Override
    public void stopRecording()
    {
        if(mPlayerHandler != null)
            mPlayerHandler.stopRecording();
    }
    
    @Override
    public void mute(boolean mute)
    {
        mIsMute = mute;
        if(mPlayerHandler != null)
            mPlayerHandler.mute(mute);
    }
    
    @Override
    public long getPlaybackPositionMs()
    {
        long position = -1;
        synchronized(this)
        {
            if(mPlayerHandler != null)
                position = mPlayerHandler.getPlaybackPositionMs();
        }
        return position;
    }

    @Override
    public void onStateChanged(int state, int... params)
    {
        // state 0: stopped; params[0] 2: playback finished, 3: player error
        if(state == 0)
        {
            // params[0] is read whenever the state is 0, so a stopped state must carry at least
            // one parameter.
            if(params[0] == 2)
                Log.d(LOG_TAG, "receive playback finished");
            else if(params[0] == 3)
                Log.e(LOG_TAG, "receive player error");
            
            // A finished or failed player also ends the RTSP connection.
            mClientHandler.stop();
            
            synchronized(this)
            {
                mPlayerHandler = null;
            }
        }
        
        mListener.onStateChanged(state, params);
    }

    @Override
    public void onVideoSizeChanged(int width, int height)
    {
        mListener.onVideoSizeChanged(width, height);
    }
    
    @Override
    public void onConnectionError(int errorCode)
    {
        Log.e(LOG_TAG, "receive connection error : " + errorCode);
        if(mPlayerHandler != null)
        {
            mPlayerHandler.stop();
            synchronized(this)
            {
                mPlayerHandler = null;
            }
        }
        
        // The listener receives stopped state 0 with 3 and the error code, the same first
        // parameter used for player errors.
        mListener.onStateChanged(0, 3, errorCode);
    }

    @Override
    public void onStreamingStart(MediaDescriptor mediaDesc)
    {
        // The handler is created only now because it needs the media description; the stored mute
        // state is applied before it starts.
        mPlayerHandler = new RTSPPlayerHandler(this, mCallerHandler, mUpdateInfoInterval, mSurface, mConfig, mediaDesc);
        mPlayerHandler.mute(mIsMute);
        mPlayerHandler.start();
    }

    @Override
    public void onReceiveStreaming(RTPPacket packet)
    {
        if(mPlayerHandler != null)
            mPlayerHandler.putPacket(packet);
    }
}
