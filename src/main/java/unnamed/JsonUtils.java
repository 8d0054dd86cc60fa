/*
 * Reads typed values from org.json objects and returns a default (empty string, 0 or false) when a
 * key is missing or holds JSON null.
 */
package unnamed;

import org.json.JSONObject;

public class JsonUtils {
	private static final String TAG = "eno";

	public static String getString(JSONObject json, String param) {
		return getString(json, param, "");
	}

	public static JSONObject parseJson(String jsonString) {
		// Returns null when the text cannot be parsed, so callers must check it before using the
		// getters.
		JSONObject json = null;
		try {
			json = new JSONObject(jsonString);
		} catch (Exception e) {
			DebugLog.logDebug(TAG, e.getMessage());
		}
		return json;
	}

	public static String getString(JSONObject json, String param, String defaultV) {
		String ret = defaultV;
		// isNull is true both for an absent key and for an explicit null. The opt methods coerce,
		// so a string "5" still gives 5 from getInt.
		if (!json.isNull(param)) {
			ret = json.optString(param, defaultV);
		}
		return ret;
	}

	public static int getInt(JSONObject json, String param) {
		int ret = 0;
		if (!json.isNull(param)) {
			ret = json.optInt(param, 0);
		}
		return ret;
	}

	public static long getLong(JSONObject json, String param) {
		long ret = 0;
		if (!json.isNull(param)) {
			ret = json.optLong(param, 0);
		}
		return ret;
	}

	public static boolean getBoolean(JSONObject json, String param) {
		boolean ret = false;
		if (!json.isNull(param)) {
			ret = json.optBoolean(param, false);
		}
		return ret;
	}
}
