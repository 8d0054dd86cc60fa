/*
 * Pairs each supported Android manifest permission with a numeric code; PermissionHelper reads
 * permissionName when checking and requesting.
 */
package unnamed;

import android.Manifest;

public enum PermissionType {
    CAMERA(Manifest.permission.CAMERA, 1),
    READ_STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, 2),
    WRITE_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE, 3),
    OVERLAY(Manifest.permission.SYSTEM_ALERT_WINDOW, 4),

    RECORD_AUDIO(Manifest.permission.RECORD_AUDIO, 5),
    CALL_PHONE(Manifest.permission.CALL_PHONE, 6),
    READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE, 7),
    READ_CONTACTS(Manifest.permission.READ_CONTACTS, 8),
    WRITE_CONTACTS(Manifest.permission.WRITE_CONTACTS, 9);

    private final int code;

    PermissionType(final String permissionName, final int code) {
        this.permissionName = permissionName;
        this.code = code;
    }

    /**
     * Manifest permission string, such as android.permission.CAMERA for CAMERA, passed straight to
     * the permission APIs.
     */
    final String permissionName;
}
