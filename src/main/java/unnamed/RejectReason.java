/*
 * Call end reasons; setRejectReason maps codes 0 to 10 onto them in declaration order.
 */
package unnamed;

public enum RejectReason {
    NORMAL_HANGUP, // 0
    USER_OFFLINE, // 1
    BUSYING, // 2
    HANGUP_INCALL, // 3
    NO_ANSWER, // 4
    NOT_REGISTERUSER, // 5
    NETWORK_ERROR, // 6
    TIMEOUT_HANGUP, // 7
    USER_UNAVAILABLE, // 8
    CONNECT_FAILED, // 9
    SERVER_BUSY, //10
}
