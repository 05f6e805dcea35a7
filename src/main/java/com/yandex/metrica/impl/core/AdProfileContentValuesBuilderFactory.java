/*
 * Holds only the PublicLogger it is built with; BaseCounterReporter receives it as one of its
 * dependencies.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;

public class AdProfileContentValuesBuilderFactory {

    @NonNull
    public final PublicLogger publicLogger;

    public AdProfileContentValuesBuilderFactory(@NonNull final PublicLogger publicLogger) {
        this.publicLogger = publicLogger;
    }
}
