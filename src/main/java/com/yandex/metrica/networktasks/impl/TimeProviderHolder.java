/*
 * Holds a single TimeProvider, created when the holder is constructed.
 */
package com.yandex.metrica.networktasks.impl;

import androidx.annotation.NonNull;

public final class TimeProviderHolder {
    @NonNull public final TimeProvider timeProvider;

    public TimeProviderHolder() {
        this.timeProvider = new TimeProvider();
    }
}
