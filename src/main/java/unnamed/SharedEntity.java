/*
 * Parses a shared record from JSON, covering identity, service fields, a share time and a nested
 * device list. The caller supplies a type value, such as TYPE_VIEW or TYPE_EDIT. Each key is
 * copied only when present and not JSON null, and each "devices" element becomes a
 * DeviceChangeName pointing back to this object. Ordering compares share times parsed by
 * DateTimeUtils, and the constructor logs the finished object through DebugLog.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SharedEntity implements Comparable {

    /**
     * Log tag used by the constructor's log call and also printed in toString.
     */
    private final String tag = "SharedEntity";
    public String id;
    public String avatar;
    private String email;
    private String name;
    public String firstName;
    private String lastName;
    private String division;
    private String ipcamUid;
    private String gender;
    private String serviceType;
    private String serviceStatus;
    public String serviceName;
    private String healthServiceId;
    public String mHealthServiceId;
    private String deviceName;
    private String shareTime;
    private int type;
    /**
     * Starts empty and is filled only by the constructor; no accessor here exposes it.
     */
    private List<DeviceChangeName> deviceChangeNames = new ArrayList<>();
    public static int TYPE_VIEW = 1;
    public static int TYPE_EDIT = 2;

    /**
     * When both share times parse, the earlier time sorts first. If DateTimeUtils returns null for
     * either time, the result is -1 whatever the order of the two objects.
     */
    @Override
    public final int compareTo(Object another) {
        SharedEntity entity = (SharedEntity) another;
        Date d1 = DateTimeUtils.parseDate(this.shareTime);
        Date d2 = DateTimeUtils.parseDate(entity.shareTime);
        return (d1 != null && d2 != null) ? d1.compareTo(d2) : -1;

    }

    public SharedEntity(JSONObject jsonObject, int type) {
        if (!jsonObject.isNull("id")) {
            this.id = jsonObject.optString("id", "");
        }
        if (!jsonObject.isNull("avatar")) {
            this.avatar = jsonObject.optString("avatar", "");
        }
        if (!jsonObject.isNull("email")) {
            this.email = jsonObject.optString("email", "");
        }
        if (!jsonObject.isNull("name")) {
            this.name = jsonObject.optString("name", "");
        }
        if (!jsonObject.isNull("first_name")) {
            this.firstName = jsonObject.optString("first_name", "");
        }
        if (!jsonObject.isNull("last_name")) {
            this.lastName = jsonObject.optString("last_name", "");
        }
        if (!jsonObject.isNull("division")) {
            this.division = jsonObject.optString("division", "");
        }
        if (!jsonObject.isNull("ipcam_uid")) {
            this.ipcamUid = jsonObject.optString("ipcam_uid", "");
        }
        if (!jsonObject.isNull("gender")) {
            this.gender = jsonObject.optString("gender");
        }
        if (!jsonObject.isNull("service_type")) {
            this.serviceType = jsonObject.optString("service_type");
        }
        if (!jsonObject.isNull("service_status")) {
            this.serviceStatus = jsonObject.optString("service_status");
        }
        if (!jsonObject.isNull("service_name")) {
            this.serviceName = jsonObject.optString("service_name");
        }
        if (!jsonObject.isNull("health_service_id")) {
            this.healthServiceId = jsonObject.optString("health_service_id");
        }
        if (!jsonObject.isNull("m_health_service_id")) {
            this.mHealthServiceId = jsonObject.optString("m_health_service_id");
        }
        if (!jsonObject.isNull("device_name")) {
            this.deviceName = jsonObject.optString("device_name", "");
        }
        if (!jsonObject.isNull("shared_time")) {
            this.shareTime = jsonObject.optString("shared_time", "");
        }

        if (!jsonObject.isNull("devices")) {
            // optJSONArray returns null when "devices" is not an array; the null and length check
            // skips that case and the empty-array case.
            JSONArray jsonArray = jsonObject.optJSONArray("devices");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json = jsonArray.optJSONObject(i);
                    // Each device receives this entity as its parent while this constructor is
                    // still running.
                    this.deviceChangeNames.add(new DeviceChangeName(this, json));
                }
            }
        }
        this.type = type;

        // Runs after all fields, type included, are set, so the log shows the fully parsed state.
        DebugLog.logInfo(tag, "SharedEntity>>SharedEntity>>tostring: " + this.toString());
    }


    /**
     * True for "false" in any letter case or for "0"; null or any other text give false.
     */
    public final boolean isGenderFalse() {
        return "false".equalsIgnoreCase(gender) || "0".equals(gender);
    }

    /**
     * Prints ipcamUid under the key "uid" and the device list through DeviceChangeName.toString.
     */
    @Override
    public String toString() {
        return "SharedEntity{" +
                "TAG='" + tag + '\'' +
                ", id='" + id + '\'' +
                ", avatar='" + avatar + '\'' +
                ", email='" + email + '\'' +
                ", name='" + name + '\'' +
                ", first_name='" + firstName + '\'' +
                ", last_name='" + lastName + '\'' +
                ", division='" + division + '\'' +
                ", device_name='" + deviceName + '\'' +
                ", listDeviceChangeNames=" + deviceChangeNames +
                ", gender='" + gender + '\'' +
                ", uid='" + ipcamUid + '\'' +
                ", type=" + type +
                ", serviceType='" + serviceType + '\'' +
                ", serviceStatus='" + serviceStatus + '\'' +
                ", serviceName='" + serviceName + '\'' +
                ", heathServiceId='" + healthServiceId + '\'' +
                ", mHeathServiceId='" + mHealthServiceId + '\'' +
                ", shareTime='" + shareTime + '\'' +
                '}';
    }


}
