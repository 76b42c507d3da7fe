/*
 * Stand-in for the game's server, on the test classpath: a plain HTTP server on 127.0.0.1 that
 * answers the app's three highscore calls and serves its online properties. It keeps the scores
 * submitted to it (each device's best, under its latest name and place), answers the list and the
 * rank thresholds from them, and records the events reported to it. Checksums are not checked.
 * With -Dscores=FILE it also holds other players' scores from the start.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public final class GameServer {
    /** One device's best score. */
    private static final class Entry {
        String name, country, city, zipcode, date;
        int score;
    }

    private final HttpServer http;
    private final Map<String, Entry> scores = new HashMap<String, Entry>();
    /** The events reported, as "NAME=NUMBER". */
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private volatile String properties;

    private GameServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "game server");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        // The properties file served: -Dproperties names it, stubs/server/online.properties by default.
        String file = System.getProperty("properties", "stubs/server/online.properties");
        properties = Files.exists(Paths.get(file)) ? new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.ISO_8859_1) : "";
        // Other players' scores: -Dscores names a file of lines "name,score,country,city,zip code".
        String players = System.getProperty("scores");
        if (players != null) {
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (String line : Files.readAllLines(Paths.get(players), StandardCharsets.UTF_8)) {
                String[] fields = line.split(",", -1);
                if (fields.length == 5) {
                    Entry entry = new Entry();
                    entry.name = fields[0];
                    entry.score = Integer.parseInt(fields[1].trim());
                    entry.country = fields[2];
                    entry.city = fields[3];
                    entry.zipcode = fields[4];
                    entry.date = date;
                    scores.put("player " + scores.size(), entry);
                }
            }
        }
    }

    public static GameServer start() throws IOException {
        GameServer server = new GameServer();
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** What the properties file holds from now on. */
    public void setProperties(String properties) {
        this.properties = properties;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String answer;
        if (path.endsWith("/getHighscores.php")) {
            answer = highscores(query);
        } else if (path.endsWith("/getRanks.php")) {
            answer = ranks(Integer.parseInt(query.getOrDefault("numberOfRanks", "4")));
        } else if (path.endsWith("/submitEvent.php")) {
            events.add(query.get("event") + "=" + query.get("number"));
            answer = "OK";
        } else {
            answer = properties;
        }
        byte[] body = answer.getBytes(path.endsWith(".php") ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> query = new HashMap<String, String>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%20"), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** Keeps the caller's score when it is its best, then lists the scores of the caller's radius. */
    private synchronized String highscores(Map<String, String> query) {
        String device = query.getOrDefault("deviceid", "");
        int score = Integer.parseInt(query.getOrDefault("score", "0"));
        String name = query.getOrDefault("name", "");
        if (score > 0 && !name.isEmpty()) {
            Entry entry = scores.computeIfAbsent(device, d -> new Entry());
            if (score >= entry.score) {
                entry.score = score;
                entry.date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            entry.name = name;
            entry.country = query.getOrDefault("country", "");
            entry.city = query.getOrDefault("city", "");
            entry.zipcode = query.getOrDefault("zipcode", "");
        }
        String type = query.getOrDefault("type", "global");
        List<Entry> list = new ArrayList<Entry>();
        for (Entry entry : scores.values()) {
            if (type.equals("global") || query.getOrDefault(type, "").equals(type.equals("country") ? entry.country
                    : type.equals("city") ? entry.city : entry.zipcode)) {
                list.add(entry);
            }
        }
        list.sort((a, b) -> b.score - a.score);
        StringBuilder out = new StringBuilder();
        for (Entry entry : list) {
            String place = entry.city.isEmpty() ? entry.country : entry.city;
            out.append(entry.name).append('\n').append(entry.score).append('\n').append(place).append('\n').append(entry.date).append('\n');
        }
        return out.toString();
    }

    /**
     * Rank i starts at the score that i of count equal shares of the players stay below; each
     * threshold comes with the percent of players below it, and the line ends with the record.
     */
    private synchronized String ranks(int count) {
        List<Integer> sorted = new ArrayList<Integer>();
        for (Entry entry : scores.values()) {
            sorted.add(entry.score);
        }
        if (sorted.isEmpty()) {
            return "Error: no scores yet";
        }
        Collections.sort(sorted);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < count; i++) {
            int threshold = i == 0 ? 0 : sorted.get(i * sorted.size() / count);
            int below = 0;
            while (below < sorted.size() && sorted.get(below) < threshold) {
                below++;
            }
            out.append(threshold).append(',').append(100 * below / sorted.size()).append(',');
        }
        return out.append(sorted.get(sorted.size() - 1)).toString();
    }
}
