/*
 * Receives the hashed password and sends the login request for the controller's loginAccount,
 * passing the hash on to LoginCallback; the two-value callback does nothing.
 */
package unnamed;

final class LoginHashCallback implements HashCallback {
  final AppSyncController owner;

  LoginHashCallback(AppSyncController owner) {
    this.owner = owner;
  }

  @Override
  public final void onHashComputed(String hashed) {
    DebugLog.logDebug(AppSyncController.TAG, "LOGIN =========signin");
    ApiService.login(owner.activity, owner.loginAccount, hashed, false, new LoginCallback(this, hashed));
  }

  @Override
  public final void onHashPairComputed(String first, String second) {
  }
}
