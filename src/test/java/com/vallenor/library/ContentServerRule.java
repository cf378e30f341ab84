package com.vallenor.library;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Starts the church content server stand-in (stubs/server/ContentServer.java, serving stubs/server/data)
 * on https://localhost:18443/ in its own process, once per JVM, and stops it when the JVM exits. Inside
 * the Robolectric sandbox a client can't reach an in-process server, hence the separate process.
 * <p>
 * Use it as {@code @ClassRule public static ContentServerRule server = new ContentServerRule();} or call
 * {@link #start()} (e.g. from a main()). The key store is the trust store the JVM was given
 * ({@code -Djavax.net.ssl.trustStore}, made by the build as target/localhost.p12). If something already
 * answers on the port, it is taken to be the server and nothing is started. The server's output (with
 * each request it takes) goes to content-server.log next to the key store; {@link #log()} reads it.
 */
public class ContentServerRule extends ExternalResource {

    public static final int PORT = 18443;
    public static final String BASE_URL = "https://localhost:" + PORT + "/";

    private static final long START_TIMEOUT_MS = 30000;

    @Override
    protected void before() throws Throwable {
        start();
    }

    /**
     * Starts the server unless it already answers; returns its base URL.
     */
    public static synchronized String start() throws IOException, InterruptedException {
        // Anything that accepts a connection on the port counts as the server. Later classes in
        // the same JVM return here at once. The method is synchronized so two callers can't both
        // launch a process.
        if (answers())
            return BASE_URL;
        String keyStore = System.getProperty("javax.net.ssl.trustStore", "target/localhost.p12");
        String password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit");
        File log = logFile();
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The JVM's own java launcher runs the server's source file directly. Its arguments, in
        // this order, are the key store, the password, the data directory and the port.
        final Process p = new ProcessBuilder(java, "stubs/server/ContentServer.java", keyStore, password,
                "stubs/server/data", String.valueOf(PORT))
                .redirectErrorStream(true)
                .redirectOutput(log)
                .start();
        // The process outlives the test class. Only JVM exit destroys it, so one server serves
        // every class in the run.
        Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
        long deadline = System.currentTimeMillis() + START_TIMEOUT_MS;
        // Polls every 100 ms for up to 30 s. If the process dies, this fails at once with its exit
        // code instead of waiting out the deadline.
        while (!answers()) {
            if (!p.isAlive())
                throw new IllegalStateException("content server stand-in exited (" + p.exitValue() + "), see " + log);
            if (System.currentTimeMillis() > deadline) {
                p.destroy();
                throw new IllegalStateException("content server stand-in did not answer on port " + PORT + ", see " + log);
            }
            Thread.sleep(100);
        }
        return BASE_URL;
    }

    private static File logFile() {
        // Same default as in start(), so log() reads the file that start() wrote to.
        String keyStore = System.getProperty("javax.net.ssl.trustStore", "target/localhost.p12");
        return new File(new File(keyStore).getAbsoluteFile().getParentFile(), "content-server.log");
    }

    /**
     * What the server has written so far.
     */
    public static String log() throws IOException {
        return new String(Files.readAllBytes(logFile().toPath()), StandardCharsets.UTF_8);
    }

    private static boolean answers() {
        try (Socket socket = new Socket()) {
            // Connects with a 500 ms timeout. A refusal, a timeout or any other IOException counts
            // as not answering.
            socket.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
