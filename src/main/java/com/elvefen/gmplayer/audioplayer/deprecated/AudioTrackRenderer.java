/*
 * Plays decoded audio through an Android AudioTrack, paced against the wall clock. configure
 * builds the decoder, the track and a handler thread. After that, each public control method only
 * posts a message to that thread, and does nothing if configure failed. While playing, a read
 * message recurs every 10 ms. Each read takes one unit from the extractor and compares its
 * timestamp with the time elapsed since a base time. The unit is dropped if it is too late or too
 * far ahead; otherwise the thread sleeps until the unit is nearly due, then decodes it and writes
 * the samples.
 */
package com.elvefen.gmplayer.audioplayer.deprecated;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.codec.AudioDecoder;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.MediaDescriptor;

public class AudioTrackRenderer {
    private static final String LOG_TAG = "AudioTrackRenderer";

    private static final int MESSAGE_SEEK_AND_START = 0;
    private static final int MESSAGE_READ_SAMPLE = 1;
    private static final int MESSAGE_PAUSE = 2;
    private static final int MESSAGE_RESUME = 3;
    private static final int MESSAGE_STOP = 4;
    private static final int MESSAGE_MUTE = 5;

    /**
     * Start-up allowance in microseconds (100 ms). It is added to the seek target and built into
     * the base time, and it is also the lateness past which a unit is dropped.
     */
    private static final int AUDIO_TRACK_DELAY_US = 100000;

    /**
     * Wall-clock microseconds matching media time zero, so the current time minus this value is
     * the playback position. It moves forward on resume by the paused duration.
     */
    private long mBaseTimeUs = -1;
    /**
     * Wall-clock milliseconds at which the last pause was handled; read on resume.
     */
    private long mPausedTimeMs = -1;

    private AudioTrack		 mAudioTrack;
    private AudioDecoder	 mAudioDecoder;

    private final Listener 				 mListener;
    private final AudioSampleExtractor 	 mSampleExtractor;

	private Handler	mHandler;
	private HandlerThread mThread;
	
	/**
	 * Set only after the decoder, the track and the handler thread all exist. Every public control
	 * method checks it and returns with no effect while it is false.
	 */
	private boolean mConfigureSuccessfully = false;
	private boolean mIsMute = false;
	
    /**
     * Notified when an audio sample is dropped.
     */
    public interface Listener {
        void onDropAudio();
    }

    /**
     * Initializes the renderer.
     * @param listener The listener notified of dropped audio.
     * @param source   The source of audio samples.
     */
    public AudioTrackRenderer(Listener listener, AudioSampleExtractor source) {
        mListener 		  = listener;
        mSampleExtractor  = source;
    }

    /**
     * Configures the renderer for playback of the described audio stream.
     * @param desc The audio descriptor giving codec, sample rate and channels.
     * @return true if the decoder and audio track were set up.
     */	
	public boolean configure(MediaDescriptor.AudioDescriptor desc) {
		int sampleRate   	  = desc.sampleRate;
		int audioChannelMask  = -1;
        
		if (desc.audioChannel == 1) {
			audioChannelMask = AudioFormat.CHANNEL_OUT_MONO;
		} else if (desc.audioChannel == 2) {
			audioChannelMask = AudioFormat.CHANNEL_OUT_STEREO;
		}
		
        // Init decoder
       	mAudioDecoder = AudioDecoder.getInstance(desc);
        if (mAudioDecoder == null) {
	        Log.e(LOG_TAG, "Unsupported audio format!");
        	return false;
        }
		
		// Init audio track
	    try {
	    	int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, audioChannelMask, AudioFormat.ENCODING_PCM_16BIT);
	    	
			// The track buffer is twice the platform minimum for this rate and channel layout with
			// 16-bit PCM.
			mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
									   sampleRate,
									   audioChannelMask,
									   AudioFormat.ENCODING_PCM_16BIT,
									   minBufferSize * 2, // Twice the minimum buffer size
									   AudioTrack.MODE_STREAM);
			
	    	// Started at once in stream mode, so samples written later by _read play as soon as
	    	// they arrive.
	    	mAudioTrack.play();
	    } catch (IllegalArgumentException e) {
	    	Log.e(LOG_TAG, "Initialize audio track failed!");
	    	e.printStackTrace();
	    	// The decoder was already created above, so it is stopped before reporting failure.
	    	mAudioDecoder.stop();
	    	return false;
	    } catch (IllegalStateException e) {
	    	Log.e(LOG_TAG, "Initialize audio track failed!");
	    	e.printStackTrace();
	    	mAudioDecoder.stop();
	    	if (mAudioTrack != null) {
	    		mAudioTrack.release();
	    	}
	    	return false;
	    }

        // Created only after the track succeeds. All message handling runs on this one thread, so
        // the track, the decoder and the timing fields are touched from a single thread.
        mThread = new HandlerThread("AudioTrackRenderer");
        mThread.start();

        mHandler = new Handler(mThread.getLooper()) {
        	@Override
        	public void handleMessage(Message msg) {
        		switch(msg.what) {
	        		case MESSAGE_SEEK_AND_START: {
	            		// The base time is set before seeking, so elapsed time starts at the seek
	            		// target plus the allowance; _schedule then starts the read loop.
	            		_set_base_time((Long)msg.obj);
	            		_seek((Long)msg.obj);
	            		_schedule();
	        			break;
	        		}
	        		case MESSAGE_READ_SAMPLE: {
	        			_read();
	        			// Each read reposts itself, so the loop runs until pause or stop removes
	        			// the pending read message.
	        			_schedule();
	        			break;
	        		}
        			case MESSAGE_PAUSE: {
	            		_pause();
	            		break;
        			}
        			case MESSAGE_RESUME: {
	            		_update_base_time();
	           			_schedule();
	            		break;
        			}
        			case MESSAGE_STOP: {
	            		_stop();
	        			break;
        			}
        			case MESSAGE_MUTE: {
	            		_mute(msg.arg1 > 0 ? true : false);
	            		break;
        			}
        		}
        	}
		};
		
        mConfigureSuccessfully = true;
        return true;
	}
	
	public void seekAndStart(long timeUs) {
		if (mConfigureSuccessfully == false) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = MESSAGE_SEEK_AND_START;
		// Boxed so the handler can cast obj back to Long.
		msg.obj  = (Long)timeUs;
		mHandler.sendMessage(msg);
	}
	
	public void resume() {
		if (mConfigureSuccessfully == false) {
			return;
		}
		mHandler.sendEmptyMessage(MESSAGE_RESUME);
	}
	
	public void pause() {
		if (mConfigureSuccessfully == false) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = MESSAGE_PAUSE;
		// Sent to the front of the queue, so the pause is handled ahead of any read message
		// already waiting.
		mHandler.sendMessageAtFrontOfQueue(msg);
	}
	
	public void stop() {
		if (mConfigureSuccessfully == false) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = MESSAGE_STOP;
		mHandler.sendMessageAtFrontOfQueue(msg);
	}
	
	public void mute(boolean isMute) {
		if (mConfigureSuccessfully == false) {
			return;
		}
		Message msg = Message.obtain();
		msg.what = MESSAGE_MUTE;
		msg.arg1 = isMute ? 1 : 0;
		mHandler.sendMessageAtFrontOfQueue(msg);
	}
	
    final void _seek(Long timeUs) {
    	// Skips to units at or after timeUs plus 100 ms, matching the offset _set_base_time puts
    	// into the clock. For example, a seek to 2,000,000 skips to 2,100,000, which is the
    	// elapsed value at that instant.
    	mSampleExtractor.seekTo(timeUs + AUDIO_TRACK_DELAY_US);
    }

    final void _read() {
    	AudioUnit unit = mSampleExtractor.read();
    	if (unit == null) {
    		// No audio data available yet
    		return;
    	} else if (mIsMute == true) {
    		// Muted units are still pulled from the extractor and discarded, so the queue keeps
    		// draining while muted.
    		return;
    	}
    	
    	long elapsedIntervalUs = System.currentTimeMillis() * 1000 - mBaseTimeUs;
    	// Positive means the unit is early, negative means it is late. Example: 20 ms after a seek
    	// to 2,000,000, elapsed is 2,120,000, and a unit at 2,150,000 gives a delta of 30,000.
    	long deltaTimeUs = unit.time - elapsedIntervalUs;
		
        // A unit more than 100 ms late, or (next branch) more than 5 s ahead, is not played and
        // the listener is told.
        if (deltaTimeUs < -AUDIO_TRACK_DELAY_US) {
        	mListener.onDropAudio();
        } else if (deltaTimeUs > 5000000) {
        	Log.w(LOG_TAG, "incorrect audio time");
        	mListener.onDropAudio();
        } else {
        	// A unit marked not continuous first flushes whatever the track still holds, so stale
        	// samples do not play before the new ones.
        	if (unit.continuous == false) {
        		Log.v(LOG_TAG, "audio discontinuous");
        		
            	try {
        			mAudioTrack.pause();
        			mAudioTrack.flush();
        			mAudioTrack.play();
        		} catch (IllegalArgumentException e) {
        			Log.e(LOG_TAG, "Clear audio track failed!");
        			e.printStackTrace();
        		}
        	}
        	
        	// A unit early by more than 11 ms waits until about 10 ms before it is due; a delta of
        	// 30,000 gives a 20 ms sleep. The sleep blocks this handler thread, so a pause or stop
        	// waits behind it.
        	if (deltaTimeUs > 11 * 1000) {
        		try {
					Thread.sleep((deltaTimeUs - 10 * 1000) / 1000);		// Wait until about 10ms before the sample is due
				} catch (InterruptedException e) {
					// Restores the interrupt flag; the unit is still decoded and written.
					Thread.currentThread().interrupt();
				}
        	}
        	
            // A null decode result writes nothing.
            short[] decodedData = mAudioDecoder.decode(unit.data);
            if (decodedData != null) {
            	mAudioTrack.write(decodedData, 0, decodedData.length);
            }
        }
    }

    final void _pause() {
    	mPausedTimeMs = System.currentTimeMillis();
    	// Removing the pending read ends the loop; resume restarts it through _schedule.
    	mHandler.removeMessages(MESSAGE_READ_SAMPLE);
    }
    
    final void _stop() {
    	mSampleExtractor.stop();
    	mHandler.removeMessages(MESSAGE_READ_SAMPLE);
    	// quit discards the messages still queued, while this handler call goes on to release the
    	// decoder and the track.
    	mThread.quit();
    	mAudioDecoder.stop();
    	
    	try {
	    	mAudioTrack.stop();
	    	mAudioTrack.release();
    	} catch (IllegalStateException e) {
    		Log.e(LOG_TAG, "Stop audio track failed!");
    		return;
    	}
    }
    
    final void _mute(boolean isMute) {
    	mIsMute = isMute;
    }

    final void _set_base_time(Long timeUs) {
		// Example: at wall clock 1,000,000,000 µs, a seek to 2,000,000 gives a base of
		// 997,900,000, so elapsed is 2,100,000 at that moment.
		mBaseTimeUs = System.currentTimeMillis() * 1000 - timeUs - AUDIO_TRACK_DELAY_US;
	}
    
    final void _update_base_time() {
    	long currentTimeMs = System.currentTimeMillis();
        long durationMs = currentTimeMs - mPausedTimeMs;
        // Example: a 3000 ms pause moves the base 3,000,000 µs later, so the elapsed position
        // resumes where it stopped.
        mBaseTimeUs += 1000 * durationMs;
        Log.v(LOG_TAG, "paused duration = " + String.valueOf(durationMs));
    }

    final void _schedule() {
    	// Clearing any pending read first keeps at most one read message queued, whichever path
    	// schedules it.
    	mHandler.removeMessages(MESSAGE_READ_SAMPLE);
    	mHandler.sendEmptyMessageDelayed(MESSAGE_READ_SAMPLE, 10);
    }
}
