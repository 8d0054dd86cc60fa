/*
 * Action passed to AppUtility.showRetryDialog by uploadAvatar. Executing it repeats the
 * uploadAvatar call with the captured context, bitmap, file name and flag, so the showRetryDialog
 * check runs again before any upload.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

final class AvatarUploadTryCallback implements Action {
    final ProfileManager manager;
    final Context context;
    final Bitmap bitmap;
    final String fileName;
    final boolean isSecondary;

    AvatarUploadTryCallback(ProfileManager profileManager, Context context,
                    Bitmap bitmap, String fileName, boolean isSecondary) {
        this.manager = profileManager;
        this.context = context;
        this.bitmap = bitmap;
        this.fileName = fileName;
        this.isSecondary = isSecondary;
    }

    @Override
    public final void execute() {
        DebugLog.logInfo(ProfileManager.TAG, "uploadAvatar>>onTry onTry onTry");
        this.manager.uploadAvatar(this.context, this.bitmap, this.fileName, this.isSecondary);
    }
}
