/*
 * Derives password hashes with PBKDF2-HMAC-SHA256 and encodes them as Base64 text. The key pair
 * used in salts is chosen per environment when the class loads. The hash tasks read defaultKey or
 * alternateKey from these static fields when they run, not when they are queued. deriveHashAsync
 * wraps the work in a PasswordHashTask on a background queue, and the result reaches the
 * HashCallback through a follow-up task.
 */
package unnamed;

import android.content.Context;

import com.gardatix.dho.doc.HealthyApplication;

import org.spongycastle.crypto.PBEParametersGenerator;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.generators.PKCS5S2ParametersGenerator;
import org.spongycastle.crypto.params.KeyParameter;

public class CryptoKeys {
    static String alternateKey;
    public static String defaultKey;
    static final String TAG = "env";

    static {
        // Runs on first use of the class, so HealthyApplication.getInstance() must already return
        // the application by then.
        HealthyApplication app = HealthyApplication.getInstance();
        CryptoKeys.initKeys(app);
    }

    public static void initKeys(Context context) {
        // Calling this again replaces both keys, and any hash task that has not yet run picks up
        // the new values.
        if (ServerEnvironment.isDevEnvironment(context)) {
            CryptoKeys.defaultKey = "YOUR_HASH_KEY";
            CryptoKeys.alternateKey = "YOUR_DEV_ALTERNATE_HASH_KEY";
        } else {
            CryptoKeys.defaultKey = "YOUR_HASH_KEY";
            CryptoKeys.alternateKey = "YOUR_ALTERNATE_HASH_KEY";
        }
    }

    public void deriveHashAsync(String identifier, String password, boolean useAlternateKey, HashCallback hashCallback) {
        PasswordHashTask task = new PasswordHashTask(this, identifier,
                useAlternateKey, password, hashCallback);
        // Returns at once; the hash arrives later through hashCallback.onHashComputed.
        BackgroundTasks.submitWithPriority(ImageConstants.TASK_PRIORITY, task);
    }


    public void deriveHash(String identifier, String password, HashCallback hashCallback) {
        // Always salts with defaultKey.
        deriveHashAsync(identifier, password, false, hashCallback);
    }

    // PBKDF2 key derivation, result encoded as Base64
    static String deriveBase64(String password, byte[] salt, PKCS5S2ParametersGenerator generator) {
        // Each call re-initialises the generator with the new password and salt, which lets the
        // dual tasks reuse one generator for two derivations; 40000 is the iteration count.
        generator.init(PBEParametersGenerator.PKCS5PasswordToUTF8Bytes(password.toCharArray()), salt, 40000);
        // 144 bits is 18 bytes, and 18 is a multiple of 3, so the loop below emits 24 characters
        // and never reaches the padding branches.
        byte[] key = ((KeyParameter) generator.generateDerivedMacParameters(144)).getKey();
        StringBuilder builder = new StringBuilder(4 * key.length / 3);
        // Standard Base64: every 3 bytes become four 6-bit indices into the alphabet string, so
        // bytes 0x4D 0x61 0x6E give indices 19, 22, 5 and 46, which is TWFu; masking after
        // promotion to int drops sign extension from negative bytes.
        for (int i = 0; i < key.length; i += 3) {
            builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt((((int) key[i]) & 0xFC) >> 2));
            int j = (0x3 & key[i]) << 4;
            if (i + 1 < key.length) {
                // Shift binds tighter than |, so this is j combined with the high nibble of the
                // second byte.
                builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(j | (0xF0 & ((int) key[(i + 1)])) >> 4));
                int k = (0xF & key[(i + 1)]) << 2;
                if (i + 2 < key.length) {
                    builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(k | (0xC0 & ((int) key[(i + 2)])) >> 6));
                    builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(0x3F & key[(i + 2)]));
                } else {
                    builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(k));
                    builder.append('=');
                }
            } else {
                builder.append("ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=".charAt(j));
                builder.append("==");
            }
        }
        return builder.toString();

    }

    static PKCS5S2ParametersGenerator createGenerator() {
        return new PKCS5S2ParametersGenerator(new SHA256Digest());
    }

}
