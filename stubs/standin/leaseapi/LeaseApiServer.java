package standin.leaseapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Stand-in for the lease API server: a loopback HTTP server that answers the app's Retrofit calls
 * in the app's envelope {"errno":0,"error":"","data":...} from a seed file (stubs/lease-seed.json,
 * or the file in -Dlease.seed), and keeps what the app posts. The rules (README, "The lease API
 * stand-in server"):
 * - a key is "METHOD path" with the path as in the Retrofit annotation, without leading slash;
 * - a key may end in ?a=1&b=2: it answers only requests whose query (or posted fields) carry
 *   those values; the key with the most such values wins, the plain key answers the rest;
 * - a POST/PUT entry {"$store": "GET other/path", ...} merges the posted fields (form or JSON,
 *   top level; a form value holding a JSON array or object is kept as JSON) into that entry's data
 *   and answers with its own other fields; without "$store" the
 *   posted fields are kept under the POST key (posted(key));
 * - when data has a "list" array and the request has pageNo|pageIndex|pageNum (1-based) with
 *   pageSize|size (default 20), or offset (0-based) with limit, the reply holds that slice of the
 *   list, "total" (the whole list's length) and "hasMore";
 * - a request with no entry gets HTTP 404 with errno 404, and is reported;
 * - "$base/" in the seed's texts stands for this server's address; GET files/NAME answers the raw
 *   bytes of stubs/files/NAME (a contract PDF, say), as a file host would;
 * - "$socket/" stands for a loopback web-socket server (okhttp's MockWebServer) that takes any path,
 *   as the recorder's push address does, counts the audio bytes sent to it and logs
 *   "SOCKET path open" and "SOCKET path closed after N bytes".
 */
public class LeaseApiServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private final Map<String, JsonElement> seed = new LinkedHashMap<>();
    private final Map<String, Map<String, JsonElement>> posted = new LinkedHashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private MockWebServer socket;
    private final AtomicLong socketBytes = new AtomicLong();

    /** The seed file: -Dlease.seed, else stubs/lease-seed.json under the working directory. */
    public static File defaultSeedFile() {
        return new File(System.getProperty("lease.seed", "stubs/lease-seed.json"));
    }

    public LeaseApiServer(File seedFile) throws IOException {
        if (seedFile != null && seedFile.exists()) {
            String text = new String(Files.readAllBytes(seedFile.toPath()), StandardCharsets.UTF_8);
            JsonObject all = JsonParser.parseString(text).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : all.entrySet()) {
                seed.put(e.getKey(), e.getValue());
            }
        }
    }

    /** Starts on the port in -Dlease.port, else on a free one. */
    public synchronized LeaseApiServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.getInteger("lease.port", 0)), 0);
        server.createContext("/", this::handle);
        server.createContext("/files/", this::file);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lease-api-server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        socket = new MockWebServer();
        socket.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(socketListener(request.getPath().replaceFirst("^/+", "")));
            }
        });
        socket.start(InetAddress.getLoopbackAddress(), 0);
        return this;
    }

    private WebSocketListener socketListener(final String path) {
        return new WebSocketListener() {
            private long bytes;

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                logged("SOCKET " + path + " open");
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString data) {
                bytes += data.size();
                socketBytes.addAndGet(data.size());
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                webSocket.close(code, null);
                logged("SOCKET " + path + " closed after " + bytes + " bytes");
            }
        };
    }

    /** Keeps a line of the log and prints it. */
    private void logged(String line) {
        log.add(line);
        System.out.println("[lease-api] " + line);
    }

    /** The audio bytes the web-socket server has taken so far, over all connections. */
    public long socketBytes() {
        return socketBytes.get();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
        if (socket != null) {
            try {
                socket.shutdown();
            } catch (IOException ignored) {
                // already down
            }
            socket = null;
        }
    }

    /** The base URL, with a trailing slash (what LeaseBaseUrl.setLeaseBaseUrl takes). */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** Sets (or replaces) one entry, as the seed file would: key "METHOD path", data as JSON text. */
    public synchronized void put(String key, String dataJson) {
        seed.put(key, JsonParser.parseString(dataJson));
    }

    /** The fields last posted under a key that has no "$store". */
    public synchronized Map<String, JsonElement> posted(String key) {
        return posted.get(key);
    }

    /** One line per request served: "GET path?query -> status". */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    /** GET files/NAME: the bytes of stubs/files/NAME (-Dlease.files for another folder), or 404. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        File dir = new File(System.getProperty("lease.files", "stubs/files"));
        File f = new File(dir, name);
        boolean ok = !name.contains("..") && f.isFile();
        byte[] body = ok ? Files.readAllBytes(f.toPath()) : new byte[0];
        logged("GET files/" + name + " -> " + (ok ? 200 : 404));
        ex.sendResponseHeaders(ok ? 200 : 404, ok ? body.length : -1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        String rawQuery = ex.getRequestURI().getRawQuery();
        Map<String, String> query = parseForm(rawQuery);
        Map<String, JsonElement> fields = readFields(ex);
        Map<String, String> match = new LinkedHashMap<>(query);
        for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
            if (!match.containsKey(f.getKey())) {
                match.put(f.getKey(), text(f.getValue()));
            }
        }
        int status;
        JsonObject envelope = new JsonObject();
        synchronized (this) {
            String key = find(method + " " + path, match);
            if (key == null) {
                status = 404;
                envelope.addProperty("errno", 404);
                envelope.addProperty("error", "no seed entry for " + method + " " + path);
                envelope.add("data", JsonNull.INSTANCE);
            } else {
                status = 200;
                envelope.addProperty("errno", 0);
                envelope.addProperty("error", "");
                envelope.add("data", answer(key, fields, query));
            }
        }
        logged(method + " " + path + (rawQuery == null ? "" : "?" + rawQuery) + " -> " + status
                + (status == 404 ? " (not in the seed)" : ""));
        // "$base/" in the seed stands for this server's address, e.g. for links to its files.
        byte[] body = GSON.toJson(envelope).replace("$base/", url())
                .replace("$socket/", "ws://127.0.0.1:" + socket.getPort() + "/").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** The most specific key for the request: the plain key, or one whose query values all match. */
    private String find(String plain, Map<String, String> values) {
        String best = seed.containsKey(plain) ? plain : null;
        int bestCount = 0;
        for (String key : seed.keySet()) {
            if (!key.startsWith(plain + "?")) {
                continue;
            }
            Map<String, String> wanted = parseForm(key.substring(plain.length() + 1));
            boolean all = true;
            for (Map.Entry<String, String> w : wanted.entrySet()) {
                if (!w.getValue().equals(values.get(w.getKey()))) {
                    all = false;
                    break;
                }
            }
            if (all && wanted.size() > bestCount) {
                best = key;
                bestCount = wanted.size();
            }
        }
        return best;
    }

    private JsonElement answer(String key, Map<String, JsonElement> fields, Map<String, String> query) {
        JsonElement entry = seed.get(key);
        boolean write = key.startsWith("POST ") || key.startsWith("PUT ") || key.startsWith("PATCH ");
        if (write) {
            if (entry.isJsonObject() && entry.getAsJsonObject().has("$store")) {
                String target = entry.getAsJsonObject().get("$store").getAsString();
                JsonElement stored = seed.get(target);
                JsonObject merged = stored != null && stored.isJsonObject()
                        ? stored.getAsJsonObject() : new JsonObject();
                for (Map.Entry<String, JsonElement> f : fields.entrySet()) {
                    merged.add(f.getKey(), f.getValue());
                }
                seed.put(target, merged);
                JsonObject reply = entry.getAsJsonObject().deepCopy();
                reply.remove("$store");
                return reply.size() == 0 ? JsonNull.INSTANCE : reply;
            }
            if (!fields.isEmpty()) {
                posted.put(key, new LinkedHashMap<>(fields));
            }
            return entry.deepCopy();
        }
        return page(entry.deepCopy(), query);
    }

    private static JsonElement page(JsonElement data, Map<String, String> query) {
        // the app's ListVo pages are {"voList": [...], "more": ..., "total": ...}
        String listKey = data.isJsonObject() && data.getAsJsonObject().has("voList") ? "voList" : "list";
        if (!data.isJsonObject() || !data.getAsJsonObject().has(listKey)
                || !data.getAsJsonObject().get(listKey).isJsonArray()) {
            return data;
        }
        int from;
        int size;
        String pageNo = first(query, "pageNo", "pageIndex", "pageNum");
        if (pageNo != null) {
            size = number(first(query, "pageSize", "size"), 20);
            from = (Math.max(number(pageNo, 1), 1) - 1) * size;
        } else if (query.containsKey("offset") || query.containsKey("limit")) {
            from = Math.max(number(query.get("offset"), 0), 0);
            size = number(query.get("limit"), 20);
        } else {
            return data;
        }
        JsonObject obj = data.getAsJsonObject();
        JsonArray list = obj.getAsJsonArray(listKey);
        JsonArray slice = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) {
            slice.add(list.get(i));
        }
        obj.add(listKey, slice);
        obj.addProperty("total", list.size());
        obj.addProperty("hasMore", from + size < list.size());
        obj.addProperty("more", from + size < list.size());
        return obj;
    }

    private static String first(Map<String, String> query, String... names) {
        for (String n : names) {
            if (query.containsKey(n)) {
                return query.get(n);
            }
        }
        return null;
    }

    private static int number(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : GSON.toJson(e);
    }

    private static Map<String, JsonElement> readFields(HttpExchange ex) throws IOException {
        Map<String, JsonElement> fields = new LinkedHashMap<>();
        byte[] body = readAll(ex.getRequestBody());
        if (body.length == 0) {
            return fields;
        }
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(body, StandardCharsets.UTF_8);
        if (type.contains("x-www-form-urlencoded")) {
            for (Map.Entry<String, String> e : parseForm(text).entrySet()) {
                fields.put(e.getKey(), formValue(e.getValue()));
            }
        } else if (text.trim().startsWith("{")) {
            try {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    fields.put(e.getKey(), e.getValue());
                }
            } catch (RuntimeException ignored) {
                // not JSON after all: nothing to keep
            }
        }
        return fields;
    }

    /** A form value that holds a JSON array or object (a list the app serialised) is kept as JSON. */
    private static JsonElement formValue(String value) {
        String t = value.trim();
        if (t.startsWith("[") || t.startsWith("{")) {
            try {
                return JsonParser.parseString(t);
            } catch (RuntimeException notJson) {
                // plain text after all
            }
        }
        return new com.google.gson.JsonPrimitive(value);
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(decode(k), decode(v));
        }
        return map;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
