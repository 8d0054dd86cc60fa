package com.gardatix.standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the service's server (the doctor app's backend, which can't be had): a small HTTP
 * server on 127.0.0.1 that answers the endpoints the app calls from what its Store keeps.
 *
 * Requests arrive as ApiService sends them: POST form fields (or multipart, for uploads) with the JSON
 * payload in the field "data"; the path is "/<key>" or, for the development environment, "/dev/<key>".
 * An API route verifies the payload's signature (RequestSigner: "sign" = hex HMAC-SHA256 keyed with
 * config.sign_secret over key, "timestamp" and the route's signed fields, joined by "\n"; the
 * timestamp must lie within config.sign_window_seconds) and answers JSON: {"status":1,"error_code":0,
 * "server_time":...} plus the endpoint's fields, or a refusal {"status":0,"error_code":n,"message":...}.
 * Plain routes (web pages, captcha) take form or query fields and answer as their endpoint returns.
 * Uploaded files are served at /files/<name>. With -Dbackend.log=true each request is printed.
 *
 * Endpoints come in groups, one class each with {@code public static void register(BackendServer)}:
 * start() registers every class named in GROUPS that exists in this package, so a helper adds its
 * endpoints in its own class without touching the others.
 */
public final class BackendServer {
    static final String[] GROUPS = {"AccountEndpoints", "MainEndpoints", "MemberEndpoints", "ChatEndpoints",
            "ProfileEndpoints", "BillingEndpoints", "CareEndpoints", "ExamEndpoints", "WebEndpoints"};

    public final Store store;
    private final Map<String, Route> routes = new HashMap<>();
    private HttpServer http;
    private ExecutorService executor;

    private static final class Route {
        final Endpoint endpoint;
        final String[] signed;

        Route(Endpoint endpoint, String[] signed) {
            this.endpoint = endpoint;
            this.signed = signed;
        }
    }

    public BackendServer(Store store) {
        this.store = store;
    }

    /** Starts a server on 127.0.0.1:port (0 = a free port) with the store loaded from dataFile. */
    public static BackendServer start(int port, File dataFile) throws IOException {
        BackendServer server = new BackendServer(Store.load(dataFile));
        for (String group : GROUPS) {
            try {
                Class.forName(BackendServer.class.getPackage().getName() + "." + group)
                        .getMethod("register", BackendServer.class).invoke(null, server);
            } catch (ClassNotFoundException absent) {
                // that group is not written (yet)
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(group, e);
            }
        }
        server.listen(port);
        return server;
    }

    /** An API route: signature over the signed fields verified, JSON envelope added. */
    public void api(String key, Endpoint endpoint, String... signedFields) {
        routes.put(key, new Route(endpoint, signedFields));
    }

    /** A plain route: no signature, the endpoint's answer sent as it is; a path ending in "/*" takes each name below it. */
    public void plain(String path, Endpoint endpoint) {
        routes.put(path, new Route(endpoint, null));
    }

    /** Whether a route with this key is registered (groups registered earlier keep theirs). */
    public boolean has(String key) {
        return routes.containsKey(key);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    private void listen(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-standin");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            boolean dev = path.equals("dev") || path.startsWith("dev/");
            if (dev) path = path.substring(3).replaceAll("^/+", "");
            if (path.startsWith("files/")) {
                byte[] file = store.file(path.substring(6));
                send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
                return;
            }
            Route route = routes.get(path);
            if (route == null && path.contains("/")) route = routes.get(path.substring(0, path.lastIndexOf('/')) + "/*");
            if (route == null) {
                send(exchange, 404, "text/plain; charset=UTF-8", ("no such endpoint: " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> fields = Call.newFields();
            Map<String, Call.Upload> files = new HashMap<>();
            decodeQuery(exchange.getRequestURI().getRawQuery(), fields);
            byte[] body = readAll(exchange.getRequestBody());
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data")) {
                decodeMultipart(body, type, fields, files);
            } else {
                decodeQuery(new String(body, StandardCharsets.UTF_8), fields);
            }
            JsonObject payload = new JsonObject();
            if (fields.containsKey("data")) {
                payload = JsonParser.parseString(fields.get("data")).getAsJsonObject();
            } else {
                for (Map.Entry<String, String> f : fields.entrySet()) payload.addProperty(f.getKey(), f.getValue());
            }
            Call call = new Call(path, dev, exchange.getRequestMethod(), fields, files, payload, store, url());
            Object answer;
            synchronized (store) {
                answer = route.signed == null ? answerPlain(route, call) : answerApi(route, call);
            }
            if (Boolean.getBoolean("backend.log")) {
                System.out.println("backend: " + (dev ? "dev/" : "") + path + " -> "
                        + (answer instanceof JsonObject ? "error_code " + Store.text(((JsonObject) answer).get("error_code")) : "page"));
            }
            if (answer instanceof byte[]) {
                send(exchange, 200, "application/octet-stream", (byte[]) answer);
            } else if (answer instanceof String) {
                send(exchange, 200, "text/html; charset=UTF-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain; charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object answerPlain(Route route, Call call) {
        try {
            return route.endpoint.answer(call);
        } catch (Endpoint.Refusal r) {
            return refusal(r);
        }
    }

    private JsonObject answerApi(Route route, Call call) {
        try {
            verifySignature(call, route.signed);
            JsonObject answer = (JsonObject) route.endpoint.answer(call);
            if (answer == null) answer = new JsonObject();
            if (!answer.has("status")) answer.addProperty("status", 1);
            if (!answer.has("error_code")) answer.addProperty("error_code", 0);
            if (!answer.has("server_time")) answer.addProperty("server_time", store.now());
            return answer;
        } catch (Endpoint.Refusal r) {
            return refusal(r);
        }
    }

    private static JsonObject refusal(Endpoint.Refusal r) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 0);
        answer.addProperty("error_code", r.code);
        answer.addProperty("message", r.getMessage());
        return answer;
    }

    /** Refuses with error_code 101 a payload whose signature is missing, stale or wrong. */
    void verifySignature(Call call, String[] signedFields) throws Endpoint.Refusal {
        String time = call.str("timestamp");
        String sign = call.str("sign");
        long window = store.config("sign_window_seconds", 86400);
        long t;
        try {
            t = Long.parseLong(time);
        } catch (NumberFormatException e) {
            throw new Endpoint.Refusal(101, "The request is not signed.");
        }
        if (Math.abs(store.now() - t) > window) {
            throw new Endpoint.Refusal(101, "The request signature has expired.");
        }
        String[] values = new String[signedFields.length];
        for (int i = 0; i < values.length; i++) values[i] = call.str(signedFields[i]);
        if (!sign(store.configText("sign_secret"), call.path, time, values).equals(sign)) {
            throw new Endpoint.Refusal(101, "The request signature is wrong.");
        }
    }

    /** The signature RequestSigner makes. */
    public static String sign(String secret, String key, String time, String... values) {
        StringBuilder text = new StringBuilder(key).append('\n').append(time);
        for (String v : values) text.append('\n').append(v);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.toString().getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b & 0xff));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void decodeQuery(String query, Map<String, String> fields) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (IOException | IllegalArgumentException e) {
                fields.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
    }

    /** Splits a multipart/form-data body into text fields and file parts. */
    private static void decodeMultipart(byte[] body, String type, Map<String, String> fields, Map<String, Call.Upload> files) {
        String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] content = java.util.Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            String name = headerParam(headers, "name");
            if (headers.contains("filename=\"")) {
                String fileName = headerParam(headers, "filename");
                String contentType = headers.matches("(?is).*Content-Type:.*")
                        ? headers.replaceAll("(?is).*Content-Type:\\s*([^\\r\\n]+).*", "$1").trim() : "application/octet-stream";
                files.put(name, new Call.Upload(fileName, contentType, content));
            } else {
                fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[;\\s]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs the stand-in on its own: args = port (0 = free) and the seed file. */
    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765,
                new File(args.length > 1 ? args[1] : "stubs/com/gardatix/standin/backend/seed.json"));
        System.out.println("backend stand-in at " + server.url());
        Thread.currentThread().join();
    }
}
