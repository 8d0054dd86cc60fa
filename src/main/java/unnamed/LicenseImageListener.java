/*
 * Background task callback tied to one saved licence and its profile fragment; its work step
 * fetches that licence's image by its url, off the main thread.
 */
package unnamed;

import com.gardatix.dho.doc.frangment.FragmentMyProfile;

/**
 * Downloads a saved licence's image in the background. Nothing runs on completion.
 */
public final class LicenseImageListener implements TaskCallback2 {
    final FragmentMyProfile profile;
    final LicenseObject license;

    public LicenseImageListener(FragmentMyProfile profile, LicenseObject license) {
        this.profile = profile;
        this.license = license;
    }

    @Override
    public final void doInBackground() {
        // The download gets the application context of the fragment's edit-profile activity rather
        // than the activity itself.
        DoctorLicenseHelper.downloadLicenseImage(FragmentMyProfile.getEditProfileActivity(profile).getApplicationContext(), license.urlLicense);
    }

    @Override
    public final void onPostExecute() {
    }
}
