/*
 * Passes error reports on to an ErrorReportReceiver only while the reporting settings allow it,
 * and drops them otherwise.
 */
package com.yandex.metrica.impl.core;

public class ErrorReporter {

    @androidx.annotation.NonNull
    public final ReportingSettings settings;

    @androidx.annotation.NonNull
    public final ErrorReportReceiver errorReporter;

    public ErrorReporter(@androidx.annotation.NonNull final ReportingSettings settings,
                         @androidx.annotation.NonNull final ErrorReportReceiver errorReporter) {
        this.settings = settings;
        this.errorReporter = errorReporter;
    }

    public void reportError(@androidx.annotation.NonNull final String message,
                            @androidx.annotation.Nullable final Throwable error) {
        // The flag is read on every call, not cached when the object is built. When it is false,
        // both the message and the throwable are discarded without any notice.
        if (settings.errorReportingEnabled) {
            errorReporter.reportError(message, error);
        }
    }

    public static class Holder {}
}
