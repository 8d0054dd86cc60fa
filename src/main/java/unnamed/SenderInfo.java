/*
 * Holds the sender id that LoginTask sets after a successful bind and then reads in its broadcasts
 * and logs.
 */
package unnamed;

public final class SenderInfo {
    public static String senderId;
}
