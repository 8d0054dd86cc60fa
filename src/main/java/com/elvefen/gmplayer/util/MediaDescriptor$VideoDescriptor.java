package com.elvefen.gmplayer.util;

import static com.elvefen.gmplayer.util.MediaDescriptor.*;

import android.util.Base64;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.SPSParser;

/**
 * Video track parameters. Width and height stay unset until matchSupportedMediaFormat reads them
 * from the SPS.
 */
public class MediaDescriptor$VideoDescriptor
{
    private static final String LOG_TAG = "MediaDescriptor";

    final MediaDescriptor mediaDescriptor;
    public int mediaFormat;
    public int interleavedChannel1; // rtp channel
    public int interleavedChannel2; // rtcp channel
    public int frameRate;
    public int clockRate;
    public int width;
    public int height;
    public byte[] sps;
    public byte[] pps;

    public String trackName;
    public String encodingName;

    public MediaDescriptor$VideoDescriptor(MediaDescriptor mediaDescriptor)
    {
    	this.mediaDescriptor = mediaDescriptor;
        mediaFormat = MEDIA_FORMAT_NOT_SET;
        trackName = TRACK_NAME_NOT_SET;
        encodingName = ENCODING_NAME_NOT_SET;
        clockRate   = INT_VALUE_NOT_SET;
        frameRate = FRAME_RATE_NOT_SET;
        interleavedChannel1 = INTERLEAVED_CHANNEL_NOT_SET;
        interleavedChannel2 = INTERLEAVED_CHANNEL_NOT_SET;
        width = INT_VALUE_NOT_SET;
        height = INT_VALUE_NOT_SET;

        sps = null;
        pps = null;
    }
    
    public void setEncodingParamsByFormat(int format)
    {
        mediaFormat = format;
        String encodingName = MediaEncodingNames.getEncondingNameByMediaFormat(mediaFormat);
        // default 90000 Hz video clock
        setEncodingParams(encodingName, 90000);
    }

    public void setEncodingParams(String encodingName, int clockRate)
    {
        // This uses the same placeholder rule as audio: the name is replaced only while it is
        // none, undefined or dynamic. The clock rate is always overwritten.
        if (isCodec(ENCODING_NAME_NOT_SET) || isCodec(MediaEncodingNames.ENCODING_NAME_UNDEFINED)
            || isCodec(MediaEncodingNames.ENCODING_NAME_DYNAMIC))
            this.encodingName = encodingName;

        this.clockRate = clockRate;
    }

    /**
     * SPS is decoded before PPS. If the PPS fails to decode, sps keeps its new value and pps keeps
     * its old one. The failure is only logged.
     */
    public void setH264ParameterSets(String strSPS, String strPPS)
    {
        try
        {
            sps = Base64.decode(strSPS, Base64.DEFAULT);
            pps = Base64.decode(strPPS, Base64.DEFAULT);
        }
        catch (IllegalArgumentException e)
        {
            Log.e(LOG_TAG, "decode SPS and PPS failed");
        }
    }

    public boolean matchSupportedMediaFormat()
    {
        Log.d(LOG_TAG, "check video format");

        if (MediaEncodingNames.checkSupportedVideoFormat(encodingName) == false)
        {
            Log.w(LOG_TAG, "unsupported encoding name " + encodingName);
            return false;
        }

        if (clockRate <= 0)
        {
            Log.w(LOG_TAG, "invalid clock rate " + clockRate);
            return false;
        }

        // Only H264 passes the support check above, so every format that reaches this point needs
        // SPS and PPS.
        if (isCodec(MediaEncodingNames.ENCODING_NAME_H264))
        {
            if (sps == null)
            {
                Log.w(LOG_TAG, "invalid SPS");
                return false;
            }
            
            if (pps == null)
            {
                Log.w(LOG_TAG, "invalid PPS");
                return false;
            }

            // This check also writes width and height, even when it then returns false.
            int[] resolution = SPSParser.getWidthAndHeight(sps);
            width = resolution[0];
            height = resolution[1];
            Log.d(LOG_TAG, "get resolution from sps, width = " + width + ", height = " + height );
            
            if (width <= 0)
            {
                Log.w(LOG_TAG, "invalid width " + width);
                return false;
            }

            if (height <= 0)
            {
                Log.w(LOG_TAG, "invalid height " + height);
                return false;
            }
        }

        Log.d(LOG_TAG, "check video format successfully");
        return true;
    }

    public boolean isCodec(String encodingName)
    {
        return this.encodingName.equalsIgnoreCase(encodingName);
    }
}
