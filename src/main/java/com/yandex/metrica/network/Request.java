/*
 * An immutable description of one HTTP call for Call.execute: the URL, method, body bytes, headers
 * and a cap on the response size.
 */
package com.yandex.metrica.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class Request {

    @NonNull
    public final String url;
    /**
     * Null means GET.
     */
    @Nullable
    public final String method;
    /**
     * Sent only when method is exactly "POST"; with any other method it is ignored.
     */
    @NonNull
    public final byte[] body;
    /**
     * Each entry becomes one request property, set in the map's iteration order.
     */
    @NonNull
    public final Map<String, String> headers;
    /**
     * Bytes of the response body to read; null means NetworkClient.DEFAULT_MAX_RESPONSE_SIZE.
     */
    @Nullable
    public final Integer maxResponseSize;

    public Request(@NonNull final String url, @Nullable final String method, @NonNull final byte[] body,
                   @NonNull final Map<String, String> headers, @Nullable final Integer maxResponseSize) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
        this.maxResponseSize = maxResponseSize;
    }
}
