package unnamed;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes free text (search keywords) for the payload: Base64 of its UTF-8 bytes, no line breaks.
 */
public final class StringEncoder {

    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }
}
