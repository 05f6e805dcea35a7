/*
 * Holds the connection settings shared by every Call it creates. newCall only pairs the client
 * with a request, and nothing is sent until Call.execute. The settings are copied from a Builder
 * and stay fixed afterward.
 */
package com.yandex.metrica.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import javax.net.ssl.SSLSocketFactory;

public class NetworkClient {

    /**
     * 1048576 bytes, the body cap Call uses when a Request gives no maxResponseSize.
     */
    public static final int DEFAULT_MAX_RESPONSE_SIZE = 1024 * 1024;

    /**
     * Milliseconds; 0 waits without limit.
     */
    public final int connectTimeout;
    public final int readTimeout;
    /**
     * Used for https URLs; null means the platform default.
     */
    @Nullable
    public final SSLSocketFactory sslSocketFactory;

    private NetworkClient(@NonNull final Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.sslSocketFactory = builder.sslSocketFactory;
    }

    @NonNull
    public Call newCall(@NonNull final Request request) {
        return new Call(this, request);
    }

    public static class Builder {
        /**
         * Both timeouts start at 0, so a timeout that is never set means no limit.
         */
        private int connectTimeout;
        private int readTimeout;
        /**
         * No with-method sets this; callers assign the public field, and leaving it null keeps the
         * platform default.
         */
        @Nullable
        public SSLSocketFactory sslSocketFactory;

        @NonNull
        public Builder withConnectTimeout(final int connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        @NonNull
        public Builder withReadTimeout(final int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        @NonNull
        public NetworkClient build() {
            return new NetworkClient(this);
        }
    }
}
