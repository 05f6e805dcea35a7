/*
 * Sends one Request through HttpURLConnection, using the timeouts and optional socket factory of
 * its NetworkClient. execute blocks until the response body has been read, and it never throws.
 * Any Throwable becomes a Response with completed false, an empty body, empty headers and the
 * error. The body read is capped at the request's maxResponseSize or at the client default. The
 * connection is disconnected on every path.
 */
package com.yandex.metrica.network;

import androidx.annotation.NonNull;

import com.yandex.metrica.network.impl.NetworkUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * One request of a NetworkClient.
 */
public class Call {

    @NonNull
    private final NetworkClient client;
    @NonNull
    private final Request request;

    Call(@NonNull final NetworkClient client, @NonNull final Request request) {
        this.client = client;
        this.request = request;
    }

    /**
     * Sends the request and waits for the answer. Failures are returned as an incomplete Response.
     */
    @NonNull
    public Response execute() {
        HttpURLConnection connection = null;
        int code = 0;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            if (connection instanceof HttpsURLConnection && client.sslSocketFactory != null) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(client.sslSocketFactory);
            }
            connection.setConnectTimeout(client.connectTimeout);
            connection.setReadTimeout(client.readTimeout);
            connection.setRequestMethod(request.method == null ? "GET" : request.method);
            for (Map.Entry<String, String> header : request.headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only the exact string "POST" writes the body; for any other method request.body is
            // ignored. Fixed-length streaming sends exactly body.length bytes without buffering
            // the whole request.
            if ("POST".equals(request.method)) {
                connection.setDoOutput(true);
                connection.setFixedLengthStreamingMode(request.body.length);
                try (OutputStream output = connection.getOutputStream()) {
                    output.write(request.body);
                }
            }
            // Once the status has been read, a later failure still leaves this code in the error
            // Response; a failure before this point leaves the code at 0.
            code = connection.getResponseCode();
            final Map headers = NetworkUtils.unmodifiableCopy(connection.getHeaderFields());
            final HttpURLConnection opened = connection;
            // Error codes have their body in the error stream.
            final byte[] body = NetworkUtils.INSTANCE.readLimitedBytes(
                    request.maxResponseSize == null ? NetworkClient.DEFAULT_MAX_RESPONSE_SIZE : request.maxResponseSize,
                    () -> {
                        try {
                            return opened.getInputStream();
                        } catch (IOException error) {
                            return opened.getErrorStream();
                        }
                    });
            return new Response(true, code, body, headers, null);
        } catch (Throwable error) {
            return new Response(false, code, new byte[0], Collections.emptyMap(), error);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
