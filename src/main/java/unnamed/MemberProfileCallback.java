/*
 * Passes the hash started in DoctorProfileCallback through AppUtility.md5Hex with argument 14 and
 * stores the result in the freepp_password preference; the two-value callback does nothing.
 */
package unnamed;

final class MemberProfileCallback implements HashCallback {
  final DoctorProfileCallback parent;

  MemberProfileCallback(DoctorProfileCallback parent) {
    this.parent = parent;
  }

  @Override
  public final void onHashComputed(String hashed) {
    String encryptedPassword = AppUtility.md5Hex(hashed, 14);
    PrefHelper.putStringPref(parent.owner.activity, "freepp_password", encryptedPassword);
    DebugLog.logDebug(AppSyncController.TAG, "getMemberProfile>>onSuccess>>encryptedPassword saved");
  }

  @Override
  public final void onHashPairComputed(String hashed1, String hashed2) {
  }
}
