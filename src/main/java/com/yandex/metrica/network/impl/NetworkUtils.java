/*
 * Stream and map helpers for the network layer. unmodifiableCopy copies the map into a new HashMap
 * before wrapping it, so later changes to the original do not show in the result. readLimitedBytes
 * gets a stream from a provider, reads it in 8192-byte chunks, and closes both streams through
 * Kotlin's closeFinally.
 */
package com.yandex.metrica.network.impl;

import androidx.annotation.NonNull;

import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function0;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class NetworkUtils {

    public static final NetworkUtils INSTANCE = new NetworkUtils();

    @NonNull
    public static final Map unmodifiableCopy(@NonNull final Map original) {
        return Collections.unmodifiableMap(new HashMap(original));
    }

    @NonNull
    public final byte[] readLimitedBytes(final int limit, @NonNull final Function0 inputStreamProvider) {
        try {
            Throwable closeableInputStreamError;
            final InputStream inputStream = (InputStream) inputStreamProvider.invoke();
            if (inputStream != null) {
                closeableInputStreamError = null;
                final byte[] bytes;
                try {
                    final ByteArrayOutputStream output = new ByteArrayOutputStream();
                    Throwable closeableOutputStreamError = null;
                    try {
                        final byte[] buffer = new byte[8192];
                        int n = 0;
                        int bytesRead = 0;
                        // n starts at 0, so the first pass only reads. The limit is checked
                        // between chunks. With limit 10000, two 8192-byte chunks are written,
                        // bytesRead reaches 16384, and the loop then stops. The result can
                        // therefore be up to one chunk longer than limit.
                        while (-1 != n && bytesRead <= limit) {
                            if (n > 0) {
                                output.write(buffer, 0, n);
                                bytesRead += n;
                            }
                            n = inputStream.read(buffer);
                        }
                        bytes = output.toByteArray();
                    } catch (Throwable error) {
                        closeableOutputStreamError = error;
                        try {
                            // The error is rethrown after it is recorded, so closeFinally can
                            // attach any close failure to it instead of hiding it.
                            throw error;
                        } finally {
                            CloseableKt.closeFinally(output, closeableOutputStreamError);
                        }
                    }
                    CloseableKt.closeFinally(output, null);
                } catch (Throwable error) {
                    closeableInputStreamError = error;
                    try {
                        throw error;
                    } finally {
                        CloseableKt.closeFinally(inputStream, closeableInputStreamError);
                    }
                }
                // Runs on the success path only; the failure path closes the stream in the finally
                // block above.
                CloseableKt.closeFinally(inputStream, null);
                return bytes;
            } else return new byte[0];
        } catch (Throwable ignored) {}
        return new byte[0];
    }
}
