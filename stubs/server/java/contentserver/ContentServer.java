package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the lyrics app's content server (the task classes of app.lyrics.core.task ask it): movies
 * (pages, search by name, released on a day and month), the lyrics songs and dialogues of a movie,
 * actor and singer profiles, the version of a package, more apps, the ad config, and error and crash
 * logs. Every answer is computed from the data files under stubs/server/data (on the test class path
 * under content-server/). Listens on 127.0.0.1:18089.
 */
public class ContentServer {

    public static final int PORT = 18089;
    public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";
    private static final String NO_RECORD = "\"No Record Found\"";
    private static final int PROFILE_PAGE = 4;

    private static HttpServer running;

    private final List<JSONObject> movies;
    private final List<JSONObject> songs;
    private final List<JSONObject> dialogues;
    private final List<JSONObject> versions;
    private final List<JSONObject> moreApps;
    private final JSONObject profiles;
    private final String adConfig;
    private final JSONArray logs = new JSONArray();

    public static void main(String[] args) throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        new ContentServer().serve(server);
        System.out.println("Content server on " + BASE_URL);
    }

    /**
     * For tests: starts the server in this JVM (on daemon threads), unless a content server already answers
     * on the port (another test class or process started it); returns its base URL.
     */
    public static synchronized String ensureRunning() throws Exception {
        if (running != null) {
            return BASE_URL;
        }
        final Exception[] failure = new Exception[1];
        Thread starter = new Thread(() -> {
            try {
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                new ContentServer().serve(server);
                running = server;
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        starter.setDaemon(true);
        starter.start();
        starter.join();
        if (failure[0] instanceof BindException) {
            waitForOther();
        } else if (failure[0] != null) {
            throw failure[0];
        }
        return BASE_URL;
    }

    private static void waitForOther() throws Exception {
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + "version?package=").openConnection();
                if (connection.getResponseCode() == 200) {
                    return;
                }
            } catch (IOException e) {
                if (attempt == 20) {
                    throw new IllegalStateException("port " + PORT + " is taken by something that is not the content server", e);
                }
            }
            Thread.sleep(100);
        }
    }

    ContentServer() throws IOException, JSONException {
        movies = list("movies.json");
        movies.sort(Comparator.comparingInt((JSONObject o) -> o.optInt("MovieId")).reversed());
        songs = list("songs.json");
        dialogues = list("dialogues.json");
        versions = list("versions.json");
        moreApps = list("moreapps.json");
        moreApps.sort(Comparator.comparing((JSONObject o) -> o.optString("PriorityID")));
        profiles = new JSONObject(read("profiles.json"));
        adConfig = read("ad_config.json");
    }

    private void serve(HttpServer server) {
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r);
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        try {
            Map<String, String> params = params(exchange.getRequestURI().getRawQuery());
            params.putAll(params(new String(readAll(exchange.getRequestBody()), "UTF-8")));
            body = answer(exchange.getRequestURI().getPath(), params);
            if (body == null) {
                status = 404;
                body = "Not Found";
            }
        } catch (NumberFormatException | JSONException e) {
            status = 400;
            body = "Bad Request: " + e.getMessage();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String answer(String path, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/movies":
                return page(movies, q);
            case "/movies/search": {
                String name = q.getOrDefault("name", "").toLowerCase();
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject movie : movies) {
                    if (movie.optString("MovieName").toLowerCase().contains(name)) {
                        found.add(movie);
                    }
                }
                return page(found, q);
            }
            case "/movies/released": {
                String monthDay = String.format("%02d-%02d", Integer.parseInt(q.get("month")), Integer.parseInt(q.get("day")));
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject movie : movies) {
                    if (movie.optString("Release_Date").endsWith("-" + monthDay)) {
                        found.add(movie);
                    }
                }
                return page(found, q);
            }
            case "/songs":
            case "/dialogues": {
                // The songs (with album and year) or dialogues (with movie name and release date) of one movie.
                int movieId = Integer.parseInt(q.get("page_id"));
                JSONObject movie = null;
                for (JSONObject m : movies) {
                    if (m.optInt("MovieId") == movieId) {
                        movie = m;
                    }
                }
                JSONArray found = new JSONArray();
                for (JSONObject item : path.equals("/songs") ? songs : dialogues) {
                    if (movie != null && item.optInt("MovieId") == movieId) {
                        JSONObject copy = new JSONObject(item.toString());
                        if (path.equals("/songs")) {
                            copy.put("Album", movie.optString("MovieName"));
                            copy.put("Year", movie.optString("Release_Date").substring(0, 4));
                        } else {
                            copy.put("MovieName", movie.optString("MovieName"));
                            copy.put("Release_Date", movie.optString("Release_Date"));
                        }
                        found.put(copy);
                    }
                }
                return found.length() == 0 ? NO_RECORD : found.toString();
            }
            case "/profiles": {
                // Pages of PROFILE_PAGE profiles of one type (actor or singer); the profile clients expect "[]\n" at the end.
                JSONArray all = profiles.optJSONArray(q.getOrDefault("type", "").toLowerCase());
                int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
                JSONArray found = new JSONArray();
                for (int i = offset; all != null && i < all.length() && i < offset + PROFILE_PAGE; i++) {
                    found.put(all.get(i));
                }
                return found.toString() + "\n";
            }
            case "/version": {
                JSONArray found = new JSONArray();
                for (JSONObject version : versions) {
                    if (version.optString("Package").equals(q.get("package"))) {
                        JSONObject copy = new JSONObject(version.toString());
                        copy.remove("Package");
                        found.put(copy);
                    }
                }
                return found.toString();
            }
            case "/moreapps": {
                // The other apps assigned to the asking package, by priority.
                List<JSONObject> found = new ArrayList<>();
                for (JSONObject app : moreApps) {
                    if (app.optString("Assignapp_Package").equals(q.get("package"))
                            && !app.optString("App_Package").equals(q.get("package"))) {
                        found.add(app);
                    }
                }
                return page(found, q);
            }
            case "/ad_config.json":
                return adConfig;
            case "/log/error":
            case "/log/crash": {
                JSONObject entry = new JSONObject(q);
                entry.put("kind", path.substring(5));
                synchronized (logs) {
                    logs.put(entry);
                }
                return "\"Saved\"";
            }
            case "/logs":
                synchronized (logs) {
                    return logs.toString();
                }
            default:
                return null;
        }
    }

    /** The limit/offset page of the list, or "No Record Found" when it holds nothing. */
    private static String page(List<JSONObject> list, Map<String, String> q) {
        int limit = Integer.parseInt(q.getOrDefault("limit", "10"));
        int offset = Integer.parseInt(q.getOrDefault("offset", "0"));
        JSONArray found = new JSONArray();
        for (int i = offset; i < list.size() && i < offset + limit; i++) {
            found.put(list.get(i));
        }
        return found.length() == 0 ? NO_RECORD : found.toString();
    }

    private static Map<String, String> params(String encoded) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        return params;
    }

    private static List<JSONObject> list(String name) throws IOException, JSONException {
        JSONArray array = new JSONArray(read(name));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
        return list;
    }

    private static String read(String name) throws IOException {
        InputStream in = ContentServer.class.getResourceAsStream("/content-server/" + name);
        if (in == null) {
            throw new IOException("content-server/" + name + " is not on the class path");
        }
        return new String(readAll(in), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
