/*
 * UpdateProfileTask posts this runnable to the main looper once the body is built. It sends the
 * params, the token read on the worker thread and any license files through
 * ApiService.requestUpdateProfile, and ProfileUploadCallback reports the result.
 */
package unnamed;

import java.util.Map;

final class ProfileUploadRunnable implements Runnable {
    final UpdateProfileTask task;
    final String token;
    final Map params;
    final Map fileParts;

    ProfileUploadRunnable(UpdateProfileTask updateProfileTask,
                          String token, Map params, Map fileParts) {
        this.task = updateProfileTask;
        this.token = token;
        this.params = params;
        this.fileParts = fileParts;
    }

    @Override
    public final void run() {
        ApiService.requestUpdateProfile(
                this.task.context, this.token, this.params,
                this.fileParts, new ProfileUploadCallback(
                        this)
        );
    }
}
