/*
 * Downloads an audio file from a URL into an "Audio" folder on external storage and reports the
 * saved path to a StringResultCallback. download shows a non-cancelable LoadingDialog3 and queues
 * an AudioDownloadCallback through BackgroundTasks. That callback calls downloadFile, hands the
 * path to listener, and then dismisses progressDialog on the UI thread, so download must set
 * progressDialog before that dismissal runs.
 */
package unnamed;

import android.app.Activity;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class AudioDownloader {

    private final String tag = AudioDownloader.class.getSimpleName();
    final Activity activity;
    StringResultCallback listener;
    LoadingDialog3 progressDialog;


    public AudioDownloader(Activity activity, StringResultCallback listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public final void download(String... params) {
        String audioUrl = params[0];
        String[] paths = audioUrl.split("/");
        // The file name is the last "/"-separated segment, so "music/clips/song.mp3" gives
        // "song.mp3".
        final String fileName = paths[paths.length-1];
        progressDialog = new LoadingDialog3(activity);
        progressDialog.setCancelable(false);
        progressDialog.show();
        BackgroundTasks.submitWithPriority(ImageConstants.DOWNLOAD_PRIORITY, new AudioDownloadCallback(this, params,
                fileName));
    }

    /**
     * Returns the absolute path of the target file, or an empty string if the URL is malformed or
     * the stream cannot be opened; exceptions are printed, not thrown.
     */
    String downloadFile(String fileUrl, String fileName) {
        String filePath = "";
        BufferedInputStream in = null;
        BufferedOutputStream stream = null;
        try {
            URL url = new URL(fileUrl);
            in = new BufferedInputStream(url.openStream());
            String AUDIO_PATH = Environment.getExternalStorageDirectory() + File.separator + "Audio";
            DebugLog.logInfo(tag, "image download FILE: " + AUDIO_PATH);

            File file = new File(AUDIO_PATH);
            // mkdir creates only this last folder level, so the external storage root must already
            // exist.
            if (!file.exists()) {
                file.mkdir();
            }
            file = new File(AUDIO_PATH + "/" + fileName);
            filePath = file.getAbsolutePath();
            stream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                stream.write(buf, 0, len);
            }
            stream.close();
            in.close();
            if(!file.exists()) deleteOtherFiles(file.getParentFile(), fileName);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // These calls cover paths where an exception skipped the explicit closes; closing an
            // already closed stream has no effect.
            ImageDownloader.closeQuietly(stream);
            ImageDownloader.closeQuietly(in);
        }
        return filePath;
    }

    /**
     * Deletes each entry whose name differs, ignoring case, from keepFile; subdirectories are not
     * skipped, though File.delete leaves non-empty ones in place.
     */
    private static void deleteOtherFiles(final File photoDirectory, final String keepFile)
    {

        File[] childFileArray = photoDirectory.listFiles();
        for (File file : childFileArray)
        {
            if(!keepFile.equalsIgnoreCase(file.getName()))
                file.delete();
        }
    }
}
