/*
 * Immutable pair of retry settings fixed at construction; a task may also return null from
 * getRetryPolicyConfig, which is declared @Nullable.
 */
package com.yandex.metrica.networktasks.api;

public class RetryPolicyConfig {

    public final int maxIntervalSeconds;
    /**
     * The wait after the first failed round; it doubles with each further one.
     */
    public final int exponentialMultiplier;

    public RetryPolicyConfig(final int maxIntervalSeconds, final int exponentialMultiplier) {
        this.maxIntervalSeconds = maxIntervalSeconds;
        this.exponentialMultiplier = exponentialMultiplier;
    }
}
