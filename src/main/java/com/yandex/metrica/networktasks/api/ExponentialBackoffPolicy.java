/*
 * Counts failed rounds across a task's hosts and refuses a new round until a growing wait has
 * passed. Every method is synchronized, so one instance can be shared between threads.
 */
package com.yandex.metrica.networktasks.api;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yandex.metrica.networktasks.impl.TimeProviderHolder;

/**
 * After n failed rounds in a row, a new round waits min(max interval, multiplier * 2^(n-1))
 * seconds from the end of the last one. A success resets the count.
 */
public class ExponentialBackoffPolicy {

    @NonNull
    private final TimeProviderHolder timeProviderHolder = new TimeProviderHolder();
    private int failedRounds;
    private long lastRoundEndMillis;

    public synchronized boolean canBeExecuted(@Nullable final RetryPolicyConfig config) {
        if (config == null || failedRounds == 0) {
            return true;
        }
        // For example, a multiplier of 5 with 3 failed rounds gives 5 << 2 = 20 seconds before the
        // cap. The shift is held to 30 at most, so shifting an int multiplier in a long cannot
        // overflow.
        final long intervalSeconds = Math.min(config.maxIntervalSeconds,
                (long) config.exponentialMultiplier << Math.min(failedRounds - 1, 30));
        return timeProviderHolder.timeProvider.elapsedRealtime() - lastRoundEndMillis >= intervalSeconds * 1000;
    }

    /**
     * A successful host resets the count at once. A failed host leaves it alone, because failures
     * are counted per round in onAllHostsAttemptsFinished.
     */
    public synchronized void onHostAttemptFinished(final boolean success) {
        if (success) {
            failedRounds = 0;
        }
    }

    public synchronized void onAllHostsAttemptsFinished(final boolean success) {
        if (success) {
            failedRounds = 0;
        } else {
            failedRounds++;
            lastRoundEndMillis = timeProviderHolder.timeProvider.elapsedRealtime();
        }
    }
}
