/*
 * Logs under the "Public" tag; the context prefix is set right after the PrefixedLogger
 * constructor, so it is in place before this constructor returns.
 */
package com.yandex.metrica.impl.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The logger of the library's public calls. It sets the shared package prefix from its context.
 */
public class PublicLogger extends PrefixedLogger {

    public static final String TAG = "Public";

    public PublicLogger(@NonNull final Context context) {
        super(TAG);
        setContextPrefix(context);
    }
}
