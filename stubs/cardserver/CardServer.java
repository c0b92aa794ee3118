// Stand-in for the card's WordPress server (http://cardserver.example): answers the REST listing
// GET /wp-json/wp/v2/posts from a JSON data file, on a loopback port reached through the JVM's
// HTTP proxy setting, so the app's address stays unchanged.
package cardserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * An HTTP server on 127.0.0.1 serving the posts of a JSON array file as the card's WordPress
 * REST listing; every other path answers 404.
 */
public class CardServer {

    private static final String POSTS_PATH = "/wp-json/wp/v2/posts";
    private static final int DEFAULT_PER_PAGE = 10;

    private final HttpServer mServer;
    private volatile File mDataFile;

    private CardServer(HttpServer server, File dataFile) {
        mServer = server;
        mDataFile = dataFile;
    }

    /**
     * Starts a server on the given loopback port (0 for any free port) serving the data file.
     */
    public static CardServer start(int port, File dataFile) throws IOException {
        HttpServer server = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        CardServer cardServer = new CardServer(server, dataFile);
        // The root context receives every path, so unknown ones can answer 404.
        server.createContext("/", cardServer::handle);
        server.start();
        return cardServer;
    }

    /** The port the server listens on. */
    public int getPort() {
        return mServer.getAddress().getPort();
    }

    /** Serves another data file from the next request on. */
    public void setDataFile(File dataFile) {
        mDataFile = dataFile;
    }

    /** Stops the server at once. */
    public void stop() {
        mServer.stop(0);
    }

    /**
     * Points the JVM's plain HTTP connections at the server as their proxy, so requests to
     * http://cardserver.example reach it with their address unchanged.
     */
    public static void useAsProxy(CardServer server) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.getPort()));
        System.clearProperty("http.nonProxyHosts");
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            // Through a proxy the request target is absolute; getPath() still gives only the path.
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod()) || !POSTS_PATH.equals(path)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            int perPage = perPage(exchange.getRequestURI().getRawQuery());
            String json = new String(Files.readAllBytes(mDataFile.toPath()), StandardCharsets.UTF_8);
            List<String> posts = splitArray(json);
            String body = "[" + String.join(",", posts.subList(0, Math.min(perPage, posts.size())))
                    + "]";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } finally {
            exchange.close();
        }
    }

    /** The per_page query value, or WordPress's default of 10 when absent or not a number. */
    private static int perPage(String query) {
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("per_page=") && pair.substring(9).matches("\\d{1,9}")) {
                return Integer.parseInt(pair.substring(9));
            }
        }
        return DEFAULT_PER_PAGE;
    }

    /** Splits a top-level JSON array into the text of its elements. */
    private static List<String> splitArray(String json) {
        List<String> elements = new ArrayList<>();
        int depth = 0;
        int start = -1;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            if (inString) {
                if (c == '\\') i++;
                else if (c == '"') inString = false;
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
                if (depth == 1) start = i + 1;
            } else if (c == ']' || c == '}' || (c == ',' && depth == 1)) {
                if (depth == 1 && start >= 0) {
                    String element = json.substring(start, i).trim();
                    if (!element.isEmpty()) elements.add(element);
                    start = i + 1;
                }
                if (c != ',') depth--;
            }
        }
        return elements;
    }

    /** Runs the server until killed: {@code cardserver.CardServer <port> <data.json>}. */
    public static void main(String[] args) throws IOException {
        CardServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("CardServer listening on 127.0.0.1:" + server.getPort());
    }
}
