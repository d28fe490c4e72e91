// Stand-in for the app's news backend (not served by any registry): a JDK HttpServer on 127.0.0.1
// serving the card feed, article images and AMP pages from feed.json, and taking /firebase posts.
package com.cyromex.tbinews.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Backend stand-in bound to 127.0.0.1 only. Endpoints: GET /?type=wp-fbvid&limit=N[&after=ms],
 * GET /articleImage?id=..&w=..&h=.., GET /amp/ID, POST /firebase; anything else is a 404 and a
 * malformed number a 400. Dates in the data file, and so in the responses, are local date-times
 * yyyy-MM-dd'T'HH:mm:ss read in the JVM's default time zone, which is what "after" (epoch ms) is
 * compared against. Requests are handled one at a time.
 */
public class StandInServer {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int MAX_IMAGE_SIDE = 2000;

    private final HttpServer server;
    private final boolean notify;
    private final Map<String, JsonObject> articles = new HashMap<>();
    private final Map<String, JsonObject> videos = new HashMap<>();
    private final List<JsonObject> cards = new ArrayList<>();
    private final List<String> receivedUsers = new ArrayList<>();

    private StandInServer(int port, Reader dataReader) throws IOException {
        JsonObject data = JsonParser.parseReader(dataReader).getAsJsonObject();
        notify = data.has("notify") && data.get("notify").getAsBoolean();
        index(data.getAsJsonArray("wp"), articles);
        index(data.getAsJsonArray("video"), videos);
        for (JsonElement card : data.getAsJsonArray("cards")) {
            cards.add(card.getAsJsonObject());
        }
        cards.sort(Comparator.comparingLong(StandInServer::millis).reversed());
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on the port (0 picks a free one) with the feed.json next to this class. */
    public static StandInServer start(int port) throws IOException {
        InputStream in = StandInServer.class.getResourceAsStream("feed.json");
        if (in == null) throw new IOException("feed.json not found next to StandInServer");
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new StandInServer(port, reader);
        }
    }

    /** Starts on the port with the data read from the given file. */
    public static StandInServer start(int port, Path dataFile) throws IOException {
        try (Reader reader = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            return new StandInServer(port, reader);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Bodies posted to /firebase so far, oldest first. */
    public List<String> getReceivedUsers() {
        synchronized (receivedUsers) {
            return new ArrayList<>(receivedUsers);
        }
    }

    /** Arguments: [port, default 8089] [data file, default the bundled feed.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        StandInServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("StandInServer listening on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            if ("GET".equals(method) && "/".equals(path) && "wp-fbvid".equals(q.get("type"))) {
                send(ex, 200, "application/json; charset=utf-8", feed(q).getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && "/articleImage".equals(path)) {
                send(ex, 200, "image/png", png(q.get("id"), side(q.get("w")), side(q.get("h"))));
            } else if ("GET".equals(method) && path.startsWith("/amp/")) {
                JsonObject article = articles.get(path.substring(5).replaceAll("/+$", ""));
                if (article == null) {
                    sendText(ex, 404, "not found");
                } else {
                    send(ex, 200, "text/html; charset=utf-8", amp(article).getBytes(StandardCharsets.UTF_8));
                }
            } else if ("POST".equals(method) && "/firebase".equals(path)) {
                String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                synchronized (receivedUsers) {
                    receivedUsers.add(body);
                }
                sendText(ex, 200, "OK");
            } else {
                sendText(ex, 404, "not found");
            }
        } catch (NumberFormatException e) {
            sendText(ex, 400, "bad number: " + e.getMessage());
        } catch (RuntimeException e) {
            sendText(ex, 500, e.toString());
        } finally {
            ex.close();
        }
    }

    /** Cards newest first, strictly older than after when given, at most limit (default 20). */
    private String feed(Map<String, String> q) {
        int limit = q.containsKey("limit") ? Integer.parseInt(q.get("limit")) : 20;
        long after = q.containsKey("after") ? Long.parseLong(q.get("after")) : Long.MAX_VALUE;
        JsonArray wp = new JsonArray();
        JsonArray video = new JsonArray();
        JsonArray chosen = new JsonArray();
        for (JsonObject card : cards) {
            if (chosen.size() >= limit) break;
            if (millis(card) >= after) continue;
            chosen.add(card);
            String id = card.get("id").getAsString();
            String type = card.get("type").getAsString();
            if ("wp".equals(type) && articles.containsKey(id)) wp.add(articles.get(id));
            if ("fb-video".equals(type) && videos.containsKey(id)) video.add(videos.get(id));
        }
        JsonObject out = new JsonObject();
        out.add("wp", wp);
        out.add("photo", new JsonArray());
        out.add("video", video);
        out.add("cards", chosen);
        out.addProperty("notify", notify);
        return GSON.toJson(out);
    }

    private static String amp(JsonObject article) {
        String title = html(article.get("title").getAsString());
        return "<!doctype html><html amp><head><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>By " + html(article.get("author").getAsString()) + "</p><p>"
                + html(article.get("description").getAsString()) + "</p></body></html>";
    }

    /** A w x h PNG in one colour picked from the id. */
    private static byte[] png(String id, int w, int h) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[w * h];
        Arrays.fill(pixels, 0x406080 | ((id == null ? 0 : id.hashCode()) & 0x3F3F3F));
        image.setRGB(0, 0, w, h, pixels, 0, w);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    private static int side(String value) {
        int n = value == null ? 100 : Integer.parseInt(value);
        return Math.max(1, Math.min(MAX_IMAGE_SIDE, n));
    }

    private static void index(JsonArray items, Map<String, JsonObject> byId) {
        if (items == null) return;
        for (JsonElement item : items) {
            byId.put(item.getAsJsonObject().get("id").getAsString(), item.getAsJsonObject());
        }
    }

    private static long millis(JsonObject item) {
        return LocalDateTime.parse(item.get("date").getAsString(), DATE_FORMAT)
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) return params;
        for (String pair : rawQuery.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    private static String html(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }

    private static void sendText(HttpExchange ex, int code, String text) throws IOException {
        send(ex, code, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
