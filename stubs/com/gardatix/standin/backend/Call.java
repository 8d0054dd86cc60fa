package com.gardatix.standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the service's server: one request as the app sent it. The payload is the JSON held by
 * the form field "data" (DocTypeJson.dataKey); requests without it (web pages, captcha) carry their
 * form or query fields as the payload instead.
 */
public final class Call {
    /** Route key: the path without its leading "/" and without the "dev/" environment prefix. */
    public final String path;
    /** True when the app called the development environment (path prefix "/dev"). */
    public final boolean dev;
    public final String method;
    public final Map<String, String> fields;
    public final Map<String, Upload> files;
    public final JsonObject payload;
    public final Store store;
    /** This server's address, e.g. http://127.0.0.1:8765 (for links to stored files). */
    public final String baseUrl;

    Call(String path, boolean dev, String method, Map<String, String> fields, Map<String, Upload> files,
         JsonObject payload, Store store, String baseUrl) {
        this.path = path;
        this.dev = dev;
        this.method = method;
        this.fields = fields;
        this.files = files;
        this.payload = payload;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** A payload field as text ("" when absent or null); objects and arrays as their JSON. */
    public String str(String name) {
        return Store.text(payload.get(name));
    }

    public boolean has(String name) {
        JsonElement e = payload.get(name);
        return e != null && !e.isJsonNull();
    }

    public int num(String name, int def) {
        try {
            return Integer.parseInt(str(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * The doctor whose token the payload carries. An expired token is refused with error_code 100 (the
     * app logs in again and retries), an unknown or revoked one with 963 (session invalid).
     */
    public JsonObject doctor() throws Endpoint.Refusal {
        JsonObject token = store.tokenRecord(str("token"));
        if (token == null || token.has("revoked")) {
            throw new Endpoint.Refusal(963, "The session is no longer valid.");
        }
        if (token.get("expires").getAsLong() <= store.now()) {
            throw new Endpoint.Refusal(100, "The token has expired.");
        }
        JsonObject doctor = store.find("doctors", "id", Store.text(token.get("doctor_id")));
        if (doctor == null) {
            throw new Endpoint.Refusal(963, "The session is no longer valid.");
        }
        return doctor;
    }

    /** Saves an uploaded part in the store and gives its address, or null when no such part came. */
    public String saveUpload(String part) {
        Upload upload = files.get(part);
        return upload == null ? null : baseUrl + store.saveFile(upload.fileName, upload.data);
    }

    /** One file part of a multipart request. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] data;

        Upload(String fileName, String contentType, byte[] data) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    static Map<String, String> newFields() {
        return new LinkedHashMap<>();
    }
}
