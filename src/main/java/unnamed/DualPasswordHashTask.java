/*
 * Hashes two passwords with the same salt, built from the identifier and CryptoKeys.defaultKey. It
 * then posts a DualHashResultTask so the pair reaches onHashPairComputed on the UI thread. All
 * work happens in doInBackground; onPostExecute is empty.
 */
package unnamed;

import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;

/**
 * This task creates a hash pair
 */
public final class DualPasswordHashTask implements TaskCallback2 {
    final CryptoKeys config;
    final String identifier;
    final HashCallback callback;
    final String password;
    final String secondPassword;

    public DualPasswordHashTask(final CryptoKeys config, final String identifier,
                                final String passwordEmail, final String passwordPhone, final HashCallback callback) {
        this.config = config;
        this.identifier = identifier;
        this.password = passwordEmail;
        this.secondPassword = passwordPhone;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        PKCS5S2ParametersGenerator generator = CryptoKeys.createGenerator();

        // The identifier sits on both sides of the key, as id + key + id; getBytes() uses the
        // platform default charset.
        String salt = identifier + CryptoKeys.defaultKey + identifier;
        byte[] bytes = salt.getBytes();

        String firstHashedVal = CryptoKeys.deriveBase64(password, bytes, generator);
        // Reusing the generator works because deriveBase64 re-initialises it on every call.
        String secondHashedVal = CryptoKeys.deriveBase64(secondPassword, bytes,
                generator);
        // handle result on UI thread
        BackgroundTasks.postToMainThread(new DualHashResultTask(this, firstHashedVal, secondHashedVal));

    }

    @Override
    public final void onPostExecute() {
    }
}
