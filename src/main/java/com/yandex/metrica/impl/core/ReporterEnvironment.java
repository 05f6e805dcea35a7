/*
 * Groups what a reporter knows about itself: its storage, its counter configuration with the API
 * key, and an optional user profile ID. All three fields are final, so a different profile ID
 * needs a new environment.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.metrica.CounterConfiguration;

public class ReporterEnvironment {

    @NonNull
    public final ReporterStorage reporterStorage;
    @NonNull
    public final CounterConfiguration counterConfiguration;
    @Nullable
    public final String userProfileID;

    public ReporterEnvironment(@NonNull final ReporterStorage reporterStorage,
                               @NonNull final CounterConfiguration counterConfiguration,
                               @Nullable final String userProfileID) {
        this.reporterStorage = reporterStorage;
        this.counterConfiguration = counterConfiguration;
        this.userProfileID = userProfileID;
    }
}
