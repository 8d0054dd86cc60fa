/*
 * Background work for AudioDownloader.download: it resolves params[0] to a path, passes it to the
 * owner's listener, and then posts a DismissAudioDialogTask to the activity's UI thread to close
 * the loading dialog.
 */
package unnamed;

final class AudioDownloadCallback implements TaskCallback2 {
    final AudioDownloader owner;
    final String[] params;
    final String fileName;

    AudioDownloadCallback(AudioDownloader owner, String[] params, String fileName) {
        this.owner = owner;
        this.params = params;
        this.fileName = fileName;

    }

    @Override
    public final void doInBackground() {
        String result;
        // Values that do not start with "http" are passed through unchanged as the result; both
        // http and https URLs are downloaded.
        if (!params[0].startsWith("http")) {
            result = params[0];
        } else {
            result = owner.downloadFile(params[0], fileName);
        }
        owner.listener.onResult(result);
        owner.activity.runOnUiThread(new DismissAudioDialogTask(this));
    }

    @Override
    public final void onPostExecute() {
    }
}
