package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.gardatix.dho.doc.HealthyApplication;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the names of cached chat attachments. The same name always gives the same cipher text,
 * so a file is found again under its stored name. The key is made on first use and kept in the
 * app's preferences; the output is URL-safe Base64, usable as a file name.
 */
public final class AesCrypto {
    private static final String KEY_PREF = "file_name_key";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static String encrypt(String plain) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key());
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(UTF8)), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String decrypt(String encoded) throws NoSuchAlgorithmException, NoSuchPaddingException,
            InvalidKeyException, IllegalBlockSizeException, BadPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key());
        return new String(cipher.doFinal(Base64.decode(encoded, Base64.URL_SAFE | Base64.NO_WRAP)), UTF8);
    }

    private static synchronized SecretKeySpec key() throws NoSuchAlgorithmException {
        SharedPreferences prefs = HealthyApplication.getInstance().getSharedPreferences("user.pref", Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_PREF, null);
        if (stored == null) {
            KeyGenerator generator = KeyGenerator.getInstance("AES");
            generator.init(128);
            stored = Base64.encodeToString(generator.generateKey().getEncoded(), Base64.NO_WRAP);
            prefs.edit().putString(KEY_PREF, stored).apply();
        }
        return new SecretKeySpec(Base64.decode(stored, Base64.NO_WRAP), "AES");
    }
}
