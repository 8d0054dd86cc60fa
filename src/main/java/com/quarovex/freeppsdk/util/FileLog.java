package com.quarovex.freeppsdk.util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends log lines to FreePPSDK.log in the temp directory (on a device, java.io.tmpdir is the
 * app's cache directory). A line that cannot be written goes to logcat instead.
 */
public class FileLog {

    private static final String FILE_NAME = "FreePPSDK.log";

    public static synchronized void log(String tag, String msg) {
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        File file = new File(System.getProperty("java.io.tmpdir"), FILE_NAME);
        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(time + " " + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Print.w(tag, msg, e);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
