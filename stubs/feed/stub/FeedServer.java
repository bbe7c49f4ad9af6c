/*
 * Stand-in for the shop's feed server, which can not be had here. It serves the made-up stores
 * and countries in stubs/feed/ over HTTPS on 127.0.0.1 port 443, with the self-signed certificate
 * for the feed's host name in stubs/feed/feed.p12; the JVM that runs the app resolves that host
 * name to it through stubs/hosts and trusts the certificate through the same file.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class FeedServer {
    private static final char[] PASSWORD = "stand-in".toCharArray();
    private static final Map<String, Map.Entry<Integer, String>> answers = new ConcurrentHashMap<>();
    private static HttpsServer server;

    private FeedServer() {
    }

    /**
     * Starts the server once for this JVM; every call serves the files again in place of any
     * answer set before.
     */
    public static synchronized void start() throws IOException, GeneralSecurityException {
        answers.clear();
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/feed/feed.p12")) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/feed/stores", new JsonFile(Paths.get("stubs/feed/stores.json")));
        server.createContext("/feed/countries", new JsonFile(Paths.get("stubs/feed/countries.json")));
        server.start();
    }

    /**
     * Answers the path with this status and body in place of its file, until the next start.
     */
    public static void answer(String path, int status, String body) {
        answers.put(path, Map.entry(status, body));
    }

    private static final class JsonFile implements HttpHandler {
        private final Path file;

        JsonFile(Path file) {
            this.file = file;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            String path = exchange.getHttpContext().getPath();
            boolean found = exchange.getRequestMethod().equals("GET")
                    && exchange.getRequestURI().getPath().equals(path);
            Map.Entry<Integer, String> answer = answers.get(path);
            int status = !found ? 404 : answer != null ? answer.getKey() : 200;
            byte[] body = !found ? new byte[0]
                    : answer != null ? answer.getValue().getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
