// Stand-in of the CTS manifest server, for the examples and tests: an HTTP server on 127.0.0.1.
// "/s" issues a fresh syncing token as {"sid": "..."}; "/ad/<pid>/<account>.meta" with a sid it
// issued answers the metadata text it was started with, 403 for another sid; anything else is 404.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class CTSManifestServer {
    private final HttpServer server;
    private final Set<String> issuedTokens = ConcurrentHashMap.newKeySet();

    public CTSManifestServer(final String metadata) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/s")) {
                String token = UUID.randomUUID().toString();
                issuedTokens.add(token);
                respond(exchange, 200, "{\"sid\": \"" + token + "\"}");
            } else if (path.matches("/ad/[^/]+/[^/]+\\.meta")) {
                String sid = queryParameter(exchange, "sid");
                boolean issued = sid != null && issuedTokens.contains(sid);
                respond(exchange, issued ? 200 : 403, issued ? metadata : "unknown sid");
            } else {
                respond(exchange, 404, "not found");
            }
        });
        server.start();
    }

    /** The server's base URL, http://127.0.0.1:port. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static String queryParameter(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2 && nameValue[0].equals(name)) {
                return URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
