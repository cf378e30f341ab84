/*
 * Stand-in for the church's content server (settings XML, church info XML, area feeds, JSON side feeds
 * and images). It serves the files under a data directory (stubs/server/data) over HTTPS on localhost,
 * the URL path being the file's path; the query string is ignored and a missing file answers 404.
 * The certificate is the self-signed localhost one that the build makes with keytool
 * (target/localhost.p12); the test JVM trusts the same file.
 *
 * It runs in its own process: inside the Robolectric sandbox a client can't reach an in-process server.
 *
 * Usage: java stubs/server/ContentServer.java <PKCS12 key store> <password> <data dir> [port, default 18443]
 * Prints one line "ContentServer ready on https://localhost:<port>/ ..." when it accepts connections.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ContentServer {

    static final int DEFAULT_PORT = 18443;

    public static void main(String[] args) throws Exception {
        if (args.length < 3) {
            System.err.println("Usage: java ContentServer.java <PKCS12 key store> <password> <data dir> [port]");
            System.exit(2);
        }
        char[] password = args[1].toCharArray();
        Path root = Paths.get(args[2]).toAbsolutePath().normalize();
        int port = args.length > 3 ? Integer.parseInt(args[3]) : DEFAULT_PORT;

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        // Loopback only: nothing here is reachable from outside this machine.
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", exchange -> {
            try {
                serve(root, exchange);
            } catch (Exception e) {
                System.err.println("ContentServer: " + exchange.getRequestURI() + ": " + e);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("ContentServer ready on https://localhost:" + port + "/ serving " + root);
        System.out.flush();
    }

    static void serve(Path root, HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        // getPath() is already decoded and carries no query string.
        Path file = root.resolve(exchange.getRequestURI().getPath().replaceFirst("^/+", "")).normalize();
        if (!file.startsWith(root) || !Files.isRegularFile(file)) {
            send(exchange, 404, "text/plain; charset=utf-8", ("Not found: " + exchange.getRequestURI().getPath() + "\n").getBytes("UTF-8"), method);
            return;
        }
        if (!method.equals("GET") && !method.equals("HEAD")) {
            send(exchange, 405, "text/plain; charset=utf-8", "Method not allowed\n".getBytes("UTF-8"), method);
            return;
        }
        exchange.getResponseHeaders().set("Last-Modified", DateTimeFormatter.RFC_1123_DATE_TIME
                .format(Instant.ofEpochMilli(Files.getLastModifiedTime(file).toMillis()).atZone(ZoneOffset.UTC)));
        send(exchange, 200, contentType(file), Files.readAllBytes(file), method);
    }

    static void send(HttpExchange exchange, int status, String contentType, byte[] body, String method) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        if (method.equals("HEAD")) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
            exchange.sendResponseHeaders(status, -1);
            return;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static String contentType(Path file) {
        String name = file.getFileName().toString().toLowerCase(Locale.ROOT);
        String ext = name.substring(name.lastIndexOf('.') + 1);
        switch (ext) {
            case "xml":
                return "application/xml; charset=utf-8";
            case "json":
                return "application/json; charset=utf-8";
            case "png":
                return "image/png";
            case "html":
                return "text/html; charset=utf-8";
            default:
                return "application/octet-stream";
        }
    }
}
