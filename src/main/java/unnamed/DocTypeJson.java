package unnamed;

import java.util.List;

import org.json.JSONArray;

/**
 * Names of the request envelope: every API call sends its JSON payload as one form field named
 * dataKey; RequestSigner adds appIdKey and userIdKey to the payload.
 */
public final class DocTypeJson {
    public static final String dataKey = "data";
    public static final String appIdKey = "app_id";
    public static final String appIdValue = "doc";
    public static final String userIdKey = "user_id";

    /** The kinds of files attached to an upload, as a JSON array. */
    public static JSONArray buildDocTypeJson(List types) {
        return new JSONArray(types);
    }
}
