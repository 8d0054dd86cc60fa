package unnamed;

import android.content.Context;

/**
 * Posted to the main thread when a start-up step fails while a token is stored: the failure is
 * reported with the screen and reason, and the session ends (AppUtility.showErrorDialog).
 */
public final class SaveTask implements TaskCallback2 {
    private final Context context;
    private final String screen;
    private final String reason;

    public SaveTask(Context context, String screen, String reason) {
        this.context = context;
        this.screen = screen;
        this.reason = reason;
    }

    @Override
    public final void doInBackground() {
    }

    @Override
    public final void onPostExecute() {
        AppUtility.showErrorDialog(context, 0, screen, reason);
    }
}
