/*
 * UI-thread step of EmailRequestThread. It posts the prepared params to a path under the chat
 * manager's base URL through sendVolleyRequestNoDialog, passes the thread's email as the single
 * extra string, and drops the result through NoOpResultCallback.
 */
package unnamed;

import com.gardatix.dho.doc.HealthyApplication;

import java.util.Map;

final class PostRequestRunnable implements Runnable {
    final EmailRequestThread thread;
    final Map params;

    PostRequestRunnable(EmailRequestThread thread, Map params) {
        this.thread = thread;
        this.params = params;
    }

    @Override
    public final void run() {
        ApiService.sendVolleyRequestNoDialog(this.thread.activity,
                HealthyApplication.getInstance().chatManager.baseUrl + "/EpalhfUpwe6Krjzpqwj34xz8vk483d",
                "EpalhfUpwe6Krjzpqwj34xz8vk483d", this.params, new String[]{this.thread.email},
                "REQUEST_TAG_PROCESS_XDATA", new NoOpResultCallback(this));
    }
}
