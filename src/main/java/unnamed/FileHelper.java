/*
 * Manages the app's working directories on external storage and the files in them, and offers
 * media helpers. Each directory getter builds a path, creates it with mkdirs if it is absent and
 * returns it, so callers can write to it at once. clearCache empties the video, temp image and
 * avatar directories and removes the beauty image file. copyFile, isLargeFile and isOversizedImage
 * share limits of 5 MiB and 6000 pixels. The other methods read video durations, asset text and
 * MediaStore paths, or save bitmaps.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore.MediaColumns;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.util.HashMap;

public class FileHelper {
	private static final String	TAG	= "enf";

	public static String getTempImageDir(Context mContext) {
		// Unlike the other directories, this one lives under the context's external cache
		// directory rather than the app root, which is why it needs a Context.
		File dir = new File(mContext.getExternalCacheDir() + File.separator + "temp_image");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	public static String getTempAvatarDir() {
		File dir = new File(getAppRootDir() + File.separator + "temp_avatar");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	private static String getTempVideoDir() {
		File dir = new File(getAppRootDir() + File.separator + "temp_video");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir.getPath();
	}

	/**
	 * the temp video file for doctor to load the video. cache on local path
	 */
	public static String getDoctorTempVideoPath() {
		// This is one fixed path, so a new video written here replaces the previous one.
		return getTempVideoDir() + File.separator + "doctor_temp" + ".mp4";
	}

	/**
	 * the self recorded video file, with the extension taken from the url.
	 */
	public static File getSelfVideoFile(String url) {
		// MimeTypeMap takes the extension from the end of the URL, so ".../clip.mp4" gives
		// self_video.mp4; deleteSelfVideos removes only the .mp3 and .mp4 forms.
		return new File(getAppVideoDir().getPath() + "/self_video" + "." + MimeTypeMap.getFileExtensionFromUrl(url));
	}

	/**
	 * the Video dir
	 */
	public static File getVideoDir() {
		return getAppVideoDir();
	}

	/**
	 * to clean up all the self recorded media files.
	 */
	public static void deleteSelfVideos() {
		File dir = getAppVideoDir();
		String[] ends = new String[] { ".mp3", ".mp4" };
		for (String str : ends) {
			File file = new File(dir.getPath() + "/self_video" + str);
			if (file.exists()) {
				file.delete();
			}
		}
	}

	public static File getDcimDir() {
		String path = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DCIM;
		File dir = new File(path);
		// If DCIM is missing and cannot be created, the external storage root is returned instead,
		// so callers never get a DCIM path that failed to be made.
		if (dir.exists()) {
			return dir;
		} else if (dir.mkdirs()) {
			return dir;
		} else {
			return Environment.getExternalStorageDirectory();
		}
	}

	public static File getAppVideoDir() {
		File appVideoDir;
		String path = getTempVideoDir();
		appVideoDir = new File(path);
		if (!appVideoDir.exists()) {
			appVideoDir.mkdirs();
		}
		return appVideoDir;
	}

	public static void clearCache(Context context) {
		// The directories themselves are kept and only their contents are removed; the beauty
		// image file is deleted last.
		purgeDirectory(getAppVideoDir());
		purgeDirectory(new File(getTempImageDir(context)));
		File avatarDir = new File(getTempAvatarDir());
		if (!avatarDir.exists()) {
			avatarDir.mkdirs();
		}
		purgeDirectory(avatarDir);
		deleteTempFile();
	}

	private static void purgeDirectory(File dir) {
		DebugLog.logDebug(TAG, "purgeDirectory");
		if (dir == null || !dir.exists()) {
			return;
		}

		DebugLog.logDebug(TAG, "purgeDirectory dir.exists(): " + dir.exists());

		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}

		for (File childFile : files) {
			// Subdirectories are emptied first because File.delete fails on a non-empty directory.
			// A failed delete is skipped silently, and dir itself is never removed.
			if (childFile.isDirectory()) {
				purgeDirectory(childFile);
			}

			boolean deleteFlag = childFile.delete();
			if (deleteFlag) {
				DebugLog.logDebug(TAG, "purgeDirectory delete file: " + childFile.getPath());
			}
		}
	}

	public static void deleteTempFile() {
		// Deletes only the single file at AppUtility.beautyImagePath; if the file is missing,
		// delete just returns false.
		new File(AppUtility.beautyImagePath).delete();
	}

	@SuppressWarnings({ "resource", "deprecation" })
	public static void copyFile(final Context context, File inputFile, String outputPath) {
		FileInputStream fileInputStream = null;
		FileOutputStream fileOutputStream = null;
		// I/O errors are printed and swallowed, so the caller gets no sign of a failed copy; the
		// finally block closes both streams either way.
		try {
			fileInputStream = new FileInputStream(inputFile);
			fileOutputStream = new FileOutputStream(outputPath);
			FileChannel inputChannel = fileInputStream.getChannel();
			FileChannel outputChannel = fileOutputStream.getChannel();
			long fileSize = inputChannel.size();
			DebugLog.logDebug(TAG, "File size: " + fileSize);

			// 5 * 1024 * 1024 = 5,242,880 bytes. Files at or above this size are compressed to
			// quality 50 within 6000 by 6000 pixels before they are copied.
			if (fileSize >= 5 * 1024 * 1024) {// large file compress and copy
				try {
					CompressOptions compressOptions = new CompressOptions(context);
					compressOptions.quality = 50;
					compressOptions.maxHeight = 6000;
					compressOptions.maxWidth = 6000;
					String path = inputFile.getName();
					int sampleSize = compressOptions.sampleSize;
					// The compressed file is written into the options' destination directory under
					// the input's file name, and inputFile is replaced by it, so the copy below
					// reads the smaller file.
					inputFile = ImageCompressor.compressImage(inputFile, compressOptions.maxWidth,
							compressOptions.maxHeight, compressOptions.destinationDir + File.separator + path,
							compressOptions.quality, compressOptions.compressFormat, sampleSize);

					FileInputStream compressedInputStream = null;
					FileOutputStream compressedOutputStream = null;
					try {
						compressedInputStream = new FileInputStream(inputFile);
						compressedOutputStream = new FileOutputStream(outputPath);
						FileChannel input = compressedInputStream.getChannel();
						FileChannel output = compressedOutputStream.getChannel();
						long size = input.size();
						DebugLog.logDebug(TAG, "File size: " + size);
						input.transferTo(0, size, output);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						try {
							if (compressedInputStream != null) {
								compressedInputStream.close();
							}
							if (compressedOutputStream != null) {
								compressedOutputStream.close();
							}
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

				} catch (Exception e) {
					// compression failed: the file is copied as it is
					inputChannel.transferTo(0, fileSize, outputChannel);
				}
			} else {
				inputChannel.transferTo(0, fileSize, outputChannel);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				if (fileOutputStream != null) {
					fileOutputStream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@SuppressWarnings({ "resource" })
	public static boolean isLargeFile(String outPutPath) {
		if (!TextUtils.isEmpty(outPutPath)) {
			FileInputStream in;
			try {
				in = new FileInputStream(new File(outPutPath));
				long fileSize;
				try {
					FileChannel inputChannel = in.getChannel();
					fileSize = inputChannel.size();
				} finally {
					in.close();
				}
				// This uses the same 5,242,880-byte limit as copyFile; a missing file or a read
				// error yields false.
				if (fileSize >= 5 * 1024 * 1024) {
					return true;
				} else {
					return false;
				}
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	public static boolean isOversizedImage(String uri) {
		if (!TextUtils.isEmpty(uri)) {
			BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
			// inJustDecodeBounds reads only the header, so no pixels are allocated; if decoding
			// fails the sizes are -1 and the result is false. For example, 4000 by 6000 counts as
			// oversized, while 5999 by 5999 does not.
			bmpFactoryOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeFile((new File(uri)).getAbsolutePath(),
					bmpFactoryOptions);
			int h = bmpFactoryOptions.outHeight;
			int w = bmpFactoryOptions.outWidth;
			if (h >= 6000 || w >= 6000) {
				return true;
			} else {
				return false;
			}
		}
		return false;
	}

	/**
	 * the App root dir in SD card.
	 */
	private static String getAppRootDir() {
		// Every app directory except temp_image hangs off this path, and it is created on each
		// call if it is absent.
		String path = Environment.getExternalStorageDirectory() + "/" + "DHO_EXPERT";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path;
	}

	/**
	 * Makes the chat directories and the picture directory the camera writes into.
	 */
	public static void prepareChatDirs() {
		getVoicesChatDir();
		getImagesChatDir();
		// The beauty image's parent directory is made so the camera can write the file there
		// directly.
		new File(AppUtility.beautyImagePath).getParentFile().mkdirs();
	}

	public static String getVoicesChatDir() {
		// The returned path ends with a separator, so callers append a file name directly.
		String voiceDir = getAppRootDir() + File.separator + "voices_chat" + File.separator;
		File dirLocal = new File(voiceDir);
		if (!dirLocal.exists()) {
			dirLocal.mkdirs();
		}
		return voiceDir;
	}

	public static String getImagesChatDir() {
		String voiceDir = getAppRootDir() + File.separator + "images_chat" + File.separator;
		File dirLocal = new File(voiceDir);
		if (!dirLocal.exists()) {
			dirLocal.mkdirs();
		}
		return voiceDir;
	}

	@SuppressWarnings("deprecation")
	public static String getRealPathFromUri(Activity activity, Uri contentUri) {
		String[] projection = { MediaColumns.DATA };
		// managedQuery ties the cursor to the activity's lifecycle; the first row's DATA column
		// holds the file path.
		Cursor cursor = activity.managedQuery(contentUri, projection, null, null, null);
		int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		String uri = cursor.getString(column_index);
		return uri;
	}

	public static long getVideoDuration(Context context, String path) {
		DebugLog.logDebug(TAG, "------ path:  " + path);
		// 可能网络视频或SD卡视频
		MediaMetadataRetriever mmr = new MediaMetadataRetriever();
		long duaration = 0;
		try {
			// Network paths start with "http", which https also matches, and use the URL form with
			// empty headers; local paths are opened as file URIs.
			if (path.startsWith("http")) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					DebugLog.logDebug(TAG, "------ path:  " + Build.VERSION.SDK_INT);
					mmr.setDataSource(path, new HashMap<String, String>());
				} else {
					DebugLog.logDebug(TAG, "------ path1:  " + Build.VERSION.SDK_INT);
					mmr.setDataSource(path);
				}
				// The duration comes back as text in milliseconds. If it is null, parseLong throws
				// and the catch leaves the result at 0.
				String strDuaration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				DebugLog.logDebug(TAG, "------ strDuaration:  " + strDuaration);
				duaration = Long.parseLong(strDuaration);
			} else {
				mmr.setDataSource(context, Uri.fromFile(new File(path)));
				String strDuration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
				if (strDuration != null) {
					duaration = Integer.parseInt(strDuration);
				}
			}
		} catch (Exception e) {
			DebugLog.logDebug(TAG, "------ e:  " + e.getMessage());
		} finally {
			try { mmr.release(); } catch (IOException e) { }
		}
		// Any failure, such as a missing file or unreadable metadata, returns 0; the retriever is
		// released in every case.
		return duaration;
	}

	public static String readAssetText(Context context, String fileName) {
		try {
			InputStream is = context.getAssets().open(fileName);
			// available() is taken as the asset's whole length and read in one call, then decoded
			// as UTF-8; an IOException gives null.
			byte[] buffer = new byte[is.available()];
			is.read(buffer);
			is.close();
			return new String(buffer, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void saveBitmap(Bitmap bmp, String photoName) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(photoName);
			// A null bitmap is replaced by a 1 by 1 ARGB image, so a JPEG file is still written at
			// photoName; quality 100 is the highest JPEG setting.
			if (null != bmp) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} else {
				bmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (null != fos) {
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	public static boolean fileExists(String path) {
		// Null or empty paths give false without touching the file system.
		if (!TextUtils.isEmpty(path)) {
			return new File(path).exists();
		}
		return false;
	}

	public static boolean isValidMediaUri(Context context, Uri uri) {
		if (uri == null) {
			return false;
		}
		String filePath = "";
		// Only URIs whose last path segment is an integer row id pass, e.g.
		// /external/images/media/42, while /external/images/media fails here.
		String ids[] = uri.getPath().split("/");
		try {
			Integer.parseInt(ids[ids.length - 1]);
		} catch (NumberFormatException nfe) {
			return false;
		}
		if (uri.getPath().lastIndexOf("media") + "media".length() == uri.getPath().length()) {
			return false;
		}
		// The DATA column of the matched row gives the file path, and the URI counts as valid only
		// when that file still exists on disk; a null column gives false.
		Cursor cursor = context.getContentResolver().query(uri, new String[] { MediaColumns.DATA },
				null, null, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				filePath = cursor.getString(0);
			}
			cursor.close();
		}
		return filePath != null && new File(filePath).exists();
	}
}
