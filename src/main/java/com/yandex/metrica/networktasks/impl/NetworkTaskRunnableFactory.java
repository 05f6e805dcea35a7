/*
 * Creates a NetworkTaskRunnable for a task and a root thread state source, giving each runnable a
 * new TaskPerformingStrategy of its own.
 */
package com.yandex.metrica.networktasks.impl;

import androidx.annotation.NonNull;

import com.yandex.metrica.networktasks.api.NetworkTask;

public final class NetworkTaskRunnableFactory {

    @NonNull
    public final NetworkTaskRunnable createTaskRunnable(
        @NonNull final NetworkTask networkTask,
        @NonNull final RootThreadStateSource rootThreadStateSource) {
        return new NetworkTaskRunnable(networkTask, rootThreadStateSource, new TaskPerformingStrategy());
    }
}
