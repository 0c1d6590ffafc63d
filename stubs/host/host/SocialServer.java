package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONArray;

/**
 * Stand-in for the social service (port 8084, the app's setting ppy_base_url): accounts from
 * social_accounts.txt plus a guest account per device, sessions, sign-in and registration, and
 * the leaderboards and achievements the game submits, shown on its leaderboard and achievement
 * pages. A score counts only with the signature the SDK computes; a board keeps each player's best.
 */
public final class SocialServer {
    public static final int PORT = 8084;
    private static final String SALT = "<score-signature-salt>";
    private static SocialServer running;

    private static final class Account {
        final int uid;
        String email;
        String password;
        String nickname;
        boolean casual;
        final TreeSet<Integer> achievements = new TreeSet<>();

        Account(int uid, String email, String password, String nickname, boolean casual) {
            this.uid = uid;
            this.email = email;
            this.password = password;
            this.nickname = nickname;
            this.casual = casual;
        }
    }

    private final ArrayList<Account> accounts = new ArrayList<>();
    private final HashMap<String, Account> devices = new HashMap<>();
    private final HashMap<String, Account> sessions = new HashMap<>();
    private final LinkedHashMap<String, HashMap<Integer, Integer>> boards = new LinkedHashMap<>();

    /** Starts the server once per process; false when the port is taken by another one. */
    public static synchronized boolean start() {
        if (running != null) {
            return true;
        }
        try {
            SocialServer server = new SocialServer();
            for (String line : Files.readAllLines(Paths.get("stubs/host/host/social_accounts.txt"))) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 3 && !f[0].startsWith("#")) {
                    server.accounts.add(new Account(server.accounts.size() + 1, f[0], f[1], f[2], false));
                }
            }
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
            http.createContext("/", server::handle);
            http.start();
            running = server;
            return true;
        } catch (IOException e) {
            System.out.println("social stand-in not started: " + e);
            return false;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), q);
        parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), q);
        String path = ex.getRequestURI().getPath().substring(1);
        String reply;
        String type = "application/json";
        synchronized (this) {
            Account me = q.containsKey("sid") ? sessions.get(q.get("sid")) : null;
            switch (path) {
            case "json_session": reply = session(q.get("duid")).toString(); break;
            case "json_login": reply = login(q); break;
            case "json_fblogin": reply = "{\"status\":-1}"; break;
            case "json_checkname": reply = findName(q.get("name")) == null ? "{\"ret\":1}" : taken(); break;
            case "json_register": reply = register(q); break;
            case "json_updatescore": reply = score(me, q).toString(); break;
            case "json_unlockachievement": reply = achievement(me, q); break;
            case "static_leaderboard": reply = leaderboard(q.get("name")); type = "text/html"; break;
            case "static_achievement": reply = achievementPage(me); type = "text/html"; break;
            default: reply = null;
            }
        }
        byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(reply == null ? 404 : 200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parse(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** The device's account (a new guest when it has none) and its scores, as SDK payloads 0 and 4. */
    private JSONArray session(String duid) {
        Account a = devices.get(duid);
        if (a == null) {
            a = new Account(accounts.size() + 1, null, null, "Guest" + (accounts.size() + 1), true);
            accounts.add(a);
            devices.put(duid, a);
        }
        String key = UUID.randomUUID().toString();
        sessions.put(key, a);
        JSONArray scores = new JSONArray();
        for (Map.Entry<String, HashMap<Integer, Integer>> b : boards.entrySet()) {
            if (b.getValue().containsKey(a.uid)) {
                scores.put(b.getKey()).put(b.getValue().get(a.uid));
            }
        }
        return new JSONArray().put(new JSONArray().put(0).put(a.uid).put(key).put(86400).put(a.nickname).put(0).put(1)
                .put(0).put(key).put("").put("").put(a.casual ? 1 : 0).put(0))
            .put(new JSONArray().put(4).put(scores));
    }

    private String login(Map<String, String> q) {
        for (Account a : accounts) {
            if (!a.casual && a.email.equalsIgnoreCase(q.getOrDefault("email", "")) && a.password.equals(q.get("pwd"))) {
                devices.put(q.get("duid"), a);
                return "{\"ret\":1}";
            }
        }
        return "{\"ret\":-1,\"msg\":\"The email or the password is wrong.\"}";
    }

    private Account findName(String name) {
        for (Account a : accounts) {
            if (!a.casual && (a.nickname.equalsIgnoreCase(name) || a.email.equalsIgnoreCase(name))) {
                return a;
            }
        }
        return null;
    }

    private static String taken() { return "{\"ret\":-1,\"msg\":\"This name is taken.\"}"; }

    /** The device's guest account becomes a registered one, keeping its scores. */
    private String register(Map<String, String> q) {
        String name = q.getOrDefault("name", "");
        Account a = devices.get(q.get("duid"));
        if (findName(name) != null || a == null) {
            return a == null ? "{\"ret\":-1,\"msg\":\"No session.\"}" : taken();
        }
        a.email = name;
        a.nickname = name;
        a.password = q.get("pwd");
        a.casual = false;
        return "{\"ret\":1}";
    }

    private JSONArray score(Account me, Map<String, String> q) {
        String name = q.getOrDefault("name", "");
        int value = Integer.parseInt(q.getOrDefault("value", "0"));
        if (me == null || !md5(SALT + "_" + name + "_" + value).equals(q.get("sig"))) {
            return new JSONArray();
        }
        HashMap<Integer, Integer> board = boards.computeIfAbsent(name, k -> new HashMap<>());
        int old = board.getOrDefault(me.uid, 0);
        board.put(me.uid, "1".equals(q.get("update")) ? Math.max(old, value) : old + value);
        return new JSONArray().put(new JSONArray().put(4).put(new JSONArray().put(name).put(board.get(me.uid))));
    }

    private String achievement(Account me, Map<String, String> q) {
        if (me == null) {
            return "{\"ret\":-1,\"msg\":\"No session.\"}";
        }
        me.achievements.add(Integer.parseInt(q.getOrDefault("id", "0")));
        return "{\"ret\":1}";
    }

    /** One board, or all of them: players by score, best first. */
    private String leaderboard(String name) {
        StringBuilder html = new StringBuilder();
        for (Map.Entry<String, HashMap<Integer, Integer>> b : boards.entrySet()) {
            if (name != null && !name.equals(b.getKey())) {
                continue;
            }
            html.append("<h1>").append(b.getKey()).append("</h1><ol>");
            b.getValue().entrySet().stream().sorted((x, y) -> y.getValue() - x.getValue()).forEach(e ->
                html.append("<li>").append(accounts.get(e.getKey() - 1).nickname).append(' ').append(e.getValue()).append("</li>"));
            html.append("</ol>");
        }
        return html.length() == 0 ? "<h1>" + (name == null ? "" : name) + "</h1><p>No scores yet.</p>" : html.toString();
    }

    private String achievementPage(Account me) {
        return "<h1>" + (me == null ? "" : me.nickname) + "</h1><p>Achievements: " + (me == null ? "" : me.achievements) + "</p>";
    }

    private static String md5(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b));
            }
            return out.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
