/*
 * Adapts in-memory video and optional audio queues into an ExoPlayer SampleExtractor, so the
 * player pulls frames and audio units straight from those queues. The constructor builds the track
 * list and media formats from the descriptors. Video is fixed at track 0, and audio becomes track
 * 1 only when both an audio queue and an audio descriptor are given. Each readSample call pops one
 * item from the requested track's queue and copies it into the player's holder. Seeking, track
 * selection and release do nothing.
 */
package com.elvefen.gmplayer.exostub;

import android.media.MediaExtractor;

import com.elvefen.gmplayer.mediaqueue.AudioQueue;
import com.elvefen.gmplayer.mediaqueue.VideoQueue;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;
import com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor;
import com.elvefen.gmplayer.util.MediaDescriptor.VideoDescriptor;
import com.elvefen.gmplayer.util.MimeType;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer.MediaFormat;
import com.google.android.exoplayer.MediaFormatHolder;
import com.google.android.exoplayer.SampleHolder;
import com.google.android.exoplayer.TrackInfo;
import com.google.android.exoplayer.source.SampleExtractor;

public class MediaQueueExtractor implements SampleExtractor
{
	private static final int TRACK_VIDEO = 0;
	private static final int TRACK_AUDIO = 1;

	private final VideoQueue mVideoQueue;
	private final AudioQueue mAudioQueue;

	private final TrackInfo[] mTrackInfos;

	private final MediaFormat mVideoFormat;
	private final MediaFormat mAudioFormat;

	public MediaQueueExtractor(final VideoQueue videoQueue, final VideoDescriptor videoDescriptor, final AudioQueue audioQueue, final AudioDescriptor audioDescriptor)
	{
		mVideoQueue = videoQueue;

		final String videoMimeType = MimeType.createFromEncodingName(videoDescriptor.encodingName);
		// The aspect ratio is computed in floating point, so 1280x720 gives about 1.78 rather than
		// the 1 that integer division would give.
		mVideoFormat = MediaFormat.createVideoFormat(videoMimeType, -1, videoDescriptor.width, videoDescriptor.height, videoDescriptor.width / (float)videoDescriptor.height, null);

		if(audioQueue == null || audioDescriptor == null)
		{
			mAudioQueue = null;
			mAudioFormat = null;
			mTrackInfos = new TrackInfo[1];
			mTrackInfos[TRACK_VIDEO] = new TrackInfo(videoMimeType, -1L);
		}
		else
		{
			final List<byte[]> initializationData = new ArrayList<>();
			// PCM audio gets no initialization data. Other encodings get the config value packed
			// into two big-endian bytes, so 0x1210 becomes 0x12, 0x10, and any bits above 16 are
			// dropped by the short cast.
			if(!audioDescriptor.isPCMSample())
			{
				byte[] conf = ByteBuffer.allocate(2).putShort((short)audioDescriptor.config).array();
				initializationData.add(conf);
			}

			mAudioQueue = audioQueue;

			final String audioMimeType = MimeType.createFromEncodingName(audioDescriptor.encodingName);
			mAudioFormat = MediaFormat.createAudioFormat(audioMimeType, audioDescriptor.sampleRate, audioDescriptor.audioChannel, audioDescriptor.sampleRate, initializationData);

			mTrackInfos = new TrackInfo[2];

			mTrackInfos[TRACK_VIDEO] = new TrackInfo(videoMimeType, -1L);
			mTrackInfos[TRACK_AUDIO] = new TrackInfo(audioMimeType, -1L);
		}
	}

	@Override
	public boolean prepare()
	{
		return true;
	}

	@Override
	public TrackInfo[] getTrackInfos()
	{
		return mTrackInfos;
	}

	@Override
	public void selectTrack(final int index)
	{
		// No need to implement.
	}

	@Override
	public void deselectTrack(final int index)
	{
		// No need to implement.
	}

	@Override
	public long getBufferedPositionUs()
	{
		// Reports the further of the two queues. For example, video buffered to 2,000,000 µs and
		// audio to 1,500,000 µs gives 2,000,000.
		if(mAudioQueue == null)
			return mVideoQueue.getBufferedTimeUs();
		else
			return Math.max(mVideoQueue.getBufferedTimeUs(), mAudioQueue.getBufferedTimeUs());
	}

	@Override
	public void seekTo(final long timeUs)
	{
		// No need to implement.
	}

	@Override
	public void getTrackMediaFormat(final int track, final MediaFormatHolder formatHolder)
	{
		// Indexes other than 0 and 1 leave the holder untouched. Without audio, track 1 sets the
		// format to null.
		if(track == 0)
			formatHolder.format = mVideoFormat;
		else if(track == 1)
			formatHolder.format = mAudioFormat;
	}

	@Override
	public int readSample(final int track, final SampleHolder sampleHolder)
	{
		if(track == TRACK_VIDEO)
		{
			final Frame frame = mVideoQueue.get();
			if(frame == null)
				return -2; // Need more buffer.

			sampleHolder.timeUs = frame.time;
			// Only frames of type 0 are marked as sync samples. Every other type gets no flags.
			sampleHolder.flags = frame.type == 0 ? MediaExtractor.SAMPLE_FLAG_SYNC : 0;
			if(sampleHolder.data != null)
			{
				// The whole frame is written at the buffer's current position, and the position
				// ends just after the copied bytes.
				final int pos = sampleHolder.data.position();
				sampleHolder.size = frame.data.length;
				sampleHolder.data.put(frame.data);
				sampleHolder.data.position(pos + sampleHolder.size);
			}
			else
			{
				// The frame has already been taken from the queue here, yet it is reported with
				// size 0.
				sampleHolder.size = 0;
			}

			// -3 tells the player that a sample was written into the holder.
			return -3;
		}
		else if(track == TRACK_AUDIO)
		{
			final AudioUnit audioUnit = mAudioQueue.get();
			if(audioUnit == null)
				return -2; // Need more buffer.

			sampleHolder.timeUs = audioUnit.time;
			// Every audio unit is flagged as a sync sample.
			sampleHolder.flags = MediaExtractor.SAMPLE_FLAG_SYNC;
			if(sampleHolder.data != null)
			{
				final int pos = sampleHolder.data.position();
				sampleHolder.size = audioUnit.data.length;
				sampleHolder.data.put(audioUnit.data);
				sampleHolder.data.position(pos + sampleHolder.size);
			}
			else
			{
				sampleHolder.size = 0;
			}

			return -3;
		}
		else if(track < 0)
		{
			// A negative track index returns the end-of-stream code, while any other unknown index
			// returns the same nothing-read code as an empty queue.
			return -1;
		}

		return -2;
	}

	@Override
	public void release()
	{
		// No need to implement.
	}
}
