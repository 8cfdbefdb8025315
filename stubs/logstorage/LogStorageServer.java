/*
 * Stand-in for the log storage server, which can't be had here: an HTTPS server on 127.0.0.1 at a
 * free port that keeps the URL-decoded query of each GET to /log/v1, in the order received.
 * It serves the self-signed key store stubs/localhost.p12 (CN=localhost, SAN localhost and
 * 127.0.0.1), made with keytool.
 */
package logstorage;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class LogStorageServer {
    private static final char[] PASSWORD = "changeit".toCharArray();
    private final List<String> received = new ArrayList<>();
    private final HttpsServer server;

    public LogStorageServer() throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/localhost.p12")) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext sslContext = SSLContext.getInstance("TLS", "SunJSSE");
        sslContext.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/log/v1", this::handle);
        server.start();
    }

    /** The address to hand to HttpUploader.setServerUrl. */
    public String url() {
        return "https://127.0.0.1:" + server.getAddress().getPort() + "/log/v1";
    }

    /** The decoded queries received so far, oldest first. */
    public synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        int status = 400;
        if ("GET".equals(exchange.getRequestMethod()) && query != null) {
            synchronized (this) {
                received.add(URLDecoder.decode(query, StandardCharsets.UTF_8));
            }
            status = 200;
        }
        exchange.sendResponseHeaders(status, -1);
        exchange.close();
    }
}
