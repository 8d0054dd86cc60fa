/*
 * Downloads an image into the file that FileHelper.getSelfVideoFile resolves for its name, and
 * shows a LoadingDialog3 while an ImageDownloadCallback runs through BackgroundTasks and reports
 * the path to listener. Only one downloaded file is kept: before each new download, the other
 * plain files in FileHelper.getVideoDir are deleted. closeQuietly is shared with AudioDownloader.
 */
package unnamed;

import android.app.Activity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    private static final String TAG = "enb";
    final Activity activity;
    StringResultCallback listener;
    LoadingDialog3 progressDialog;

    public ImageDownloader(Activity activity, StringResultCallback listener) {
        this.activity = activity;
        this.listener = listener;

    }

    public final void download(String... params) {
        String imageUrl = params[0];
        String[] paths = imageUrl.split("/");
        // This uses the same naming rule as the audio path, so "a/b/pic.jpg" gives "pic.jpg".
        final String fileName = paths[paths.length-1];
        progressDialog = new LoadingDialog3(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
        BackgroundTasks.submitWithPriority(ImageConstants.DOWNLOAD_PRIORITY, new ImageDownloadCallback(this, params,
                fileName));
    }

    /**
     * Returns the absolute path of the local file; if that file already exists, no network request
     * is made. Any exception deletes the target and returns an empty string.
     */
    public static String downloadImage(String fileUrl, String fileName) {
        DebugLog.logInfo(TAG, "image download beginning: " + fileUrl);
        File photoDirectory = FileHelper.getSelfVideoFile(fileName);
        String filePath;
	    
        try {
            long begin = System.currentTimeMillis();
            DebugLog.logInfo(TAG, "image download FILE: " + photoDirectory.getPath());

            if (!photoDirectory.exists()) {
                // With no name to keep, this removes every plain file in the video directory
                // before the new one is written.
                deleteOtherFiles(FileHelper.getVideoDir(), "");
                URL url = new URL(fileUrl);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                BufferedOutputStream outputStream = null;
                BufferedInputStream in = null;
                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(photoDirectory));
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = in.read(buf)) > 0) {
                        outputStream.write(buf, 0, len);
                        // Flushing after each 1024-byte chunk pushes the data to the file as it
                        // arrives.
                        outputStream.flush();
                    }
                    outputStream.close();
                    in.close();
                } finally {
                    closeQuietly(outputStream);
                    closeQuietly(in);
                    // disconnect runs even when the copy throws, so the connection is released
                    // before the outer catch deletes the partial file.
                    urlConnection.disconnect();
                }
                long end = System.currentTimeMillis();

                new StringBuilder("download completed in ")
                        .append((end - begin) / 1000)
                        .append(" sec");
            }
            filePath = photoDirectory.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            photoDirectory.delete();
            filePath = "";
        }

        return filePath;
    }

    private static void deleteOtherFiles(final File photoDirectory, final String keepFile) {
        if (photoDirectory.exists()) {
            File[] childFileArray = photoDirectory.listFiles();
            for (File file : childFileArray) {
                // Directories are skipped, and the keep name is matched ignoring case.
                if (!file.isDirectory() && !keepFile.equalsIgnoreCase(file.getName())) {
                    file.delete();
                    new StringBuilder("jdoe purgeDirectory delete file:").append(file.getPath());
                }
            }
        }
    }

    /**
     * Closes a stream while ignoring null and any IOException, so it can safely follow an explicit
     * close inside a finally block.
     */
    static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }


}
