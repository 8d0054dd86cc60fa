/*
 * Handles the app-settings response: on success it has the controller parse and store the
 * settings, reports the update with the token captured at request time, and then continues with
 * either the contact conversion table or the doctor profile check. On failure it dismisses the
 * progress dialog and shows a server-error toast.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import com.gardatix.dho.doc.R;

final class AppSettingCallback implements ResultCallback {
  final AppSyncController owner;
  final Context context;
  final String token;
  /**
   * Chosen by the caller of loadAppSettings; LoginCallback passes true.
   */
  final boolean fetchContacts;

  AppSettingCallback(AppSyncController owner, Context context, String token, boolean fetchContacts) {
    this.owner = owner;
    this.context = context;
    this.token = token;
    this.fetchContacts = fetchContacts;
  }

  @Override
  public final void onFailure(int status, String error, boolean html) {
    owner.showProgress(context, null);
    Toast.makeText(context, context.getString(R.string.msg_server_error), Toast.LENGTH_SHORT).show();
    // Status codes other than the three listed go to the controller's error listener; those three
    // only get the toast.
    if (status != 17042018 && status != 18042018 && status != 19042018) {
      if (owner.errorListener != null) {
        owner.errorListener.onError(error);
      }
    }
  }

  @Override
  public final void onSuccess(String result) {
    if (owner.parseAndSaveSettings(context, result)) {
      ApiService.updateSetting(context, token);
      if (fetchContacts) {
        owner.syncContacts();
      } else {
        owner.checkDoctorProfile();
      }
    } else {
      owner.showProgress(context, null);
      Toast.makeText(context, context.getString(R.string.msg_server_error), Toast.LENGTH_SHORT).show();
      if (owner.errorListener != null) {
        owner.errorListener.onError("GetAppSetting_ParseJson_Error");
      }
    }
  }
}
