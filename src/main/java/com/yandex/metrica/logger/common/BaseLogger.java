/*
 * Gates every info call on a volatile flag, so a setEnabled call on one thread takes effect for
 * calls on other threads. Messages go to the fixed "LibraryLog" tag as the prefix followed by the
 * formatted message. Neither getPrefix nor formatMessage runs while the logger is disabled.
 */
package com.yandex.metrica.logger.common;

import android.util.Log;

import androidx.annotation.NonNull;

/**
 * Writes to android.util.Log only while enabled; subclasses give the prefix and the formatting.
 */
public abstract class BaseLogger {

    public static final String TAG = "LibraryLog";

    private volatile boolean enabled;

    public BaseLogger(final boolean enabled) {
        this.enabled = enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }

    public void info(@NonNull final String message, final Object... args) {
        if (enabled) {
            Log.i(TAG, getPrefix() + formatMessage(message, args));
        }
    }

    @NonNull
    public abstract String formatMessage(@NonNull String message, @NonNull Object[] args);

    @NonNull
    public abstract String getPrefix();
}
