/*
 * The result of Call.execute. On failure, completed is false, responseData is an empty array,
 * headers is empty and exception holds the cause.
 */
package com.yandex.metrica.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

public class Response {

    /**
     * True when the server answered with a status code, whatever the code.
     */
    public final boolean completed;
    /**
     * The HTTP status, or 0 when the call failed before a status was read.
     */
    public final int code;
    @NonNull
    public final byte[] responseData;
    @NonNull
    public final Map<String, List<String>> headers;
    @Nullable
    public final Throwable exception;

    public Response(final boolean completed, final int code, @NonNull final byte[] responseData,
                    @NonNull final Map<String, List<String>> headers, @Nullable final Throwable exception) {
        this.completed = completed;
        this.code = code;
        this.responseData = responseData;
        this.headers = headers;
        this.exception = exception;
    }
}
