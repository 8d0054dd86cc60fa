/*
 * Handles the doctor profile response requested by checkDoctorProfile. On success it stores the
 * charge rule status, the profile, the licenses and the currency. If a profile is then held, it
 * starts the hash that MemberProfileCallback stores, saves the doctor status and advisory mode,
 * and calls finishStartup; otherwise it logs out. On failure it dismisses progress and redirects
 * to login, logs out or moves the app to the background.
 */
package unnamed;

import com.quarovex.freeppsdk.FreeppSDK;
import com.gardatix.dho.doc.HealthyApplication;

final class DoctorProfileCallback implements ResultCallback {
  final AppSyncController owner;

  DoctorProfileCallback(AppSyncController owner) {
    this.owner = owner;
  }

  @Override
  public final void onFailure(int status, String error, boolean html) {
    owner.showProgress(owner.activity, null);
    // The redirect to login comes first. After that, any status other than these four logs out,
    // and the four send the app to the background, as the other sync steps do.
    if (AppUtility.redirectToLoginIfNeeded(owner.activity)) {
      return;
    }
    if (status != 17042018 && status != 18042018 && status != 19042018
      && status != 20042018) {
      ProfileManager.getInstance().logout(owner.activity);
      return;
    }
    AppUtility.moveAppToBackground(owner.activity);
  }

  @Override
  public final void onSuccess(String response) {
    DoctorProfile profile = ParserUtility.parseProfileDoctor(response);
    // Stored first; AppSyncController.update reads it to decide on the charge-rule toast.
    PrefHelper.putIntPref(owner.activity, "charge_rule_status", profile.chargeRuleStatus);
    ProfileManager.getInstance().setProfile(owner.activity, profile);
    if (ProfileManager.getInstance().profile != null) {
      FreePPManager.getInstance(owner.activity);
      FreePPManager.setNickName2((FreeppSDK) null, ProfileManager.getInstance().profile.firstName);
    }
    DoctorLicenseHelper.downloadLicenses(owner.activity, profile);
    // The currency is saved only when the rate cache is non-empty, picking the rate by the
    // profile's account currency value.
    if (!CollectionUtils.isNullOrEmpty(HealthyApplication.getInstance().getCurrencyRates())) {
    	HealthyApplication.getInstance().saveCurrency(owner.activity,HealthyApplication.getInstance().getCurrencyRates().get(profile.getAccountCurrencyValue()));
    }
    // Checked after setProfile; without a held profile the user is logged out and progress is
    // dismissed instead of continuing startup.
    if (ProfileManager.getInstance().profile == null) {
      ProfileManager.getInstance().logout(owner.activity);
      owner.showProgress(owner.activity, null);
    } else {
      String createdTime = PrefHelper.getStringPref(owner.activity, PrefHelper.accCreatedTimeKey, "");
      String ipcamAccount = PrefHelper.getStringPref(owner.activity, PrefHelper.ipcamAccountKey, "");
      // The hash input is the profile email plus the ipcam account and creation time saved by
      // LoginCallback, concatenated in that order.
      new CryptoKeys().deriveHashAsync(ProfileManager.getInstance().profile.email, ipcamAccount + createdTime, true, new MemberProfileCallback(this));
      PrefHelper.putIntPref(owner.activity, "doctor_status", ProfileManager.getInstance().profile.status);
      PrefHelper.putIntPref(owner.activity, "doctor_advisory", ProfileManager.getInstance().profile.advisoryMode);
      owner.finishStartup();
    }
  }
}
