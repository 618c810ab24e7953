// Stand-in for YouTube (it can't be reached here): a small local HTTP server that answers the extractor
// stand-in (stubs/extractor) with kiosks, search, channels and their tabs, and watch pages, as JSON
// built from stubs/data/youtube/ (channels.json, videos.json), 10 items a page; it also serves what those
// hand out: each video's streams (the placeholder media in stubs/data/stream), thumbnails and avatars
// (the placeholder image stubs/data/bg_app.png) and captions (their text from videos.json).
package stubs.youtube;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public final class YoutubeStub {
    private static final int PAGE_SIZE = 10;
    /** Caption formats by their fmt suffix: content type and the document around the caption's text (shown for its first second). */
    private static final Map<String, String[]> CAPTION_FORMATS = Map.of(
            "vtt", new String[]{"text/vtt", "WEBVTT\n\n00:00:00.000 --> 00:00:01.000\n%s\n"},
            "srt", new String[]{"application/x-subrip", "1\n00:00:00,000 --> 00:00:01,000\n%s\n"},
            "ttml", new String[]{"application/ttml+xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><tt xmlns=\"http://www.w3.org/ns/ttml\"><body><div><p begin=\"0s\" end=\"1s\">%s</p></div></body></tt>"},
            "srv1", new String[]{"text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><transcript><text start=\"0\" dur=\"1\">%s</text></transcript>"},
            "srv2", new String[]{"text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><timedtext><text t=\"0\" d=\"1000\">%s</text></timedtext>"},
            "srv3", new String[]{"text/xml", "<?xml version=\"1.0\" encoding=\"utf-8\"?><timedtext format=\"3\"><body><p t=\"0\" d=\"1000\">%s</p></body></timedtext>"});

    private final Path dataDir;
    private final List<JsonObject> channels = new ArrayList<>();
    private final List<JsonObject> videos = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;

    private YoutubeStub(Path dataDir) throws IOException {
        this.dataDir = dataDir;
        for (JsonElement e : JsonParser.parseString(Files.readString(dataDir.resolve("channels.json"))).getAsJsonArray()) {
            channels.add(e.getAsJsonObject());
        }
        for (JsonElement e : JsonParser.parseString(Files.readString(dataDir.resolve("videos.json"))).getAsJsonArray()) {
            videos.add(e.getAsJsonObject());
        }
    }

    /** Listens on the port of the youtube.url system property, or a free one, and sets youtube.url to it. */
    public static YoutubeStub start() {
        try {
            YoutubeStub stub = new YoutubeStub(Path.of(System.getProperty("stubs.dir", "stubs"), "data", "youtube"));
            String configured = System.getProperty("youtube.url");
            int port = configured == null ? 0 : URI.create(configured).getPort();
            stub.server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            stub.server.createContext("/", stub::handle);
            // Pages, thumbnails and streams are asked for at once: each exchange gets its own thread.
            stub.executor = Executors.newCachedThreadPool();
            stub.server.setExecutor(stub.executor);
            stub.server.start();
            stub.baseUrl = "http://localhost:" + stub.server.getAddress().getPort() + "/";
            System.setProperty("youtube.url", stub.baseUrl);
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("YouTube stand-in failed to start", e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public String baseUrl() {
        return baseUrl;
    }

    /** Paths (with query) asked for so far. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        synchronized (this) {
            requests.add(uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery()));
        }
        Map<String, String> query = query(uri.getRawQuery());
        String[] path = uri.getPath().substring(1).split("/");
        int page = Integer.parseInt(query.getOrDefault("page", "0"));
        JsonObject answer = null;
        if (path.length == 2 && path[0].equals("feed")) {
            String kiosk = path[1];
            answer = page(uri, page, v -> has(v.getAsJsonArray("kiosks"), kiosk), List.of());
        } else if (path.length == 1 && path[0].equals("results") && query.containsKey("search_query")) {
            // Matching is a plain case-insensitive substring test, on channel names and then on
            // video titles and uploader names. Every matching channel goes ahead of the videos, on
            // the first page only. YouTube's own search ranks and mixes its results by relevance
            // instead.
            String q = query.get("search_query").toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject c : channels) {
                if (c.get("name").getAsString().toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(channelItem(c));
                }
            }
            answer = page(uri, page, v -> v.get("title").getAsString().toLowerCase(Locale.ROOT).contains(q)
                    || channel(v.get("channel").getAsString()).get("name").getAsString().toLowerCase(Locale.ROOT).contains(q), found);
        } else if (path.length >= 2 && path[0].equals("channel") && channel(path[1]) != null) {
            JsonObject c = channel(path[1]);
            if (path.length == 2) {
                answer = channelPage(c);
            } else if (path.length == 3 && has(c.getAsJsonArray("tabs"), path[2])) {
                String id = path[1];
                String tab = path[2];
                answer = page(uri, page, v -> (id.equals(v.get("channel").getAsString()) || (v.has("collab") && id.equals(v.get("collab").getAsString())))
                        && inTab(v, tab), List.of());
            }
        } else if (path.length == 1 && path[0].equals("watch") && video(query.get("v")) != null) {
            answer = watchPage(video(query.get("v")));
        } else if (path.length == 3 && (path[0].equals("videoplayback") || path[0].equals("hls")) && video(path[1]) != null) {
            boolean playlist = path[2].endsWith(".m3u8"), segment = path[2].endsWith(".ts");
            send(exchange, 200, playlist ? "application/vnd.apple.mpegurl" : segment ? "video/mp2t" : "video/mp4",
                    Files.readAllBytes(dataDir.resolveSibling("stream").resolve(playlist ? "index.m3u8" : segment ? "black.ts" : "black.mp4")));
            return;
        } else if (path.length == 3 && path[0].equals("vi") && video(path[1]) != null
                || path.length == 2 && path[0].equals("avatar") && channel(path[1].replace(".png", "")) != null) {
            send(exchange, 200, "image/png", Files.readAllBytes(dataDir.resolveSibling("bg_app.png")));
            return;
        } else if (path.length == 2 && path[0].equals("api") && path[1].equals("timedtext") && captionText(query) != null
                && CAPTION_FORMATS.containsKey(query.getOrDefault("fmt", "srv1"))) {
            String[] format = CAPTION_FORMATS.get(query.getOrDefault("fmt", "srv1"));
            send(exchange, 200, format[0], String.format(format[1], captionText(query)).getBytes(StandardCharsets.UTF_8));
            return;
        }
        byte[] body = (answer == null ? "{\"error\":\"not found\"}" : new Gson().toJson(answer)).getBytes(StandardCharsets.UTF_8);
        send(exchange, answer == null ? 404 : 200, "application/json; charset=utf-8", body);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The text of the video's caption track in the asked language (v and lang), or null. */
    private String captionText(Map<String, String> query) {
        JsonObject v = video(query.get("v"));
        if (v != null && v.has("captions")) {
            for (JsonElement e : v.getAsJsonArray("captions")) {
                if (e.getAsJsonObject().get("language").getAsString().equals(query.get("lang"))) {
                    return e.getAsJsonObject().get("text").getAsString();
                }
            }
        }
        return null;
    }

    private static boolean inTab(JsonObject video, String tab) {
        boolean live = video.get("live").getAsBoolean();
        long duration = video.get("duration").getAsLong();
        switch (tab) {
            case "videos":
                return !live && duration >= 60;
            case "shorts":
                return !live && duration < 60;
            case "livestreams":
                return live;
            default:
                return false;
        }
    }

    /** One page of the matching videos (after the extra items, on the first page only) and the next page's URL. */
    private JsonObject page(URI uri, int page, Predicate<JsonObject> filter, List<JsonObject> extra) {
        List<JsonObject> items = new ArrayList<>(page == 0 ? extra : List.of());
        List<JsonObject> matching = new ArrayList<>();
        for (JsonObject v : videos) {
            if (filter.test(v)) {
                matching.add(v);
            }
        }
        int from = Math.min(page * PAGE_SIZE, matching.size());
        int to = Math.min(from + PAGE_SIZE, matching.size());
        for (JsonObject v : matching.subList(from, to)) {
            items.add(videoItem(v));
        }
        JsonObject answer = new JsonObject();
        answer.add("items", array(items));
        if (to < matching.size()) {
            Map<String, String> query = query(uri.getRawQuery());
            query.put("page", String.valueOf(page + 1));
            StringBuilder next = new StringBuilder(baseUrl).append(uri.getRawPath().substring(1)).append('?');
            query.forEach((k, val) -> next.append(k).append('=').append(URLEncoder.encode(val, StandardCharsets.UTF_8)).append('&'));
            answer.addProperty("next_page", next.substring(0, next.length() - 1));
        }
        return answer;
    }

    private JsonObject videoItem(JsonObject v) {
        String id = v.get("id").getAsString();
        JsonObject c = channel(v.get("channel").getAsString());
        JsonObject item = new JsonObject();
        item.addProperty("type", "stream");
        item.addProperty("name", v.get("title").getAsString());
        item.addProperty("url", baseUrl + "watch?v=" + id);
        // YouTube serves each video's thumbnails as JPEG images from its own image host. Here
        // every video and every size name gets the same placeholder PNG from this server.
        item.addProperty("thumbnail", baseUrl + "vi/" + id + "/hqdefault.png");
        item.addProperty("stream_type", v.get("live").getAsBoolean() ? "LIVE_STREAM" : "VIDEO_STREAM");
        item.addProperty("uploader", c.get("name").getAsString());
        item.addProperty("uploader_url", baseUrl + "channel/" + c.get("id").getAsString());
        item.addProperty("duration", v.get("duration").getAsLong());
        return item;
    }

    private JsonObject channelItem(JsonObject c) {
        JsonObject item = new JsonObject();
        item.addProperty("type", "channel");
        item.addProperty("name", c.get("name").getAsString());
        item.addProperty("url", baseUrl + "channel/" + c.get("id").getAsString());
        item.addProperty("thumbnail", baseUrl + "avatar/" + c.get("id").getAsString() + ".png");
        return item;
    }

    private JsonObject channelPage(JsonObject c) {
        String url = baseUrl + "channel/" + c.get("id").getAsString();
        JsonObject answer = new JsonObject();
        answer.addProperty("name", c.get("name").getAsString());
        answer.addProperty("url", url);
        answer.addProperty("description", c.get("description").getAsString());
        answer.addProperty("avatar", baseUrl + "avatar/" + c.get("id").getAsString() + ".png");
        answer.addProperty("subscribers", c.get("subscribers").getAsLong());
        List<JsonObject> tabs = new ArrayList<>();
        for (JsonElement t : c.getAsJsonArray("tabs")) {
            JsonObject tab = new JsonObject();
            tab.addProperty("filter", t.getAsString());
            tab.addProperty("url", url + "/" + t.getAsString());
            tabs.add(tab);
        }
        answer.add("tabs", array(tabs));
        return answer;
    }

    /** The video's HLS manifest and streams as videos.json lists them (by file name), at this server's URLs. */
    private JsonObject watchPage(JsonObject v) {
        String id = v.get("id").getAsString();
        boolean live = v.get("live").getAsBoolean();
        String media = baseUrl + "videoplayback/" + id + "/";
        JsonObject answer = new JsonObject();
        answer.addProperty("name", v.get("title").getAsString());
        answer.addProperty("stream_type", live ? "LIVE_STREAM" : "VIDEO_STREAM");
        answer.addProperty("hls", v.has("hls") ? baseUrl + "hls/" + id + "/" + v.get("hls").getAsString() : "");
        for (String kind : List.of("video_streams", "video_only_streams", "audio_streams")) {
            JsonArray streams = v.has(kind) ? v.getAsJsonArray(kind).deepCopy() : new JsonArray();
            for (JsonElement s : streams) {
                s.getAsJsonObject().addProperty("url", media + s.getAsJsonObject().remove("file").getAsString());
            }
            answer.add(kind, streams);
        }
        List<JsonObject> captions = new ArrayList<>();
        if (v.has("captions")) {
            for (JsonElement e : v.getAsJsonArray("captions")) {
                JsonObject caption = e.getAsJsonObject().deepCopy();
                caption.remove("text");
                caption.addProperty("base_url", baseUrl + "api/timedtext?v=" + id + "&lang=" + caption.get("language").getAsString());
                captions.add(caption);
            }
        }
        answer.add("captions", array(captions));
        return answer;
    }

    private JsonObject channel(String id) {
        for (JsonObject c : channels) {
            if (c.get("id").getAsString().equals(id)) {
                return c;
            }
        }
        return null;
    }

    private JsonObject video(String id) {
        for (JsonObject v : videos) {
            if (v.get("id").getAsString().equals(id)) {
                return v;
            }
        }
        return null;
    }

    private static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }
}
