/*
 * Derives a single password hash in doInBackground and posts a PasswordHashResultTask so
 * onHashComputed runs on the UI thread. CryptoKeys.deriveHashAsync creates it.
 */
package unnamed;

import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;

final class PasswordHashTask implements TaskCallback2 {
    final CryptoKeys config;
    final String identifier;
    final HashCallback callback;
    final String password;
    final boolean useAlternateKey;

    PasswordHashTask(final CryptoKeys config, final String identifier,
                               final boolean useAlternateKey, final String password, final HashCallback callback) {
        this.config = config;
        this.identifier = identifier;
        this.useAlternateKey = useAlternateKey;
        this.password = password;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        PKCS5S2ParametersGenerator generator = CryptoKeys.createGenerator();

        // The key is read here, when the task runs, so an initKeys call made before execution
        // changes the salt; with useAlternateKey the salt is identifier + alternateKey +
        // identifier.
        String salt = identifier + (useAlternateKey ? CryptoKeys.alternateKey : CryptoKeys.defaultKey) + identifier;
        byte[] bytes = salt.getBytes();
        String hashed = CryptoKeys.deriveBase64(password, bytes, generator);

        // handle result on UI thread
        BackgroundTasks.postToMainThread(new PasswordHashResultTask(this, hashed));
    }

    @Override
    public final void onPostExecute() {
    }
}
