/*
 * Test helper that runs an HTTPS server on a free loopback port, records every request it gets and
 * answers each one with the same fixed code and body. It also holds a recording
 * UnderlyingNetworkTask for driving the network library against that server. sslContext() is
 * shared with ContentServer, so both servers present the same keystore's certificate, and
 * socketFactory() gives clients a factory that trusts it. close() stops the server.
 */
package com.yandex.metrica;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import com.yandex.metrica.networktasks.api.FullUrlFormer;
import com.yandex.metrica.networktasks.api.RequestDataHolder;
import com.yandex.metrica.networktasks.api.ResponseDataHolder;
import com.yandex.metrica.networktasks.api.RetryPolicyConfig;
import com.yandex.metrica.networktasks.api.UnderlyingNetworkTask;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * An HTTPS stand-in server on 127.0.0.1 with the self-signed certificate in stubs/tls, and a task
 * that records what the library tells it.
 */
public final class LocalHttps implements AutoCloseable {

    /**
     * Opens the PKCS12 file and unlocks its private key.
     */
    private static final char[] PASSWORD = "localtls".toCharArray();

    /**
     * Headers are kept as the exchange's own Headers object, and the body is decoded as UTF-8.
     */
    public record Received(String method, String uri, Headers headers, String body) {}

    /**
     * The server's handler thread adds to this list while the test thread reads it, hence a
     * copy-on-write list.
     */
    public final List<Received> received = new CopyOnWriteArrayList<>();
    /**
     * Field initialisers run before the constructor body, so the context exists when the server is
     * configured; a missing or unreadable keystore makes the constructor throw.
     */
    private final SSLContext sslContext = sslContext();
    private final HttpsServer server;

    /** Serves and trusts only the self-signed certificate in stubs/tls. */
    public static SSLContext sslContext() throws Exception {
        final KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/tls/127.0.0.1.p12")) {
            keyStore.load(in, PASSWORD);
        }
        final KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        final TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same keystore supplies both the key and the trusted certificates, so a client using
        // this context accepts only certificates found in that file.
        trust.init(keyStore);
        final SSLContext context = SSLContext.getInstance("TLS");
        // A null random source selects the default one.
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    /** Answers every request with this code and body, and a header X-Stand-In: yes. */
    public LocalHttps(final int code, final String reply) throws Exception {
        // Port 0 lets the system pick a free port; url() reads it back.
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
        server.createContext("/", exchange -> {
            // The request body is read in full before the request is recorded, so every Received
            // carries the complete body.
            final String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            received.add(new Received(exchange.getRequestMethod(), exchange.getRequestURI().toString(),
                    exchange.getRequestHeaders(), body));
            final byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Stand-In", "yes");
            // The length is the byte count of the UTF-8 reply; an empty reply gives 0, which the
            // exchange sends as a chunked body with no data.
            exchange.sendResponseHeaders(code, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
    }

    public String url(final String path) {
        // For example, url("/report") gives the https loopback address with the bound port
        // followed by "/report".
        return "https://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Trusts only the stand-in's certificate. */
    public SSLSocketFactory socketFactory() {
        return sslContext.getSocketFactory();
    }

    /** A URL on 127.0.0.1 where nothing listens. */
    public static String closedUrl() throws Exception {
        // Binding port 0 finds a free port, and closing the socket leaves nothing listening there,
        // so a request to it gets a refused connection.
        try (ServerSocket socket = new ServerSocket(0)) {
            return "https://127.0.0.1:" + socket.getLocalPort() + "/closed";
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static final class Task implements UnderlyingNetworkTask {
        /**
         * Callback log in call order, such as "create", "perform " plus the URL, then "complete"
         * or "error " plus the error.
         */
        public final List<String> events = new ArrayList<>();
        /** Appended as the query parameter "config" unless null. */
        public String config = "v1";
        /**
         * Null until a test sets it.
         */
        public RetryPolicyConfig retryPolicyConfig;
        public final RequestDataHolder requestDataHolder = new RequestDataHolder();
        /**
         * Only 200 counts as valid; any other code is treated as an invalid response.
         */
        public final ResponseDataHolder responseDataHolder = new ResponseDataHolder(code -> code == 200);
        private final FullUrlFormer<String> fullUrlFormer;
        private final SSLSocketFactory socketFactory;

        public Task(final SSLSocketFactory socketFactory, final String... hosts) {
            this.socketFactory = socketFactory;
            // The lambda reads config each time it is called, so a value set after construction
            // still applies; a null config adds no query parameter.
            fullUrlFormer = new FullUrlFormer<>(Arrays.asList(hosts), () -> config, (builder, value) -> {
                if (value != null) {
                    builder.appendQueryParameter("config", value);
                }
            });
        }

        @Override public String description() { return "test"; }
        /**
         * ArrayList.add always returns true, so creation always succeeds and is logged.
         */
        @Override public boolean onCreateTask() { return events.add("create"); }
        /**
         * Logs fullUrl as the former holds it at the moment of the call.
         */
        @Override public void onPerformRequest() { events.add("perform " + fullUrlFormer.fullUrl); }
        @Override public void onRequestComplete() { events.add("complete"); }
        /**
         * A null error is logged as "error null".
         */
        @Override public void onRequestError(final Throwable error) { events.add("error " + error); }
        @Override public void onShouldNotExecute() { events.add("should not execute"); }
        @Override public FullUrlFormer<?> getFullUrlFormer() { return fullUrlFormer; }
        @Override public RequestDataHolder getRequestDataHolder() { return requestDataHolder; }
        @Override public ResponseDataHolder getResponseDataHolder() { return responseDataHolder; }
        @Override public RetryPolicyConfig getRetryPolicyConfig() { return retryPolicyConfig; }
        @Override public SSLSocketFactory getSslSocketFactory() { return socketFactory; }
    }
}
