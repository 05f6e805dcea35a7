/*
 * Pairs a required API key with an optional user profile ID; CounterConfiguration copies only the
 * key, and ReporterEnvironment carries a profile ID of its own.
 */
package com.yandex.metrica;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InternalReporterConfig {

    @NonNull
    public final String apiKey;
    @Nullable
    public final String userProfileID;

    public InternalReporterConfig(@NonNull final String apiKey, @Nullable final String userProfileID) {
        this.apiKey = apiKey;
        this.userProfileID = userProfileID;
    }
}
