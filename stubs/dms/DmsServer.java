/*
 * Stand-in for the DMS server, which can't be had here: a small working replacement built on the
 * JDK's HTTP server and Gson. It loads its users (and the rest of its seed) from a JSON file,
 * keeps everything the app sends in memory and answers from it. Only the endpoints the app calls
 * are served; every one but sign-in needs the session cookie that sign-in hands out.
 */
package dms;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class DmsServer {
    static final String USER_API = "/server/user/api/v7";
    static final Gson GSON = new Gson();

    final JsonObject seed;
    final Path seedDir;
    /** Files and folders by id, each as the app's FileFolder reads it plus the stub's own keys. */
    final Map<String, JsonObject> items = new ConcurrentHashMap<>();
    /** The bytes of each uploaded file, by file id. */
    final Map<String, byte[]> contents = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(100);
    private final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    /** One endpoint: answers a request of a signed-in user. */
    interface Route {
        Reply handle(Request request) throws IOException;
    }

    /** What an endpoint answers: a status, a content type and the body. */
    static class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new HashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    /** A request: its query and form fields, its uploaded files and its user. */
    static class Request {
        final HttpExchange exchange;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        JsonObject user;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String param(String name) {
            return params.get(name);
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }
    }

    /** A file part of a multipart request. */
    static class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private DmsServer(int port, Path seedFile) throws IOException {
        seed = JsonParser.parseString(Files.readString(seedFile)).getAsJsonObject();
        seedDir = seedFile.toAbsolutePath().getParent();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "dms-stub");
            thread.setDaemon(true);
            return thread;
        }));
    }

    /** Starts a server on 127.0.0.1 (port 0 takes a free one) with the given seed file. */
    public static DmsServer start(int port, Path seedFile) throws IOException {
        DmsServer server = new DmsServer(port, seedFile);
        new FilesApi(server);
        new PreviewApi(server);
        new WorkflowApi(server);
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    static Reply json(JsonElement body) {
        return new Reply(200, "application/json", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply ok() {
        return ok(null, null);
    }

    /** A success answer, with one member when key is given. */
    static Reply ok(String key, JsonElement value) {
        JsonObject body = new JsonObject();
        body.addProperty("success", true);
        if (key != null)
            body.add(key, value);
        return json(body);
    }

    static Reply fail(String message) {
        JsonObject body = new JsonObject();
        body.addProperty("success", false);
        body.addProperty("message", message);
        return json(body);
    }

    /** The seed's users, each with its login name, password, id, names and email. */
    JsonArray users() {
        return seed.getAsJsonArray("users");
    }

    /** A user as the app sees it: without the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private Reply login(Request request) {
        for (JsonElement element : users()) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("loginName").getAsString().equals(request.param("loginName"))
                    && user.get("password").getAsString().equals(request.param("password"))) {
                String session = UUID.randomUUID().toString();
                sessions.put(session, user);
                JsonArray items = new JsonArray();
                items.add(publicUser(user));
                Reply reply = ok("items", items);
                reply.headers.put("Set-Cookie", "JSESSIONID=" + session + "; Path=/");
                return reply;
            }
        }
        return fail("Invalid login name or password");
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            // getPath() decodes, so a path segment sent with %2F gets its slashes back
            String path = exchange.getRequestURI().getPath();
            Route route = routes.get(path);
            if (path.equals(USER_API + "/auth/login.json"))
                reply = login(request);
            else if (route == null)
                reply = new Reply(404, "application/json", fail("No endpoint " + path).body);
            else if ((request.user = sessionUser(request.header("Cookie"))) == null)
                reply = new Reply(401, "application/json", fail("Session expired").body);
            else
                reply = route.handle(request);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = new Reply(500, "application/json", fail(String.valueOf(e)).body);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        reply.headers.forEach(exchange.getResponseHeaders()::set);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private JsonObject sessionUser(String cookie) {
        if (cookie == null)
            return null;
        for (String part : cookie.split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals("JSESSIONID") && sessions.containsKey(pair[1]))
                return sessions.get(pair[1]);
        }
        return null;
    }

    private static Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange);
        putForm(request.params, exchange.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded"))
            putForm(request.params, new String(body, StandardCharsets.UTF_8));
        else if (type.startsWith("multipart/"))
            putMultipart(request, body, type.substring(type.indexOf("boundary=") + 9));
        return request;
    }

    private static void putForm(Map<String, String> params, String form) {
        if (form == null || form.isEmpty())
            return;
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static void putMultipart(Request request, byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int next = indexOf(body, delimiter, headersStart);
            if (next < 0)
                break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headersEnd + 4, next - 2 - (headersEnd + 4));
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null)
                request.files.put(name, new Upload(fileName, content.toByteArray()));
            else
                request.params.put(name, content.toString(StandardCharsets.UTF_8));
            start = next;
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0)
            at = headers.indexOf(";" + name + "=\"");
        if (at < 0)
            return null;
        int from = at + name.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++)
                if (data[i + j] != pattern[j])
                    continue outer;
            return i;
        }
        return -1;
    }

    /** Usage: DmsServer port seed.json */
    public static void main(String[] args) throws IOException {
        DmsServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
        System.out.println("DMS stub server on " + server.url());
    }
}
