/*
 * Normalizes a log tag: null becomes the empty string and anything else is trimmed, so " Public "
 * gives "Public".
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class LogTagFormatter {

    @NonNull
    public static String format(@Nullable final String tag) {
        return tag == null ? "" : tag.trim();
    }
}
