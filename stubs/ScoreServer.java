// Stand-in for the game's online score server: not the real server, only enough of it for runs
// and tests on this machine. It answers GlobalScoreList at
// http://127.0.0.1:8080/servlet/Scoreserver.ScoreServlet and keeps the scores in memory while
// it runs. Start it with: java stubs/ScoreServer.java
//
// GET  ?game=NAME      that game's scores, best first, at most ten, one "value;name;location;0;"
//                      line each, or "-2" when it holds none for that game
// POST game, name, location, score, device, registered (form encoded)
//                      keeps the score and answers its place counted from 0, or "11" (the
//                      game's NORANKINGID) when it falls outside the ten kept

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScoreServer {
    static final int KEPT = 10;

    static final int NO_PLACE = 11;

    /** Per game the kept scores, best first; each is { value, name, location }. */
    static final Map<String, List<String[]>> games = new HashMap<>();

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/servlet/Scoreserver.ScoreServlet", ScoreServer::handle);
        server.start();
        System.out.println("Score server stand-in on 127.0.0.1:8080");
    }

    static synchronized void handle(HttpExchange ex) throws IOException {
        String reply;
        if ("POST".equals(ex.getRequestMethod())) {
            reply = add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1))) + "\n";
        } else {
            reply = list(form(ex.getRequestURI().getRawQuery()).get("game"));
        }
        // The client reads the reply byte by byte as characters.
        byte[] body = reply.getBytes(StandardCharsets.ISO_8859_1);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static int add(Map<String, String> f) {
        List<String[]> scores = games.computeIfAbsent(f.get("game"), g -> new ArrayList<>());
        long value = Long.parseLong(f.get("score"));
        // Behind every score as good as the new one.
        int place = 0;
        while (place < scores.size() && Long.parseLong(scores.get(place)[0]) >= value) {
            place++;
        }
        if (place >= KEPT) {
            return NO_PLACE;
        }
        scores.add(place, new String[] { f.get("score"), f.get("name"), f.get("location") });
        if (scores.size() > KEPT) {
            scores.remove(KEPT);
        }
        return place;
    }

    static String list(String game) {
        List<String[]> scores = games.get(game);
        if (scores == null || scores.isEmpty()) {
            return "-2";
        }
        StringBuilder b = new StringBuilder();
        for (String[] s : scores) {
            b.append(s[0]).append(';').append(s[1]).append(';').append(s[2]).append(";0;\n");
        }
        return b.toString();
    }

    static Map<String, String> form(String s) {
        Map<String, String> f = new HashMap<>();
        if (s == null) {
            return f;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                f.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.ISO_8859_1));
            }
        }
        return f;
    }
}
