package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the quametra ad service (the app's YJF_SERVER meta-data points here, port 8082):
 * serves the wall's pages from stubs/data/quametra/ads.json, the icons and the packages from that
 * folder, and keeps each device's points, captchas and awards in memory. It answers the SDK's
 * calls under /EScore_SDK/adWall/ (visit, close, score, list, captcha, consume, award, monitor,
 * supplementMonitor, appList) with JSON and keeps the reports it gets.
 */
public final class QuametraServer {
    public static final int PORT = 8082;
    private static final File DATA = new File("stubs/data/quametra");
    private static QuametraServer instance;

    /** Points by device uuid. */
    public final Map<String, Integer> points = new ConcurrentHashMap<>();
    /** Each report as "action: its fields", in the order they came. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, String> captchas = new ConcurrentHashMap<>();
    private final Set<String> awarded = Collections.synchronizedSet(new HashSet<String>());
    private final SecureRandom random = new SecureRandom();
    private final JSONArray ads;
    private final int pageSize;

    /** Starts the server once for this process. */
    public static synchronized QuametraServer start() throws IOException {
        if (instance == null) {
            instance = new QuametraServer();
        }
        return instance;
    }

    private QuametraServer() throws IOException {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(new File(DATA, "ads.json").toPath()),
                StandardCharsets.UTF_8));
            ads = data.getJSONArray("ads");
            pageSize = data.getInt("pageSize");
        } catch (JSONException e) {
            throw new IOException(e);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/EScore_SDK/adWall/", this::call);
        server.createContext("/download/", exchange -> file(exchange, new File(DATA, "apps")));
        server.createContext("/icons/", exchange -> file(exchange, DATA));
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "quametra server");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private void file(HttpExchange exchange, File folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(folder, path.substring(path.lastIndexOf('/') + 1));
        byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        send(exchange, body == null ? 404 : 200, body == null ? new byte[0] : body);
    }

    private void call(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String action = path.substring(path.lastIndexOf('/') + 1).replace(".do", "");
        Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JSONObject answer;
        try {
            answer = answer(action, form, "http://" + exchange.getRequestHeaders().getFirst("Host"));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        if (answer == null) {
            send(exchange, 404, new byte[0]);
        } else {
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String action, Map<String, String> form, String base) throws JSONException {
        String uuid = form.getOrDefault("uuid", "");
        JSONObject out = new JSONObject().put("result", 1);
        switch (action) {
        case "visit":
            if (!points.containsKey(uuid)) {
                uuid = UUID.randomUUID().toString();
                points.put(uuid, 0);
            }
            return out.put("uuid", uuid).put("sid", Long.toHexString(random.nextLong()));
        case "monitor":
        case "supplementMonitor":
        case "appList":
        case "close":
            reports.add(action + ": " + form);
            return out;
        case "list":
            return page(form, base, out);
        default:
            break;
        }
        if (!points.containsKey(uuid)) {
            return refuse("unknown device");
        }
        switch (action) {
        case "score":
            return out.put("score", points.get(uuid));
        case "captcha":
            String key = Long.toHexString(random.nextLong());
            StringBuilder code = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            }
            captchas.put(key, uuid + " " + code);
            return out.put("code", code).put("key", key);
        case "consume":
            String shown = captchas.remove(form.getOrDefault("key", ""));
            int amount = Integer.parseInt(form.getOrDefault("amount", "0"));
            if (shown == null || !shown.equalsIgnoreCase(uuid + " " + form.get("code"))) {
                return refuse("验证码错误");
            }
            synchronized (points) {
                int held = points.get(uuid);
                if (amount <= 0 || amount > held) {
                    return refuse("积分不足");
                }
                points.put(uuid, held - amount);
                return out.put("cut", amount).put("score", held - amount);
            }
        case "award":
            JSONObject ad = ad(Integer.parseInt(form.getOrDefault("adId", "0")));
            if (ad == null) {
                return refuse("非本平台下载");
            }
            if (!awarded.add(uuid + " " + ad.getInt("adId"))) {
                return refuse("已经奖励过");
            }
            int award = ad.getInt("score");
            return out.put("award", award).put("score", points.merge(uuid, award, Integer::sum));
        default:
            return null;
        }
    }

    private JSONObject page(Map<String, String> form, String base, JSONObject out) throws JSONException {
        int size = Integer.parseInt(form.getOrDefault("pageSize", "0"));
        size = size > 0 ? size : pageSize;
        int page = Math.max(1, Integer.parseInt(form.getOrDefault("page", "1")));
        JSONArray rows = new JSONArray();
        for (int i = (page - 1) * size; i < Math.min(ads.length(), page * size); i++) {
            JSONObject ad = new JSONObject(ads.getJSONObject(i).toString());
            File file = new File(DATA, "apps/" + ad.getString("fileName"));
            ad.put("url", base + "/download/" + ad.getString("fileName")).put("size", file.length())
                .put("icon", base + "/icons/" + ad.getString("icon"));
            rows.put(ad);
        }
        return out.put("page", page).put("pageSize", size).put("total", ads.length())
            .put("maxPage", (ads.length() + size - 1) / size).put("ads", rows);
    }

    private JSONObject ad(int adId) throws JSONException {
        for (int i = 0; i < ads.length(); i++) {
            if (ads.getJSONObject(i).getInt("adId") == adId) {
                return ads.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject refuse(String why) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", why);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
