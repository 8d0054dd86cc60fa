package com.gardatix.standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the service's server: what the backend keeps, in memory, loaded from the seed file
 * (seed.json beside this class). The seed's top-level keys are the store's parts: arrays are
 * collections of records (doctors, members, contacts, currencies, tokens...), objects are single
 * documents (config, app_setting, app_status, cs_member, pages...). Records are JSON objects whose
 * fields the endpoints read and write as the app sends and reads them. Every endpoint runs under this
 * store's lock, so compound changes need no further locking.
 */
public final class Store {
    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Store(JsonObject seed) {
        this.data = seed.deepCopy();
    }

    public static Store load(File seedFile) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    /** Epoch seconds. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A collection, created empty when the seed has none. */
    public synchronized JsonArray list(String name) {
        if (!data.has(name) || !data.get(name).isJsonArray()) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    /** A single document, created empty when the seed has none. */
    public synchronized JsonObject doc(String name) {
        if (!data.has(name) || !data.get(name).isJsonObject()) {
            data.add(name, new JsonObject());
        }
        return data.getAsJsonObject(name);
    }

    public synchronized JsonObject find(String list, String field, String value) {
        for (JsonElement e : list(list)) {
            if (text(e.getAsJsonObject().get(field)).equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    public synchronized List<JsonObject> findAll(String list, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (text(e.getAsJsonObject().get(field)).equals(value)) found.add(e.getAsJsonObject());
        }
        return found;
    }

    /** Adds a record; one without an "id" gets the next free number. */
    public synchronized JsonObject add(String list, JsonObject record) {
        if (!record.has("id")) record.addProperty("id", nextId(list));
        list(list).add(record);
        return record;
    }

    public synchronized String nextId(String list) {
        long max = 0;
        for (JsonElement e : list(list)) {
            try {
                max = Math.max(max, Long.parseLong(text(e.getAsJsonObject().get("id"))));
            } catch (NumberFormatException ignored) {
            }
        }
        return String.valueOf(max + 1);
    }

    public synchronized JsonObject doctorByEmail(String email) {
        for (JsonElement e : list("doctors")) {
            if (text(e.getAsJsonObject().get("email")).equalsIgnoreCase(email.trim())) return e.getAsJsonObject();
        }
        return null;
    }

    /** A setting of the "config" document. */
    public synchronized long config(String name, long def) {
        JsonElement e = doc("config").get(name);
        return e == null ? def : e.getAsLong();
    }

    public synchronized String configText(String name) {
        return text(doc("config").get(name));
    }

    // ---- tokens: {token, doctor_id, issued, expires[, revoked]} in the "tokens" collection ----

    public synchronized String issueToken(String doctorId) {
        String token = randomText(24);
        JsonObject record = new JsonObject();
        record.addProperty("token", token);
        record.addProperty("doctor_id", doctorId);
        record.addProperty("issued", now());
        record.addProperty("expires", now() + config("token_lifetime_seconds", 86400));
        list("tokens").add(record);
        return token;
    }

    public synchronized JsonObject tokenRecord(String token) {
        return token.isEmpty() ? null : find("tokens", "token", token);
    }

    public synchronized void revokeToken(String token) {
        JsonObject record = tokenRecord(token);
        if (record != null) record.addProperty("revoked", now());
    }

    /** Makes a token expire now (the app then meets error_code 100). */
    public synchronized void expireToken(String token) {
        JsonObject record = tokenRecord(token);
        if (record != null) record.addProperty("expires", now());
    }

    // ---- captcha tokens, each good for one verification ----

    public synchronized String issueCaptcha() {
        String token = randomText(32);
        JsonObject record = new JsonObject();
        record.addProperty("token", token);
        record.addProperty("issued", now());
        list("captcha_tokens").add(record);
        return token;
    }

    public synchronized boolean takeCaptcha(String token) {
        JsonArray tokens = list("captcha_tokens");
        for (int i = 0; i < tokens.size(); i++) {
            if (text(tokens.get(i).getAsJsonObject().get("token")).equals(token)) {
                tokens.remove(i);
                return true;
            }
        }
        return false;
    }

    // ---- uploaded files, served at /files/<name> ----

    /** Keeps an upload and gives its path on this server ("/files/<name>"). */
    public synchronized String saveFile(String fileName, byte[] bytes) {
        String ext = fileName != null && fileName.lastIndexOf('.') >= 0 ? fileName.substring(fileName.lastIndexOf('.')) : "";
        String name = randomText(12) + ext;
        files.put(name, bytes);
        return "/files/" + name;
    }

    public synchronized byte[] file(String name) {
        return files.get(name);
    }

    /** A JSON value as text: strings as they are, other values as their JSON, absent or null as "". */
    public static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private String randomText(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }
}
