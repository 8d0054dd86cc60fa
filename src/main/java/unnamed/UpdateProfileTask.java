/*
 * Runs on the thread started by ProfileManager.updateProfile and builds the signed JSON body of a
 * profile update from the singleton's current DoctorProfile. Stage 4 sends stage "1" with name,
 * bank branch and address, specialty and clinic fields, and other stages send mobile, education
 * and certifications instead. Local license images are loaded through Glide, written to temp files
 * and added as file parts. The finished params and files are then posted to the main looper as a
 * ProfileUploadRunnable, which sends the request; a JSON error instead sends message 1001 and
 * stops.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.Glide;

final class UpdateProfileTask implements Runnable {
    final ProfileManager manager;
    final Context context;
    final int stage;

    UpdateProfileTask(ProfileManager profileManager, Context context, int stage) {
        this.manager = profileManager;
        this.context = context;
        this.stage = stage;
    }

    @Override
    public final void run() {
        Map params = new HashMap();
        Map files = new HashMap();
        String token = TokenStore.getToken(this.context);
        try {

            JSONObject json = new JSONObject();
            RequestSigner.addSignedParams(json, "jKL7DxVKOR5tNPSYiuQvwZdd83lmxd", token);
            json.put("token", token);
            json.put("lang", LocaleUtils.getLocaleCode());
            // The profile is read from ProfileManager.getInstance(), not from the manager field.
            DoctorProfile doctorProfile = ProfileManager.getInstance().profile;
            if (this.stage == 4) {
                json.put("stage", "1");
                json.put("first_name", doctorProfile.firstName);
                json.put("phone", doctorProfile.phone);
                json.put("address", doctorProfile.address);
                json.put("country", doctorProfile.country);
                json.put("country_code", doctorProfile.countryCode);
                json.put("current", doctorProfile.current);
                json.put("bank_name", doctorProfile.bankName);
                json.put("beneficiary", doctorProfile.beneficiary);
                json.put("account_currency", doctorProfile.accountCurrency);
                json.put("branch", doctorProfile.branch);
                json.put("bank_address", doctorProfile.bankAddress);
                json.put("bank_code", doctorProfile.bankCode);
                json.put("bank_account_number", doctorProfile.bankAccountNumber);
                // With no passbook bitmap in memory, photo_bank_pass_book is sent as false and the
                // passbook URL on the profile itself is cleared. When a bitmap is present, nothing
                // is added here.
                if (this.manager.passBookBitmap == null) {
                    json.put("photo_bank_pass_book", false);
                    doctorProfile.bankPassbookUrl = "";
                }
                json.put("specialty", doctorProfile.specialty);
                json.put("clinic", doctorProfile.clinic);
                json.put("clinic_location", doctorProfile.clinicLocation);
            } else {
                json.put("phone", doctorProfile.phone);
                json.put("mobile", doctorProfile.mobile);
                json.put("address", doctorProfile.address);
                json.put("country", doctorProfile.country);
                json.put("country_code", doctorProfile.countryCode);
                // current is trimmed only in this branch; stage 4 sends it as it is.
                json.put("current", doctorProfile.current.trim());
                json.put("education", doctorProfile.education);
                json.put("professional_certifications", doctorProfile.professionalCertifications);
                json.put("bank_name", doctorProfile.bankName);
                json.put("beneficiary", doctorProfile.beneficiary);
                json.put("account_currency", doctorProfile.accountCurrency);
                json.put("bank_code", doctorProfile.bankCode);
                json.put("bank_account_number", doctorProfile.bankAccountNumber);
            }
            // A null or empty license list sends license as false. Otherwise four objects are
            // built, keyed 1, 2, 3 and so on by list position.
            if (CollectionUtils.isNullOrEmpty(doctorProfile.doctorLicenses)) {
                json.put("license", false);
            } else {
                List licenseList = doctorProfile.doctorLicenses;
                if (licenseList.size() > 0) {
                    JSONObject imagesJson = new JSONObject();
                    JSONObject licenseJson = new JSONObject();
                    JSONObject publishedJson = new JSONObject();
                    JSONObject licenseIdsJson = new JSONObject();
                    for (int i = 0; i < licenseList.size(); i++) {
                        LicenseObject licenseObject = (LicenseObject) licenseList.get(i);
                        // Local license images are saved to a temporary file and attached to the upload
                        if (!(TextUtils.isEmpty(licenseObject.urlLicense) || licenseObject.urlLicense.startsWith("http"))) {
                            // The temp name uses the profile id and the 1-based index, so id 7 and
                            // the second license give doctor-license-7-2.jpg, sent as the part
                            // license2.
                            String licensePath = new File(FileHelper.getTempImageDir(this.context)) + "/doctor-license-" + doctorProfile.id + "-" + (i + 1) + ".jpg";
                            new StringBuilder("devuser uploadLicense :").append(i + 1).append(":").append(licensePath);
                            try {
                                // Glide's submit().get() blocks until the image loads and must not
                                // run on the main thread. A failed load is only logged, and that
                                // license gets no file part while its JSON entries are still sent.
                                FileHelper.saveBitmap(HealthUtils.drawableToBitmap((Drawable) Glide.with(this.context).load(licenseObject.urlLicense).submit().get()), licensePath);
                                files.put("license" + (i + 1), new File(licensePath));
                            } catch (Exception e) {
                                e.printStackTrace();
                                new StringBuilder("devuser uploadLicense failed:").append(i + 1).append(":").append(licensePath);
                            }
                        }
                        // license_ids gets an entry only for licenses that have an id, so its keys
                        // can skip positions.
                        if (!TextUtils.isEmpty(licenseObject.licenseId)) {
                            licenseIdsJson.put(i + 1 + "", licenseObject.licenseId);
                        }
                        // Every position gets images and license entries, even when the name or
                        // URL is empty.
                        imagesJson.put(i + 1 + "", DoctorLicenseHelper.getFileName(licenseObject.urlLicense));
                        licenseJson.put(i + 1 + "", licenseObject.licenseName);
                        // is_published is "1" only when the license has a name and an empty URL.
                        // For example, a named license with a local path gives "0".
                        if (TextUtils.isEmpty(licenseObject.licenseName) || !TextUtils.isEmpty(licenseObject.urlLicense)) {
                            publishedJson.put(i + 1 + "", "0");
                        } else {
                            publishedJson.put(i + 1 + "", "1");
                        }
                    }
                    json.put("license_ids", licenseIdsJson);
                    json.put("license", licenseJson);
                    json.put("images", imagesJson);
                    json.put("is_published", publishedJson);
                    // file_type names only license here, even when no local image was attached.
                    List fileTypes = new ArrayList();
                    fileTypes.add("license");
                    json.put("file_type", DocTypeJson.buildDocTypeJson(fileTypes));
                }
            }
            // other_license is sent only as false, for a null or empty list; a non-empty list adds
            // nothing to the body.
            if (CollectionUtils.isNullOrEmpty(doctorProfile.otherLicenses)) {
                json.put("other_license", false);
            }
            params.put(DocTypeJson.dataKey, json.toString());
        } catch (JSONException e) {
            // The failure message is sent straight from this worker thread with arg1 0, and no
            // upload is posted.
            Message message = new Message();
            message.what = 1001;
            message.obj = "";
            message.arg1 = 0;
            this.manager.handler.sendMessage(message);
            e.printStackTrace();
            return;
        }
        // Posting to the main looper means ApiService.requestUpdateProfile is called on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(new ProfileUploadRunnable(this, token, params, files));
    }
}
