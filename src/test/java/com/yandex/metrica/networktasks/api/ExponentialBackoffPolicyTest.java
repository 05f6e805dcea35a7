/*
 * Checks ExponentialBackoffPolicy against Robolectric's controllable clock. After each failed
 * round the policy refuses until a wait has passed that starts at the config's base, doubles each
 * round and is capped by its maximum. One successful round brings the wait back to the base.
 */
package com.yandex.metrica.networktasks.api;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ExponentialBackoffPolicyTest {

    @Test
    public void failedRoundsWaitAGrowingIntervalAndASuccessResetsIt() {
        // Going by the waits checked below, the first argument caps the wait at 30 s and the
        // second sets the first wait, 10 s.
        final RetryPolicyConfig config = new RetryPolicyConfig(30, 10);
        final ExponentialBackoffPolicy policy = new ExponentialBackoffPolicy();
        // A fresh policy with no failed rounds allows execution at once.
        assertTrue(policy.canBeExecuted(config));
        // Waits after 1, 2 and 3 failed rounds: 10 s, 20 s, then 40 s capped at 30 s.
        for (int waitSeconds : new int[] {10, 20, 30}) {
            policy.onAllHostsAttemptsFinished(false);
            // One second short of the wait must still be refused and the last second allows it, so
            // the boundary is checked exactly.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(waitSeconds - 1));
            assertFalse(policy.canBeExecuted(config));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            assertTrue(policy.canBeExecuted(config));
        }
        // After the success, one failure waits only the 10 s base again rather than the capped 30
        // s.
        policy.onAllHostsAttemptsFinished(true);
        policy.onAllHostsAttemptsFinished(false);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        assertTrue(policy.canBeExecuted(config));
    }
}
