/*
 * A callback with one method, taking a required message and an optional cause.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Handed in by the caller of ErrorReporter; receives the errors it lets through.
 */
public interface ErrorReportReceiver {

    void reportError(@NonNull String message, @Nullable Throwable error);
}
