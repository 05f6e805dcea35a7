/*
 * Robolectric tests of InterstitialAds' static load state. They drive loads through the main
 * looper and check the ad, the loading flag, the fail counter and that a pending load callback
 * runs exactly once, after a success and after a failure. Every field involved is static, so each
 * test's changes would leak into the next one without the reset after it.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import c.g.b.c.a.l;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    final Context context = RuntimeEnvironment.getApplication();
    final int[] callbackRuns = {0};

    @After
    public void reset() {
        // The static loadError survives across tests in the same JVM; clearing it keeps a failure
        // set by one test from failing the next test's load.
        c.g.b.c.a.d0.a_2.loadError = null;
        InterstitialAds.interstitialAd = null;
        InterstitialAds.showOnLaunch = false;
    }

    @Test
    public void loadHandsTheAdToThePendingCallbackOnce() {
        // Construction starts a load, but its result is only delivered when the looper is idled,
        // so a callback set right after still counts as pending.
        new InterstitialAds(context);
        InterstitialAds.loadCallback = () -> callbackRuns[0]++;
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(InterstitialAds.interstitialAd);
        assertFalse(InterstitialAds.loading);
        // A second loadAd after the ad has arrived must not run the callback again, so the count
        // stays at 1.
        InterstitialAds.loadAd(context);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, callbackRuns[0]);
    }

    @Test
    public void failedLoadResetsTheCounterAndRunsThePendingCallbackOnce() {
        // Setting loadError before loadAd makes the load that follows fail.
        c.g.b.c.a.d0.a_2.loadError = new l(3, "no fill");
        InterstitialAds.showOnLaunch = true;
        InterstitialAds.loadAd(context);
        // Set after loadAd but before the looper runs, so the callback is pending when the failure
        // is delivered.
        InterstitialAds.loadCallback = () -> callbackRuns[0]++;
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(InterstitialAds.interstitialAd);
        // The failure handling leaves the counter at 0 even though a load has just failed, and
        // clears the callback after running it once.
        assertEquals(0, InterstitialAds.failCount);
        assertFalse(InterstitialAds.loading);
        assertNull(InterstitialAds.loadCallback);
        assertEquals(1, callbackRuns[0]);
    }
}
