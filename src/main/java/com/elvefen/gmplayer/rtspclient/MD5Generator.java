/*
 * Hashes text with MD5 and returns the digest as 32 lowercase hex characters, or null if the
 * platform has no MD5.
 */
package com.elvefen.gmplayer.rtspclient;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Generator {

	public static String Generate(String text) {
		MessageDigest md;

		try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			return null;
		}

		byte[] bytes = text.getBytes();
		md.update(bytes, 0, bytes.length);
		String result = new BigInteger(1, md.digest()).toString(16);

		// BigInteger drops leading zero digits, so the hex string is left-padded back to the full
		// 128-bit width; a digest starting with byte 0x0a prints 31 characters before padding.
		while (result.length() < 32) {
			result = "0" + result;
		}
		return result;
	}
}
