/*
 * Split callback: BackgroundTasks schedules doInBackground on a pool thread and onPostExecute on
 * the main thread, as separate calls.
 */
package unnamed;

public interface TaskCallback2 {
    void doInBackground();
    void onPostExecute();
}
