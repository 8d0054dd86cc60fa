/*
 * Receives one hash from PasswordHashTask, or a pair from the two-hash tasks.
 */
package unnamed;

public interface HashCallback {
    void onHashComputed(String hash);

    void onHashPairComputed(String hash1, String hash2);
}
