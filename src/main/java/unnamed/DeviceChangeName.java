/*
 * Parses one element of a shared entity's "devices" array into a device id, name and service
 * status. It keeps a reference to the owning SharedEntity. A missing or JSON-null key leaves its
 * field null, and present keys are read as strings.
 */
package unnamed;

import org.json.JSONObject;

public final class DeviceChangeName {

    private String deviceId;
    private String deviceName;
    private String serviceStatus;
    /**
     * Set by SharedEntity's constructor, which also adds this object to its own device list.
     */
    final SharedEntity parent;

    public DeviceChangeName(SharedEntity parent, JSONObject jsonObject) {
        this.parent = parent;
        if (!jsonObject.isNull("device_id")) {
            this.deviceId = jsonObject.optString("device_id", "");
        }
        if (!jsonObject.isNull("device_name")) {
            this.deviceName = jsonObject.optString("device_name", "");
        }
        if (!jsonObject.isNull("service_status")) {
            this.serviceStatus = jsonObject.optString("service_status", "");
        }
    }

    @Override
    public String toString() {
        return "ListDeviceChangeName{" +
                "device_id='" + deviceId + '\'' +
                ", device_name='" + deviceName + '\'' +
                ", service_status='" + serviceStatus + '\'' +
                '}';
    }

}
