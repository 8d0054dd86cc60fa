/*
 * Static helpers for RTSP text. It measures a message inside a byte buffer as the header plus
 * Content-Length. It also pulls the interleaved channel pair from a response, and builds a Digest
 * authorization value from a challenge. Parse failures are logged and give -1 or null instead of
 * throwing.
 */
package com.elvefen.gmplayer.rtspclient;

import br.com.elvodor.rtspclient.concepts.Request;
import br.com.elvodor.rtspclient.concepts.Response;

import com.elvefen.gmplayer.Log;

public class RTSPMessageParser {

	private static final String LOG_TAG = "RTSPMessageParser";

	// ==================== UTILITY ==================== //

	// Length of the header block plus the declared content length.
	public static int getRTSPMessageLength(byte[] bytes, int offset, int count) {
		// Decodes only the count unread bytes starting at offset, using the platform default
		// charset.
		String input = new String(bytes, offset, count);
		int crlf = input.indexOf("\r\n\r\n");
		int cr = input.indexOf("\r\r");
		int lf = input.indexOf("\n\n");

		// Picks the earliest of the three header terminators. With "\r\n\r\n" at index 40 and
		// "\n\n" absent, len becomes 44.
		int len = getMinDividerIndex(crlf, cr, lf);
		if (len >= 0) {
			if (len == crlf) {
				len += 4;
			} else if (len == cr) {
				len += 2;
			} else {
				len += 2;
			}
			int contentLength = getRTSPMessageContentLength(input.substring(0, len));
			// Guards against int overflow; callers reject any length larger than their buffer.
			if (contentLength > Integer.MAX_VALUE - len) {
				return Integer.MAX_VALUE;
			}
			return len + contentLength;
		} else {
			// -1 means the header end has not arrived yet.
			return -1;
		}
	}

	public static int[] getMediaChannel(Response response) {
		String message = response.toString();

		String tempString, channel0, channel1;

		try {
			// For "interleaved=2-3;unicast" the result is {2, 3}.
			tempString = message.substring(message.indexOf("interleaved=") + 12);

			// Parse channel0
			channel0 = tempString.substring(0, tempString.indexOf("-"));

			// Parse channel1
			channel1 = tempString.substring(tempString.indexOf("-") + 1,
					RTSPMessageParser.findMinDividerCharacter(tempString));

			return new int[] { Integer.parseInt(channel0), Integer.parseInt(channel1) };

		} catch (NumberFormatException e) {
			Log.e(LOG_TAG, "Parse channel failed!");
			return null;

		} catch (IndexOutOfBoundsException e) {
			Log.e(LOG_TAG, "Parse channel failed!");
			return null;
		}
	}

	/**
	 * MD5 Digest authentication.
	 */
	public static String generateAuthenticationDigest(Request request, Response response, String username, String password,
			String uri) {
		String tmp = "";
		String message = response.toString();

		if (message.contains("Digest") == true) {

			if (username != null && password != null) {
				try {
					// Parse method, realm and nonce
					String method = request.getMethod().toString();
					// Skips the 7 characters of realm=" and keeps text up to the closing quote;
					// nonce is read the same way.
					tmp = message.substring(message.indexOf("realm=\"")).substring(7);
					String realm = tmp.substring(0, tmp.indexOf("\""));
					tmp = message.substring(message.indexOf("nonce=\"")).substring(7);
					String nonce = tmp.substring(0, tmp.indexOf("\""));

					// Response = MD5(MD5(user:realm:password) : nonce : MD5(method:uri)), with no
					// qop fields.
					String ha1 = MD5Generator.Generate(username + ":" + realm + ":" + password);
					String ha2 = MD5Generator.Generate(method + ":" + uri);
					String responseDigest = MD5Generator.Generate(ha1 + ":" + nonce + ":" + ha2);

					// Build authentication string
					tmp = new String("Digest ");
					tmp += "username=\"" + username + "\", ";
					tmp += "realm=\"" + realm + "\", ";
					tmp += "nonce=\"" + nonce + "\", ";
					tmp += "uri=\"" + uri + "\", ";
					tmp += "response=\"" + responseDigest + "\"";
				} catch (NumberFormatException e) {
					tmp = null;
					Log.e(LOG_TAG, "Parse authentication parameters failed!");
				} catch (IndexOutOfBoundsException e) {
					tmp = null;
					Log.e(LOG_TAG, "Parse authentication parameters failed!");
				}
			} else {
				tmp = null;
				Log.e(LOG_TAG, "Empty username or password for authentication!");
			}
		} else {
			tmp = null;
			Log.e(LOG_TAG, "Only digest authentication supported!");
		}
		return tmp;
	}

	// Get length of Content.
	private static int getRTSPMessageContentLength(String input) {
		final String FIELD_CONTENT_LENGTH = "Content-Length: ";
		// Matching ignores case but needs exactly one space after the colon.
		int pos = indexOfIgnoreCase(input, FIELD_CONTENT_LENGTH);

		if (pos >= 0) {
			pos += FIELD_CONTENT_LENGTH.length();
			// find CR and LF
			int pos2 = input.indexOf("\r", pos);
			int pos3 = input.indexOf("\n", pos);
			// The value runs to the first CR or LF; without a line end the length counts as 0.
			int pos4 = getMinDividerIndex(pos2, pos3);
			if (pos4 >= 0) {
				String number = input.substring(pos, pos4);
				try {
					int contentLength = Integer.parseInt(number.trim());
					// Negative or non-numeric values count as 0, so the message is just its
					// header.
					return contentLength < 0 ? 0 : contentLength;
				} catch (NumberFormatException e) {
					return 0;
				}
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}

	private static int indexOfIgnoreCase(String line, String substring) {
		return line.toLowerCase().indexOf(substring.toLowerCase());
	}

	/**
	 * Returns the smallest non-negative argument, or -1 if all are negative. (40, -1, 38) gives
	 * 38.
	 */
	private static int getMinDividerIndex(int... args) {
		boolean allNegative = true;
		for (int i : args) {
			if (i >= 0) {
				allNegative = false;
				break;
			}
		}

		if (allNegative == false) {
			int tmp = Integer.MAX_VALUE;
			for (int i : args) {
				if (i >= 0 && i < tmp) {
					tmp = i;
				}
			}
			return tmp;
		} else {
			return -1;
		}
	}

	/**
	 * Earliest CR, LF or ';', or -1 if none. "3;unicast" gives 1.
	 */
	private static int findMinDividerCharacter(String input) {
		int cr = input.indexOf("\r");
		int lf = input.indexOf("\n");
		int semi = input.indexOf(";");

		if (cr == -1 && lf == -1 && semi == -1) {
			return -1;
		} else {
			if (cr == -1) {
				cr = Integer.MAX_VALUE;
			}
			if ((lf != -1) && (lf < cr)) {
				cr = lf;
			}
			if ((semi != -1) && (semi < cr)) {
				cr = semi;
			}
			return cr;
		}
	}
}
