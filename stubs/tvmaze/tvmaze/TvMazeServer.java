// Stand-in for the TVmaze API, a public server that no machine here may reach: a small HTTP server
// on 127.0.0.1 that answers the app's two calls, GET /search/shows?q= and GET /shows/{id}/episodes,
// from a JSON data file, and serves the shows' images from the images folder beside that file.
// The data file is an array of {"show": {...}, "episodes": [...]}; image paths in it that start
// with "/images/" are answered as URLs on this server.
package tvmaze;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TvMazeServer {

    private static final Pattern EPISODES_PATH = Pattern.compile("/shows/(\\d+)/episodes");

    private final HttpServer server;
    private final JsonArray entries;
    private final File imagesDir;

    private TvMazeServer(int port, File dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile.toPath(), StandardCharsets.UTF_8)) {
            entries = JsonParser.parseReader(reader).getAsJsonArray();
        }
        imagesDir = new File(dataFile.getParentFile(), "images");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
    }

    public static TvMazeServer start(int port, File dataFile) throws IOException {
        TvMazeServer tvMaze = new TvMazeServer(port, dataFile);
        tvMaze.server.start();
        return tvMaze;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        Matcher episodes = EPISODES_PATH.matcher(path);
        // Only these two API calls and the images are served. Any other path gets a plain-text
        // 404, whereas TVmaze itself offers many more endpoints.
        if (path.equals("/search/shows")) {
            respondJson(exchange, search(query(exchange, "q")), base);
        } else if (episodes.matches()) {
            JsonObject entry = find(Integer.parseInt(episodes.group(1)));
            if (entry == null) {
                respond(exchange, 404, "application/json", "{\"name\":\"Not Found\",\"status\":404}".getBytes(StandardCharsets.UTF_8));
            } else {
                respondJson(exchange, entry.get("episodes"), base);
            }
        } else if (path.startsWith("/images/") && new File(imagesDir, path.substring(8)).isFile()) {
            respond(exchange, 200, "image/png", Files.readAllBytes(new File(imagesDir, path.substring(8)).toPath()));
        } else {
            respond(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Every show whose name holds the query, ignoring case, scored by how much of the name the
     * query covers.
     */
    private JsonArray search(String query) {
        // A show matches only when its name contains the query, ignoring case, unlike TVmaze's
        // search, which also finds near misses. The score here is simply the query's length over
        // the name's length: "ab" in a show named "Abcd" scores 0.5.
        JsonArray hits = new JsonArray();
        String wanted = query == null ? "" : query.trim().toLowerCase();
        for (JsonElement element : entries) {
            JsonObject show = element.getAsJsonObject().getAsJsonObject("show");
            String name = show.get("name").getAsString();
            if (!wanted.isEmpty() && name.toLowerCase().contains(wanted)) {
                JsonObject hit = new JsonObject();
                hit.addProperty("score", (double) wanted.length() / name.length());
                hit.add("show", show);
                hits.add(hit);
            }
        }
        return hits;
    }

    private JsonObject find(int showId) {
        for (JsonElement element : entries) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.getAsJsonObject("show").get("id").getAsInt() == showId) {
                return entry;
            }
        }
        return null;
    }

    private static String query(HttpExchange exchange, String name) {
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                String[] parts = pair.split("=", 2);
                if (parts[0].equals(name) && parts.length == 2) {
                    return URLDecoder.decode(parts[1], StandardCharsets.UTF_8);
                }
            }
        }
        return null;
    }

    private static void respondJson(HttpExchange exchange, JsonElement body, String base) throws IOException {
        String json = new Gson().toJson(body).replace("\"/images/", "\"" + base + "/images/");
        respond(exchange, 200, "application/json", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void respond(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
