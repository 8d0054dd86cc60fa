/*
 * Hashes one password against two identifiers, each giving its own salt of identifier + defaultKey
 * + identifier. It posts an IdentifierPairResultTask so both results reach onHashPairComputed on
 * the UI thread. Only doInBackground does work.
 */
package unnamed;

import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;

public final class IdentifierPairHashTask implements TaskCallback2 {
    final CryptoKeys config;
    final String identifier;
    final HashCallback callback;
    final String password;
    final String secondIdentifier;

    public IdentifierPairHashTask(final CryptoKeys config, final String identifier,
                               final String password, final String secondIdentifier, final HashCallback callback) {
        this.config = config;
        this.identifier = identifier;
        this.password = password;
        this.secondIdentifier = secondIdentifier;
        this.callback = callback;
    }

    @Override
    public final void doInBackground() {
        PKCS5S2ParametersGenerator generator = CryptoKeys.createGenerator();

        String salt = identifier + CryptoKeys.defaultKey + identifier;
        byte[] bytes = salt.getBytes();
        String hashedVal1 = CryptoKeys.deriveBase64(password, bytes, generator);

        // The second salt differs only in the identifier, so two equal identifiers would give two
        // equal hashes.
        String salt2 = secondIdentifier + CryptoKeys.defaultKey + secondIdentifier;
        byte[] bytes2 = salt2.getBytes();
        // The pair keeps constructor order: the hash for identifier first, the one for
        // secondIdentifier second.
        String hashedVal2 = CryptoKeys.deriveBase64(password, bytes2, generator);

        // handle result on UI thread
        BackgroundTasks.postToMainThread(
                new IdentifierPairResultTask(this, hashedVal1, hashedVal2));
    }

    @Override
    public final void onPostExecute() {
    }
}
