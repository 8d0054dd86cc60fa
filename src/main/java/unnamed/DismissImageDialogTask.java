/*
 * Runnable posted to the UI thread that dismisses the owning ImageDownloader's progress dialog
 * once the result has been delivered.
 */
package unnamed;

final class DismissImageDialogTask implements Runnable {
    DismissImageDialogTask(ImageDownloadCallback callback) {
        this.callback = callback;
    }

    final ImageDownloadCallback callback;

    @Override
    public final void run() {
        this.callback.owner.progressDialog.dismiss();
    }
}
