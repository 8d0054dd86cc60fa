/*
 * Takes live video frames and audio units, moves their timestamps onto a shared timeline starting
 * near zero, and puts them into size-limited queues. A MediaQueueExtractor and
 * MediaQueueSampleSource read those queues and feed the VideoPlayer. putVideo and putAudio fix
 * each stream's base on its first timed sample and line it up with the other stream's base once
 * both are known. play waits mBufferedTimeMs before starting the VideoPlayer; stop cancels that
 * pending start. Drop counts are logged on stop and whenever the VideoPlayer reports state 0.
 */
package com.elvefen.gmplayer;

import android.os.Handler;
import android.os.Message;
import android.view.Surface;

import com.elvefen.gmplayer.exostub.MediaQueueExtractor;
import com.elvefen.gmplayer.exostub.MediaQueueSampleSource;
import com.elvefen.gmplayer.mediaqueue.AudioQueue;
import com.elvefen.gmplayer.mediaqueue.VideoQueue;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;
import com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor;
import com.elvefen.gmplayer.util.MediaDescriptor.VideoDescriptor;

import java.text.DecimalFormat;

class RTSPPlayer implements MediaPlayer, VideoPlayer.Listener {
	
	private static final String LOG_TAG = "RTSPPlayer";
	
	private static final int MSG_START = 0;
	
	final VideoPlayer mPlayer;
	private final Listener mListener;
	
	private final int mBufferedTimeMs;
	/**
	 * Kept in microseconds because it is added directly to sample timestamps.
	 */
	private final int mExtendedBufferedTimeUs;
	private final VideoQueue mVideoQueue;
	private final AudioQueue mAudioQueue;
	private final Handler mHandler;
	
	private int mTotalVideo;
	private int mTotalAudio;

	/**
	 * A value of -1 means no base is set yet; the Received fields hold System.nanoTime() / 1000
	 * taken when the first timed sample of each stream arrived.
	 */
	private long mBaseVideoTimeUs;
	private long mBaseAudioTimeUs;
	private long mBaseVideoTimeReceivedUs;
	private long mBaseAudioTimeReceivedUs;
	
	RTSPPlayer(Listener listener, Handler handler, Surface surface,
			VideoDescriptor videoDescriptor, AudioDescriptor audioDescriptor,
			int bufferedTimeMs, int extendedBufferedTimeMs, int sourceDelayMs,
			int mediaControlFlags) {
		
		mListener = listener;
		mBufferedTimeMs = bufferedTimeMs;
		mExtendedBufferedTimeUs = extendedBufferedTimeMs * 1000;
		
		mTotalVideo = 0;
		mTotalAudio = 0;
		mBaseVideoTimeUs = -1;
		mBaseVideoTimeReceivedUs = -1;
		mBaseAudioTimeUs = -1;
		mBaseAudioTimeReceivedUs = -1;
		
		// The no-argument Handler attaches to the constructing thread's Looper, so the delayed
		// start runs on that thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == MSG_START) {
					mPlayer.play(0);
				}
			}
		};
		
		// For example, buffered 2000, extended 1000 and source delay 1500 give max(3000, 1500) +
		// 5000 = 8000 ms, passed as 8 seconds; the long division already truncates, so 8500 would
		// also give 8.
		int bufferSizeMs = Math.max(mBufferedTimeMs + extendedBufferedTimeMs, sourceDelayMs) + 5000;
		mVideoQueue = new VideoQueue(
				videoDescriptor.frameRate,
				(int) Math.floor(bufferSizeMs / 1000L));
		
		if (audioDescriptor != null) {
			mAudioQueue = new AudioQueue(
					(int) Math.floor(bufferSizeMs / 1000L));
		} else {
			mAudioQueue = null;
		}

		MediaQueueExtractor extractor = new MediaQueueExtractor(mVideoQueue, videoDescriptor,
				mAudioQueue, audioDescriptor);
		// The track count is 2 only when an audio descriptor exists, and the source delay is
		// converted to microseconds.
		MediaQueueSampleSource source = new MediaQueueSampleSource(extractor,
				audioDescriptor == null ? 1 : 2, sourceDelayMs * 1000L);
		mPlayer = new VideoPlayer(this, handler, source, surface, mediaControlFlags,
				audioDescriptor != null,
				audioDescriptor != null ? audioDescriptor.isPCMSample() : false);
	}

	/**
	 * Initiate the playback after a period of time
	 */
	public void play(int fromTimeMs) {
		// fromTimeMs is ignored: playback always starts at 0 once mBufferedTimeMs has passed,
		// which gives the queues time to fill.
		mHandler.sendEmptyMessageDelayed(MSG_START, mBufferedTimeMs);
	}

	public void pause() { 
		// Not implement
	}

	public void stop() {
		mPlayer.stop();
		// Removing the pending start stops a stop() issued during the buffering delay from being
		// followed by playback.
		mHandler.removeMessages(MSG_START);
		
		showLog();
	}

	public void screenshot(String rootPath, String path,
			String albumName, boolean createAlbumFolder) {
		mPlayer.screenshot(rootPath, path, albumName, createAlbumFolder);
	}

	public void mute(boolean enabled) {
		mPlayer.mute(enabled);
	}
	
	public long getPlaybackPositionMs() {
		return mPlayer.getPlaybackPositionMs();
	}
	
	@Override
	public void putVideo(Frame videoFrame) {
		// Only positive times are rebased. A sample that lands before the base after rebasing, or
		// that arrives with a negative time, is dropped without being counted.
		if (videoFrame.time > 0)
			adjustVideoTime(videoFrame);
		
		if (videoFrame.time < 0)
			return;
		
		Log.v(LOG_TAG, "video time : " + videoFrame.time);
		
		mVideoQueue.put(videoFrame);
		++mTotalVideo;
	}
	
	@Override
	public void putAudio(AudioUnit audioUnit) {
		if (mAudioQueue != null) {
			if (audioUnit.time > 0)
				adjustAudioTime(audioUnit);
			
			if (audioUnit.time < 0)
				return;
			
			Log.v(LOG_TAG, "audio time : " + audioUnit.time);
			
			mAudioQueue.put(audioUnit);
			++mTotalAudio;
		}
	}
	
	/*************************** PRIVATE METHODS ***************************/
	private void adjustVideoTime(Frame frame) {
		// If the offsets match, video reuses the audio base. Otherwise the base is moved back by
		// the arrival gap: with video arriving 300 ms after audio, this frame ends up at 300000
		// µs.
		if (mBaseVideoTimeReceivedUs < 0) {
			mBaseVideoTimeReceivedUs = System.nanoTime() / 1000;
			mBaseVideoTimeUs = frame.time;
			
			if (mBaseAudioTimeReceivedUs >= 0) {
				if (audioVideoBaseTimeIsTheSame()) {
					mBaseVideoTimeUs = mBaseAudioTimeUs;
					Log.d(LOG_TAG, "base video time (align base audio time) : " + mBaseVideoTimeUs);
				} else {
					
					mBaseVideoTimeUs -= mBaseVideoTimeReceivedUs - mBaseAudioTimeReceivedUs;
					Log.d(LOG_TAG, "base video time (doesn't align base audio time) : " + mBaseVideoTimeUs);
				}
			} else {
				Log.d(LOG_TAG, "base video time : " + mBaseVideoTimeUs);
			}
		}
		
		frame.time -= mBaseVideoTimeUs;
		// Frames inside the extended window get stretched times and later frames are shifted. With
		// a 1000000 µs extension, 400000 becomes 800000 and 1500000 becomes 2500000. At the
		// boundary the values meet (999999 becomes 1999998, 1000000 becomes 2000000), and from
		// there on video and audio carry the same offset.
		if (mExtendedBufferedTimeUs > 0) {
			if (frame.time < mExtendedBufferedTimeUs) {
				Log.v(LOG_TAG, "video time (before extended) : " + frame.time);
				frame.time *= 2;
			} else
				frame.time += mExtendedBufferedTimeUs;
		}
	}
	
	private void adjustAudioTime(AudioUnit unit) {
		if (mBaseAudioTimeReceivedUs < 0) {
			mBaseAudioTimeReceivedUs = System.nanoTime() / 1000;
			mBaseAudioTimeUs = unit.time;
			
			if (mBaseVideoTimeReceivedUs >= 0) {
				if (audioVideoBaseTimeIsTheSame()) {
					mBaseAudioTimeUs = mBaseVideoTimeUs;
					Log.d(LOG_TAG, "base audio time (align base video time) : " + mBaseAudioTimeUs);
				} else {
					
					mBaseAudioTimeUs -= mBaseAudioTimeReceivedUs - mBaseVideoTimeReceivedUs;
					Log.d(LOG_TAG, "base audio time (doesn't align base audio time) : " + mBaseAudioTimeUs);
				}
			} else {
				Log.d(LOG_TAG, "base audio time : " + mBaseAudioTimeUs);
			}
		}
		
		unit.time -= mBaseAudioTimeUs;
		// Audio gets only the plain shift, never the doubling used for video.
		if (mExtendedBufferedTimeUs > 0)
			unit.time += mExtendedBufferedTimeUs;
	}
	
	private boolean audioVideoBaseTimeIsTheSame() {
		// Each difference is arrival clock minus media time. If the two differ by less than
		// 1000000 µs (one second), the streams are taken to share a timestamp clock.
		long videoDiff = mBaseVideoTimeReceivedUs - mBaseVideoTimeUs;
		long audioDiff = mBaseAudioTimeReceivedUs - mBaseAudioTimeUs;
		
		Log.d(LOG_TAG, "video time diff : " + videoDiff);
		Log.d(LOG_TAG, "audio time diff : " + audioDiff);
		
		return Math.abs(videoDiff - audioDiff) < 1000000;
	}
	
	/**
	 * Loss rate is drops × 100 / total; for example, 200 frames with 3 queue drops and 1 player
	 * drop gives 2%. Audio player drops are always logged as 0.
	 */
	private void showLog() {
		if (mTotalVideo > 0) {
			int videoDroppedByQueue = mVideoQueue.getDroppedCount();
			int videoDroppedByPlayer = mPlayer.getDroppedCount();
			DecimalFormat df = new DecimalFormat("#.##");
			Log.d(LOG_TAG,
					"video frame total/queue-drop/player-drop : " + mTotalVideo
					+ "/" + videoDroppedByQueue + "/" + videoDroppedByPlayer
					+ ", loss rate : "
					+ df.format(100.0f
							* (videoDroppedByQueue + videoDroppedByPlayer)
							/ mTotalVideo) + "%");
		}

		if (mTotalAudio > 0 && mAudioQueue != null) {
			int audioDroppedByQueue = mAudioQueue.getDroppedCount();
			int audioDroppedByPlayer = 0;
			DecimalFormat df = new DecimalFormat("#.##");
			Log.d(LOG_TAG,
					"audio unit total/queue-drop/player-drop : " + mTotalAudio
					+ "/" + audioDroppedByQueue + "/" + audioDroppedByPlayer
					+ ", loss rate : "
					+ df.format(100.0f
							* (audioDroppedByQueue + audioDroppedByPlayer)
							/ mTotalAudio) + "%");
		}
	}
	
	/*************************** Listener METHODS ***************************/
	@Override
	public void onStateChanged(int state, int... args) {
		// Logging runs before the listener is notified, so the counts reflect the moment of the
		// state change.
		if (state == 0)
			showLog();
		
		mListener.onStateChanged(state, args);
	}

	@Override
	public void onVideoSizeChanged(int width, int height) {
		mListener.onVideoSizeChanged(width, height);
	}
}
