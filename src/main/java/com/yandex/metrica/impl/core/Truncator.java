/*
 * Pairs a byte limit with the API key it applies to; both are final, so a new limit needs a new
 * Truncator.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;

/**
 * Cuts report values of one API key to at most maxBytes.
 */
public class Truncator {

    public final int maxBytes;
    @NonNull
    public final String apiKey;

    public Truncator(final int maxBytes, @NonNull final String apiKey) {
        this.maxBytes = maxBytes;
        this.apiKey = apiKey;
    }
}
