/*
 * Keeps only the API key from an InternalReporterConfig and leaves out the user profile ID.
 */
package com.yandex.metrica;

import androidx.annotation.NonNull;

public class CounterConfiguration {

    @NonNull
    public final String apiKey;

    public CounterConfiguration(@NonNull final InternalReporterConfig config) {
        this.apiKey = config.apiKey;
    }
}
