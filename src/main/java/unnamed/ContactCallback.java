/*
 * Receives a parsed member profile once it is ready.
 */
package unnamed;

public interface ContactCallback {
    void onContact(MemberProfile profile);
}
