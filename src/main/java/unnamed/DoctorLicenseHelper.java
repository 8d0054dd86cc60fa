/*
 * Maps license image URLs to files in the temporary image directory and downloads them there.
 * downloadLicenses queues one LicenseDownloadTask for all of a doctor's licenses, and that task
 * calls downloadLicenseImage for each URL in turn.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.util.List;

import com.bumptech.glide.Glide;

public class DoctorLicenseHelper {
    private static final String TAG = "enr";

    public static String getFileName(String url) {
        String fileName = "";
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            String sub = url;
            int paramIndex = url.indexOf("?");
            if (paramIndex >= 0) {
                sub = url.substring(0, paramIndex);
            }

            String[] names = sub.split("/");
            fileName = names[names.length - 1];
        }
        return fileName;
    }

    public static String getLicenseFilePath(Context context, String url) {
        String fileName = "doctor-license-";
        fileName += getFileName(url);

        String baseDir = FileHelper.getTempImageDir(context);
        return baseDir + "/" + fileName;
    }

    public static void downloadLicenseImage(Context context, String imageUrl) {
        String filePath = DoctorLicenseHelper.getLicenseFilePath(context, imageUrl);

        // submit().get() blocks until the image is loaded, so this belongs on a background thread;
        // any failure is printed and no file is written.
        try {
            // download image
            Bitmap bitmap = HealthUtils.drawableToBitmap(Glide.with(context).load(imageUrl).submit().get());

            // save bitmap to file
            FileHelper.saveBitmap(bitmap, filePath);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void downloadLicenses(Context context, DoctorProfile doctor) {
        if (doctor != null && !CollectionUtils.isNullOrEmpty(doctor.doctorLicenses)) {
            List<LicenseObject> licenses = doctor.doctorLicenses;
            BackgroundTasks.submitWithPriority(ImageConstants.TASK_PRIORITY, new LicenseDownloadTask(licenses, context));

        }
    }
}
