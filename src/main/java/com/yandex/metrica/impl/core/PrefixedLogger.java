/*
 * Logger base class that puts two prefixes before each message, one shared by the whole process
 * and one per instance, and formats messages with the US locale.
 */
package com.yandex.metrica.impl.core;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yandex.metrica.logger.common.BaseLogger;

import java.util.Locale;

public abstract class PrefixedLogger extends BaseLogger {

    public final String messagePrefix;
    /**
     * Static and shared by every instance. It stays empty until setContextPrefix stores the app's
     * package name.
     */
    public static String logPrefix = "";

    public PrefixedLogger(@NonNull final String tag) {
        super(false);
        // Built once from the formatted tag, as "[" + formatted tag + "] ".
        this.messagePrefix = "[" + LogTagFormatter.format(tag) + "] ";
    }

    public static void setContextPrefix(@NonNull final Context context) {
        logPrefix = "[" + context.getPackageName() + "] : ";
    }

    @NonNull
    @Override
    public String formatMessage(@NonNull final String message, @NonNull final Object[] args) {
        // Locale.US keeps number and date formatting independent of the device's locale settings.
        return String.format(Locale.US, message, args);
    }

    @NonNull
    @Override
    public String getPrefix() {
        // Both fields are public and not final, so either one can be null. A null is treated as
        // empty rather than printed as "null".
        final String logPrefixInner = logPrefix == null ? "" : logPrefix;
        final String messagePrefixInner = messagePrefix == null ? "" : messagePrefix;
        return logPrefixInner + messagePrefixInner;
    }
}
