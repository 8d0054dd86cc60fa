/*
 * Encrypts or decrypts the last slash-separated segment of a path or URL with AesCrypto, marking
 * encrypted names with a ".aws" suffix. Encryption returns the whole input with only that segment
 * replaced, while decryption returns just the decrypted name.
 */
package unnamed;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Utility class for encrypting and decrypting file names.
 */
public final class FileNameCipher {

    /*
     * Encrypts a file name.
     */
    public static String encryptFileName(String inputUrl) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (!TextUtils.isEmpty(inputUrl)) {
            // split drops trailing empty strings, so with a trailing slash the segment before it
            // is used: "a/b/" encrypts "b" and yields "a/<cipher>.aws/".
            String[] itemSplit = inputUrl.split("/");
            String fileName = itemSplit[itemSplit.length - 1];
            String plainFileName;
            String cipherFileName;

            plainFileName = AesCrypto.encrypt(fileName);
            // Newlines are removed from the cipher text so the name stays within a single segment.
            plainFileName = plainFileName.replace("\n", "");

            cipherFileName = plainFileName + ".aws";
            // Only the last occurrence of fileName in inputUrl, the last segment, is replaced.
            int index = inputUrl.lastIndexOf(fileName);
            return inputUrl.substring(0, index) + cipherFileName
                    + inputUrl.substring(index + fileName.length());
        }

        // Null or empty input is returned unchanged.
        return inputUrl;
    }

    /*
     * Decrypts a file name.
     */
    public static String decryptFileName(String inputUrl) throws InvalidKeyException,
            NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        if (!TextUtils.isEmpty(inputUrl)) {
            String[] itemSplit = inputUrl.split("/");
            String beforeDecrypted = itemSplit[itemSplit.length - 1];

            // Every ".aws" occurrence is removed, not only a trailing one.
            beforeDecrypted = beforeDecrypted.replace(".aws", "");

            return AesCrypto.decrypt(beforeDecrypted);
        }
        // Null or empty input yields an empty string here, whereas encryption returns the input as
        // it was.
        return "";
    }

}
