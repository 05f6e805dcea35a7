/*
 * A JUnit rule that starts an HTTPS file server before a test class and stops it afterwards. Each
 * request path is resolved against the static folder and answered with the file and 200, or with
 * an empty 404 when no such file exists. idleUntil is the shared helper tests use to wait for work
 * finished on other threads while the main looper's clock advances.
 */
package com.torravik.modsmaps.maxminedev;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.yandex.metrica.LocalHttps;

import org.junit.rules.ExternalResource;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Serves a folder over HTTPS on 127.0.0.1:8080, the app's server_ip, in-process while a test class
 * runs, with the certificate in stubs/tls that the tests' JVM trusts.
 */
public final class ContentServer extends ExternalResource {
    /** The folder served; a test may point it elsewhere for a while. */
    public static File folder = new File("stubs/server");

    /**
     * before() assigns a new server on every call, so a test can call after() and then before() to
     * stop the server and start it again on the same port.
     */
    public HttpsServer server;

    @Override
    public void before() throws Exception {
        // Backlog 0 means the system default; creation fails if port 8080 is still bound, for
        // example by a server that was not stopped.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        // Uses the same keystore as LocalHttps, so the certificate presented is the one the test
        // JVM trusts.
        server.setHttpsConfigurator(new HttpsConfigurator(LocalHttps.sslContext()));
        server.createContext("/", exchange -> {
            // The folder is read on every request, so reassigning ContentServer.folder takes
            // effect without a restart; a path such as /karty.json resolves to karty.json inside
            // the folder.
            File file = new File(folder, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            // A length of -1 means no body, which covers the 404 and also an existing empty file,
            // sent as 200 with no body.
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @Override
    public void after() {
        // Delay 0 closes the server at once without waiting for open exchanges.
        server.stop(0);
    }

    /** Runs the main looper, letting its clock advance, until the condition holds (10 s at most). */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // The deadline is measured in wall-clock time, while the looper's own clock is advanced
        // separately below.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 10 s");
            }
            // Each round moves the looper clock 100 ms ahead to run delayed posts, then sleeps 10
            // ms of real time so network threads can progress; a condition already true returns
            // without idling.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
    }
}
