/*
 * Carries the two hashes from DualPasswordHashTask and, in onPostExecute, hands them to that
 * task's callback; doInBackground does nothing.
 */
package unnamed;

final class DualHashResultTask implements TaskCallback2 {
    final DualPasswordHashTask task;
    final String hash1;
    final String hash2;

    DualHashResultTask(final DualPasswordHashTask task, final String hash1, final String hash2) {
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
