/*
 * Holds the two hashes from IdentifierPairHashTask and delivers them, in the same order, to that
 * task's callback in onPostExecute; doInBackground is empty.
 */
package unnamed;

final class IdentifierPairResultTask implements TaskCallback2 {
    final IdentifierPairHashTask task;
    final String hash1;
    final String hash2;

    IdentifierPairResultTask(final IdentifierPairHashTask task, final String hash1, final String hash2) {
        this.task = task;
        this.hash1 = hash1;
        this.hash2 = hash2;
    }

    @Override
    public final void onPostExecute() {
        task.callback.onHashPairComputed(hash1, hash2);
    }

    @Override
    public final void doInBackground() {
    }
}
