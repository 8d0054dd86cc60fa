/*
 * Decodes one encoded video frame into an RGB565 buffer and saves it as a JPEG on external
 * storage, either as a timestamped full-size screenshot or as a scaled thumbnail named after the
 * device. All public constructors lead to one private constructor, which stores the settings and,
 * when no size is given, reads width and height from an SPS inside the frame. It then runs
 * screenshot() inline or on a new thread. screenshot() calls decodeFrame() and then saveImage(),
 * and passes the path to the Listener, or null when decoding or saving fails.
 */
package com.elvefen.gmplayer.advancedfunction;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Environment;

import com.WelnoRel.ffmpeg;
import com.elvefen.gmplayer.Log;
import com.elvefen.gmplayer.rtspclient.SPSParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Screenshot
{
	private static final String LOG_TAG = "HardwareScreenshot";

	private static final String FOLDER_NAME_SCREENSHOT = "images";
	private static final String FOLDER_NAME_THUMBNAIL = "thumbnails";

	/**
	 * A new decoder is made for each decode and destroyed right after it.
	 */
	private ffmpeg mDecoder;

	private final Listener mListener;

	/**
	 * Stored by reference, not copied; in async mode the worker thread reads the caller's array
	 * later.
	 */
	private final byte[] mFrame;
	/**
	 * Not final because findResolutionFromSps() may overwrite the size; -1 marks it as unknown.
	 */
	private int mWidth;
	private int mHeight;
	private final boolean mIsThumbnail;
	private final String mFolderName;
	private final String mDeviceName;
	private final String mUserName;

	public interface Listener
	{
		/**
		 * Runs on the thread that ran screenshot(), which is the new "Screenshot" thread when
		 * async is true.
		 */
		public void onFinishScreenshot(final String path);
	}

	public Screenshot(final Listener listener, final byte[] frame, final boolean isThumbnail,
			final String folderName, final String deviceName, final String userName)
	{
		this(listener, frame, isThumbnail, folderName, deviceName, userName, false);
	}

	public Screenshot(final Listener listener, final byte[] frame, final boolean isThumbnail,
			final String folderName, final String deviceName, final String userName, final boolean async)
	{
		// No size is given, so -1 is passed and probe is set; if the SPS probe fails, the size
		// stays -1 and decodeFrame() rejects it.
		this(listener, frame, -1, -1, isThumbnail, folderName, deviceName, userName, async, true);
	}

	public Screenshot(final Listener listener, final byte[] frame, final int width, final int height,
			final boolean isThumbnail, final String folderName, final String deviceName, final String userName)
	{
		this(listener, frame, width, height, isThumbnail, folderName, deviceName, userName, false);
	}

	public Screenshot(final Listener listener, final byte[] frame, final int width, final int height,
			final boolean isThumbnail, final String folderName, final String deviceName, final String userName,
			final boolean async)
	{
		this(listener, frame, width, height, isThumbnail, folderName, deviceName, userName, async, false);
	}

	private Screenshot(
			final Listener listener,
			final byte[] frame,
			final int width,
			final int height,
			final boolean isThumbnail,
			final String folderName,
			final String deviceName,
			final String userName,
			final boolean async,
			final boolean probe)
	{
		// Do initialization.
		mListener = listener;
		mFrame = frame;
		mWidth = width;
		mHeight = height;
		mIsThumbnail = isThumbnail;
		mFolderName = folderName;
		mDeviceName = deviceName;
		// Every field is set before the probe or the thread starts, because both read them.
		mUserName = userName;

		// Check whether need probe.
		if (probe) {
			// Find resolution.
			findResolutionFromSps();
		}

		// Execute screenshot asynchronously if needed.
		if (async) {
			// Start a thread to do screenshot.
			new Thread("Screenshot")
			{
				@Override
				public void run()
				{
					screenshot();
				};
			}.start();
		} else {
			// Simply execute screenshot.
			screenshot();
		}
	}

	final void screenshot()
	{
		// Decode.
		final byte[] data = decodeFrame();

		// Save decoded data to .jpg and get path,
		if (data != null) {
			final String path = saveImage(data);

			// Invoke listener.
			mListener.onFinishScreenshot(path);
		} else {
			mListener.onFinishScreenshot(null);
		}
	}

	private byte[] decodeFrame()
	{
		// Check parameter.
		if ((mWidth <= 0) || (mHeight <= 0)) {
			Log.e(LOG_TAG, "Invalid width and height!");
			return null;
		}

		// Check amount of pixels.
		if ((mWidth * mHeight) > 2073600) {
			Log.e(LOG_TAG, "Width and height is too large!");
			return null;
		}

		Log.d(LOG_TAG, "screenshot width = " + mWidth + ", height = " + mHeight);

		// Allocate RGB565 output buffer (2 bytes per pixel).
		final byte[] raw = new byte[mWidth * mHeight * 2];

		try {
			// Do initialization.
			mDecoder = new ffmpeg();

			// Do initialization with width and height.
			mDecoder.Init(mWidth, mHeight);
			try {
				// Both calls write into the same raw buffer, so the result of the second call is
				// the one returned.
				mDecoder.DecoderNal(mFrame, mFrame.length, raw);

				// Decode the frame a second time.
				mDecoder.DecoderNal(mFrame, mFrame.length, raw);
			} finally {
				// Do destruction.
				mDecoder.Destroy();
			}

			return raw;
		} catch (Exception e) {
			e.printStackTrace();

			Log.e(LOG_TAG, "Fail to decode current frame for screenshot!");
			return null;
		}
	}

	private String saveImage(final byte[] data)
	{
		// Check whether there is external storage available.
		final String sdCardState = Environment.getExternalStorageState();
		if (!sdCardState.equals(Environment.MEDIA_MOUNTED)) {
			// We need external storage.
			Log.e(LOG_TAG, "Can't find storage!");
			return null;
		}

		final String fileDirName;
		final String fileName;

		// Get external storage directory path.
		String sdCardDir = Environment.getExternalStorageDirectory().getAbsolutePath();

		// A thumbnail overwrites the previous one for the same device. Screenshot names carry only
		// second resolution, so two shots in the same second share one file name.
		if (mIsThumbnail) {
			fileDirName = sdCardDir + File.separator + mFolderName + File.separator + FOLDER_NAME_THUMBNAIL;
			fileName = new String(mDeviceName + ".jpg");
		} else {
			fileDirName = sdCardDir + File.separator + mFolderName + File.separator + FOLDER_NAME_SCREENSHOT
					+ File.separator + mUserName;

			// Get current time.
			SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
			Calendar calendar = Calendar.getInstance();
			fileName = new String("pic_" + sDateFormat.format(calendar.getTime()) + "_" + mDeviceName + ".jpg");
		}

		// Write data to storage.
		try {
			// Create folder if not exists.
			File file = new File(fileDirName);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Get bitmap.
			Bitmap bitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.RGB_565);

			bitmap.copyPixelsFromBuffer(ByteBuffer.wrap(data));

			// Save bitmap to file.
			file = new File(file, fileName);
			FileOutputStream fos = new FileOutputStream(file);              //open files
			try {
				if (mIsThumbnail) {
					// The bitmap is scaled before compression, so only the thumbnail-sized image
					// is written.
					bitmap = getThumbnails(bitmap);
				}
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
				bitmap.recycle();
				fos.flush();
			} finally {
				fos.close();
			}

			// Return image absolute path.
			return fileDirName + File.separator + fileName;
		} catch (IOException e) {
			// Can't save screenshot.
			Log.e(LOG_TAG, "Can't save screenshot!");
			e.printStackTrace();

			return null;
		}
	}

	private Bitmap getThumbnails(Bitmap bitmap)
	{
		int width;
		int height;
		// The scale depends on width only. Examples: 1920x1080 becomes 480x270, 800x600 becomes
		// 400x300, and 320x240 keeps its size.
		if (mWidth >= 1280) {
			width  = mWidth / 4;
			height = mHeight / 4;
		} else if (mWidth >= 640) {
			width  = mWidth / 2;
			height = mHeight / 2;
		} else {
			width  = mWidth;
			height = mHeight;
		}

		return ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	private void findResolutionFromSps()
	{
		// At least a 3-byte start code and one NAL header byte are needed.
		if (mFrame.length < 4) {
			Log.e(LOG_TAG, "SPS not found!");
			return;
		}

		// Search for a start code followed by an SPS NAL unit (type 7).
		int pos = -1;
		// The bound keeps i + 3 inside the array. A 4-byte start code 00 00 00 01 is also found,
		// one byte later, through its last three bytes. The low 5 bits of the header byte give the
		// NAL type.
		for (int i = 0; i < mFrame.length - 3; ++i) {
			if ((mFrame[i] == 0x00) && (mFrame[i + 1] == 0x00) && (mFrame[i + 2] == 0x01)
					&& ((mFrame[i + 3] & 0x1F) == 0x07)) {
				pos = i;
				break;
			}
		}

		if (pos < 0) {
			Log.e(LOG_TAG, "SPS not found!");
			return;
		}

		// Copies from the NAL header byte to the end of the frame, so any NAL units after the SPS
		// are passed along too.
		byte[] sps = new byte[mFrame.length - pos - 3];
		System.arraycopy(mFrame, pos + 3, sps, 0, mFrame.length - pos - 3);

		try {
			int[] resolution = SPSParser.getWidthAndHeight(sps);
			mWidth = resolution[0];
			mHeight = resolution[1];
		} catch (Exception e) {
			// On failure mWidth and mHeight keep their earlier values, so decodeFrame() rejects
			// the size.
			e.printStackTrace();

			Log.e(LOG_TAG, "Get resolution failed!");
		}
	}
}
