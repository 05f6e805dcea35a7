/*
 * Keeps one interstitial ad in static fields and reloads it around each display. loadAd sets
 * loading, then its request callback either stores the returned object or clears the ad and counts
 * a failure; both paths clear loading and run loadCallback once. showAd shows a loaded ad only
 * while showOnLaunch, showOnResume or showOnNext is set, and registers a content callback that
 * starts the next load when the ad ends or fails; with no ad, it starts a load if none is running.
 * All state is static, so every instance and caller shares one ad.
 */
package app.download;

import android.app.Activity;
import android.content.Context;
import android.os.RemoteException;

import c.g.b.c.a.c0.a.k0;
import c.g.b.c.h.a.dg0;
import c.g.b.c.h.a.h30;

import com.torravik.modsmaps.maxminedev.R;

public class InterstitialAds {
    public static int failCount = 0;
    public static c.g.b.c.a.d0.a_2 interstitialAd = null;
    public static boolean loading = false;
    public static boolean showOnLaunch;
    public static boolean showOnNext = false;
    public static boolean showOnResume = false;
    public static boolean mainActivityStarted = false;
    public static boolean loadingActivityStarted = false;
    public static AdCallback loadCallback = null;
    /**
     * loading is not checked here; only showAd guards against starting a second request while one
     * is running.
     */
    public static void loadAd(final Context context) {
        loading = true;
        c.g.b.c.a.f_2.a_2 builder = new c.g.b.c.a.f_2.a_2();
        c.g.b.c.a.f_2 adRequest = new c.g.b.c.a.f_2(builder);
        c.g.b.c.a.d0.a_2.a(context,
                context.getString(R.string.admob_inter),
                adRequest,
                new c.g.b.c.a.d0.b_2() {
            @Override
            public void a(c.g.b.c.a.l error) {
                loading = false;
                interstitialAd = null;
                failCount++;
                if (failCount < 1 && (showOnLaunch || showOnResume || showOnNext)) {
                    loadAd(context);
                } else {
                    // Resets the count and runs the pending callback, then clears it so each
                    // registered callback fires at most once.
                    failCount = 0;
                    if (loadCallback != null) {
                        loadCallback.onLoadingDone();
                        loadCallback = null;
                    }
                }
            }

            @Override
            public void a(Object obj) {
                loading = false;
                interstitialAd = (c.g.b.c.a.d0.a_2) obj;
                failCount = 0;
                if (loadCallback != null) {
                    loadCallback.onLoadingDone();
                    loadCallback = null;
                }
            }
        });
    }
    public static void showAd(final Activity activity) {
        if (interstitialAd != null && (showOnLaunch || showOnResume || showOnNext)) {
            // Both overrides start a new load so an ad is ready for the next show; the second also
            // drops the ad that was just shown first.
            c.g.b.c.a.k contentCallback = new c.g.b.c.a.k() {
                @Override
                public void a(c.g.b.c.a.a_2 error) {
                    failCount = 0;
                    loadAd(activity);
                }

                @Override
                public void b() {
                    interstitialAd = null;
                    failCount = 0;
                    loadAd(activity);
                }
            };
            // Registers the full-screen content callback on the loaded ad
            h30 adImpl = (h30) interstitialAd;
            // A RemoteException from registering the callback is only logged; the ad is still
            // shown below.
            try {
                k0 adClient = adImpl.c_4;
                if (adClient != null) {
                    adClient.a(new c.g.b.c.a.c0.a.s(contentCallback));
                }
            } catch (RemoteException e) {
                dg0.d("#007 Could not call remote method.", e);
            }
            interstitialAd.a(activity);
        } else if (!loading && (showOnLaunch || showOnResume || showOnNext)) {
            loadAd(activity);
        }
    }

    public InterstitialAds(Context context) {
        loadAd(context);
    }

    public interface AdCallback {
        void onLoadingDone();
    }
}
