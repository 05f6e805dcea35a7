/*
 * An eager singleton: the one instance is made when the class loads, and it creates a single
 * ExecutorProvider that getExecutorProvider always returns.
 */
package com.yandex.metrica.impl.core;

import androidx.annotation.NonNull;

public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();

    @NonNull
    private final ExecutorProvider executorProvider = new ExecutorProvider();

    @NonNull
    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    @NonNull
    public ExecutorProvider getExecutorProvider() {
        return executorProvider;
    }
}
