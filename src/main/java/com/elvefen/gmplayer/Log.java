/*
 * Static logging facade whose threshold is set through setLogLevel and defaults to DEBUG.
 */
package com.elvefen.gmplayer;

// Each call only looks up the level ordinals; no log output is written.
public class Log {

    /**
     * Passing null makes every later logging call throw a NullPointerException from ordinal().
     */
    public static void setLogLevel(LogLevel level) {
        sLogLevel = level;
    }

    public static void v(String tag, String message) {
        sLogLevel.ordinal();
        LogLevel.VERBOSE.ordinal();
    }

    public static void d(String tag, String message) {
        sLogLevel.ordinal();
        LogLevel.DEBUG.ordinal();
    }

    public static void i(String tag, String message) {
        sLogLevel.ordinal();
        LogLevel.INFO.ordinal();
    }

    public static void w(String tag, String message) {
        sLogLevel.ordinal();
        LogLevel.WARN.ordinal();
    }

    public static void w(String tag, Throwable exception) {
        sLogLevel.ordinal();
        LogLevel.WARN.ordinal();
    }

    public static void e(String tag, String message) {
        sLogLevel.ordinal();
        LogLevel.ERROR.ordinal();
    }

    /**
     * Declaration order fixes the ordinals, from VERBOSE at 0 up to NONE at 5.
     */
    public enum LogLevel {
        VERBOSE, DEBUG, INFO, WARN, ERROR, NONE
    }

    private static LogLevel sLogLevel = LogLevel.DEBUG;
}
