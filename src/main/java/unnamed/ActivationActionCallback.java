/*
 * Background-task callback that downloads a contact's license image. doInBackground hands the
 * helper the activity's application context and the contact's license URL, and onPostExecute
 * deliberately does nothing.
 */
package unnamed;

import com.gardatix.dho.doc.activity.ApplicationFormActivity;

public final class ActivationActionCallback implements TaskCallback2 {
    final ApplicationFormActivity activity;
    final LicenseObject contact;

    public ActivationActionCallback(ApplicationFormActivity activity, LicenseObject contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public final void doInBackground() {
        DoctorLicenseHelper.downloadLicenseImage(activity.getApplicationContext(), contact.urlLicense);
    }

    @Override
    public final void onPostExecute() {

    }
}
