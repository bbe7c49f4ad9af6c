/*
 * Stand-in for the shop's feed server, which can not be had here. It serves the made-up stores
 * and countries in stubs/feed/ on 127.0.0.1 port 80; the JVM that runs the app resolves the feed's
 * host name to it through stubs/hosts.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class FeedServer {
    private static HttpServer server;

    private FeedServer() {
    }

    /**
     * Starts the server once for this JVM; later calls do nothing.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/feed/stores", new JsonFile(Paths.get("stubs/feed/stores.json")));
        server.createContext("/feed/countries", new JsonFile(Paths.get("stubs/feed/countries.json")));
        server.start();
    }

    private static final class JsonFile implements HttpHandler {
        private final Path file;

        JsonFile(Path file) {
            this.file = file;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            boolean found = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals(exchange.getHttpContext().getPath());
            byte[] body = found ? Files.readAllBytes(file) : new byte[0];
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
