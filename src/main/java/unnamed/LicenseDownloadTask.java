/*
 * Downloads each license image one after another in doInBackground; downloadLicenseImage catches
 * its own errors, so one failed URL does not stop the rest.
 */
package unnamed;

import android.content.Context;

import java.util.List;

final class LicenseDownloadTask implements TaskCallback2 {
    final List licenses;
    final Context context;

    LicenseDownloadTask(final List licenses, final Context context) {
        this.licenses = licenses;
        this.context = context;
    }

    @Override
    public final void doInBackground() {
        for (LicenseObject license : (List<LicenseObject>) this.licenses) {
            DoctorLicenseHelper.downloadLicenseImage(this.context, license.urlLicense);
        }

    }

    @Override
    public final void onPostExecute() {
    }
}
