/*
 * Background work for ImageDownloader.download: it resolves params[0] to a local path, passes it
 * to the owner's listener, and then posts a DismissImageDialogTask to the UI thread to close the
 * dialog.
 */
package unnamed;

final class ImageDownloadCallback implements TaskCallback2 {
    final ImageDownloader owner;
    final String[] params;
    final String fileName;

    ImageDownloadCallback(ImageDownloader owner, String[] params, String fileName) {
        this.owner = owner;
        this.params = params;
        this.fileName = fileName;

    }

    @Override
    public final void doInBackground() {
        String result;
        if (!params[0].startsWith("http")) {
            result = params[0];
        } else {
            // This path uses the static downloadImage, which can return an already existing file
            // without downloading, or an empty string on failure.
            result = ImageDownloader.downloadImage(params[0], fileName);
        }
        owner.listener.onResult(result);
        owner.activity.runOnUiThread(new DismissImageDialogTask(this));
    }

    @Override
    public final void onPostExecute() {
    }
}
