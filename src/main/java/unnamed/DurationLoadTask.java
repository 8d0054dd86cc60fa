package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

/**
 * Reads a media file's length off the main thread and shows it, formatted, in the text view.
 */
public final class DurationLoadTask extends AsyncTask<Void, Void, String> {
    private final Context context;
    private final String path;
    private final TextView textView;

    public DurationLoadTask(Context context, String path, TextView textView) {
        this.context = context;
        this.path = path;
        this.textView = textView;
    }

    @Override
    protected final String doInBackground(Void... params) {
        return AppUtility.getFormattedDuration(context, path);
    }

    @Override
    protected final void onPostExecute(String duration) {
        if (textView != null) {
            textView.setText(duration);
        }
    }
}
