/*
 * Logging helpers that assemble a message only while ServerEnvironment.enabled is set; logInfo,
 * logDebug and logWarning join tag and message with a space, and logTest prefixes the object with
 * a fixed label.
 */
package unnamed;

public final class DebugLog {

    // the message is only built, never printed
    public static void logTest(Object object) {
        if (ServerEnvironment.enabled) {
            new StringBuilder("test: ").append(object);
        }
    }

    public static void logInfo(String tag, String message) {
        if (ServerEnvironment.enabled) {
            new StringBuilder().append(tag).append(" ").append(message);
        }
    }

    public static void logDebug(String tag, String message) {
        if (ServerEnvironment.enabled) {
            new StringBuilder().append(tag).append(" ").append(message);
        }
    }

    public static void logWarning(String tag, String message) {
        if (ServerEnvironment.enabled) {
            new StringBuilder().append(tag).append(" ").append(message);
        }
    }
}
