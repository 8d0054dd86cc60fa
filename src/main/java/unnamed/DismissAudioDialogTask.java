/*
 * Runnable posted to the UI thread that dismisses the owning AudioDownloader's progress dialog
 * once the result has been delivered.
 */
package unnamed;

final class DismissAudioDialogTask implements Runnable {
    DismissAudioDialogTask(AudioDownloadCallback callback) {
        this.callback = callback;
    }

    final AudioDownloadCallback callback;

    @Override
    public final void run() {
        this.callback.owner.progressDialog.dismiss();
    }
}
