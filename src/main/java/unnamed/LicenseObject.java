/*
 * Holds one license entry: image URL, id, name, a "1"/"0" public flag stored as text, and a
 * highlight flag. LicenseViewHolder.bindLicense copies these values.
 */
package unnamed;

import android.text.TextUtils;

public final class LicenseObject {

    public String urlLicense = "";
    public String licenseId;
    public String licenseName = "";
    public String isPublic = "";
    public boolean highlighted = false;

    public final void setIsPublic(boolean isPublic) {
        this.isPublic = isPublic ? "1" : "0";
    }

    /**
     * True when the name or the URL is null or empty; licenseId and isPublic are not checked.
     */
    public final boolean isIncomplete() {
        return TextUtils.isEmpty(licenseName) || TextUtils.isEmpty(urlLicense);
    }

    @Override
    public String toString() {
        return "LicenseObject{" +
                "urlLicense='" + urlLicense + '\'' +
                ", licenseName='" + licenseName + '\'' +
                ", isPublic='" + isPublic + '\'' +
                '}';
    }

}
