package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stands in for the cross-promotion ad service (com.jalvedex.cross, behind PapayaAd) on localhost
 * port 8083, where the app's manifest meta-data com.jalvedex.cross.HOST points. It serves the data
 * files in stubs/cross: GET /panel (the promotion panel's list, panel.json), GET /ad (the
 * full-screen ad, ad.json) and GET /images/NAME; "{host}" in a list stands for its own address.
 * Anything else is 404.
 */
public final class CrossServer {
    public static final int PORT = 8083;
    private static final Path DATA = Paths.get("stubs/cross").toAbsolutePath();
    private final HttpServer server;

    private CrossServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static CrossServer start() throws IOException {
        return new CrossServer();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = DATA.resolve(path.startsWith("/images/") ? path.substring(1) : path.substring(1) + ".json").normalize();
        byte[] body = file.startsWith(DATA) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (body != null && file.toString().endsWith(".json")) {
            String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
            body = new String(body, StandardCharsets.UTF_8).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        if (body != null) {
            exchange.getResponseBody().write(body);
        }
        exchange.close();
    }
}
