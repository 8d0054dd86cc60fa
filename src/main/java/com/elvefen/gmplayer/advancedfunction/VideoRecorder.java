package com.elvefen.gmplayer.advancedfunction;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.container.MP4Container;
import com.elvefen.gmplayer.container.VideoContainer;
import com.elvefen.gmplayer.util.AudioUnit;
import com.elvefen.gmplayer.util.Frame;
import com.elvefen.gmplayer.util.MediaDescriptor.AudioDescriptor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Writes video and audio samples into a container file on a dedicated HandlerThread. Recording
 * begins at the first I-frame. stop() closes the file, writes the trailer and a .jpg thumbnail,
 * then reports the path or null.
 */
public class VideoRecorder
{
	private static final String LOG_TAG = "VideoRecorder";

	private static final int MESSAGE_PREPARE_AND_RECORD_FIRST_VIDEO = 0;
	private static final int MESSAGE_RECORD_VIDEO = 1;
	private static final int MESSAGE_RECORD_AUDIO = 2;
	private static final int MESSAGE_STOP = 3;

	private static final String SDCARD_FOLDER_NAME = "videos";

	private final HandlerThread mThread;

	private final Handler mHandler;

	private final VideoContainer mVideoContainer;

	private FileOutputStream mOutputStream;
	private String mVideoName;
	private final Listener mListener;
	private final int mWidth;
	private final int mHeight;
	private final String mFolderName;
	private final String mDeviceName;
	private final String mUserName;
	private final boolean mIs360DegreeVideo;

	/**
	 * Read and written only by the record() methods on the caller's thread. The handler thread
	 * never touches it.
	 */
	private boolean mGotFirstIDR = false;

	private String mThumbnailName;

	public interface Listener
	{
		public void onFinishRecording(final String path);
	}

	public VideoRecorder(
			final Listener listener,
			final int width,
			final int height,
			final byte[] sps,
			final byte[] pps,
			final AudioDescriptor audioDescriptor,
			final String folderName,
			final String deviceName,
			final String userName,
			final int framesPerSecond,
			final boolean is360DegreeVideo)
	{
		// Do initialization.
		mListener = listener;
		mWidth = width;
		mHeight = height;
		mFolderName = folderName;
		mDeviceName = deviceName;
		mUserName = userName;
		mIs360DegreeVideo = is360DegreeVideo;

		// Get container instance according to the configurations.
		mVideoContainer = VideoContainer.getInstance(
				width,
				height,
				sps,
				pps,
				audioDescriptor,
				framesPerSecond,
				is360DegreeVideo);

		// Create a Looper.
		mThread = new HandlerThread(LOG_TAG);

		// Start the Looper
		mThread.start();

		// Create a Handler to handle data sending between threads.
		mHandler = new Handler(mThread.getLooper())
		{
			@Override
			public void handleMessage(final Message message)
			{
				// All messages run in send order on one looper thread, so the file header is
				// always written before any later sample.
				switch (message.what) {
				case MESSAGE_PREPARE_AND_RECORD_FIRST_VIDEO: {
					_prepareAndRecordFirstVideo((byte[]) message.obj);
					break;
				}

				case MESSAGE_RECORD_VIDEO: {
					_recordVideo((byte[]) message.obj, message.arg1);
					break;
				}

				case MESSAGE_RECORD_AUDIO: {
					_recordAudio((byte[]) message.obj);
					break;
				}

				case MESSAGE_STOP: {
					_stop();
					break;
				}

				default: {
					// Should not reach here.
				}
				}
			}
		};
	}

	public void record(final Frame frame)
	{
		// First we must copy given frame to local.
		final byte[] data = frame.data.clone();

		// Get type.
		final int type = frame.type;

		// Only I-Frames (type 0) and P-Frames (type 1) are recorded.
		if ((type == 0) || (type == 1)) {
			// Frames before the first I-frame are dropped, so the file starts with an I-frame.
			// Only the first I-frame triggers file creation.
			if ((type == 0) && !mGotFirstIDR) {
				mGotFirstIDR = true;
				prepareAndRecordFirstVideo(data);
			} else if (mGotFirstIDR) {
				// After first I-Frame, we can record following video.
				recordVideo(data, type);
			}
		}
	}

	public void record(final AudioUnit audio)
	{
		// Audio that arrives before the first I-frame is dropped, so audio never precedes the
		// header.
		final byte[] data = audio.data.clone();
		if (mGotFirstIDR) {
			recordAudio(data);
		}
	}

	public void stop()
	{
		// Send a message to stop recording.
		mHandler.sendEmptyMessage(MESSAGE_STOP);
	}

	private void prepareAndRecordFirstVideo(final byte[] data)
	{
		// Obtain a message from message pool and send a message to handle current video frame.
		mHandler.obtainMessage(MESSAGE_PREPARE_AND_RECORD_FIRST_VIDEO, data).sendToTarget();
	}

	private void recordVideo(final byte[] data, final int type)
	{
		// Obtain a message from message pool and send a message to handle current video frame.
		mHandler.obtainMessage(MESSAGE_RECORD_VIDEO, type, -1, data).sendToTarget();
	}

	private void recordAudio(final byte[] data)
	{
		// Obtain a message from message pool and send a message to handle current audio frame.
		mHandler.obtainMessage(MESSAGE_RECORD_AUDIO, data).sendToTarget();
	}

	final void _prepareAndRecordFirstVideo(final byte[] data)
	{
		// Get output stream.
		mOutputStream = _getOutputStream();
		// mOutputStream stays null, so later video and audio messages are ignored and _stop
		// reports null.
		if (mOutputStream == null) {
			return;
		}

		// Append first I-Frame to file.
		try {
			// Write file header.
			mVideoContainer.writeFileHeader(mOutputStream);

			// Write first video frame data to file.
			mVideoContainer.writeSample(mOutputStream, data, true, true);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't write data to file!");
			return;
		}
	}

	final void _recordVideo(final byte[] data, final int type)
	{
		// Check whether have been prepared.
		if (mOutputStream == null) {
			return;
		}

		// Append video frame to file.
		try {
			// Write video frame data to file.
			mVideoContainer.writeSample(mOutputStream, data, true, type == 0);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't write data to file!");
			return;
		}
	}

	final void _recordAudio(final byte[] data)
	{
		// Check whether have been prepared.
		if (mOutputStream == null) {
			return;
		}

		// Append audio frame to file.
		try {
			// Write audio frame data to file.
			mVideoContainer.writeSample(mOutputStream, data, false, true);
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't write data to file!");
			return;
		}
	}

	final void _stop()
	{
		// Quit Looper.
		mThread.quit();

		// Check whether an output file has been opened.
		if (mOutputStream == null) {
			Log.w(LOG_TAG, "Recording video is empty!");

			// Invoke listener.
			mListener.onFinishRecording(null);
			return;
		}

		// Close file.
		try {
			// The writing stream is closed before the trailer step reopens the same file through
			// new handles.
			mOutputStream.close();
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't close file!");
			e.printStackTrace();
		}

		// Write file trailer.
		_writeFileTrailer();

		// Extract preview thumbnail.
		_extractPreviewThumbnail();

		// Invoke listener.
		mListener.onFinishRecording(mVideoName);
	}

	private void _writeFileTrailer()
	{
		// Rebuild file.
		try {
			// Write file trailer.
			FileOutputStream outputStream = new FileOutputStream(mVideoName, true);
			RandomAccessFile file = null;
			try {
				file = new RandomAccessFile(mVideoName, "rw");
				mVideoContainer.writeFileTrailer(outputStream, file);
			} finally {
				// Close file.
				try {
					outputStream.close();
				} finally {
					if (file != null) {
						file.close();
					}
				}
			}

			// Show log.
			mVideoContainer.showLog();
		} catch (IOException e) {
			Log.e(LOG_TAG, "Can't append data to file!");
			e.printStackTrace();
		}
	}

	private void _extractPreviewThumbnail()
	{
		try {
			// Extract thumbnail.
			Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(mVideoName, 2);
			if (bitmap == null) {
				Log.w(LOG_TAG, "Can't extract video thumbnail!");
				// A blank frame of the recording size ensures a .jpg always exists beside the
				// video.
				bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);
			}

			// Save bitmap to file.
			FileOutputStream fos = new FileOutputStream(mThumbnailName);
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 50, fos);
				fos.flush();
			} finally {
				fos.close();
			}
		} catch (IOException e) {
			// Can't save thumbnail.
			Log.e(LOG_TAG, "Can't save video thumbnail!");
			e.printStackTrace();
		}
	}

	private FileOutputStream _getOutputStream()
	{
		// Check whether there is external storage available.
		final String sdCardState = Environment.getExternalStorageState();
		if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			// We need external storage.
			Log.e(LOG_TAG, "Can't find storage!");
			return null;
		}

		// Get external storage directory path.
		final String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + mFolderName + File.separator + SDCARD_FOLDER_NAME;

		// Get current time.
		final SimpleDateFormat date = new SimpleDateFormat("yyyyMMddHHmmss");
		final Calendar calendar = Calendar.getInstance();

		// Get file name of current video.
		final String dir = sdCardDir + File.separator + mUserName;
		// The base name is video_<yyyyMMddHHmmss>_<device>, plus _360_degree for 360-degree video.
		// Two recordings of one device in the same second get the same name.
		final String name = dir + File.separator + "video_"
				+ date.format(calendar.getTime()) + "_" + mDeviceName
				+ (mIs360DegreeVideo ? "_360_degree" : "");
		// An MP4Container gives .mp4 and any other container gives .avi. The thumbnail shares the
		// base name with .jpg. This absolute path is what the listener receives.
		mVideoName = (mVideoContainer instanceof MP4Container ? name + ".mp4" : name + ".avi");
		mThumbnailName = name + ".jpg";

		try {
			// Create folder if not exists.
			File file = new File(dir);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Return FileOutputStream that will be used to write file.
			return new FileOutputStream(mVideoName);
		} catch (IOException e) {
			// Can't open file for writing.
			Log.e(LOG_TAG, "Can't find file!");
			e.printStackTrace();

			return null;
		}
	}
}
