/*
 * Checks and requests Android runtime permissions described by PermissionType, and builds the
 * permission lists for storage, camera and audio features. Each get...Permissions method starts
 * from a fresh storage list, so callers may add to the returned list without affecting later
 * calls. The request methods ask only for permissions not yet granted, and the result goes to the
 * Fragment or Activity passed in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.content.ContextCompat;

public class PermissionHelper {
    private static final String TAG = "eod";
    private static boolean initialized;

    public static boolean hasPermissions(Context context, List<PermissionType> permissions) {
        // Runtime permissions exist only from API 23, so older devices count as having everything.
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        } else {
            // A null or empty list counts as granted; otherwise the first denied permission ends
            // the check with false.
            if (!CollectionUtils.isNullOrEmpty(permissions)) {
                for (PermissionType permission : permissions) {
                    if (ContextCompat.checkSelfPermission(context, permission.permissionName)
                            != PackageManager.PERMISSION_GRANTED) {
                        return false;
                    }
                }
            }
            return true;
        }
    }

    public static List<PermissionType> getStoragePermissions() {
        List<PermissionType> permissions = new ArrayList<>();
        permissions.add(PermissionType.READ_STORAGE);
        permissions.add(PermissionType.WRITE_STORAGE);
        return permissions;
    }

    public static List<PermissionType> getCameraPermissions() {
        // Camera list: read storage, write storage, camera, in that order.
        List<PermissionType> permissions = getStoragePermissions();
        permissions.add(PermissionType.CAMERA);
        return permissions;
    }

    public static List<PermissionType> getMinimalPermissions() {
        // Same content as getStoragePermissions.
        List<PermissionType> permissions = getStoragePermissions();
        return permissions;
    }

    public static List<PermissionType> getCameraAndAudioPermissions() {
        List<PermissionType> permissions = getStoragePermissions();
        permissions.add(PermissionType.CAMERA);
        permissions.add(PermissionType.RECORD_AUDIO);
        return permissions;
    }

    public static List<PermissionType> getAudioPermissions() {
        List<PermissionType> permissions = getStoragePermissions();
        permissions.add(PermissionType.RECORD_AUDIO);
        return permissions;
    }

    /**
     * Same content as getAudioPermissions: storage plus record audio.
     */
    public static List<PermissionType> getVoicePermissions() {
        List<PermissionType> permissions = getStoragePermissions();
        permissions.add(PermissionType.RECORD_AUDIO);
        return permissions;
    }


    public static void requestPermissions(Fragment context, List<PermissionType> permissions, int requestCode) {
        DebugLog.logDebug(TAG, "requestPermissions: ");
        List<String> deniedPermissions = new ArrayList<>();
        // Granted permissions are filtered out, so the system dialog shows only those still
        // missing.
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(context.getContext(), permissions.get(i).permissionName.toString())
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions.get(i).permissionName.toString());
            }
        }
        DebugLog.logDebug(TAG, "requestPermission: request directly");
        // Fragment.requestPermissions delivers the answer to this fragment's
        // onRequestPermissionsResult with the given requestCode.
        context.requestPermissions(deniedPermissions.toArray(new String[0]), requestCode);
    }

    public static void requestPermissions(Activity context, List<PermissionType> permissions, int requestCode) {
        DebugLog.logDebug(TAG, "requestPermissions: ");
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.size(); i++) {
            if (ContextCompat.checkSelfPermission(context, permissions.get(i).permissionName.toString())
                    != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions.get(i).permissionName.toString());
            }
        }
        DebugLog.logDebug(TAG, "requestPermission: request directly");
        // The answer goes to the activity's onRequestPermissionsResult under requestCode.
        ActivityCompat.requestPermissions(context, deniedPermissions.toArray(new String[0]), requestCode);
    }

}
