package com.elvefen.gmplayer;

/**
 * Public mutable fields that the player reads when a fresh play starts. Out-of-range values are
 * clamped by checkValidation, which changes this object itself.
 */
public class GMPlayer$Config {

    public static final int RECORDING_PREFER_AVI = 0;
    public static final int RECORDING_PREFER_MP4 = 1;

    public String folder_name;
    public String user_name;
    public String device_name;
    public boolean audio;
    public String authentication_username;
    public String authentication_password;
    public int recording_preference;
    public int buffered_time;
    public int extended_buffered_time;
    public int rebuffered_time;
    public int max_delay_time;
    public int timeout;
    public int keep_alive_interval;
    public boolean ssl;

    public GMPlayer$Config() {
        // Defaults: folder "GMPlayer", user "user", device "camera", audio on, MP4 recording,
        // buffered 2000, extended 0, rebuffered -1, max delay 500, timeout and keep-alive 0, SSL
        // off.
        this("GMPlayer", "user", "camera", true, RECORDING_PREFER_MP4, 2000, 0, -1, 500, 0, 0, false);
    }

    public void setAuthentication(String username, String password) {
        authentication_username = username;
        authentication_password = password;
    }

    /**
     * Logs at verbose level. rebuffered_time and the authentication fields are not included.
     */
    public void showContent() {
        String log = "GMPlayer config :\n";

        log += "folder_name = " + folder_name;
        log += ", user_name = " + user_name;
        log += ", device_name = " + device_name;
        log += "\naudio = " + audio;
        log += ", recording_preference = " + recording_preference;
        log += "\nbuffered_time = " + buffered_time;
        log += ", extended_buffered_time = " + extended_buffered_time;
        log += ", max_delay_time = " + max_delay_time;
        log += "\ntimeout = " + timeout;
        log += ", keep_alive_interval = " + keep_alive_interval;
        log += ", ssl = " + ssl;

        Log.v("GMPlayer", log);
    }

    private GMPlayer$Config(String note, String user, String model, boolean audio, int recordingPreference,
                     int buffered, int extended_buffered, int rebuffered, int maxDelay,
                     int timeOut, int keepALive, boolean ssl) {
        folder_name = note;
        user_name = user;
        device_name = model;
        this.audio = audio;
        recording_preference = recordingPreference;
        buffered_time = buffered;
        extended_buffered_time = extended_buffered;
        rebuffered_time = rebuffered;
        max_delay_time = maxDelay;
        timeout = timeOut;
        keep_alive_interval = keepALive;
        this.ssl = ssl;
    }

    /**
     * Clamps buffered to 250..10000 and extended to 0..5000. Rebuffered is only capped at 5000, so
     * the default -1 stays. Max delay is at least 250. Timeout and keep-alive from 1 to 999 become
     * 1000, while 0 or negative values are left as they are.
     */
    final void checkValidation() {
        if (buffered_time < 250) {
            buffered_time = 250;
        } else if (buffered_time > 10000) {
            buffered_time = 10000;
        }

        if (extended_buffered_time < 0) {
            extended_buffered_time = 0;
        } else if (extended_buffered_time > 5000) {
            extended_buffered_time = 5000;
        }

        if (rebuffered_time > 5000) {
            rebuffered_time = 5000;
        }

        if (max_delay_time < 250) {
            max_delay_time = 250;
        }

        if (timeout > 0 && timeout < 1000) {
            timeout = 1000;
        }

        if (keep_alive_interval > 0 && keep_alive_interval < 1000) {
            keep_alive_interval = 1000;
        }
    }
}
