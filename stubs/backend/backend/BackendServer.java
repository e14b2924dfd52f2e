package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the app's backend, which cannot be had here: a small HTTP server on 127.0.0.1 over
 * stubs/backend/data.json. POST /api answers the app's JSON posts ({"method": "get_city"},
 * "get_area_by_city", "search_property") and form posts (tag=getarea, tag=getproperty), each reply
 * computed from the data; GET /photos/NAME serves the photo files that the data names.
 */
public class BackendServer {
    private static final Path DIR = Paths.get("stubs", "backend");
    private final HttpServer server;
    private final JsonObject data;

    private BackendServer(int port) throws IOException {
        try (Reader reader = Files.newBufferedReader(DIR.resolve("data.json"))) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server; port 0 takes a free one. */
    public static BackendServer start(int port) throws IOException {
        return new BackendServer(port);
    }

    /** The base address, as Constant.URL_MAIN takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path photo = DIR.resolve("photos").resolve(path.substring(path.lastIndexOf('/') + 1));
        byte[] body;
        if (path.startsWith("/photos/") && Files.isRegularFile(photo)) {
            exchange.getResponseHeaders().set("Content-Type", "image/png");
            body = Files.readAllBytes(photo);
        } else {
            byte[] request = readAll(exchange);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            JsonObject reply = "/api".equals(path) && "POST".equals(exchange.getRequestMethod())
                    ? answer(new String(request, StandardCharsets.UTF_8), type)
                    : fail("Unknown request.");
            body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private JsonObject answer(String text, String type) throws IOException {
        JsonObject request;
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            request = form(text);
        } else {
            try {
                request = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return fail("The request is not JSON.");
            }
        }
        String method = value(request, "method");
        if ("getarea".equals(value(request, "tag"))) {
            method = "get_area_by_city";
        } else if ("getproperty".equals(value(request, "tag"))) {
            method = "search_property";
        }
        switch (method) {
            case "get_city":
                return success(data.getAsJsonArray("cities"));
            case "get_area_by_city":
                JsonArray areas = select("areas", "city_id", value(request, "city_id"));
                return areas.size() == 0 ? fail("No area found in this city.") : success(areas);
            case "search_property":
                JsonArray properties = new JsonArray();
                String areaId = value(request, "area_id");
                List<String> areaIds = Arrays.asList(areaId.split(","));
                String option = value(request, "option");
                for (JsonElement element : data.getAsJsonArray("properties")) {
                    JsonObject property = element.getAsJsonObject();
                    if ((areaId.isEmpty() || areaIds.contains(value(property, "area_id")))
                            && matches(request, "room_type", value(property, "title"))
                            && (option.equals("3") || matches(request, "option", value(property, "option")))) {
                        properties.add(property);
                    }
                }
                return success(properties);
            default:
                return fail("Unknown request.");
        }
    }

    /** An empty or absent filter matches every value. */
    private static boolean matches(JsonObject request, String key, String actual) {
        String wanted = value(request, key);
        return wanted.isEmpty() || wanted.equals(actual);
    }

    private JsonArray select(String table, String key, String wanted) {
        JsonArray rows = new JsonArray();
        for (JsonElement row : data.getAsJsonArray(table)) {
            if (wanted.equals(value(row.getAsJsonObject(), key))) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static String value(JsonObject object, String key) {
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? "" : element.getAsString();
    }

    private static JsonObject form(String text) throws IOException {
        JsonObject fields = new JsonObject();
        for (String pair : text.split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                fields.addProperty(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        return fields;
    }

    private static JsonObject success(JsonArray message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "success");
        reply.add("message", message);
        return reply;
    }

    private static JsonObject fail(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("result", "fail");
        reply.addProperty("message", message);
        return reply;
    }
}
