/*
 * Carries one hash from PasswordHashTask and passes it to that task's callback through
 * onHashComputed; doInBackground does nothing.
 */
package unnamed;

final class PasswordHashResultTask implements TaskCallback2 {
    final PasswordHashTask task;
    final String hash;

    PasswordHashResultTask(final PasswordHashTask task, final String hash) {
        this.task = task;
        this.hash = hash;
    }

    @Override
    public final void onPostExecute() {
        task.callback.onHashComputed(hash);
    }

    @Override
    public final void doInBackground() {
    }
}
