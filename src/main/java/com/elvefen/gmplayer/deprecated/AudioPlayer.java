/*
 * Plays an audio stream by decoding AudioUnit payloads into 16-bit PCM and writing them to a
 * streaming AudioTrack on its own HandlerThread. configure builds the decoder, the track and the
 * thread, and it must succeed first: until it does, put and stop do nothing. put sends one decode
 * message per unit, so units are decoded and written in the order they arrive. stop jumps ahead of
 * waiting units and tears down the thread, the decoder and the track.
 */
package com.elvefen.gmplayer.deprecated;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.codec.AudioDecoder;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor;

class AudioPlayer {

    private static final String    LOG_TAG = "AudioPlayer";

    private final static int       MESSAGE_DECODE_AUDIO = 0;
    private final static int       MESSAGE_STOP = 1;

    private HandlerThread          mThread;
    private Handler                mHandler;

    private AudioDecoder           mAudioDecoder;
    private AudioTrack             mAudioTrack;
    private boolean                mConfigureSuccessfully = false;

    public AudioPlayer() {}

    public boolean configure(AudioDescriptor descriptor) {
        int sampleRateInHz = descriptor.sampleRate;
        int channelConfig;
        // Only one or two channels map to an output mask; any other count passes -1 on to
        // AudioTrack.
        if (descriptor.audioChannel == 1)
            channelConfig = AudioFormat.CHANNEL_OUT_MONO;
        else if (descriptor.audioChannel == 2)
            channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
        else
            channelConfig = -1;

        // Returns false without building a track or a thread when no decoder fits the descriptor.
        mAudioDecoder = AudioDecoder.getInstance(descriptor);
        if (mAudioDecoder == null) {
            Log.e(LOG_TAG, "Unsupported audio format!");
            return false;
        }

        try {
            // The track buffer is twice the platform minimum; for example, a minimum of 3528 bytes
            // gives a 7056-byte buffer.
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
            mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRateInHz, channelConfig, AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2, AudioTrack.MODE_STREAM);
            mAudioTrack.play();
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Initialize audio track failed!");
            mAudioDecoder.stop();
            return false;
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "Initialize audio track failed!");
            // The decoder is stopped on both failure paths, so a failed configure leaves nothing
            // running.
            mAudioTrack.release();
            mAudioDecoder.stop();
            return false;
        }

        // The thread is created only after the decoder and the track both exist, so a failed
        // configure starts no thread.
        mThread = new HandlerThread("AudioPlayer");
        mThread.start();
        mHandler = new Handler(mThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_DECODE_AUDIO:
                        _put((AudioUnit)msg.obj);
                        break;
                    case MESSAGE_STOP:
                        _stop();
                        break;
                }
            }
        };
        // This flag gates put and stop, and it is set only after mHandler exists, so they never
        // post to a null handler.
        mConfigureSuccessfully = true;
        return true;
    }

    public void put(AudioUnit unit) {
        if (mConfigureSuccessfully) {
            Message message = Message.obtain();
            message.what = MESSAGE_DECODE_AUDIO;
            message.obj = unit;
            mHandler.sendMessage(message);
        }
    }

    public void stop() {
        if (mConfigureSuccessfully) {
            Message message = Message.obtain();
            message.what = MESSAGE_STOP;
            // Sent to the front of the queue so teardown runs before any decode messages still
            // waiting; quitting the looper then discards those messages.
            mHandler.sendMessageAtFrontOfQueue(message);
        }
    }

    /** Internal methods **/
    final void _put(AudioUnit unit) {
        // Runs on the handler thread. A null result from the decoder skips the write, so a unit
        // that yields no samples is dropped.
        short[] decodedSamples = mAudioDecoder.decode(unit.data);
        if (decodedSamples != null)
            mAudioTrack.write(decodedSamples, 0, decodedSamples.length);
    }

    final void _stop() {
        // The looper quits first, so no later message reaches the decoder or the track after they
        // are stopped and released.
        mThread.quit();
        mAudioDecoder.stop();
        try {
            mAudioTrack.stop();
            mAudioTrack.release();
        } catch (IllegalStateException e) {
            Log.e(LOG_TAG, "Stop audio track failed!");
        }

    }
}
